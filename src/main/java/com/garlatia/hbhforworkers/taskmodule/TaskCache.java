package com.garlatia.hbhforworkers.taskmodule;

import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.task.TaskInfo;

/**
 * Process-wide state of the task screens: the last location fix (written by the presenters'
 * location listeners, sent with the task requests) and the work order an action was started on.
 */
public class TaskCache {

    /**
     * Longitude and latitude of the last fix as decimal text; "0.0" until the first fix, so they
     * always parse as numbers.
     */
    public static String LNG = "0.0";
    public static String LAT = "0.0";
    /**
     * City of the last fix, empty before the first one.
     */
    public static String currentCity = "";
    /**
     * How the last fix was obtained (GPS, Wi-Fi, cache, ...), as text for the log.
     */
    public static String locationType = "";
    /**
     * The work order the current action (arrive, sign in, refuse, ...) belongs to.
     */
    public static TaskInfo taskInfoCache;
}
