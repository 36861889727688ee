package com.garlatia.hbhforworkers.subworkermodule.recycler.model.task;

import com.garlatia.hbhforworkers.taskmodule.recycler.model.task.TAppoModel;

/**
 * 待指派 (already appointed, step 14): a row of the orders a foreman still has to hand on, whose
 * visit time is set. It sits in the same list as TAssignAppoModel and is updated as a TAppoModel
 * too, so it extends that row and adds the appointed time.
 */
public class TAssignArriveModel extends TAppoModel {

    // 约定时间
    public String getAppoTime() {
        return getTaskInfo().getAppoDateQuantum();
    }
}
