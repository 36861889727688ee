package com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.task;

import com.garlatia.hbhforworkers.basemodule.bean.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * Order counts per status tab: data is a list, entry i giving the count of tab i.
 */
public class TaskStatNew extends BaseBean {
    private List<OrderStat> data;

    public List<OrderStat> getData() {
        return data;
    }

    /**
     * The count of one status.
     */
    public static class OrderStat implements Serializable {
        private int orderCount;

        public int getOrderCount() {
            return orderCount;
        }
    }
}
