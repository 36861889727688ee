package com.garlatia.hbhforworkers.taskmodule.recycler.model;

import java.io.Serializable;

/**
 * One early-warning level on the warning screen: its rule id (the level, 3 serious, 2 warning,
 * 1 early warning), its name and how many orders it holds. It is handed on to the order list of
 * that level, so it is Serializable.
 */
public class EarlyWarningItemModel implements Serializable {

    private int alarmRuleId;
    private String name;
    private int count;

    public EarlyWarningItemModel(int alarmRuleId, String name, int count) {
        this.alarmRuleId = alarmRuleId;
        this.name = name;
        this.count = count;
    }

    public int getAlarmRuleId() {
        return alarmRuleId;
    }

    public String getName() {
        return name;
    }

    public int getCount() {
        return count;
    }
}
