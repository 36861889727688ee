package com.garlatia.hbhforworkers.taskmodule.recycler.model.taskdetail;

import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.task.TaskDetail;

/**
 * The postponed-appointment row of the order detail, shown once a one-time postponement exists.
 */
public class TDetailAppoDaleyModel {

    private TaskDetail taskDetail;

    public void setTaskDetail(TaskDetail taskDetail) {
        this.taskDetail = taskDetail;
    }

    // 延期后的预约时间
    public String getLastAppoDate() {
        return taskDetail.getLastAppoDate();
    }
}
