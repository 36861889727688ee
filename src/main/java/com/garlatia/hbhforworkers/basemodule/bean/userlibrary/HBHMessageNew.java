package com.garlatia.hbhforworkers.basemodule.bean.userlibrary;

import java.io.Serializable;

/**
 * One message of a message list. msgType tells what a tap opens (an event page, or for "12" the
 * order business_id); relaType "2" on such a message offers a detail link to the related record
 * relaNo; isGet 1 marks it unread.
 */
public class HBHMessageNew implements Serializable {
    public String msgTitle;
    public String msgContent;
    public String msgType;
    public String business_id;
    public String relaType;
    public String relaNo;
    public String upDate;
    public int isGet;
}
