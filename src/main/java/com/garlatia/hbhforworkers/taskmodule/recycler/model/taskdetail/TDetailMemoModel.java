package com.garlatia.hbhforworkers.taskmodule.recycler.model.taskdetail;

import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.task.TaskDetail;

/**
 * The memo row of the order detail: the worker's own remark on the order.
 */
public class TDetailMemoModel {

    private TaskDetail taskDetail;

    public void setTaskDetail(TaskDetail taskDetail) {
        this.taskDetail = taskDetail;
    }

    /**
     * The remark read from the detail's data, the same text the memo screen is opened with.
     */
    public String getMemo() {
        return taskDetail.getData().getRemark();
    }
}
