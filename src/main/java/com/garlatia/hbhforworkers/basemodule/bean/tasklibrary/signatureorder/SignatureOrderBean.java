/*
 * A plain mutable bean: each setter stores its value as given and each getter returns it, with no
 * checks or defaults, so any field never set reads null. Every field is a String, so the whole
 * bean serializes with nothing extra to write.
 */
package com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.signatureorder;

import java.io.Serializable;

/**
 * A face-to-face signature form built from the chosen entries, handed to the signing screen:
 * texts to show, the order, the form type and the chosen option ids (comma separated).
 */
public class SignatureOrderBean implements Serializable {
    private String signatureOrderName;
    private String signatureOrderTitle;
    private String customInfoStr;
    private String signedEntryInfoStr;
    private String declareStr;
    /**
     * Kept as text; this class neither parses nor checks its format.
     */
    private String signTime;
    private String taskId;
    /**
     * Held as a string, while TypeListBean gives the form type as an int, so the value must be
     * converted when this bean is filled from it.
     */
    private String type;
    /**
     * One string of ids joined by commas; nothing here splits, counts or validates it.
     */
    private String option;

    public String getSignatureOrderName() {
        return signatureOrderName;
    }

    public void setSignatureOrderName(String signatureOrderName) {
        this.signatureOrderName = signatureOrderName;
    }

    public String getSignatureOrderTitle() {
        return signatureOrderTitle;
    }

    public void setSignatureOrderTitle(String signatureOrderTitle) {
        this.signatureOrderTitle = signatureOrderTitle;
    }

    public String getCustomInfoStr() {
        return customInfoStr;
    }

    public void setCustomInfoStr(String customInfoStr) {
        this.customInfoStr = customInfoStr;
    }

    public String getSignedEntryInfoStr() {
        return signedEntryInfoStr;
    }

    public void setSignedEntryInfoStr(String signedEntryInfoStr) {
        this.signedEntryInfoStr = signedEntryInfoStr;
    }

    public String getDeclareStr() {
        return declareStr;
    }

    public void setDeclareStr(String declareStr) {
        this.declareStr = declareStr;
    }

    public String getSignTime() {
        return signTime;
    }

    public void setSignTime(String signTime) {
        this.signTime = signTime;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getOption() {
        return option;
    }

    public void setOption(String option) {
        this.option = option;
    }
}
