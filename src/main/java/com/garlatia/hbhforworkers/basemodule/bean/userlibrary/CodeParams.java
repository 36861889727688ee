/*
 * Carries one parameter as a name/value pair inside a response wrapper. The getters read from the
 * nested data object, while the setters write this object's own fields.
 */
package com.garlatia.hbhforworkers.basemodule.bean.userlibrary;

import com.garlatia.hbhforworkers.basemodule.bean.BaseBean;

import java.io.Serializable;

public class CodeParams extends BaseBean implements Serializable {
    public String paraValue;
    public String paraName;
    private  CodeParams data;

   public CodeParams getData() {
        return data;
    }

    public void setData(CodeParams data) {
        this.data = data;
    }

   /**
    * Reads data.paraValue, so data must be non-null. setParaValue writes the outer field, which
    * this getter does not read.
    */
   public String getParaValue() {
        return getData().paraValue;
    }

    public void setParaValue(String paraValue) {
        this.paraValue = paraValue;
    }

    public String getParaName() {
        return getData().paraName;
    }

    public void setParaName(String paraName) {
        this.paraName = paraName;
    }
}
