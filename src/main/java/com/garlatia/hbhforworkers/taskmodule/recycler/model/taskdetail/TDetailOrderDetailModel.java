/*
 * Holds the state for one order-detail row: a sub-order, an optional meal product, a flag for
 * whether to show announcements, and the announcement text, which comes back already labelled for
 * display.
 */
package com.garlatia.hbhforworkers.taskmodule.recycler.model.taskdetail;

import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.mainorder.MealProduct;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.mainorder.SubOrder;
import com.garlatia.hbhforworkers.basemodule.utils.CheckUtil;

public class TDetailOrderDetailModel {
    private SubOrder subOrder;
    private MealProduct mMealProduct;

    private boolean isShowAnnouncements;

    public boolean isShowAnnouncements() {
        return isShowAnnouncements;
    }

    public void setShowAnnouncements(boolean showAnnouncements) {
        isShowAnnouncements = showAnnouncements;
    }

    /**
     * When CheckUtil reports the text as empty, returns an empty string so nothing is shown.
     * Otherwise it puts a fixed label in front of the stored text.
     */
    public String getAnnouncements() {

        if (CheckUtil.isEmpty(announcements)) {
            return "";
        }else {
            return "注意事项：" + announcements;
        }
    }

    public void setAnnouncements(String announcements) {
        this.announcements = announcements;
    }

    private String announcements;


    public SubOrder getSubOrder() {
        return subOrder;
    }

    public void setSubOrder(SubOrder subOrder) {
        this.subOrder = subOrder;
    }

    public MealProduct getMealProduct() {
        return mMealProduct;
    }

    public void setMealProduct(MealProduct mMealProduct) {
        this.mMealProduct = mMealProduct;
    }


}
