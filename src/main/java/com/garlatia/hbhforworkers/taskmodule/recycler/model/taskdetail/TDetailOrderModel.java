/*
 * Turns a SubOrder and a TaskDetail into display values for a task's order row. Product fields
 * come from the sub-order, while the Tmall flag, status, step and logistics come from the task
 * detail. Both setters must run before the matching getters, or those calls dereference null.
 * Integer flags count as true only when they equal 1.
 */
package com.garlatia.hbhforworkers.taskmodule.recycler.model.taskdetail;

import android.support.annotation.NonNull;

import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.mainorder.MealProduct;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.mainorder.SubOrder;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.task.TaskDetail;

import java.util.List;

public class TDetailOrderModel {
    private SubOrder subOrder;
    private TaskDetail mTaskDetail;

    public SubOrder getSubOrder() {
        return subOrder;
    }

    public TaskDetail getTaskDetail() {
        return mTaskDetail;
    }

    /**
     * Chooses between two fixed labels based on the task detail's logistics status; each label
     * starts with two spaces.
     */
    public String getTrance() {
        if (!getTaskDetail().getLogisticsStatus()) {
            return "  无物流";
        }else {
            return "  已到货";
        }
    }

    public boolean isTmall() {
        return mTaskDetail.getData().getIsTmallOrder();
    }

    public void setTaskDetail(TaskDetail taskDetail) {
        this.mTaskDetail = taskDetail;
    }

    public void setSubOrder(@NonNull SubOrder subOrder) {
        this.subOrder = subOrder;
    }

    public String getImg() {
        return subOrder.getPic();
    }

    public List<String> getImgBef() {
        return subOrder.getBeforePicList();
    }

    public int getTaskStatus(){
        return mTaskDetail.getData().getStatus();
    }

    public List<String> getProductPicList() {
        return subOrder.getProductPicList();
    }

    /**
     * Joins the name and the count with a literal X; for example, name Fan and count 2 give FanX2.
     */
    public String getType() {
        return subOrder.getProductName() + "X" + subOrder.getProductNum();
    }


    public boolean isIncludeRemove() {
        return subOrder.getIsIncludeRemove() == 1;
    }

    public String getBrand() {
        return subOrder.getBrand();
    }

    public String getStandard() {
        return subOrder.getSpec();
    }

    public boolean isNeedScan() {
        return subOrder.getIsNeedScan() == 1;
    }

    public int getLeftScanProduct(){
        return subOrder.getLeftProduct();
    }

    public boolean isHaveMeal(){
        return subOrder.getMealProductList() != null && subOrder.getMealProductList().size() > 0;
    }

    public int getTaskStep() {
        return mTaskDetail.getData().getStep();
    }

    /**
     * Adds up the meal products' count strings and skips null counts; for example, "2", null and
     * "3" give "5", and a null list gives "0". A count that is not a number makes Integer.valueOf
     * throw NumberFormatException.
     */
    public String getMealNum(){
        if(subOrder.getMealProductList() == null){
            return "0";
        }
        int i = 0;
        for (MealProduct mMealProduct : subOrder.getMealProductList()) {
            if(mMealProduct.getMealProductNum() == null) continue;
            i += Integer.valueOf(mMealProduct.getMealProductNum());
        }
        return String.valueOf(i);
    }

}
