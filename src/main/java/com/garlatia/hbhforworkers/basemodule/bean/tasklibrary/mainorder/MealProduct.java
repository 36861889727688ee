/*
 * Serializable product entry whose count and name each accept three JSON keys and whose two prices
 * come from the keys pay and workerPay.
 */
package com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.mainorder;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MealProduct implements Serializable {

    /**
     * Gson fills this from count, goodsNum or productNum; if several appear, the last one read
     * wins.
     */
    @SerializedName(value = "count", alternate = {"goodsNum", "productNum"})
    private String count;
    private String spec;
    /**
     * Accepts name, goodsName or productName as the JSON key.
     */
    @SerializedName(value = "name", alternate = {"goodsName", "productName"})
    private String productName;
    @SerializedName(value = "pay")
    private String price;
    @SerializedName(value = "workerPay")
    private String priceAssign;
    //溯源商品分类NO号
    private String mealProductClassNo;
    /**
    溯源商品分类名字
     */
    private String mealProductClassName;
    /**
     溯源商品数量
     */
    private String mealProductNum;

    /**
     * No setter; its value comes only from deserialization, and it stays 0 when the key is absent.
     */
    private long serviceDetId;

    public String getCount() {
        return count;
    }

    public long getServiceDetId() {
        return serviceDetId;
    }

    /**
     * Appends X and the count to the name: name "Tap" with count "2" gives "TapX2"; a null name or
     * count shows as the text null.
     */
    public String getProductName() {
        return productName + "X" +getCount();
    }
    // name without the count suffix; the flag is not used
    public String getProductName(boolean isA1A2SS) {
        return productName ;
    }





    public String getPriceAssign() {
        return priceAssign;
    }

    public String getPrice() {
        return price;
    }

    public String getMealProductClassName() {
        return mealProductClassName;
    }

    public void setMealProductClassName(String mealProductClassName) {
        this.mealProductClassName = mealProductClassName;
    }

    public String getMealProductClassNo() {
        return mealProductClassNo;
    }

    public void setMealProductClassNo(String mealProductClassNo) {
        this.mealProductClassNo = mealProductClassNo;
    }

    public String getSpec() {
        return spec;
    }

    public void setSpec(String spec) {
        this.spec = spec;
    }

    public String getMealProductNum() {
        return mealProductNum;
    }

    public void setMealProductNum(String mealProductNum) {
        this.mealProductNum = mealProductNum;
    }


}
