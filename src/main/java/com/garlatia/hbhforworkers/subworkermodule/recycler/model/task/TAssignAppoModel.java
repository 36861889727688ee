package com.garlatia.hbhforworkers.subworkermodule.recycler.model.task;

import com.garlatia.hbhforworkers.taskmodule.recycler.model.task.TAppoModel;

/**
 * 待指派 (not yet appointed): a row of the orders a foreman still has to hand on. It shows the task
 * as the appointment row does; the presenters update it as a TAppoModel.
 */
public class TAssignAppoModel extends TAppoModel {
}
