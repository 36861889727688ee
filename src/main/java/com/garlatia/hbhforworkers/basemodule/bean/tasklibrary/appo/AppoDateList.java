/*
 * Appointment scheduling response with used and total counts, follow-up details, decided and
 * undecided date lists, a decided date-time list, a leave number and a local clickability flag.
 * Gson builds an outer object whose data field is another AppoDateList. The three list getters
 * read from data, while every other getter and every setter uses the object it is called on, so
 * the list getters need data to be set.
 */
package com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.appo;

import com.google.gson.annotations.SerializedName;
import com.garlatia.hbhforworkers.basemodule.bean.BaseBean;
import com.garlatia.hbhforworkers.basemodule.utils.CheckUtil;

import java.util.List;

public class AppoDateList extends BaseBean {
    private AppoDateList data;

    public AppoDateList getData() {
        return data;
    }

    public void setData(AppoDateList data) {
        this.data = data;
    }


    /**
     * Gson reads this from the JSON key appoTimes; getUsedTimes and setUsedTimes use it.
     */
    @SerializedName("appoTimes")
    private String usedTimes;
    private String totalTimes;
    private boolean followLastTime;
    private String followContent;
    private String followDate;
    /**
     * Gson accepts either key for this list, and if both appear the one read last wins; the other
     * two aliased lists behave the same way.
     */
    @SerializedName(value = "appoDateDecidedList", alternate = {"appoDateChangeList"})
    private List<AppoDate> appoDateList;
    @SerializedName(value = "appoTimeNotDecidedList", alternate = {"appoDateNotDecidedList"})
    private List<AppoDate> hungupDateList;
    private int leaveNumber;
    /**
     * Transient, so Gson skips it by default and it keeps the initializer value "1" unless
     * setAppointmentFailedCanClicked changes it.
     */
    private transient String hasContact = "1";

    public boolean isAppointmentFailedCanClicked() {
        return !CheckUtil.isEmpty(hasContact) && hasContact.equals("1");
    }
    /**
     * Stores the int as text: 1 gives "1" and the flag reads true, while 0 or any other number
     * makes it false.
     */
    public void  setAppointmentFailedCanClicked(int contact){ hasContact = "" + contact;}


    @SerializedName(value = "appoTimeDecidedList", alternate = {"appoTimeList"})
    private List<AppoDateTime> appoDateTimeList;

    public boolean isFollowLastTime() {
        return followLastTime;
    }

    public void setFollowLastTime(boolean followLastTime) {
        this.followLastTime = followLastTime;
    }

    public String getFollowContent() {
        return followContent;
    }

    public void setFollowContent(String followContent) {
        this.followContent = followContent;
    }

    public String getFollowDate() {
        return followDate;
    }

    public void setFollowDate(String followDate) {
        this.followDate = followDate;
    }

    /**
     * Returns data's list, not the field that setHungupDateList writes on the same object; data
     * must be non-null.
     */
    public List<AppoDate> getHungupDateList() {
        return getData().hungupDateList;
    }

    public void setHungupDateList(List<AppoDate> hungupDateList) {
        this.hungupDateList = hungupDateList;
    }


    public int getLeaveNumber() {
        return leaveNumber;
    }

    public void setLeaveNumber(int leaveNumber) {
        this.leaveNumber = leaveNumber;
    }

    public List<AppoDate> getAppoDateList() {
        return getData().appoDateList;
    }

    public void setAppoDateList(List<AppoDate> appoDateList) {
        this.appoDateList = appoDateList;
    }

    public List<AppoDateTime> getAppoDateTimeList() {
        return getData().appoDateTimeList;
    }

    public void setAppoDateTimeList(List<AppoDateTime> appoDateTimeList) {
        this.appoDateTimeList = appoDateTimeList;
    }

    public String getTotalTimes() {
        return totalTimes;
    }

    public void setTotalTimes(String totalTimes) {
        this.totalTimes = totalTimes;
    }

    public String getUsedTimes() {
        return usedTimes;
    }

    public void setUsedTimes(String usedTimes) {
        this.usedTimes = usedTimes;
    }
}
