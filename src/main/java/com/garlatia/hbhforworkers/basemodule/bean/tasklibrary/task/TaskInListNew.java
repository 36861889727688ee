package com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.task;

import com.garlatia.hbhforworkers.basemodule.bean.BaseBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One page of an order list: data.rows holds the orders of the page and data.total the number of
 * orders in the whole list.
 */
public class TaskInListNew extends BaseBean {
    private Data data;

    /**
     * Never null: an answer without rows gives an empty list.
     */
    public List<TaskInfo> getTaskList() {
        if (data == null || data.rows == null) {
            return new ArrayList<>();
        }
        return data.rows;
    }

    public int getTaskNum() {
        return data == null ? 0 : data.total;
    }

    private static class Data implements Serializable {
        private List<TaskInfo> rows;
        private int total;
    }
}
