package com.garlatia.hbhforworkers.basemodule.bean.foremanmodule;

import java.util.List;

/**
 * The changed prices of an order already assigned to a sub worker, sent whole as the JSON body of
 * odm/changeAssignPrice: the order, the worker and the new price of each service line.
 */
public class TransferAfterInfoBean {
    private String serviceId;
    private String workId;
    private List<TransferInfoBean.TransferOrderInfo> orderList;

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public void setWorkId(String workId) {
        this.workId = workId;
    }

    public void setOrderList(List<TransferInfoBean.TransferOrderInfo> orderList) {
        this.orderList = orderList;
    }
}
