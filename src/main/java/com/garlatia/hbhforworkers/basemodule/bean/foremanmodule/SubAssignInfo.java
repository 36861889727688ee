/*
 * Models dispatch data for assigning an order's services to workers: order amount, worker pay,
 * trade detail groups with their service rows, and candidate workers. The response body lives in
 * the nested data object, and most accessors route through getData, which creates an empty holder
 * on first use. getOrderList flattens the trade groups into one display list of header and service
 * rows and stores it in this object's orderList, which getModOrderList later returns unchanged;
 * setOrderList builds the same shape from meal products instead.
 */
package com.garlatia.hbhforworkers.basemodule.bean.foremanmodule;

import com.google.gson.annotations.SerializedName;
import com.garlatia.hbhforworkers.basemodule.NetworkRequests.BaseResponseBean;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.mainorder.MealProduct;
import com.garlatia.hbhforworkers.basemodule.utils.CheckUtil;

import java.util.ArrayList;
import java.util.List;

public class SubAssignInfo extends BaseResponseBean {

    /**
     * Nested instance of this class holding the response body; accessors for orderAmount,
     * tradeDetList and subWorkerList read and write this nested copy, not the outer fields.
     */
    private SubAssignInfo data;
    private double orderAmount;
    /**
     * Unlike orderAmount, totalWorkerPay is read and written on this object directly, not through
     * getData.
     */
    private double totalWorkerPay;
    private List<TradeDetList> tradeDetList;
    /**
     * Gson fills this from the JSON key serviceDetList; getOrderList replaces it with a rebuilt
     * list on every call.
     */
    @SerializedName("serviceDetList")
    private List<OrderListBean> orderList;
    @SerializedName("workerList")
    private List<SubWorkerListBean> subWorkerList;

    public List<TradeDetList> getTradeDetList() {
        return getData().tradeDetList;
    }

    /**
     * Lazily creates an empty holder when none was deserialized, so chained getters return default
     * zeros or null lists rather than failing on the holder itself.
     */
    public SubAssignInfo getData() {
        if (data == null) {
            data = new SubAssignInfo();
            return data;
        }
        return data;
    }

    public double getOrderAmount() {
        return getData().orderAmount;
    }

    public double getTotalWorkerPay() {
        return totalWorkerPay;
    }

    public void setTotalWorkerPay(double totalWorkerPay) {
        this.totalWorkerPay = totalWorkerPay;
    }

    public void setOrderAmount(double orderAmount) {
        getData().orderAmount = orderAmount;
    }

    public List<SubWorkerListBean> getSubWorkerList() {
        return getData().subWorkerList;
    }

    public void setSubWorkerList(List<SubWorkerListBean> subWorkerList) {
        getData().subWorkerList = subWorkerList;
    }

    /**
     * Rebuilds from getTradeDetList: one header row per group, flagged as a group name, followed
     * by that group's service rows in order. For group A with services a1 and a2 and group B with
     * b1, the result is A, a1, a2, B, b1. Requires a non-null trade list and a non-null service
     * list in each group, else a NullPointerException is thrown.
     */
    public List<OrderListBean> getOrderList() {

        // Replaces rather than appends, so repeated calls do not duplicate rows, and the new list
        // becomes what getModOrderList returns.
        orderList = new ArrayList<>();
        for (int i = 0; i < getTradeDetList().size(); i++) {
            orderList.add(new OrderListBean(getTradeDetList().get(i).getGoodsName(), true));
            for (int j = 0; j < getTradeDetList().get(i).getServiceDetList().size(); j++) {
                orderList.add(getTradeDetList().get(i).getServiceDetList().get(j));
            }
        }
        return orderList;
    }

    /**
     * Returns the list last stored by getOrderList, either setOrderList or Gson, without
     * rebuilding, so edits made to its rows persist between calls.
     */
    public List<OrderListBean> getModOrderList() {
        return orderList;
    }

    /**
     * Builds a single group: one header row named productName, then one service row per meal
     * product with its service detail id, product name, count and parsed price.
     */
    public void setOrderList(String productNum, String productName, List<MealProduct> mealProducts) {
        orderList = new ArrayList<>();
        orderList.add(new OrderListBean(productName, true));
        for (int i = 0; i < mealProducts.size(); i++) {
            MealProduct mealProduct = mealProducts.get(i);// 当前套餐
            // Argument positions put productNum into tradeDetId and the meal count into
            // productNum; getPriceAssign must hold a number, since Double.parseDouble throws on
            // null or non-numeric text.
            orderList.add(new OrderListBean(mealProduct.getServiceDetId(), productNum, mealProduct.getProductName(true), mealProduct.getCount(), Double.parseDouble(mealProduct.getPriceAssign())));
        }
    }

    public void setOrderList(List<OrderListBean> orderList) {
        this.orderList = orderList;
    }

    /**
     * 待派单详情
     */
    public static class OrderListBean {
        /**
         * 产品名称
         */
        private String productName;
        /**
         * 套餐编号
         */
        private String tradeDetId;
        /**
         * 订单详情id
         */
        @SerializedName("serviceDetId")
        private long orderId;
        /**
         * 数量
         */
        private String productNum;
        /**
         * 费用
         */
        @SerializedName("price")
        private double amount;

        /**
         * 服务费
         */
        private transient double serviceRate;
        /**
         * 是否是套餐名称
         */
        private transient boolean isGroupProductName;


        /**
         * Separates header rows added by getOrderList or setOrderList from service rows; the field
         * is transient, so Gson neither reads nor writes it.
         */
        public boolean isGroupProductName() {
            return isGroupProductName;
        }

        public void setGroupProductName(boolean groupProductName) {
            isGroupProductName = groupProductName;
        }




        public OrderListBean(long orderId, String tradeDetId, String productName, String productNum, double amount) {
            this.orderId = orderId;
            this.tradeDetId = tradeDetId;
            this.productName = productName;
            this.productNum = productNum;
            this.amount = amount;
        }

        /**
         * Header-row constructor: only the name and flag are set, leaving orderId at 0, amount at
         * 0.0 and the id and count null.
         */
        public OrderListBean(String productName, boolean isGroupProductName) {
            this.productName = productName;
            this.isGroupProductName = isGroupProductName;
        }

        public double getServiceRate() {
            return serviceRate;
        }

        public void setServiceRate(double serviceRate) {
            this.serviceRate = serviceRate;
        }

        public String getTradeDetId() {
            return tradeDetId;
        }

        public void setTradeDetId(String tradeDetId) {
            this.tradeDetId = tradeDetId;
        }

        public long getOrderId() {
            return orderId;
        }

        public void setOrderId(long orderId) {
            this.orderId = orderId;
        }

        public String getProductName() {
            return productName;
        }

        public void setProductName(String productName) {
            this.productName = productName;
        }

        public String getProductNum() {
            return productNum;
        }

        public void setProductNum(String productNum) {
            this.productNum = productNum;
        }

        public double getAmount() {
            return amount;
        }

        public void setAmount(double amount) {
            this.amount = amount;
        }
    }

    /**
     * 待派单工人
     */
    public static class SubWorkerListBean {

        private boolean isOld;
        /**
         * serviceRate is read from JSON and exposed only through getServiceRate; this class offers
         * no setter for it.
         */
        private double serviceRate;
        private long workerId;
        private String workerName;

        /**
         * Substitutes an empty string when CheckUtil.isEmpty reports levelInfo empty, so display
         * code always gets a non-null value.
         */
        public String getLevelInfo() {
            return !CheckUtil.isEmpty(levelInfo) ? levelInfo : "";
        }





        private String levelInfo;
        private String isVip;
        private String isBigPromotion;
        private String custWorkerServiceMark;

        /**
         * Serialized names map the JSON keys dayAllocateNum and unFinishNum onto these two fields.
         */
        @SerializedName("dayAllocateNum")
        private String todayHasSub;

        @SerializedName("unFinishNum")
        private String unfinished;
        private String distance;

        /**
         * Shorter constructor leaves level, VIP, promotion and service-mark fields null and
         * workerId and serviceRate at zero.
         */
        public SubWorkerListBean(String workerName, String todayHasSub, String unfinished, String distance) {
            this.workerName = workerName;
            this.todayHasSub = todayHasSub;
            this.unfinished = unfinished;
            this.distance = distance;

        }

        public SubWorkerListBean(String levelInfo, String isVip, String isBigPromotion, String custWorkerServiceMark, String workerName, String todayHasSub, String unfinished, String distance) {
            this.levelInfo = levelInfo;
            this.isVip = isVip;
            this.isBigPromotion = isBigPromotion;
            this.custWorkerServiceMark = custWorkerServiceMark;
            this.workerName = workerName;
            this.todayHasSub = todayHasSub;
            this.unfinished = unfinished;
            this.distance = distance;
        }

        /**
         * 是否选中
         */
        private transient boolean isChecked;

        public boolean isChecked() {
            return isChecked;
        }

        public void setChecked(boolean checked) {
            isChecked = checked;
        }

        public long getWorkerId() {
            return workerId;
        }

        public void setWorkerId(long workerId) {
            this.workerId = workerId;
        }

        public String getWorkerName() {
            return workerName;
        }

        public void setWorkerName(String workerName) {
            this.workerName = workerName;
        }

        public String getTodayHasSub() {
            return todayHasSub;
        }

        public void setTodayHasSub(String todayHasSub) {
            this.todayHasSub = todayHasSub;
        }

        public String getUnfinished() {
            return unfinished;
        }

        public void setUnfinished(String unfinished) {
            this.unfinished = unfinished;
        }

        /**
         * True when the service mark is non-empty and not the text "0"; any other value, such as
         * "2", counts as set.
         */
        public boolean getShowHas() {
            return !CheckUtil.isEmpty(custWorkerServiceMark) && !custWorkerServiceMark.equals("0");
        }

        public String getCustWorkerServiceMark() {
            return custWorkerServiceMark;
        }

        /**
         * Only the exact text "1" counts as VIP, so "true" or "01" yield false; getIsBigPromotion
         * applies the same rule.
         */
        public boolean getIsVip() {
            return !CheckUtil.isEmpty(isVip) && isVip.equals("1");
        }

        public boolean getIsBigPromotion() {
            return !CheckUtil.isEmpty(isBigPromotion) && isBigPromotion.equals("1");
        }

        public void setCustWorkerServiceMark(String custWorkerServiceMark) {
            this.custWorkerServiceMark = custWorkerServiceMark;
        }

        public String getDistance() {
            return distance;
        }

        /**
         * 获取分包服务费
         */
        public double getServiceRate() {
            return serviceRate;
        }

        /**
         * 首服标记
         */
        private int isShowPay;
        public int getIsShowPayNew()
        {
            return isShowPay;
        }
        /**
         * 是否是老工人
         */
        public boolean isOld() {
            return isOld;
        }

        public void setOld(boolean old) {
            isOld = old;
        }
    }

    /**
     * One trade detail group: its goods name becomes the header row in getOrderList, followed by
     * the service rows listed under it.
     */
    public static class TradeDetList {
        private String goodsName;
        private List<OrderListBean> serviceDetList;
        private int tradeDetId;
        private String tradeDetNo;

        public void setServiceDetList(List<OrderListBean> serviceDetList) {
            this.serviceDetList = serviceDetList;
        }

        public List<OrderListBean> getServiceDetList() {
            return serviceDetList;
        }

        public void setTradeDetId(int tradeDetId) {
            this.tradeDetId = tradeDetId;
        }

        public int getTradeDetId() {
            return tradeDetId;
        }

        public void setTradeDetNo(String tradeDetNo) {
            this.tradeDetNo = tradeDetNo;
        }

        public String getTradeDetNo() {
            return tradeDetNo;
        }

        public void setGoodsName(String goodsName) {
            this.goodsName = goodsName;
        }

        public String getGoodsName() {
            return goodsName;
        }

    }
}
