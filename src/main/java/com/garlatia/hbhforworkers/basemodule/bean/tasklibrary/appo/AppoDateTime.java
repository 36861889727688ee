/*
 * Serializable appointment time slot holding a date, a time, slot content that Gson reads from the
 * JSON key appoTimeContent, an hms string and an int period.
 */
package com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.appo;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AppoDateTime implements Serializable
{
    private String appoDate;
    private String appoTime;

    @SerializedName("appoTimeContent")
    private String quantum;
    private String hms;
    private int period;

    /**
     * appoDate and appoTime have no setters, so only deserialization gives them values.
     */
    public String getAppoTime()
    {
        return appoTime;
    }

    public String getAppoDate()
    {
        return appoDate;
    }

    public String getQuantum()
    {
        return quantum;
    }

    public void setQuantum(String quantum)
    {
        this.quantum = quantum;
    }

    public String getHour()
    {
        return hms;
    }

    public void setHour(String hms)
    {
        this.hms = hms;
    }

    public int getPeriod()
    {
        return period;
    }

    public void setPeriod(int period)
    {
        this.period = period;
    }

    /**
     * Same value as getQuantum; both read quantum.
     */
    public String getTime(){
        return quantum;
    }
}
