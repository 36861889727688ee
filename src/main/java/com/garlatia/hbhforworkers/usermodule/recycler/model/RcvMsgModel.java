/*
 * Wraps one HBHMessageNew as a row model for the received-message list, with getters that read its
 * date, title, content and read flag straight from the wrapped message, so setHbhMessage must run
 * before any getter.
 */
package com.garlatia.hbhforworkers.usermodule.recycler.model;

import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.HBHMessageNew;

public class RcvMsgModel {
    private HBHMessageNew hbhMessage;

    public HBHMessageNew getHbhMessage() {
        return hbhMessage;
    }

    public void setHbhMessage(HBHMessageNew hbhMessage) {
        this.hbhMessage = hbhMessage;
    }

    public String getUpDate() {
        return hbhMessage.upDate;
    }

    public String getTitle() {
        return hbhMessage.msgTitle;
    }

    public String getMsgContent() {
        return hbhMessage.msgContent;
    }

    public int getReadState() {
        return hbhMessage.isGet;
    }
}
