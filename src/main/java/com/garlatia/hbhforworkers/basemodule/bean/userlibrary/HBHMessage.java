package com.garlatia.hbhforworkers.basemodule.bean.userlibrary;

import java.io.Serializable;

/**
 * The latest message of one message category. An empty msgId means the category has none. isGet
 * 1 marks it unread.
 */
public class HBHMessage implements Serializable {
    public String msgId;
    public String msgContent;
    public String upDate;
    public int isGet;
}
