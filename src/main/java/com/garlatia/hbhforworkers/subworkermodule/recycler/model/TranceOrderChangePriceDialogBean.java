package com.garlatia.hbhforworkers.subworkermodule.recycler.model;

import com.garlatia.hbhforworkers.basemodule.bean.foremanmodule.SubAssignInfo;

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
     * One product of the order, a row of SubAssignInfo (its name and count, the order amount) with
     * the assigned amount.
     */
    public static class OrderListBean extends SubAssignInfo.OrderListBean {
        private double assignPay;

        public OrderListBean() {
            super(null, false);
        }

        public double getAssignPay() {
            return assignPay;
        }

        public void setAssignPay(double assignPay) {
            this.assignPay = assignPay;
        }
    }
}
