/*
 * Holds a list of AppealRecord entries that a response nests under its data object of the same
 * type.
 */
package com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.rule;

import com.garlatia.hbhforworkers.basemodule.bean.BaseBean;

import java.util.List;

/*
    申诉返回结果
 */
public class AppealRecordInList extends BaseBean {

    private AppealRecordInList data;

    public AppealRecordInList getData() {
        return data;
    }

    private List<AppealRecord> appealList;

    public List<AppealRecord> getAppealList() {
        // Reads the list from data, so data must be set; the setter writes this instance instead.
        return getData().appealList;
    }

    public void setAppealList(List<AppealRecord> appealList) {
        this.appealList = appealList;
    }
}
