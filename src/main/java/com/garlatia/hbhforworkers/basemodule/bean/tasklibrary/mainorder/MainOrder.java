/*
 * Main order data parsed by Gson: identifiers, customer and address, fees, dates, reasons,
 * sub-orders, images, QR code data and several int or boolean flags. Some fields take their values
 * from differently named JSON keys through SerializedName. Many getters reshape the stored text
 * instead of returning it. Text getters pass it through StringUtils.getStringWithWord with an
 * empty default, fee getters through StringUtils.getDecimalNum, and date getters through
 * TimeUtils.timeToDisplay, while setters store the raw value. getTotalAddr builds the full address
 * from the address getters once and caches it in totalAddr.
 */
package com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.mainorder;

import com.google.gson.annotations.SerializedName;
import com.garlatia.hbhforworkers.basemodule.bean.BaseBean;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.img.ImgBean;
import com.garlatia.hbhforworkers.basemodule.utils.CheckUtil;
import com.garlatia.hbhforworkers.basemodule.utils.StringUtils;
import com.garlatia.hbhforworkers.basemodule.utils.TimeUtils;

import java.util.List;

public class MainOrder extends BaseBean {

    private int canReuploadPic;
    /**
     * Public, so it can be read or assigned without a setter; Gson fills it from the JSON key
     * isShowPay, and isShowPay() interprets it.
     */
    @SerializedName("isShowPay")
    public String showPay;
    private String tellWorker;
    /**
     * Reached through getNewFeeList and setNewFeeList; its JSON key derives from the field name
     * appNewFeeList, not from the accessor names.
     */
    private List<NewFee> appNewFeeList;
    /**
     * Gson fills outId from the JSON key outerId.
     */
    @SerializedName("outerId")
    private String outId;
    private int isArrival;
    /**
     * feeList and rewardPunishFeeList hold plain strings that their getters return without the
     * formatting the individual fee getters apply.
     */
    private List<String> feeList;
    private List<String> rewardPunishFeeList;
    private String closeReason;
    /**
     * Gson fills this from the JSON key hasInsurance; getIsHasInsurance and setIsHasInsurance read
     * and write it.
     */
    @SerializedName("hasInsurance")
    private boolean isHasInsurance;
    /**
     * The JSON keys are newImgListBef and newImgList, while the accessors drop the new prefix:
     * getImgListBef, setImgListBef, getImgList and setImgList.
     */
    private List<ImgBean> newImgListBef;
    private List<ImgBean> newImgList;
    /**
     * isOpenFee, feeHeight, isOpenWuLiu and wuLiuHeight carry no SerializedName, so their JSON
     * keys follow the field names; their getters and setters pass values through unchanged.
     */
    private boolean isOpenFee;
    private int feeHeight;
    private boolean isOpenWuLiu;
    private int wuLiuHeight;
    /**
     * isPackage, isDelete and isService are kept as ints and returned as ints, with no conversion
     * to boolean.
     */
    private int isPackage;

    private int isDelete;
    private int isService;
    private int isShowTmallUniformTips;
    private boolean isThird;
    private String totalAddr;

    /**
     * mainOrderId, mainOrderNo and srcMainOrderNo come from the JSON keys serviceDetId, goodsNo
     * and productClassNo, not from keys matching their field names.
     */
    @SerializedName("serviceDetId")
    private String mainOrderId;
    @SerializedName("goodsNo")
    private String mainOrderNo;

    @SerializedName("productClassNo")
    private String srcMainOrderNo;

    private String workerCommissionDesc;
    private boolean canChangeAssignPrice;
    private String srcType;
    private Express express;
    private String distance;
    private String custName;
    private String custPhone;
    private String addr;
    private String province;
    private String city;
    private String area;
    private String street;
    /**
     * lng and lat stay 0.0 when the JSON lacks them, since Gson leaves primitive fields at their
     * defaults.
     */
    private double lng;
    private double lat;
    private String shopName;
    private String pay;
    /**
     * Returned raw by getAssignPay, without the getDecimalNum formatting that getPay applies to
     * pay.
     */
    private String  assignPay;
    private String installFee;
    private String removeFee;
    private String auxFee;
    private String remoteFee;
    private String arriveFee;
    private String rewardFee;
    private String otherFee;
    /**
     * The server's keys for these two dates, datecreateDate and dateacceptDate, as a task row
     * (TaskInfo) reads them.
     */
    @SerializedName("datecreateDate")
    private String createDate;
    @SerializedName("dateacceptDate")
    private String acceptDate;
    /**
     * arriveDate through appoDate keep their field names as JSON keys, unlike createDate and
     * acceptDate.
     */
    private String arriveDate;
    private String finishDate;
    private String settleDate;
    private String lastAppoDate;
    private String appoDate;
    private String failReason;
    private String expReason;
    private  String expType;
    private String remark;
    private String leaveTime;
    private List<SubOrder> orderList;
    private String qrCodeUrl;
    private String qrCodeContent;
    private String priceAdjustmentContent;
    private int isExistPriceAdjustment;

    /**
     * step and status are plain ints returned as stored; nothing in this class gives meaning to
     * their values.
     */
    private int step;
    private int status;

    private String descContent;

    public boolean isCanChangeAssignPrice() {
        return canChangeAssignPrice;
    }

    public void setCanChangeAssignPrice(boolean canChangeAssignPrice) {
        this.canChangeAssignPrice = canChangeAssignPrice;
    }

    public String getAssignPay() {
        return assignPay;
    }

    public void setAssignPay(String assignPay) {
        this.assignPay = assignPay;
    }

    // pay is shown unless the server explicitly sends a value other than "1"
    public boolean isShowPay()
    {
            if(CheckUtil.isEmpty(showPay))
            {
                return true;
            }
            else
            {
                // Only the exact text "1" yields true here; "0" or "true" yield false.
                return showPay.equals("1");
            }
    }
    public String getWorkerCommissionDesc() {
        return workerCommissionDesc;
    }

    public void setWorkerCommissionDesc(String workerCommissionDesc) {
        this.workerCommissionDesc = workerCommissionDesc;
    }

    public int getIsExistPriceAdjustment() {
        return isExistPriceAdjustment;
    }

    public void setIsExistPriceAdjustment(int isExistPriceAdjustment) {
        this.isExistPriceAdjustment = isExistPriceAdjustment;
    }

    public String getPriceAdjustmentContent() {
        return priceAdjustmentContent;
    }

    public void setPriceAdjustmentContent(String priceAdjustmentContent) {
        this.priceAdjustmentContent = priceAdjustmentContent;
    }

    public int getCanReuploadPic() {
        return canReuploadPic;
    }

    public void setCanReuploadPic(int canReuploadPic) {
        this.canReuploadPic = canReuploadPic;
    }

    public String getTellWorker() {
        return tellWorker;
    }

    public void setTellWorker(String tellWorker) {
        this.tellWorker = tellWorker;
    }

    public List<NewFee> getNewFeeList() {
        return appNewFeeList;
    }

    /**
     * The parameter named feeList is stored in appNewFeeList; the separate feeList field, a list
     * of strings, is not touched.
     */
    public void setNewFeeList(List<NewFee> feeList) {
        appNewFeeList = feeList;
    }

    public String getOutId() {
        return outId;
    }

    public void setOutId(String outId) {
        this.outId = outId;
    }

    public int getIsArrival() {
        return isArrival;
    }

    public void setIsArrival(int isArrival) {
        this.isArrival = isArrival;
    }

    public List<String> getFeeList() {
        return feeList;
    }

    public void setFeeList(List<String> feeList) {
        this.feeList = feeList;
    }

    public List<String> getRewardPunishFeeList() {
        return rewardPunishFeeList;
    }

    public void setRewardPunishFeeList(List<String> rewardPunishFeeList) {
        this.rewardPunishFeeList = rewardPunishFeeList;
    }

    public String getCloseReason() {
        return closeReason;
    }

    public void setCloseReason(String closeReason) {
        this.closeReason = closeReason;
    }

    public int getIsPackage() {
        return isPackage;
    }

    public void setIsPackage(int isPackage) {
        this.isPackage = isPackage;
    }

    public int getIsDelete() {
        return isDelete;
    }

    public void setIsDelete(int isDelete) {
        this.isDelete = isDelete;
    }

    public int getIsService() {
        return isService;
    }

    public void setIsService(int isService) {
        this.isService = isService;
    }

    /**
     * Converts the stored int: 1 gives true, while 0, 2 or any other value gives false; the setter
     * still takes the int.
     */
    public boolean getIsShowTmallUniformTips() {
        return isShowTmallUniformTips == 1;
    }

    public void setIsShowTmallUniformTips(int isShowTmallUniformTips) {
        this.isShowTmallUniformTips = isShowTmallUniformTips;
    }

    /**
     * The JSON key is the field name isThird, while the accessors are isThird() and setThird; the
     * field, not the accessor, decides the key.
     */
    public boolean isThird() {
        return isThird;
    }

    public void setThird(boolean third) {
        isThird = third;
    }

    public boolean isOpenFee() {
        return isOpenFee;
    }

    public void setOpenFee(boolean openFee) {
        isOpenFee = openFee;
    }

    public int getFeeHeight() {
        return feeHeight;
    }

    public void setFeeHeight(int feeHeight) {
        this.feeHeight = feeHeight;
    }

    public boolean isOpenWuLiu() {
        return isOpenWuLiu;
    }

    public void setOpenWuLiu(boolean openWuLiu) {
        isOpenWuLiu = openWuLiu;
    }

    public int getWuLiuHeight() {
        return wuLiuHeight;
    }

    public void setWuLiuHeight(int wuLiuHeight) {
        this.wuLiuHeight = wuLiuHeight;
    }

    /**
     * Built once on first call by joining province, city, area, street and addr with no separator,
     * then cached. Later changes to those parts do not update it; setTotalAddr(null) forces a
     * rebuild. A null addr adds nothing.
     */
    public String getTotalAddr() {
        // A non-null totalAddr, whether set by setTotalAddr or filled by Gson from a totalAddr
        // key, is returned as is and the address parts are not consulted.
        if (totalAddr == null) {
            // Parts come through the getters, not the fields, so each gets the getStringWithWord
            // handling those getters apply. With province "P", city "C", area "A", street "S" and
            // addr "12", the cached result is "PCAS12".
            totalAddr = getProvince() + getCity() + getArea() + getStreet() + StringUtils.getStringWithWord(getAddr(), "");
        }
        return totalAddr;
    }

    public void setTotalAddr(String totalAddr) {
        this.totalAddr = totalAddr;
    }

    public String getMainOrderId() {
        return mainOrderId;
    }

    public void setMainOrderId(String mainOrderId) {
        this.mainOrderId = mainOrderId;
    }

    public String getMainOrderNo() {
        return mainOrderNo;
    }

    public void setMainOrderNo(String mainOrderNo) {
        this.mainOrderNo = mainOrderNo;
    }

    public String getSrcMainOrderNo() {
        return srcMainOrderNo;
    }

    public void setSrcMainOrderNo(String srcMainOrderNo) {
        this.srcMainOrderNo = srcMainOrderNo;
    }

    public String getSrcType() {
        return srcType;
    }

    public void setSrcType(String srcType) {
        this.srcType = srcType;
    }

    public Express getExpress() {
        return express;
    }

    public void setExpress(Express express) {
        this.express = express;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getCustName() {
        return custName;
    }

    public void setCustName(String custName) {
        this.custName = custName;
    }

    public String getCustPhone() {
        return custPhone;
    }

    public void setCustPhone(String custPhone) {
        this.custPhone = custPhone;
    }

    /**
     * Returned as stored; getTotalAddr is the place that applies getStringWithWord to addr.
     */
    public String getAddr() {
        return addr;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    /**
     * Applies getStringWithWord with an empty default on each read, while setProvince keeps the
     * raw value; city, area, street and shopName follow the same pattern.
     */
    public String getProvince() {
        return StringUtils.getStringWithWord(province, "");
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return StringUtils.getStringWithWord(city, "");
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getArea() {
        return StringUtils.getStringWithWord(area, "");
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getStreet() {
        return StringUtils.getStringWithWord(street, "");
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public String getShopName() {
        return StringUtils.getStringWithWord(shopName, "");
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    /**
     * Formats pay with getDecimalNum but, unlike the seven other fee getters, appends no 元.
     */
    public String getPay() {
        return StringUtils.getDecimalNum(pay);
    }

    public void setPay(String pay) {
        this.pay = pay;
    }

    /**
     * Formats installFee with getDecimalNum and appends 元; removeFee, auxFee, remoteFee,
     * arriveFee, rewardFee and otherFee do the same. setInstallFee stores the unformatted text, so
     * the getter does not echo back what was set.
     */
    public String getInstallFee() {
        return StringUtils.getDecimalNum(installFee) + "元";
    }

    public void setInstallFee(String installFee) {
        this.installFee = installFee;
    }

    public String getRemoveFee() {
        return StringUtils.getDecimalNum(removeFee) + "元";
    }

    public void setRemoveFee(String removeFee) {
        this.removeFee = removeFee;
    }

    public String getAuxFee() {
        return StringUtils.getDecimalNum(auxFee) + "元";
    }

    public void setAuxFee(String auxFee) {
        this.auxFee = auxFee;
    }

    public String getRemoteFee() {
        return StringUtils.getDecimalNum(remoteFee) + "元";
    }

    public void setRemoteFee(String remoteFee) {
        this.remoteFee = remoteFee;
    }

    public String getArriveFee() {
        return StringUtils.getDecimalNum(arriveFee) + "元";
    }

    public void setArriveFee(String arriveFee) {
        this.arriveFee = arriveFee;
    }

    public String getRewardFee() {
        return StringUtils.getDecimalNum(rewardFee) + "元";
    }

    public void setRewardFee(String rewardFee) {
        this.rewardFee = rewardFee;
    }

    public String getOtherFee() {
        return StringUtils.getDecimalNum(otherFee) + "元";
    }

    public void setOtherFee(String otherFee) {
        this.otherFee = otherFee;
    }

    /**
     * Converts the stored text with TimeUtils.timeToDisplay on every call. acceptDate, arriveDate,
     * finishDate, settleDate, lastAppoDate and appoDate follow the same pattern, and their setters
     * store the server form unchanged.
     */
    public String getCreateDate() {
        return TimeUtils.timeToDisplay(createDate);
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getAcceptDate() {
        return TimeUtils.timeToDisplay(acceptDate);
    }

    public void setAcceptDate(String acceptDate) {
        this.acceptDate = acceptDate;
    }

    public String getArriveDate() {
        return TimeUtils.timeToDisplay(arriveDate);
    }

    public void setArriveDate(String arriveDate) {
        this.arriveDate = arriveDate;
    }

    public String getFinishDate() {
        return TimeUtils.timeToDisplay(finishDate);
    }

    public void setFinishDate(String finishDate) {
        this.finishDate = finishDate;
    }

    public String getSettleDate() {
        return TimeUtils.timeToDisplay(settleDate);
    }

    public void setSettleDate(String settleDate) {
        this.settleDate = settleDate;
    }

    public String getLastAppoDate() {
        return TimeUtils.timeToDisplay(lastAppoDate);
    }

    public void setLastAppoDate(String lastAppoDate) {
        this.lastAppoDate = lastAppoDate;
    }

    public String getAppoDate() {
        return TimeUtils.timeToDisplay(appoDate);
    }

    public void setAppoDate(String appoDate) {
        this.appoDate = appoDate;
    }

    /**
     * failReason, expReason, expType, remark and leaveTime all pass through getStringWithWord with
     * an empty default, whereas custName, custPhone, addr and distance are returned exactly as
     * stored.
     */
    public String getFailReason() {
        return StringUtils.getStringWithWord(failReason, "");
    }

    public void setFailReason(String failReason) {
        this.failReason = failReason;
    }

    public String getExpReason() {
        return StringUtils.getStringWithWord(expReason, "");
    }

    public void setExpReason(String expReason) {
        this.expReason = expReason;
    }


    public String getExpType() { return  StringUtils.getStringWithWord(expType,"");}
    public void setExpType(String expType) {this.expType = expType;}

    public String getRemark() {
        return StringUtils.getStringWithWord(remark, "");
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getLeaveTime() {
        return StringUtils.getStringWithWord(leaveTime, "");
    }

    public void setLeaveTime(String leaveTime) {
        this.leaveTime = leaveTime;
    }


    /**
     * Returns the stored list itself, so changes made through it, where the list allows them, show
     * up in this order.
     */
    public List<SubOrder> getOrderList() {
        return orderList;
    }

    public void setOrderList(List<SubOrder> orderList) {
        this.orderList = orderList;
    }

    public List<ImgBean> getImgListBef() {
        return newImgListBef;
    }

    public void setImgListBef(List<ImgBean> imgListBef) {
        newImgListBef = imgListBef;
    }

    public List<ImgBean> getImgList() {
        return newImgList;
    }

    public void setImgList(List<ImgBean> imgList) {
        newImgList = imgList;
    }

    public String getQrCodeUrl() {
        return qrCodeUrl;
    }

    public void setQrCodeUrl(String qrCodeUrl) {
        this.qrCodeUrl = qrCodeUrl;
    }

    public String getQrCodeContent() {
        return qrCodeContent;
    }

    public void setQrCodeContent(String qrCodeContent) {
        this.qrCodeContent = qrCodeContent;
    }

    public String getDescContent() {
        return descContent;
    }

    public void setDescContent(String descContent) {
        this.descContent = descContent;
    }

    public int getStep() {
        return step;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public boolean getIsHasInsurance() {
        return isHasInsurance;
    }
    public void setIsHasInsurance(boolean isHasInsurance) {
        this.isHasInsurance = isHasInsurance;
    }


}
