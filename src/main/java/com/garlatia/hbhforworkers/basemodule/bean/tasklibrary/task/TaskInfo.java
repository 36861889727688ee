/*
 * Holds one service or quote order parsed by Gson, with @SerializedName mapping server keys, and
 * their alternates, onto the fields. Most accessors return the raw field, but several derive
 * display values. String flags equal to "1" become booleans, and address parts are joined into a
 * cached full address. Timestamps pass through TimeUtils.timeToDisplay, and distance is recomputed
 * from the worker position in TaskCache on every call. Equality and hashing depend only on taskId,
 * so instances with the same id collide in sets and maps whatever their other fields hold.
 */
package com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.task;

import com.google.gson.annotations.SerializedName;
import com.garlatia.hbhforworkers.basemodule.utils.CheckUtil;
import com.garlatia.hbhforworkers.basemodule.utils.CommonUtil;
import com.garlatia.hbhforworkers.basemodule.utils.StringUtils;
import com.garlatia.hbhforworkers.basemodule.utils.TimeUtils;
import com.garlatia.hbhforworkers.taskmodule.TaskCache;

import java.io.Serializable;
import java.util.List;

public class TaskInfo implements Serializable {

    /**
     * Read from the "serviceId" key, and the only field that equals and hashCode compare.
     */
    @SerializedName("serviceId")
    private String taskId;
    private String orderIdmainOrderId;
    private String offerId; //报价ID
    /**
     * Filled from "tradeDetId" or, failing that, "tradeId". If both keys appear in one JSON
     * object, Gson keeps whichever it reads last. The same holds for every field below with an
     * alternate key.
     */
    @SerializedName(value = "tradeDetId", alternate = "tradeId")
    private String tradeDetId;
    @SerializedName("tmallOuterId")
    private String outId;
    private String srcOrderNo;
    private String srcType; //来源类型
    /**
     * Read from "serviceStatus". The value 3 is what getIsClosed reports as closed.
     */
    @SerializedName("serviceStatus")
    private int status;
    private String tradeType; //服务类型
    private String isOrders; //是否根据订单服务
    private String isOffer; // 是否为报价
    private String isNewService; //是否为新服务
    private String isTmallOrder; //是否天猫订单
    private String tmallMainOrderNo;
    @SerializedName("appoDate")
    private String appoTime;
    private String province;//省
    private String city;
    private String area;
    private String street; //片区
    @SerializedName(value = "insAddr", alternate = "custFullAddr")
    private String addr;
    @SerializedName(value = "insCustName", alternate = "custName")
    private String custName; //客户名称
    @SerializedName(value = "insCustPhone", alternate = "custMobile")
    private String custPhone; //客户电话
    private int isTomorrow;
    private int isArriveConfirm;
    @SerializedName("isAllowAppo")
    private int isCanAgainAppo; //是否可预约
    /**
     * One field serves both kinds of order: "pay" for a service order and "offerAmount" for a
     * quote. getMoney formats it on the way out, while setMoney stores the raw text.
     */
    @SerializedName(value = "pay", alternate = "offerAmount")
    private String money;  //服务单是计酬待遇，报价单是报价金额
    private List<String> tradeSrcList; //服务单物品
    @SerializedName("datecreateDate")
    private String createDate; //创建时间
    @SerializedName("classNames")
    private String productName;  //产品名称
    private String distance; //距离
    private int isltf;



    /**
     * Longitude and latitude arrive as strings and are parsed to double in getLng and getLat on
     * every call, not at deserialization.
     */
    @SerializedName(value = "insAddrLng", alternate = "lng")
    private String lng; //经度
    @SerializedName(value = "insAddrLat", alternate = "lat")
    private String lat; //纬度
    @SerializedName("workerPay")
    private String assignPay;
    @SerializedName("serviceTime")
    private String assignTime;



    private String isVip;
    //京东大促
    private String isBigPromotion;

    @SerializedName("hasHangup")
    private int hasHangUp; //1.挂机 0.不挂机

    private String expReason;
    @SerializedName("dateacceptDate")
    private String acceptTime;

    private String timeInfo; //服务开始时间与服务结束时间
    @SerializedName("serviceStep")
    private int step;  //当前步骤
    private String stepInfo;  //当前步骤信息

    @SerializedName("serviceStepTime")
    private String appoDateQuantum; //预约时间
    /**
     * Starts as an empty string when the key is absent. The class has only the implicit no-arg
     * constructor, which Gson uses, so the initializer runs before fields are filled.
     */
    @SerializedName("workerDesc")
    private String workerRemark = ""; // 自己备注
    @SerializedName("remindLeaveSecond")
    private long leaveTimeUrge; // 超过多长时间催单
    @SerializedName(value = "beyondTimeOrSurplusTime", alternate = "offerSurplusTime")
    private String leaveTime; //距离超时剩余时间
    private String expDateStr; //过期时间
    @SerializedName("finishedDate")
    private String finishTime; //完成时间
    /**
     * Filled from "isDelete" and by setIsClosed, but getIsClosed never reads it.
     */
    @SerializedName("isDelete")
    private int isClosed;//已关闭的单


    private int canFinish; //可完成 1能完成 0不能完成
    @SerializedName("isAfterOrder")
    private int isService; //已服务
    /**
     * Kept as a string; isTranceArrive treats only "1" as arrived.
     */
    @SerializedName("logisticsStatus")
    private String isArrival; //1为已到达
    private String arrivalDate; //到达时间
    private int isPackage; //是否为套装
    private int settle; //结算 0未结算 1已结算


    private String closeDate; //关闭时间
    private String closeReason; // 拒绝原因

    @SerializedName("remindPunishContent")
    private String urgePunish; //催单处罚内容
    @SerializedName("hadContactCustomer")
    private int hasContacted; //第一次是否联系客户 0未联系 1联系了
    @SerializedName(value = "goodsCount", alternate = "goodsNum")
    private String goodsNum;

    private boolean isThird;
    private String mainOrderNo; //主单号
    /**
     * Public and read as a string flag by isShowPay, which treats a missing value as showing the
     * pay.
     */
    @SerializedName("isShowPay")
    public String showPay;

    /**
     * Combined with runWorkerName in isAssigned; 0 means not assigned, whatever the name.
     */
    private int allocateStatus;

    private int bannerSize;

    private String cannotAppoContent;


    /**
     * Checking emptiness first keeps a null flag from reaching equals. Null, empty or any value
     * other than "1" gives false.
     */
    public boolean getIsNewService() {
        return !CheckUtil.isEmpty(isNewService) && isNewService.equals("1");
    }

    public List<String> getTradeSrcList() {
        return tradeSrcList;
    }

    /**
     * Defaults to showing the pay: a null or empty flag gives true, "1" gives true, and any other
     * text such as "0" gives false.
     */
    public boolean isShowPay() {
        if (CheckUtil.isEmpty(showPay)) return true;
        else return showPay.equals("1");
    }

    public String getAssignPay() {
        return assignPay;
    }

    public void setAssignPay(String assignPay) {
        this.assignPay = assignPay;
    }

    public String getCannotAppoContent() {
        return cannotAppoContent;
    }

    public void setCannotAppoContent(String cannotAppoContent) {
        this.cannotAppoContent = cannotAppoContent;
    }

    public String getOrderIdmainOrderId() {
        return orderIdmainOrderId;
    }

    public void setOrderIdmainOrderId(String orderIdmainOrderId) {
        this.orderIdmainOrderId = orderIdmainOrderId;
    }

    /**
     * Two tasks match when they are the same class and have equal taskId. Two tasks with null ids
     * also count as equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        TaskInfo taskInfo = (TaskInfo) o;
        return taskId != null ? taskId.equals(taskInfo.taskId) : taskInfo.taskId == null;
    }

    /**
     * Kept consistent with equals by hashing only taskId, with 0 for a null id.
     */
    @Override
    public int hashCode() {
        return taskId != null ? taskId.hashCode() : 0;
    }

    private String feedBackTips; //任务消息

    public String getFeedBackTips() {
        return feedBackTips;
    }

    public void setFeedBackTips(String feedBackTips) {
        this.feedBackTips = feedBackTips;
    }

    public int getIsSysRemind() {
        return isSysRemind;
    }

    public void setIsSysRemind(int isSysRemind) {
        this.isSysRemind = isSysRemind;
    }

    public String getUrgePunish() {
        return urgePunish;
    }

    public void setUrgePunish(String urgePunish) {
        this.urgePunish = urgePunish;
    }

    /**
     * Declared after its accessors, which Java allows since field order does not affect visibility
     * within the class.
     */
    private int isSysRemind; //系统催单

    public int getHasContacted() {
        return hasContacted;
    }

    public void setHasContacted(int hasContacted) {
        this.hasContacted = hasContacted;
    }

    public long getLeaveTimeUrge() {
        return leaveTimeUrge;
    }

    public void setLeaveTimeUrge(long leaveTimeUrge) {
        this.leaveTimeUrge = leaveTimeUrge;
    }

    public String getExpDate() {
        return expDateStr;
    }

    public void setExpDate(String expDate) {
        this.expDateStr = expDate;
    }

    public String getCloseDate() {
        return closeDate;
    }

    public void setCloseDate(String closeDate) {
        this.closeDate = closeDate;
    }

    public String getTimeInfo() {
        return timeInfo;
    }

    public void setTimeInfo(String timeInfo) {
        this.timeInfo = timeInfo;
    }

    public int getIsCanAgainAppo() {
        return isCanAgainAppo;
    }

    public void setIsCanAgainAppo(int isCanAgainAppo) {
        this.isCanAgainAppo = isCanAgainAppo;
    }

    private int remindTimes;


    private String runWorkerId; //工人id
    private String runWorkerName; //工人姓名
    private String runWorkerMobile;

    public int getRemindTimes() {
        return remindTimes;
    }

    public void setRemindTimes(int remindTimes) {
        this.remindTimes = remindTimes;
    }

    public boolean isTranceArrive() {
        return !CheckUtil.isEmpty(isArrival) && isArrival.equals("1");
    }

    public String getAppoDateQuantum() {
        return appoDateQuantum;
    }

    public void setAppoDateQuantum(String appoDateQuantum) {
        this.appoDateQuantum = appoDateQuantum;
    }

    public int getIsTomorrow() {
        return isTomorrow;
    }

    public void setIsTomorrow(int isTomorrow) {
        this.isTomorrow = isTomorrow;
    }


    public int getIsArriveConfirm() {
        return isArriveConfirm;
    }

    public void setIsArriveConfirm(int isArriveConfirm) {
        this.isArriveConfirm = isArriveConfirm;
    }

    private int isCanDirectArrive;

    public int getIsCanDirectArrive() {
        return isCanDirectArrive;
    }

    public void setIsCanDirectArrive(int isCanDirectArrive) {
        this.isCanDirectArrive = isCanDirectArrive;
    }

    public String getCloseReason() {
        return closeReason;
    }

    public void setCloseReason(String closeReason) {
        this.closeReason = closeReason;
    }

    // 状态为3即视为已关闭
    public int getIsClosed() {
        // Derives the answer from status alone. Status 3 gives 1, and any other status, e.g. 2,
        // gives 0, even if the isClosed field was set to 1.
        if (status == 3) {
            return 1;
        }
        return 0;
    }

    public void setIsClosed(int isClosed) {
        this.isClosed = isClosed;
    }

    public String getLeaveTime() {
        return leaveTime;
    }

    public void setLeaveTime(String leaveTime) {
        this.leaveTime = leaveTime;
    }

    public int getIsService() {
        return isService;
    }

    public void setIsService(int isService) {
        this.isService = isService;
    }

    public int getCanFinish() {
        return canFinish;
    }

    public void setCanFinish(int canFinish) {
        this.canFinish = canFinish;
    }

    public int getIsPackage() {
        return isPackage;
    }

    public void setIsPackage(int isPackage) {
        this.isPackage = isPackage;
    }

    public int getSettle() {
        return settle;
    }

    public void setSettle(int settle) {
        this.settle = settle;
    }

    public boolean isThird() {
        return isThird;
    }

    public void setThird(boolean third) {
        isThird = third;
    }

    public String getMainOrderNo() {
        return mainOrderNo;
    }

    public void setMainOrderNo(String mainOrderNo) {
        this.mainOrderNo = mainOrderNo;
    }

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

    public void setStreet(String stree) {
        this.street = stree;
    }

    /**
     * Built once on first call and cached in totalAddr, joining province, city, area and detail
     * address with no separator. Changing the parts afterwards does not rebuild it unless
     * setTotalAddr(null) clears the cache first.
     */
    public String getTotalAddr() {
        if (totalAddr == null) {
            totalAddr = getProvince() + getCity() + getArea() + StringUtils.getStringWithWord(getAddr(), "");
        }
        return totalAddr;
    }


    /**
     * Unlike getTotalAddr, this is rebuilt on every call from area plus detail address.
     */
    public String getStreetAddress(){
        return getArea()+StringUtils.getStringWithWord(getAddr(), "");
    }

    public void setTotalAddr(String totalAddr) {
        this.totalAddr = totalAddr;
    }

    /**
     * The field holds the server's raw value and is formatted only when read, so setAcceptTime
     * must be given the raw form.
     */
    public String getAcceptTime() {
        return TimeUtils.timeToDisplay(acceptTime);
    }

    public void setAcceptTime(String acceptTime) {
        this.acceptTime = acceptTime;
    }

    /**
     * Cache for getTotalAddr; it stays null until that first call or a setTotalAddr.
     */
    private String totalAddr;//自己拼的
    private String qrCodeUrl;
    private String qrCodeContent;

    public int getStep() {
        return step;
    }

    /**
     * Unlike the other string flags here, this returns true only for "2"; null, empty or "1" give
     * false.
     */
    public boolean getTradeType() {
        return !CheckUtil.isEmpty(tradeType) && tradeType.equals("2") ? true : false;
    }

    public String getIsOrders() {
        return isOrders;
    }

    /**
     * Boolean form of the raw getIsOrders string: true only for "1".
     */
    public boolean getIsOrders_() {
        return !CheckUtil.isEmpty(isOrders) && isOrders.equals("1") ? true : false;
    }

    public String getIsTmallOrder() {
        return isTmallOrder;
    }

    public String getTmallMainOrderNo() {
        return tmallMainOrderNo;
    }

    public String getExpDateStr() {
        return expDateStr;
    }

    public int getHasHangUp() {
        return hasHangUp;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public String getStepInfo() {
        return stepInfo;
    }

    public void setStepInfo(String stepInfo) {
        this.stepInfo = stepInfo;
    }

    public boolean getIsVip() {
        return !CheckUtil.isEmpty(isVip) && isVip.equals("1") ? true : false;
    }

    public boolean getIsBigPromotion() {
        return !CheckUtil.isEmpty(isBigPromotion) && isBigPromotion.equals("1") ? true : false;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getTaskId() {
        return taskId;
    }

    public String getOfferId() {
        return offerId;
    }

    public boolean getIsOffer() {
        return !CheckUtil.isEmpty(isOffer) && isOffer.equals("1") ? true : false;
    }

    public String getTradeDetId() {
        return tradeDetId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getOutId() {
        return outId;
    }

    public void setOutId(String outId) {
        this.outId = outId;
    }

    public String getSrcOrderNo() {
        return srcOrderNo;
    }

    public void setSrcOrderNo(String srcOrderNo) {
        this.srcOrderNo = srcOrderNo;
    }

    /**
     * As a side effect, when isTmallOrder is "1" the stored srcType is overwritten with "天猫".
     * Later calls keep that value even if isTmallOrder changes, until setSrcType replaces it. "无"
     * is passed as the fallback word.
     */
    public String getSrcType() {
        if (!CheckUtil.isEmpty(isTmallOrder) && isTmallOrder.equals("1")) {
            srcType = "天猫";
        }
        return StringUtils.getStringWithWord(srcType, "无");
    }

    public void setSrcType(String srcType) {
        this.srcType = srcType;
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
     * When both coordinates read as 0, e.g. both strings empty, it returns "0KM" without touching
     * TaskCache. Otherwise it parses TaskCache.LNG and LAT on every call, so a null or non-numeric
     * worker position throws here. The worker position goes first, then the task's. The result
     * overwrites the distance field, so a value from setDistance survives only the zero-coordinate
     * case.
     */
    public String getDistance() {
        if (getLng() == 0 && getLat() == 0) {
            return "0KM";
        }
        distance = CommonUtil.getDistance(Double.parseDouble(TaskCache.LNG), Double.parseDouble(TaskCache.LAT), getLng(), getLat());
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getAddr() {
        return addr;
    }
    public void setAddr(String addr) {
        this.addr = addr;
    }

    /**
     * Null or empty gives 0.0; non-numeric text makes Double.parseDouble throw
     * NumberFormatException. getLat follows the same rule.
     */
    public double getLng() {
        if (CheckUtil.isEmpty(lng)) {
            return 0.0;
        } else {
            return Double.parseDouble(lng);
        }
    }

    public double getLat() {
        if (CheckUtil.isEmpty(lat)) {
            return 0.0;
        } else {
            return Double.parseDouble(lat);
        }
    }

    /**
     * Formatted through StringUtils.getDecimalNum on every read; the stored string is left
     * untouched.
     */
    public String getMoney() {
        return StringUtils.getDecimalNum(money);
    }

    public String getGoodsNum() {
        return goodsNum;
    }

    public void setGoodsNum(String goodsNum) {
        this.goodsNum = goodsNum;
    }


    public void setMoney(String money) {
        this.money = money;
    }

    /**
     * Names longer than 14 chars are cut to the first 14 plus "...". For example, a 20-char name
     * comes back as 17 chars. Lengths count UTF-16 chars, and null or short names are returned
     * unchanged.
     */
    public String getProductName() {
        if (!CheckUtil.isEmpty(productName) && productName.length() > 14) {
            return productName.substring(0, 14) + "...";
        } else {
            return productName;
        }
    }

    public String getCreateDate() {
        return TimeUtils.timeToDisplay(createDate);
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }


    public int getIsltf() {
        return isltf;
    }

    public void setIsltf(int isltf) {
        this.isltf = isltf;
    }

    public String getWorkerRemark() {
        return workerRemark;
    }

    public void setWorkerRemark(String workerRemark) {
        this.workerRemark = workerRemark;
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

    /**
     * Like getAcceptTime and getCreateDate, it formats the raw stored value on read.
     */
    public String getAppoTime() {
        return TimeUtils.timeToDisplay(appoTime);
    }

    public void setAppoTime(String appoTime) {
        this.appoTime = appoTime;
    }

    public String getFinishTime() {
        return finishTime;
    }

    public String getArrivalDate() {
        return arrivalDate;
    }

    public void setArrivalDate(String arrivalDate) {
        this.arrivalDate = arrivalDate;
    }

    public void setFinishTime(String finishTime) {
        this.finishTime = finishTime;
    }

    /**
     * Appends the suffix "派单" to the raw time; null or empty gives "" rather than a bare suffix.
     */
    public String getAssignTime() {
        if (CheckUtil.isEmpty(assignTime)) return "";
        return assignTime + "派单";
    }

    public String getExpReason() {
        return expReason;
    }

    public void setExpReason(String expReason) {
        this.expReason = expReason;
    }

    /**
     * Only the value 1 counts as hung up; any other number gives false.
     */
    public boolean isHasHangUp() {
        return hasHangUp == 1;
    }

    public void setHasHangUp(int hasHangUp) {
        this.hasHangUp = hasHangUp;
    }

    /**
     * Recomputed on every call and written back to isAssigned. It needs both a non-empty worker
     * name and a nonzero allocateStatus, e.g. a name with status 0 gives false. Because of this, a
     * value passed to setAssigned is replaced on the next read.
     */
    public boolean isAssigned() {
        isAssigned = !CheckUtil.isEmpty(getRunWorkerName()) && getAllocateStatus() != 0;
        return isAssigned;
    }

    public void setAssigned(boolean assigned) {
        isAssigned = assigned;
    }

    /**
     * Written by isAssigned and setAssigned; no getter returns it without recomputing first.
     */
    private boolean isAssigned;

    public String getRunWorkerId() {
        return runWorkerId;
    }

    public void setRunWorkerId(String runWorkerId) {
        this.runWorkerId = runWorkerId;
    }

    public String getRunWorkerMobile() {
        return runWorkerMobile;
    }

    public String getRunWorkerName() {
        return runWorkerName;
    }

    public void setRunWorkerName(String runWorkerName) {
        this.runWorkerName = runWorkerName;
    }

    /**
     * Read by isAssigned, where 0 marks the task as unassigned.
     */
    public int getAllocateStatus() {
        return allocateStatus;
    }

    public void setAllocateStatus(int allocateStatus) {
        this.allocateStatus = allocateStatus;
    }

    public int getBannerSize() {
        return bannerSize;
    }

    public void setBannerSize(int bannerSize) {
        this.bannerSize = bannerSize;
    }
}
