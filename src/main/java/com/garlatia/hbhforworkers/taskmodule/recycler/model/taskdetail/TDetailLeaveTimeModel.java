/*
 * Header model for the task detail page. It holds a TaskDetail plus a leaveTime value the caller
 * sets separately. It derives a status label, a progress drawable and the closed, error and scored
 * flags from the task's step and status codes. getStep and isScored read the step from TaskDetail
 * itself, while getStepDrawable and isTmall read through taskDetail.getData().
 */
package com.garlatia.hbhforworkers.taskmodule.recycler.model.taskdetail;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.task.TaskDetail;
import com.garlatia.hbhforworkers.taskmodule.TaskCode;

/**
 * @describe 任务详情页/头
 */
public class TDetailLeaveTimeModel {
    private TaskDetail taskDetail;
    /**
     * Set by the caller and returned as is; no other method here uses it.
     */
    private long leaveTime;

    /**************************
     以下是单个rv的UI所需之Model(来自TaskDetail)
     *************************/
    public TaskDetail getTaskDetail() {
        return taskDetail;
    }

    public void setTaskDetail(TaskDetail taskDetail) {
        this.taskDetail = taskDetail;
    }

    /**
     * 是否已评分：条件：步骤为6或7且已出评分
     */
    public boolean isScored() {
        // True only when the step is 6 or 7 and the score is above 0. For example, step 6 with
        // score 0 gives false, and step 5 with score 4 also gives false.
        return (taskDetail.getStep() == 6 || taskDetail.getStep() == 7) && taskDetail.getScore() > 0;
    }

    //当前订单是否是天猫单
    public boolean isTmall() {
        return taskDetail.getData().getIsTmallOrder();
    }

    public long getLeaveTime() {
        return leaveTime;
    }

    public void setLeaveTime(long leaveTime) {
        this.leaveTime = leaveTime;
    }

    public String getStep() {
        // Only steps 8, 4 and 5 have their own labels. Every other value, including 6, 7 or an
        // unknown code, gets the completed label.
        if (taskDetail.getStep() == 8) {
            return "待预约";
        } else if (taskDetail.getStep() == 4) {
            return "待上门";
        } else if (taskDetail.getStep() == 5) {
            return "安装中";
        }
        return "已完成";
    }


    /**
     * 获取进度图标
     */

    public int getStepDrawable() {
        // The TaskCode constants are checked in order, each mapping to its own image. Any step
        // that matches none of the four falls through to jdt_05.
        if (taskDetail.getData().getStep() == TaskCode.TASK_STEP_APPO) {
            return R.drawable.jdt_01;
        } else if (taskDetail.getData().getStep() == TaskCode.TASK_STEP_ARRIVE) {
            return R.drawable.jdt_02;
        } else if (taskDetail.getData().getStep() == TaskCode.TASK_STEP_INSTALL) {
            return R.drawable.jdt_03;
        } else if (taskDetail.getData().getStep() == TaskCode.TASK_STEP_FINISH_1) {
            return R.drawable.jdt_04;
        }
        return R.drawable.jdt_05;
    }

    /**
     * 是否已关闭
     */

    public boolean isClosed() {
        // A delete flag of 1 marks the order closed.
        return taskDetail.getIsDelete() == 1;
    }

    /**
     * 是否异常
     */

    public boolean isError() {
        // Status code 2 is the only value treated as an error.
        return taskDetail.getStatus() == 2;
    }
}
