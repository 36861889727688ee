package com.garlatia.hbhforworkers.basemodule.bean.foremanmodule;

import java.util.List;

/**
 * What an assignment to a sub worker sends: the order, the worker, and the price of each service
 * line. The models send orderList as JSON.
 */
public class TransferInfoBean {
    private String serviceId;
    private String workId;
    private String userid;
    private String token;
    private List<TransferOrderInfo> orderList;

    public String getServiceId() {
        return serviceId;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public String getWorkId() {
        return workId;
    }

    public void setWorkId(String workId) {
        this.workId = workId;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public List<TransferOrderInfo> getOrderList() {
        return orderList;
    }

    public void setOrderList(List<TransferOrderInfo> orderList) {
        this.orderList = orderList;
    }

    /**
     * The price the worker gets for one service line.
     */
    public static class TransferOrderInfo {
        private String serviceDetId;
        private String tradeDetId;
        private String productNum;
        private double price;

        public void setServiceDetId(String serviceDetId) {
            this.serviceDetId = serviceDetId;
        }

        public String getTradeDetId() {
            return tradeDetId;
        }

        public void setTradeDetId(String tradeDetId) {
            this.tradeDetId = tradeDetId;
        }

        public void setProductNum(String productNum) {
            this.productNum = productNum;
        }

        public void setPrice(double price) {
            this.price = price;
        }
    }
}
