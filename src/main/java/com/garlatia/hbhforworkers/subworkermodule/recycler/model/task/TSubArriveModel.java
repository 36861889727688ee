package com.garlatia.hbhforworkers.subworkermodule.recycler.model.task;

import com.garlatia.hbhforworkers.basemodule.utils.StringUtils;
import com.garlatia.hbhforworkers.taskmodule.recycler.model.task.TArriveModel;

/**
 * 工长订单 待上门: the arrival row of a foreman's order list. It reads the task as the worker's
 * arrival row does (the presenters update it as a TArriveModel) and adds the assigned amount and
 * the logistics state.
 */
public class TSubArriveModel extends TArriveModel {

    /**
     * The amount the order was assigned to the sub-worker for; "" when it was not assigned.
     */
    public String getAssignPay() {
        return StringUtils.getStringWithWord(getTaskInfo().getAssignPay(), "");
    }

    // 物流是否已到货
    public boolean isTranceArrive() {
        return getTaskInfo().isTranceArrive();
    }
}
