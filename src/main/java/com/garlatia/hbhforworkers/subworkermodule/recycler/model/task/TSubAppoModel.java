package com.garlatia.hbhforworkers.subworkermodule.recycler.model.task;

import com.garlatia.hbhforworkers.basemodule.utils.StringUtils;
import com.garlatia.hbhforworkers.taskmodule.recycler.model.task.TAppoModel;

/**
 * 工长订单 待预约: the appointment row of a foreman's order list. It reads the task as the worker's
 * appointment row does (the presenters update it as a TAppoModel) and adds the amount the order
 * was handed on for.
 */
public class TSubAppoModel extends TAppoModel {

    /**
     * The amount the order was assigned to the sub-worker for; "" when it was not assigned.
     */
    public String getAssignPay() {
        return StringUtils.getStringWithWord(getTaskInfo().getAssignPay(), "");
    }
}
