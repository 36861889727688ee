/*
 * Holds a message statistics response. Its data pairs a message count with the messages list read
 * from the JSON "rows" key.
 */
package com.garlatia.hbhforworkers.basemodule.bean.userlibrary;

import com.google.gson.annotations.SerializedName;
import com.garlatia.hbhforworkers.basemodule.bean.BaseBean;

import java.util.List;

public class MsgStatResponse extends BaseBean {

  private Data data;

  public void setData(Data data) {
    this.data = data;
  }

  public Data getData() {
    return data;
  }

  /**
   * messageNum and messages are separate fields, so the count need not equal messages.size().
   */
  public static class Data {

    private int messageNum;
    @SerializedName(value = "rows")
    private List<HBHMessage> messages;

    public void setMessageNum(int messageNum) {
      this.messageNum = messageNum;
    }

    public int getMessageNum() {
      return messageNum;
    }

    public List<HBHMessage> getMessages() {
      return messages;
    }

    public void setMessages(List<HBHMessage> messages) {
      this.messages = messages;
    }
  }
}
