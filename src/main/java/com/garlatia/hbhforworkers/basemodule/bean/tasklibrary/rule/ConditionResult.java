/*
 * Holds the server's check of whether a sign-in meets its distance and time conditions, with the
 * payload nested under data, an object of the same type. Most getters read from data, so they
 * require data to be set. Every setter, and the mainOrderList accessors, work on the instance
 * called. getType(boolean) turns three text flags into a single code, and getOrderIds and
 * getOuterIds join fields of the main orders into comma-separated text.
 */
package com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.rule;

import com.garlatia.hbhforworkers.basemodule.bean.BaseBean;

import java.util.List;

public class ConditionResult extends BaseBean {
    private String content;//提示内容
    private String distance;//距离
    private String distanceIsAccord;
    private String signInScope;//签到范围

    private String time;//时间
    private String timeIsAccord;//时间是否符合
    private String timeScope;//时间范围

    private String title;//提示标题

    private ConditionResult data;
    private String isNeedTip;//是否需要提示 1是 0否
    private List<SignMainOrder> mainOrderList;

    private String money;

    public ConditionResult getData() {
        return data;
    }

    public void setData(ConditionResult data) {
        this.data = data;
    }

    /**
     * Each flag getter is true only when the text in data is exactly "1"; null or any other value
     * gives false.
     */
    public boolean getDistanceIsAccord() {
        return getData().distanceIsAccord != null && getData().distanceIsAccord.equals("1");
    }

    public boolean getTimeIsAccord() {
        return getData().timeIsAccord != null && getData().timeIsAccord.equals("1");
    }

    public boolean getIsNeedTip() {
        return getData().isNeedTip != null && getData().isNeedTip.equals("1");
    }

    public String getContent() {
        return getData().content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDistance() {
        return getData().distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getSignInScope() {
        return getData().signInScope;
    }

    public void setSignInScope(String signInScope) {
        this.signInScope = signInScope;
    }

    public String getTitle() {
        return getData().title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTime() {
        return getData().time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getTimeScope() {
        return getData().timeScope;
    }

    public void setTimeScope(String timeScope) {
        this.timeScope = timeScope;
    }

    public List<SignMainOrder> getMainOrderList() {
        return mainOrderList;
    }

    public void setMainOrderList(List<SignMainOrder> mainOrderList) {
        this.mainOrderList = mainOrderList;
    }

    /*
        -1:不需要提示
        0:时间距离都符合
        1:距离过远
        2:时间不符合
        3:时间距离都不符合
         */
    public int getType(boolean isItf) {
        // Reads the flags through the getters, so data must be set. Example: isNeedTip "1",
        // distanceIsAccord "0" and timeIsAccord "1" fall to the second branch and give 1.
        // isNeedTip "0" gives -1 whatever the other flags hold.
        if (getIsNeedTip()) {
            if (!getDistanceIsAccord() && !getTimeIsAccord()) {
                return 3;
            } else if (!getDistanceIsAccord() && getTimeIsAccord()) {
                return 1;
            } else if (!getTimeIsAccord() && getDistanceIsAccord()) {
                return 2;
            } else {
                return 0;
            }
        }
        return -1;
    }

    private int type;//1：弹出气泡;2：弹出弹窗 3:两个都显示

    /**
     * Returns data.type, a different value from the code that getType(boolean) computes; the two
     * overloads share only a name.
     */
    public int getType() {
        return getData().type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getMoney() {
        return getData().money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getOrderIds() {
        // Joins each main order's srcMainOrderNo with commas and no trailing comma, so two orders
        // A and B give "A,B". A null list gives empty text.
        StringBuilder sb = new StringBuilder();
        if (mainOrderList != null) {
            for (int i = 0; i < mainOrderList.size(); i++) {
                sb.append(mainOrderList.get(i).getSrcMainOrderNo());
                if (i != mainOrderList.size() - 1) {
                    sb.append(",");
                }
            }
        }
        return sb.toString();
    }

    /**
     * Same joining as getOrderIds but over outer ids. StringBuilder appends a null id as the text
     * "null".
     */
    public String getOuterIds() {
        StringBuilder sb = new StringBuilder();
        if (mainOrderList != null) {
            for (int i = 0; i < mainOrderList.size(); i++) {
                sb.append(mainOrderList.get(i).getOuterId());
                if (i != mainOrderList.size() - 1) {
                    sb.append(",");
                }
            }

        }
        return sb.toString();
    }


}
