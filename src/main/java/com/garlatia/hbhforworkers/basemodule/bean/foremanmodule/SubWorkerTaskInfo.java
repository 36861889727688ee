package com.garlatia.hbhforworkers.basemodule.bean.foremanmodule;

import java.io.Serializable;

/**
 * One order of a sub worker, an entry of SubWorkerDetailNew's order list. No screen reads the
 * entries' fields, so it declares none.
 */
public class SubWorkerTaskInfo implements Serializable {
}
