/*
 * Serializable value object for one appointment date entry: a date, a time and their display
 * content, several date-part strings, a week, a time name and content, and a compliance flag read
 * as a boolean. Only md, m, d, ymd and week have setters; the others get values only through
 * deserialization.
 */
package com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.appo;

import java.io.Serializable;

public class AppoDate implements Serializable
{
    private String appoDate;
    private String appoDateContent;
    private String appoTime;
    private String appoTimeContent;

    /**
     * md, m, d and ymd are kept as separate opaque strings, and no code here derives one from
     * another, so setting ymd leaves md, m and d unchanged.
     */
    private String md;
    private String m;
    private String d;
    //周几
    private String week;
    private String ymd;
    private String complianceStatus;//合规
    private  String   timeName;
    private  String   timeContent;

    public String getTimeName() {
        return timeName;
    }

    public String getTimeContent() {
        return timeContent;
    }

    /**
     * True only for the exact string "1". A null complianceStatus
     * returns false.
     */
    public boolean getComplianceStatus() {
        return "1".equals(complianceStatus);
    }

    public String getAppoDate()
    {
        return appoDate;
    }

    public String getAppoDateContent(){return  appoDateContent;}
    public String getAppoTime(){return  appoTime;}
    public String getAppoTimeContent(){return appoTimeContent;}

    public String getD()
    {
        return d;
    }

    public void setD(String d)
    {
        this.d = d;
    }

    public String getMd()
    {
        return md;
    }

    public void setMd(String md)
    {
        this.md = md;
    }

    public String getYmd()
    {
        return ymd;
    }

    public void setYmd(String ymd)
    {
        this.ymd = ymd;
    }

    public String getM()
    {
        return m;
    }

    public void setM(String m)
    {
        this.m = m;
    }

    public String getWeek()
    {
        return week;
    }

    public void setWeek(String week)
    {
        this.week = week;
    }
}
