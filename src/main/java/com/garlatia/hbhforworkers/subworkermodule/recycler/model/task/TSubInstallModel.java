package com.garlatia.hbhforworkers.subworkermodule.recycler.model.task;

import com.garlatia.hbhforworkers.basemodule.utils.StringUtils;
import com.garlatia.hbhforworkers.taskmodule.recycler.model.task.TInstallModel;

/**
 * 工长订单 待完工: the installation row of a foreman's order list. It reads the task as the
 * worker's installation row does (the presenters update it as a TInstallModel) and adds the
 * assigned amount and the logistics state.
 */
public class TSubInstallModel extends TInstallModel {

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
