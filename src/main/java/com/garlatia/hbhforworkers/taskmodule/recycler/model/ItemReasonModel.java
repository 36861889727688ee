package com.garlatia.hbhforworkers.taskmodule.recycler.model;

/**
 * One selectable reason row (appointment, change or hang-up reason) built from a standard code:
 * its text, its code value and whether it is the chosen one.
 */
public class ItemReasonModel {

    private String reason;
    private String reasonId;
    private boolean selected;
    /**
     * The code's content5. An empty value means the reason needs a hold-on date.
     */
    private String content5;
    /**
     * Hang-up time text shown under the reasons when this row is chosen.
     */
    private String hangUpTime;

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getReasonId() {
        return reasonId;
    }

    public void setReasonId(String reasonId) {
        this.reasonId = reasonId;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getContent5() {
        return content5;
    }

    public void setContent5(String content5) {
        this.content5 = content5;
    }

    public String getHangUpTime() {
        return hangUpTime;
    }
}
