/*
 * Holds a summary payload of message, order and task counts, a reward figure and a banner list.
 * Gson fills the outer object from JSON, and the nested Data carries every value. Callers read
 * through getData(), which stays null until the JSON has a data object or setData is called.
 */
package com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.task;

import com.google.gson.annotations.SerializedName;
import com.garlatia.hbhforworkers.basemodule.bean.BaseBean;
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.Banner;

import java.io.Serializable;
import java.util.List;

public class IndexShowBean extends BaseBean {
    /**
     * Null when the JSON has no data object, so callers must check it before reading any count.
     */
    private Data data;

    public void setData(Data data) {
        this.data = data;
    }

    public Data getData() {
        return data;
    }

    /**
     * Implements Serializable, so a Data instance can go through Java object serialization as long
     * as its banner list and the Banner elements can too.
     */
    public static class Data implements Serializable{

        /**
         * The JSON key msgNum lands here, so this annotation must stay if the field is renamed or
         * the count is lost on parsing.
         */
        @SerializedName("msgNum")
        private int msgCount;
        /**
         * Read from finishNum and kept as a String, unlike the int finishNnum below, so it is
         * shown as received rather than computed with.
         */
        @SerializedName("finishNum")
        private String finishNumber;//已完成
        private String monthReward;//月完工奖励额
        private List<Banner> banner;

        /**
         * These int counters have no annotation, so Gson matches them by exact field name,
         * including the Nnum spelling. A JSON key that differs leaves the field at 0.
         */
        private int dayOrderNum;//今日下单量
        private int monthOrderNum;
        private int monthFinishNnum;
        private int warnNum; //预警
        private int allocateNum; //待分配
        private int finishNnum;//已完成
        private int unFinishNnum; //未完成

        public void setMsgCount(int msgCount) {
            this.msgCount = msgCount;
        }

        public int getMsgCount() {
            return msgCount;
        }

        public void setBanner(List<Banner> banner) {
            this.banner = banner;
        }

        public List<Banner> getBanner() {
            return banner;
        }

        public void setMonthReward(String monthReward) {
            this.monthReward = monthReward;
        }

        public String getMonthReward() {
            return monthReward;
        }

        public void setFinishNumber(String finishNumber) {
            this.finishNumber = finishNumber;
        }

        public String getFinishNumber() {
            return finishNumber;
        }

        public int getDayOrderNum() {
            return dayOrderNum;
        }

        public void setDayOrderNum(int dayOrderNum) {
            this.dayOrderNum = dayOrderNum;
        }

        public int getMonthOrderNum() {
            return monthOrderNum;
        }
        public void setMonthOrderNum(int monthOrderNum) {
            this.monthOrderNum = monthOrderNum;
        }

        public int getMonthFinishNnum() {
            return monthFinishNnum;
        }

        public void setMonthFinishNnum(int monthFinishNnum) {
            this.monthFinishNnum = monthFinishNnum;
        }

        public int getWarnNum() {
            return warnNum;
        }

        public void setWarnNum(int warnNum) {
            this.warnNum = warnNum;
        }

        public int getAllocateNum() {
            return allocateNum;
        }

        public void setAllocateNum(int allocateNum) {
            this.allocateNum = allocateNum;
        }

        public int getFinishNnum() {
            return finishNnum;
        }

        public void setFinishNnum(int finishNnum) {
            this.finishNnum = finishNnum;
        }

        public int getUnFinishNnum() {
            return unFinishNnum;
        }

        public void setUnFinishNnum(int unFinishNnum) {
            this.unFinishNnum = unFinishNnum;
        }
    }

}
