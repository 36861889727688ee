/*
 * Holds CodeInfo entries that Gson reads from the JSON key appoConfirmInfo, and keeps the readable
 * list on a nested data object of the same class.
 */
package com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.appo;

import com.google.gson.annotations.SerializedName;
import com.garlatia.hbhforworkers.basemodule.bean.BaseBean;
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.CodeInfo;

import java.util.List;

public class AppoConfirmInfo extends BaseBean
{
    private AppoConfirmInfo data;

    public AppoConfirmInfo getData()
    {
        return data;
    }

    public void setData(AppoConfirmInfo data)
    {
        this.data = data;
    }

    @SerializedName("appoConfirmInfo")
    private List<CodeInfo> list;

    public List<CodeInfo> getList()
    {
        // Reads through getData(), so data must be non-null; setList writes this object's own
        // field instead.
        return getData().list;
    }

    public void setList(List<CodeInfo> list)
    {
        this.list = list;
    }

}
