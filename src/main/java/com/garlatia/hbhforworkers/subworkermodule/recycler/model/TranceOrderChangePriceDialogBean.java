package com.garlatia.hbhforworkers.subworkermodule.recycler.model;

import java.util.List;

/**
 * What the price sheet of a handed-on order shows: the amount it was assigned for, the service
 * rate (percent) and what is paid after it, and one entry per product.
 */
public class TranceOrderChangePriceDialogBean {

    private String assignPay;
    private String pay;
    private double serviceRate;
    private List<OrderListBean> orderList;

    public String getAssignPay() {
        return assignPay;
    }

    public void setAssignPay(String assignPay) {
        this.assignPay = assignPay;
    }

    public String getPay() {
        return pay;
    }

    public void setPay(String pay) {
        this.pay = pay;
    }

    public double getServiceRate() {
        return serviceRate;
    }

    public void setServiceRate(double serviceRate) {
        this.serviceRate = serviceRate;
    }

    public List<OrderListBean> getOrderList() {
        return orderList;
    }

    public void setOrderList(List<OrderListBean> orderList) {
        this.orderList = orderList;
    }

    /**
     * One product of the order: its name and count, the order amount and the assigned amount.
     */
    public static class OrderListBean {
        private int orderId;
        private String productName;
        private String productNum;
        private double amount;
        private double assignPay;

        public int getOrderId() {
            return orderId;
        }

        public void setOrderId(int orderId) {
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

        public double getAssignPay() {
            return assignPay;
        }

        public void setAssignPay(double assignPay) {
            this.assignPay = assignPay;
        }
    }
}
