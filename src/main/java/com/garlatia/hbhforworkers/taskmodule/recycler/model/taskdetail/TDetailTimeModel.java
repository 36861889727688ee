/*
 * Exposes timeline values for one task: the assign, appointment, arrival, goods-arrival and finish
 * times, plus step, status and whether the appointment can be changed. Some values come straight
 * from TaskDetail and some from its getData() object. Every getter needs setTaskDetail to have
 * been called first.
 */
package com.garlatia.hbhforworkers.taskmodule.recycler.model.taskdetail;

import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.task.TaskDetail;

public class TDetailTimeModel {
    private TaskDetail taskDetail;

    public String getTaskId(){
        return taskDetail.getTaskId();
    }
    public boolean isShowFaceSign(){
        return taskDetail.isShowFaceSign();
    }

    public TaskDetail getTaskDetail() {
        return taskDetail;
    }

    public void setTaskDetail(TaskDetail mTaskDetail) {
        this.taskDetail = mTaskDetail;
    }

    public int getTaskStep() {
        return taskDetail.getStep();
    }

    public int getTaskStatus(){
        return taskDetail.getStatus();
    }

    public String getAssignTime() {
        return taskDetail.getData().getAssignDate();
    }

    public String getAppoTime() {
        return taskDetail.getAppoDate();
    }

    public String getArriveTime() {
        return taskDetail.getData().getArriveDate();
    }

    public String getFinishTime() {
        return taskDetail.getFinishDate();
    }

    public String getArrivalOfGoodsDate() {
        return taskDetail.getData().getArrivalDate();
    }

    public String getAppoTip(){
        return taskDetail.getAppoDateTip();
    }

    /**
     * Any value of the re-appointment flag other than 1 reads as false.
     */
    public boolean isCanChangeAppo(){
        return taskDetail.getIsCanAgainAppo() == 1;
    }

}
