/*
 * Holds a response whose data field is the head image URL string, returned by getHeadUrl.
 */
package com.garlatia.hbhforworkers.basemodule.bean.userlibrary;

import com.garlatia.hbhforworkers.basemodule.bean.BaseBean;

import java.io.Serializable;

public class UserHead extends BaseBean implements Serializable {
  public String data;
  public String getHeadUrl() {
    return data;
  }
}
