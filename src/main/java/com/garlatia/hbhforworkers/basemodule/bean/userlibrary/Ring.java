package com.garlatia.hbhforworkers.basemodule.bean.userlibrary;

import com.garlatia.hbhforworkers.basemodule.bean.BaseBean;

/**
 * The worker's voice notification switches, each 1 on or 0 off: new messages, work order
 * replies, appointments and goods arrival.
 */
public class Ring extends BaseBean {
    public int receiveMsg;
    public int receiveWpm;
    public int appoOrder;
    public int orderGoodsArrive;
}
