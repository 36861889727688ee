/*
 * Wraps a message list response. The nested data object holds the "rows" array as msgList, and
 * getMsgList reads it from there, so data must be set first.
 */
package com.garlatia.hbhforworkers.basemodule.bean.userlibrary;

import com.google.gson.annotations.SerializedName;
import com.garlatia.hbhforworkers.basemodule.bean.BaseBean;

import java.util.List;

public class HBHMessageList extends BaseBean {
  public int msgNum;

  @SerializedName(value = "rows")
  private List<HBHMessageNew> msgList;

  private HBHMessageList data;

  public HBHMessageList getData() {
    return data;
  }

  public List<HBHMessageNew> getMsgList() {
    return getData().msgList;
  }

}
