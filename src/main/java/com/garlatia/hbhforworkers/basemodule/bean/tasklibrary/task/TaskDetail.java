/*
 * Models one service task's detail response, parsed by Gson, with getters that turn raw strings
 * into booleans, money and sentence text, formatted dates and fallback values. The class nests
 * itself: the outer object's data field holds a second TaskDetail with the task's values. Many
 * getters read through getData(), so they work only on the outer object once data is set. Others
 * read the object's own fields and give the task's values only when called on the inner object.
 * Alternate SerializedName keys let one field be filled from either of two JSON key spellings.
 */
package com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.task;

import com.google.gson.annotations.SerializedName;
import com.garlatia.hbhforworkers.basemodule.bean.BaseBean;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.appo.AppoDate;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.mainorder.MainOrder;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.mainorder.SubOrder;
import com.garlatia.hbhforworkers.basemodule.utils.CheckUtil;
import com.garlatia.hbhforworkers.basemodule.utils.StringUtils;
import com.garlatia.hbhforworkers.basemodule.utils.TimeUtils;
import com.garlatia.hbhforworkers.taskmodule.TaskCode;

import java.util.List;

public class TaskDetail extends BaseBean {
    /**
     * Inner copy holding the task values; any getter that calls getData() throws
     * NullPointerException while this is null.
     */
    private TaskDetail data;
    @SerializedName("announcements")
    private String attention; //注意事项
    @SerializedName("pay")
    private String pay;
    private String stdPay;
    private String workerPay;
    private String totalAddr;
    /**
     * Gson accepts insAddr or custFullAddr for this field; if both keys appear, the one later in
     * the JSON wins.
     */
    @SerializedName(alternate = "custFullAddr", value = "insAddr")
    private String addr;//地址
    private String longRangePrice;
    private String province;//省
    private String city;//市
    private String area;//区
    private String street;//街道
    private String distance;//距离
    @SerializedName("serviceId")
    private String taskId;//任务id
    @SerializedName(alternate = "custName", value = "insCustName")
    private String custName;
    @SerializedName(alternate = "custMobile", value = "insCustPhone")
    private String custPhone;
    private String serviceNo;//安维单号
    private String smsContent;//限时任务短信内容
    /**
     * Stored from serviceStatus and returned unchanged by getStatus, unlike step, which getStep
     * remaps.
     */
    @SerializedName("serviceStatus")
    private int status; //服务状态
    @SerializedName("serviceStep")
    private int step;//订单步骤
    private int mainOrderNum;//主订单数
    /**
     * Filled from a tradeList key; getTradeList and getServiceDetVos(boolean) return this list,
     * not the tradeDetList one.
     */
    private List<SubOrder> tradeList;//子订单

    @SerializedName(alternate = "lng", value = "insAddrLng")
    private String lng;//经度
    @SerializedName(alternate = "lat", value = "insAddrLat")
    private String lat;//纬度
    @SerializedName("receiveTime")
    private String acceptDate;//接单时间
    @SerializedName("appoOperTime")
    private String appoDate;//预约时间
    private String arrivalDate;
    @SerializedName("arriveTime")
    private String arriveDate;//到达时间
    private String arriveSuccTime;//具体上门时间
    @SerializedName(alternate = "beyondTimeOrSurplusTime", value = "offerSurplusTime")
    private String beyondTimeOrSurplusTime;//限补时间
    private String finishDate; //完工时间
    private String settleDate; //申请出账的时间
    @SerializedName("last_appoDate")
    private String lastAppoDate;//最近一次预约时间
    @SerializedName(alternate = "commissionRate", value = "offerCommissionRate")
    private String offerCommissionRate;//提成率
    private String offerAmount;//报价提示金额
    private String offerId;//报价id
    private String offerCount;//报价数量
    private String awardPrice; //奖励金额
    private String punishmentPrice;
    private String isOffer;//是否报价
    private String tradeType;
    private String isTmallOrder;//是否是天猫订单
    private String tmallOuterId;
    private String isOrders;//是否可以输入运营单号
    private String isVip;//是否是VIP客户
    private String isBigPromotion;//是否最新大促
    private String insurancePrice;//保险金额
    private String isNewService;//是否存在备注和增值服务 null =无，1=有
    @SerializedName("assignTime")
    private String assignDate;//派单时间
    private String runWorkerId;//跑服务，工单id
    private String runWorkerName;//跑服务，工单名称
    private String runWorkerMobile;//跑服务，工单电话
    private String remindReason;//不可预约原因
    private String remindInfo;//异常原因情况
    @SerializedName("remindPunishContent")
    private String urgePunish;//限时催单金额计算
    @SerializedName("workerDesc")
    private String remark; //工人备注
    private String serviceMemo; //服务备注
    private String cannotAppoContent;
    private String custRawName; //服务人员上门所预留的名字
    private String custRawPhone; //服务人员上门所预留的电话
    private String showFaceSign;//是否显示面签，1表示显示，0表示不显示
    private String qrCodeContent;//二维码提示
    private String qrCodeUrl;//二维码地址
    private String onsitePromotionCodeUrl;
    private String leaveTime;//跑服务上门时间
    private String appoDateQuantum;  //预约时间段
    private int canReuploadPic;  //是否允许重新上传大赏照片 0否 1是
    private String appoDateTip;  //大促--预约时间长的提示语
    private int isOpenPriceAdjustment;  //调价功能(0关闭，1启用，2暂时隐藏)
    /**
     * Scanned by getAppoDate, which takes the appointment time from here rather than from the
     * appoDate field.
     */
    private List<AppoDate> timeList; //时间集合

    @SerializedName("remindLeaveSecond")
    private long leaveTimeUrge;//催促出发倒计时
    private int remindTimes; //系统提醒次数
    @SerializedName("hadContactCustomer")
    private int hasContacted; //工单有没有在规定时间内联系客户
    private long recoveryTimeDiff; //回收时长
    private int isSysRemind; // /通知到工单的记录(0是首次通知工单,其它数字是系统第几次自动提醒工单)
    private int isPackage ;
    private int isService;
    private int isDelete;
    private int score; // 当前工单的评分
    private int evalType;//该工单评分的来源( 微信 和 短信 ) 默认为0 1是微信给的 2是短信评价
    private String logisticsStatus;//物流状态

    /**
     * True only when the inner isNewService is non-empty and exactly "1"; null or any other value
     * gives false.
     */
    public boolean getIsNewService(){
        return !CheckUtil.isEmpty(getData().isNewService) && getData().isNewService.equals("1");
    }

    /**
     * Returns a flag, not the raw status: true only when the inner logisticsStatus is exactly "1".
     */
    public boolean getLogisticsStatus() {
        //服务中增加了'1'显示"物流单号"按钮
        return !CheckUtil.isEmpty(getData().logisticsStatus) && getData().logisticsStatus.equals("1");
    }

    /**
     * Returns the field as it stands, possibly null; only getTotalAddr(boolean) builds it from the
     * address parts.
     */
    public String getTotalAddr(){
        return totalAddr;
    }
    public int getEvalType(){return evalType;}

    public String getShowFaceSign(){return showFaceSign;}

    /**
     * When CheckUtil.isEmpty reports the value empty, "" comes back instead, so callers can show
     * the result without a null check.
     */
    public String getBeyondTimeOrSurplusTime() {
        if(CheckUtil.isEmpty(beyondTimeOrSurplusTime)){
            return "";
        }else{
            return beyondTimeOrSurplusTime;
        }
    }

    /**
     * Offer amount as display text: isOffer "1" with offerAmount "50" gives "¥50". No offer, or an
     * empty amount, gives "". Both values are read from the inner object.
     */
    public String getOfferAmount() {
        if (!getIsOffer()) {
            return "";
        } else if (CheckUtil.isEmpty(getData().offerAmount)) {
            return "";
        } else {
            return "¥" + getData().offerAmount;
        }
    }

    /**
     * Builds the commission hint from the inner rate, so a rate of "5" yields 提成比例：5%，完工后单独出账扣除.
     */
    public String getOfferCommissionRateStr() {
        return "提成比例：" + getData().offerCommissionRate + "%，完工后单独出账扣除";
    }

    /**
     * Only trade type "2" exposes the rate; every other type gets "", so callers can treat empty
     * as not applicable.
     */
    public String getOfferCommissionRate() {
        if (!getTradeType()) {
            return "";
        } else {
            return getData().offerCommissionRate;
        }
    }

    /**
     * Wraps the inner offerCount in a sentence, so "3" becomes 已有3份报价.
     */
    public String getOfferCount() {
        return "已有" + getData().offerCount + "份报价";
    }

    /**
     * Reads this object's own field with a plain null check rather than CheckUtil; true only for
     * "1".
     */
    public boolean getIsTmallOrder() {
        return isTmallOrder != null && isTmallOrder.equals("1");
    }

    public String getTmallOuterId() {
        return tmallOuterId;
    }

    /**
     * Reads this object's own isOrders, not the inner one, so it gives the task's value only when
     * called on the inner object.
     */
    public boolean getIsOrders() {
        return !CheckUtil.isEmpty(isOrders) && isOrders.equals("1");
    }

    public void setData(TaskDetail d) {
        this.data = d;
    }

    /**
     * Falls back to "1" when CheckUtil.isEmpty reports the price empty, so an unset price still
     * yields a value.
     */
    public String getInsurancePrice() {
        if (CheckUtil.isEmpty(insurancePrice))
            return "1";
        else
            return insurancePrice;
    }

    public String getLongRangePrice() {
        return longRangePrice;
    }

    /**
     * Any numeric zero, such as "0" or "0.00", becomes "". Other numbers, and null or empty
     * values, are returned as they are. Non-numeric text makes Double.parseDouble throw
     * NumberFormatException.
     */
    public String getAwardPrice(){
        //对没有奖励的单子（awardPrice==0）置空
        if(!CheckUtil.isEmpty(awardPrice) && Double.parseDouble(awardPrice)==0){
            return "";
        }else return awardPrice;
    }

    /**
     * Follows the same rule as getAwardPrice: "0.0" becomes "", other numbers pass through, and
     * non-numeric text throws NumberFormatException.
     */
    public String getPunishmentPrice(){
        //对没有罚款的单子（punishmentPrice==0）置空
        if(!CheckUtil.isEmpty(punishmentPrice) && Double.parseDouble(punishmentPrice)==0){
            return "";
        }else return punishmentPrice;
    }

    /**
     * Null on an inner instance, and on an outer one before parsing or setData.
     */
    public TaskDetail getData() {
        return data;
    }

    public String getAttention() {
        return attention;
    }

    public void setAttention(String attention) {
        this.attention = attention;
    }

    /**
     * Reads from the inner object; setPay writes the field of whichever object it is called on, so
     * call setPay on the inner one for this getter to see it.
     */
    public String getPay() {
        return getData().pay;
    }

    public String getWorkerPay() {
        return getData().workerPay;
    }

    public void setPay(String pay) {
        this.pay = pay;
    }

    /**
     * Passes this object's raw arrival value through TimeUtils.timeToDisplay before returning it.
     */
    public String getArrivalDate() {
        return TimeUtils.timeToDisplay(arrivalDate);
    }

    public void setArrivalDate(String arrivalDate) {
        this.arrivalDate = arrivalDate;
    }

    public String getCustRawName() {
        return custRawName;
    }

    public void setCustRawName(String custRawName) {
        this.custRawName = custRawName;
    }

    public String getCustRawPhone() {
        return custRawPhone;
    }

    public void setCustRawPhone(String custRawPhone) {
        this.custRawPhone = custRawPhone;
    }

    /**
     * True only when the inner showFaceSign is exactly "1"; getShowFaceSign returns the raw string
     * from this object instead.
     */
    public boolean isShowFaceSign() {
        return !CheckUtil.isEmpty(getData().showFaceSign) && getData().showFaceSign.equals("1");
    }

    public void setShowFaceSign(String showFaceSign) {
        this.showFaceSign = showFaceSign;
    }

    public String getCannotAppoContent() {
        return cannotAppoContent;
    }

    public void setCannotAppoContent(String cannotAppoContent) {
        this.cannotAppoContent = cannotAppoContent;
    }

    public String getOnsitePromotionCodeUrl() {
        return onsitePromotionCodeUrl;
    }

    public void setOnsitePromotionCodeUrl(String onsitePromotionCodeUrl) {
        this.onsitePromotionCodeUrl = onsitePromotionCodeUrl;
    }

    public String getSmsContent() {
        return smsContent;
    }

    public void setSmsContent(String smsContent) {
        this.smsContent = smsContent;
    }

    public int getIsOpenPriceAdjustment() {
        return isOpenPriceAdjustment;
    }

    public void setIsOpenPriceAdjustment(int isOpenPriceAdjustment) {
        this.isOpenPriceAdjustment = isOpenPriceAdjustment;
    }

    public String getRemindReason() {
        return remindReason;
    }

    public void setRemindReason(String remindReason) {
        this.remindReason = remindReason;
    }

    public String getRemindInfo() {
        return remindInfo;
    }

    public void setRemindInfo(String remindInfo) {
        this.remindInfo = remindInfo;
    }

    /**
     * True for trade type "2" only; getOfferCommissionRate uses it to decide whether to return a
     * rate.
     */
    public boolean getTradeType() {
        return !CheckUtil.isEmpty(getData().tradeType) && getData().tradeType.equals("2");
    }

    public int getCanReuploadPic() {
        return canReuploadPic;
    }

    public void setCanReuploadPic(int canReuploadPic) {
        this.canReuploadPic = canReuploadPic;
    }

    public String getAssignDate() {
        return assignDate;
    }

    public void setAssignDate(String assignDate) {
        this.assignDate = assignDate;
    }

    /**
     * Reads the inner object, while the name and mobile getters differ: getRunWorkerName reads
     * this object's field and getRunWorkerMobile reads the inner one.
     */
    public String getRunWorkerId() {
        return getData().runWorkerId;
    }

    public void setRunWorkerId(String runWorkerId) {
        this.runWorkerId = runWorkerId;
    }

    /**
     * Empty names become "" before StringUtils.getStringWithWord is reached, so that helper only
     * ever receives non-empty names.
     */
    public String getRunWorkerName() {
        return CheckUtil.isEmpty(runWorkerName) ? "" : StringUtils.getStringWithWord(runWorkerName, "");
    }

    public void setRunWorkerName(String runWorkerName) {
        this.runWorkerName = runWorkerName;
    }

    public String getServiceMemo(){
        return serviceMemo;
    }

    public void setServiceMemo(String serviceMemo) {
        this.serviceMemo = serviceMemo;
    }
    public int getIsSysRemind() {
        return isSysRemind;
    }

    public void setIsSysRemind(int isSysRemind) {
        this.isSysRemind = isSysRemind;
    }

    public int getRemindTimes() {
        return remindTimes;
    }

    public void setRemindTimes(int remindTimes) {
        this.remindTimes = remindTimes;
    }

    public long getLeaveTimeUrge() {
        return leaveTimeUrge;
    }

    public void setLeaveTimeUrge(long leaveTimeUrge) {
        this.leaveTimeUrge = leaveTimeUrge;
    }

    public int getHasContacted() {
        return hasContacted;
    }

    public void setHasContacted(int hasContacted) {
        this.hasContacted = hasContacted;
    }

    public String getUrgePunish() {
        return urgePunish;
    }

    public void setUrgePunish(String urgePunish) {
        this.urgePunish = urgePunish;
    }

    public int getIsArrival() {
        return isArrival;
    }

    public void setIsArrival(int isArrival) {
        this.isArrival = isArrival;
    }

    /**
     * Read from the inner object, where Gson fills it from the isAllowAppo key.
     */
    public int getIsCanAgainAppo() {
        return getData().isCanAgainAppo;
    }

    /**
     * Gson fills this list from tradeDetList; getMainOrderListNew and getServiceDetVos() both
     * return it from the inner object.
     */
    @SerializedName("tradeDetList")
    private List<SubOrder> serviceDetVos;//子订单

    /**
     * Declared after its accessors but parsed like any other field; getIsArrival reads this
     * object's own value.
     */
    private int isArrival; //是否已上门(0表示未上门，1表示已上门)

    @SerializedName("isAllowAppo")
    private int isCanAgainAppo;

    private String lastAppoDateStr;//预计上门时间

    public String getLastAppoDateStr() {
        return lastAppoDateStr;
    }
    public void setLastAppoDateStr(String lastAppoDateStr) {
        this.lastAppoDateStr = lastAppoDateStr;
    }

    public String getAppoDateQuantum() {
        return appoDateQuantum;
    }

    public void setAppoDateQuantum(String appoDateQuantum) {
        this.appoDateQuantum = appoDateQuantum;
    }

    public String getAppoDateTip() {
        return appoDateTip;
    }

    public void setAppoDateTip(String appoDateTip) {
        this.appoDateTip = appoDateTip;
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

    public long getRecoveryTimeDiff() {
        return recoveryTimeDiff;
    }

    public void setRecoveryTimeDiff(long recoveryTimeDiff) {
        this.recoveryTimeDiff = recoveryTimeDiff;
    }

    public int getIsService() {
        return isService;
    }

    public void setIsService(int isService) {
        this.isService = isService;
    }

    public String getQrCodeContent() {
        return StringUtils.getStringWithWord(qrCodeContent, "客户扫码二维码，获取更多好评");
    }

    public void setQrCodeContent(String qrCodeContent) {
        this.qrCodeContent = qrCodeContent;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    /**
     * Maps evalType 1 to 微信评价, 2 to 短信评价, and anything else, including 0, to 默认评价. It reads this
     * object's own evalType.
     */
    public String getScoreSrc() {
        // 服务商用来区分评分的来源
        String str = "默认评价";
        if (evalType == 1) {
            str = "微信评价";
        } else if (evalType == 2) {
            str = "短信评价";
        }
        return StringUtils.getStringWithWord(str, "默认评价");
    }

    public void setEvalType(int evalType) {
        this.evalType = evalType;
    }

    public String getQrCodeUrl() {
        return qrCodeUrl;
    }

    public void setQrCodeUrl(String qrCodeUrl) {
        this.qrCodeUrl = qrCodeUrl;
    }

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
     * Task id read from the inner object, which Gson fills from serviceId.
     */
    public String getTaskId() {
        return getData().taskId;
    }

    public boolean getIsVip() {
        return !CheckUtil.isEmpty(getData().isVip) && getData().isVip.equals("1");
    }

    public boolean getIsBigPromotion() {
        return !CheckUtil.isEmpty(getData().isBigPromotion) && getData().isBigPromotion.equals("1");
    }

    public String getOfferId() {
        return getData().offerId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getServiceNo() {
        return serviceNo;
    }

    public void setServiceNo(String serviceNo) {
        this.serviceNo = serviceNo;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Other steps pass through unchanged, so callers comparing against TaskCode never receive
     * TASK_STEP_APPO_WAIT from this getter.
     */
    public int getStep() {
        //step为11的同步为13
        if (step == TaskCode.TASK_STEP_APPO_WAIT) {
            return TaskCode.TASK_STEP_APPO;
        } else {
            return step;
        }
    }
    public void setStep(int step) {
        this.step = step;
    }
    /**
     * Returns TaskCode.TASK_STEP_APPO whatever step is stored.
     */
    public int getStepQuotation() {
        return TaskCode.TASK_STEP_APPO;
    }

    public int getMainOrderNum() {
        return mainOrderNum;
    }

    public void setMainOrderNum(int mainOrderNum) {
        this.mainOrderNum = mainOrderNum;
    }

    /**
     * Joins the main order numbers from the inner tradeDetList with newlines and no trailing one.
     * Entries A and B give "A\nB"; an empty list gives ""; a null list throws
     * NullPointerException.
     */
    public String getMainOrderNumStr() {
        StringBuffer num = new StringBuffer();
        List<SubOrder> mainNums = getMainOrderListNew();
        for (int i = 0; i < mainNums.size(); i++) {
            num.append(mainNums.get(i).getOrderNomainOrderNo());
            if (i < mainNums.size() - 1) {
                num.append("\n");
            }
        }
        return num.toString();
    }

    /**
     * Reads the inner mainOrderList. That field has no SerializedName, so Gson fills it only from
     * a mainOrderList key.
     */
    public List<MainOrder> getMainOrderList() {
        return getData().mainOrderList;
    }

    public List<SubOrder> getMainOrderListNew() {
        return getData().serviceDetVos;
    }

    public List<AppoDate> getTimeList() {
        return getData().timeList;
    }

    public void setMainOrderList(List<MainOrder> mainOrderList) {
        this.mainOrderList = mainOrderList;
    }

    public List<SubOrder> getServiceDetVos() {
        return getData().serviceDetVos;
    }

    public List<SubOrder> getServiceDetVos(boolean serviceDetVos) {
        return getTradeList();
    }

    private List<MainOrder> mainOrderList;//主订单

    public List<SubOrder> getTradeList() {
        return getData().tradeList;
    }

    /**
     * The address part getters read the inner object, so they need an outer wrapper with data set.
     * The addr value itself comes from insAddr or custFullAddr.
     */
    public String getAddr() {
        return StringUtils.getStringWithWord(getData().addr, "");
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public String getProvince() {
        return StringUtils.getStringWithWord(getData().province, "");
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return StringUtils.getStringWithWord(getData().city, "");
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getArea() {
        return StringUtils.getStringWithWord(getData().area, "");
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getStreet() {
        return StringUtils.getStringWithWord(getData().street, "");
    }

    public void setStreet(String street) {
        this.street = street;
    }

    /**
     * Builds the address once and caches it in this object's totalAddr, so the first call decides
     * the form. getTotalAddr(false) followed by getTotalAddr(true) still returns the short form
     * without street. A value already set by Gson or setTotalAddr is returned without any
     * building. The parts come from the inner object.
     */
    public String getTotalAddr(boolean isFullAddr) {
        if (totalAddr == null) {
            if (isFullAddr)
                totalAddr = getProvince() + getCity() + getArea() + getStreet() + getAddr();
            else
                totalAddr = getProvince() + getCity() + getArea() + getAddr();
        }
        return totalAddr;
    }

    public void setTotalAddr(String totalAddr) {
        this.totalAddr = totalAddr;
    }

    /**
     * Parses the inner longitude string. Null throws NullPointerException and non-numeric text
     * throws NumberFormatException, so callers that need a fallback must check or catch first.
     */
    public double getLng() {
        return Double.parseDouble(getData().lng);
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    /**
     * Uses the same parsing and failure rules as getLng, applied to the inner lat filled from
     * insAddrLat or lat.
     */
    public double getLat() {
        return Double.parseDouble(getData().lat);
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getDistance() {
        return StringUtils.getStringWithWord(distance, "");
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getStdPay() {
        return stdPay;
    }

    /**
     * True only when the inner isOffer is exactly "1"; getOfferAmount returns "" whenever this is
     * false.
     */
    public boolean getIsOffer() {
        return !CheckUtil.isEmpty(getData().isOffer) && getData().isOffer.equals("1");
    }

    public String getCustName() {
        return StringUtils.getStringWithWord(getData().custName, "");
    }

    public void setCustName(String custName) {
        this.custName = custName;
    }

    public String getCustPhone() {
        return StringUtils.getStringWithWord(getData().custPhone, "");
    }

    public void setCustPhone(String custPhone) {
        this.custPhone = custPhone;
    }

    public String getRunWorkerMobile() {
        return StringUtils.getStringWithWord(getData().runWorkerMobile, "");
    }

    public String getArriveSuccTime() {
        return StringUtils.getStringWithWord(getData().arriveSuccTime, "");
    }

    /**
     * Formats the receiveTime value through TimeUtils.timeToDisplay for display.
     */
    public String getAcceptDate() {
        return TimeUtils.timeToDisplay(acceptDate);
    }

    public void setAcceptDate(String acceptDate) {
        this.acceptDate = acceptDate;
    }

    /**
     * Ignores the appoDate field and scans the inner timeList for the first entry whose name
     * contains 预约上门, returning its content. No list or no match gives "", and an entry with a null
     * name throws NullPointerException.
     */
    public String getAppoDate() {
        if(getTimeList() != null){
            for (AppoDate appoDate : getTimeList()){
                if(appoDate.getTimeName().contains("预约上门")){
                    return appoDate.getTimeContent();
                }
            }
        }
        return "";
    }

    public void setAppoDate(String appoDate) {
        this.appoDate = appoDate;
    }

    /**
     * Returned raw, unlike the other date getters here that go through TimeUtils.timeToDisplay.
     */
    public String getArriveDate() {
        return arriveDate;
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

    public String getLastAppoDate() {
        return TimeUtils.timeToDisplay(lastAppoDate);
    }

    public void setLastAppoDate(String lastAppoDate) {
        this.lastAppoDate = lastAppoDate;
    }

    public String getSettleDate() {
        return TimeUtils.timeToDisplay(settleDate);
    }

    public void setSettleDate(String settleDate) {
        this.settleDate = settleDate;
    }

}
