/*
 * Carries a response whose data is a list of per-date entries. Each entry holds a date string, a
 * finished count and a waiting count.
 */
package com.garlatia.hbhforworkers.basemodule.bean.userlibrary;

import com.garlatia.hbhforworkers.basemodule.bean.BaseBean;

import java.util.List;

public class CalendarShowBean extends BaseBean {

  private List<Data> data;

  public void setData(List<Data> data) {
    this.data = data;
  }

  public List<Data> getData() {
    return data;
  }

  /**
   * Static nested, so it can be created without an enclosing CalendarShowBean. Counts that are
   * never set stay at the int default of 0.
   */
  public static class Data {

    private String date;
    private int finishCount;
    private int waitCount;

    public void setDate(String date) {
      this.date = date;
    }

    public String getDate() {
      return date;
    }

    public void setFinishCount(int finishCount) {
      this.finishCount = finishCount;
    }

    public int getFinishCount() {
      return finishCount;
    }

    public void setWaitCount(int waitCount) {
      this.waitCount = waitCount;
    }

    public int getWaitCount() {
      return waitCount;
    }
  }
}
