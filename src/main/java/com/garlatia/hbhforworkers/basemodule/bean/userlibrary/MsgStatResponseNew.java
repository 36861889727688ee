/*
 * Holds a response whose data field is the message list itself, with no count.
 */
package com.garlatia.hbhforworkers.basemodule.bean.userlibrary;

import com.garlatia.hbhforworkers.basemodule.bean.BaseBean;

import java.util.List;

public class MsgStatResponseNew extends BaseBean {

  private List<HBHMessage> data;

  public List<HBHMessage> getData() {
    return data;
  }

}
