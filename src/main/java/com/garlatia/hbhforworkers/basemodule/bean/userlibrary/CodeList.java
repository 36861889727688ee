package com.garlatia.hbhforworkers.basemodule.bean.userlibrary;

import com.google.gson.annotations.SerializedName;
import com.garlatia.hbhforworkers.basemodule.bean.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * The response nests another CodeList under "data", and the list lives in that inner object.
 */
public class CodeList extends BaseBean implements Serializable {

    /**
     * Filled from the JSON key of the code list asked for: "appoFailedReason", or the install,
     * refuse, appeal and issue-type lists read with this bean.
     */
    @SerializedName(value = "appoFailedReason", alternate = {"installFailedReason", "refuseReason", "appealReason", "workOrderIssueType"})
    private List<CodeInfo> codeList;

    private CodeList data;

    public CodeList getData() {
        return data;
    }

    public void setData(CodeList data) {
        this.data = data;
    }

    /**
     * Reads from the nested data object, so data must be set first. setCodeList writes this
     * object's own field, which this getter does not read.
     */
    public List<CodeInfo> getCodeList() {
        return getData().codeList;
    }

    public void setCodeList(List<CodeInfo> codeList) {
        this.codeList = codeList;
    }

}
