/*
 * Carries one sub-order of a worker task (product, fees, scan state, photos and platform flags),
 * filled by Gson from JSON and passable between components through Java serialization.
 * @SerializedName maps server keys onto the field names, some with alternate keys. Several getters
 * derive their result instead of returning a field: "1"/"0" text flags become booleans, empty
 * totals become "0", the picture comes from the first image URL, and the removal flag is computed
 * from the removal fee. Fee setters normalize the amount and append the unit 元, which
 * getIsIncludeRemove strips again before comparing.
 */
package com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.mainorder;

import com.google.gson.annotations.SerializedName;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.sub.BarCode;
import com.garlatia.hbhforworkers.basemodule.utils.CheckUtil;
import com.garlatia.hbhforworkers.basemodule.utils.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SubOrder implements Serializable {
    /**
     * Filled from the JSON key tradeDetId or its alternate tradeId; the one-argument constructor
     * sets only this field and leaves every other field at its default.
     */
    @SerializedName(value = "tradeDetId", alternate = {"tradeId"})
    private String orderId;//ID
    private String orderNo;//订单号
    @SerializedName("goodsCount")
    private int productNum;//产品数量
    @SerializedName("goodsName")
    private String productName;//产品名称
    private String brand;//品牌
    @SerializedName("goodsSpec")
    private String spec;//订单规格
    private String otherFee;//其他费用
    private String installFee;// 安装费
    private String removeFee;// 拆除费
    private String auxFee;// 辅材费
    private String award;// 奖励
    private String arriveFee;//到货费
    /**
     * Accepts the key serviceDetList or tradeDetList; this list is held apart from
     * mealProductList, and neither is derived from the other here.
     */
    @SerializedName(value = "serviceDetList", alternate = {"tradeDetList"})
    private List<MealProduct> productNameDetails;//商品明细
    /**
     * Starts at 0 unless set or deserialized; getIsIncludeRemove may raise it to 1 from removeFee
     * when it is read.
     */
    private int isIncludeRemove;
    //套餐
    private boolean isOpenMeal;
    private List<MealProduct> mealProductList;
    //扫码标记
    @SerializedName("isNeedScanBarCode")
    private int isNeedScan;
    private List<BarCode> barCodeList;
    /**
     * Mapped from noScanCodeNum and stays 0 when that key is missing.
     */
    @SerializedName("noScanCodeNum")
    private int leftProduct;//剩余扫码商品
    private String scanTips;

    private String pic;//第一张主图

    /**
     * Mapped from goodsImageList; getPic reads its first entry.
     */
    @SerializedName("goodsImageList")
    private List<String> productPicList;//图片链接

    private List<String> beforePicList;//施工前照片
    private List<String> afterPicList;//施工后照片

    private String isTmallOrder;//0 表示非天猫 1 表示天猫任务
    private String isArrive;//0 表示非到货操作，1表示到货操作
    private String isVerif;//0 表示非核销订单，1表示核销订单
    private String orderNomainOrderNo;
    private String tmallOuterId;//天猫外ID
    private String tmallMainOrderNo;//天猫主订单

    @SerializedName("tradeWorkerDesc")
    private String announcements;//注意事项
    private String tradeDetNo;//子订单号
    private String tradeDetStatus;//子单状态:1表示匹配中，2表示进行中，3表示已关单，4表示已完成
    private String totalPay;//修改后的总费用
    private String totalWorkerPay;//总师傅费用（不含差旅费）
    private String closeCause;//关单的原因

    public String getAnnouncements() {
        return announcements;
    }

    public String getTradeDetNo() {
        return tradeDetNo;
    }

    public String getTradeDetStatus() {
        return tradeDetStatus;
    }

    public String getTotalPay() {
        // Empty text, as CheckUtil.isEmpty judges it, comes back as "0"; any other value is
        // returned unchanged, with no check that it is numeric.
        if (CheckUtil.isEmpty(totalPay)) {
            return "0";
        }
        return totalPay;
    }

    public String getTotalWorkerPay() {
        // Same defaulting as getTotalPay: empty text gives "0".
        if (CheckUtil.isEmpty(totalWorkerPay)) {
            return "0";
        }
        return totalWorkerPay;
    }

    public boolean getIsCloseOrder() {
        // The status is compared as exact text, so only "3" counts as closed; an empty status
        // gives false without reaching equals.
        if (!CheckUtil.isEmpty(tradeDetStatus)) {
            return tradeDetStatus.equals("3");//1:表示匹配中,2表示进行中，3:已关单，4已完成
        }
        return false;
    }

    public String getCloseCause() {
        return closeCause;
    }

    public String getTmallOuterId() {
        return tmallOuterId;
    }

    public void setTmallOuterId(String tmallOuterId) {
        this.tmallOuterId = tmallOuterId;
    }

    public String getTmallMainOrderNo() {
        return tmallMainOrderNo;
    }

    public void setTmallMainOrderNo(String tmallMainOrderNo) {
        this.tmallMainOrderNo = tmallMainOrderNo;
    }

    public void setProductNameDetails(List<MealProduct> productNameDetails) {
        this.productNameDetails = productNameDetails;
    }

    public List<String> getBeforePicList() {
        return beforePicList;
    }

    public void setBeforePicList(List<String> beforePicList) {
        this.beforePicList = beforePicList;
    }

    public List<String> getAfterPicList() {
        return afterPicList;
    }

    public void setAfterPicList(List<String> afterPicList) {
        this.afterPicList = afterPicList;
    }

    public boolean getIsTmallOrder() {
        // Only the exact text "1" gives true; "0", empty text or any other value gives false.
        // getIsVerif and getIsArrive follow the same rule.
        if (!CheckUtil.isEmpty(isTmallOrder)) {
            return isTmallOrder.equals("1");
        }
        return false;
    }

    public boolean getIsVerif() {
        if (!CheckUtil.isEmpty(isVerif)) {
            return isVerif.equals("1");
        }
        return false;
    }

    public boolean getIsArrive() {
        if (!CheckUtil.isEmpty(isArrive)) {
            return isArrive.equals("1");
        }
        return false;
    }

    public void setIsTmallOrder(String isTmallOrder) {
        this.isTmallOrder = isTmallOrder;
    }

    public String getOrderNomainOrderNo() {
        return orderNomainOrderNo;
    }

    public void setOrderNomainOrderNo(String orderNomainOrderNo) {
        this.orderNomainOrderNo = orderNomainOrderNo;
    }

    //测试数据
    public static SubOrder getTestSubOrder() {
        // Builds sample data. setProductNum must run before setProductName because the name
        // appends getProductNum, giving "马桶2". The fees go through their setters, so both end with
        // 元.
        SubOrder subOrder = new SubOrder();
        subOrder.setOrderId("111");
        subOrder.setOrderNo("3216549875456");
        subOrder.setProductNum(2);
        subOrder.setProductName("马桶" + subOrder.getProductNum());
        subOrder.setBrand("渐渐");
        subOrder.setSpec("长50m，宽50m，高50m");
        subOrder.setInstallFee("100");
        subOrder.setRemoveFee("50");
        return subOrder;
    }

    //测试品明细数据
    public static List<MealProduct> getTestMealProduct() {
        // Returns three sample items; i is appended as text, so class numbers run from "11001000"
        // to "11001002" and counts from "20" to "22".
        List<MealProduct> productDTOList = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            MealProduct dto = new MealProduct();
            dto.setMealProductClassName("吸顶灯");
            dto.setMealProductClassNo("1100100" + i);
            dto.setSpec("{'灯身主材质':'铁','高度':'23','长度':'44'}");
            dto.setMealProductNum("2" + i);
            productDTOList.add(dto);
        }
        return productDTOList;
    }

    public SubOrder() {
    }

    public SubOrder(String orderId) {
        this.orderId = orderId;
    }

    public String getScanTips() {
        return scanTips;
    }

    public void setScanTips(String scanTips) {
        this.scanTips = scanTips;
    }

    public List<BarCode> getBarCodeList() {
        return barCodeList;
    }

    public void setBarCodeList(List<BarCode> barCodeList) {
        this.barCodeList = barCodeList;
    }

    public int getLeftProduct() {
        return leftProduct;
    }

    public void setLeftProduct(int leftProduct) {
        this.leftProduct = leftProduct;
    }

    public int getIsNeedScan() {
        return isNeedScan;
    }

    public void setIsNeedScan(int isNeedScan) {
        this.isNeedScan = isNeedScan;
    }

    public boolean isOpenMeal() {
        return isOpenMeal;
    }

    public void setOpenMeal(boolean open) {
        isOpenMeal = open;
    }

    public List<MealProduct> getMealProductList() {
        return mealProductList;
    }

    public void setMealProductList(List<MealProduct> mealProductList) {
        this.mealProductList = mealProductList;
    }

    public List<MealProduct> getProductNameDetails() {
        return productNameDetails;
    }

    /**
     * Reading this value has a side effect, because it may write isIncludeRemove. The text left
     * after dropping 元 must parse as a number for Double.valueOf. Example: if
     * StringUtils.getDecimalNum returns "50", setRemoveFee stores "50元". This method strips that
     * back to 50, and since 50 > 0 the flag becomes 1.
     */
    public int getIsIncludeRemove() {
        // removeFee is read without the "元" that setRemoveFee appends. A value above zero raises
        // the flag to 1. Zero or below leaves it unchanged, and it is never lowered back here.
        if (removeFee != null && Double.valueOf(removeFee.replace("元", ""))>0) {
            setIsIncludeRemove(1);
        }
        return isIncludeRemove;
    }

    public void setIsIncludeRemove(int isIncludeRemove) {
        this.isIncludeRemove = isIncludeRemove;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public int getProductNum() {
        return productNum;
    }

    public void setProductNum(int productNum) {
        this.productNum = productNum;
    }

    public String getBrand() {
        return StringUtils.getStringWithWord(brand, "");
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getProductName() {
        return StringUtils.getStringWithWord(productName, "");
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getSpec() {
        return spec;
    }

    public void setSpec(String spec) {
        this.spec = spec;
    }

    public String getInstallFee() {
        return installFee;
    }

    public void setInstallFee(String installFee) {
        // Each fee setter here runs the input through StringUtils.getDecimalNum and appends 元, so
        // a value set this way carries the unit. Gson writes fields directly without calling
        // setters, so fees read from JSON are stored as sent and may lack 元.
        String toInt = StringUtils.getDecimalNum(installFee);
        this.installFee = toInt + "元";
    }

    public String getRemoveFee() {
        return removeFee;
    }

    public void setRemoveFee(String removeFee) {
        String toInt = StringUtils.getDecimalNum(removeFee);
        this.removeFee = toInt + "元";
    }

    public String getAuxFee() {
        return auxFee;
    }

    public void setAuxFee(String auxFee) {
        String toInt = StringUtils.getDecimalNum(auxFee);
        this.auxFee = toInt + "元";
    }

    public String getAward() {
        return award;
    }

    public void setAward(String award) {
        String toInt = StringUtils.getDecimalNum(award);
        this.award = toInt + "元";
    }

    public String getArriveFee() {
        return arriveFee;
    }

    public void setArriveFee(String arriveFee) {
        String toInt = StringUtils.getDecimalNum(arriveFee);
        this.arriveFee = toInt + "元";
    }

    public String getOtherFee() {
        return otherFee;
    }

    public void setOtherFee(String otherFee) {
        // Unlike the other fee setters, this one stores the value as given, with no normalization
        // and no 元 appended.
        this.otherFee = otherFee;
    }

    public String getPic() {
        // The picture is taken from the first productPicList entry; a null or empty list gives
        // empty text rather than null.
        if (productPicList != null && productPicList.size() > 0) {
            return productPicList.get(0);
        }
        return "";
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public List<String> getProductPicList() {
        return productPicList;
    }

    public void setProductPicList(List<String> productPicList) {
        this.productPicList = productPicList;
    }
}
