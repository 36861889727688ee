/*
 * Holds the state behind the order-detail meter-reading button: a sign flag and the SubOrder it
 * acts on. Both are plain fields that the caller sets and reads.
 */
package com.garlatia.hbhforworkers.taskmodule.recycler.model.taskdetail;

import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.mainorder.SubOrder;

/**
 * @describe 任务详情页/订单详情抄表按钮
 */
public class TDetailOrderDetailButtonModel {
    private boolean isSign;
    private SubOrder mSubOrder;

    public boolean isSign() {
        return isSign;
    }

    public void setSign(boolean sign) {
        isSign = sign;
    }

    public SubOrder getSubOrder() {
        return mSubOrder;
    }

    public void setSubOrder(SubOrder subOrder) {
        this.mSubOrder = subOrder;
    }
}
