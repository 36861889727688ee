/*
 * Represents one selectable product class with its type, name, image and a checked flag, and can
 * be passed between Android components as a Parcelable. The Parcel constructor and writeToParcel
 * must keep the same field order, and CREATOR rebuilds instances through that constructor. img and
 * isChecked are transient, so Java serialization and default Gson skip them, but both still travel
 * through a Parcel.
 */
package com.garlatia.hbhforworkers.basemodule.bean.userlibrary.authentication;

import android.os.Parcel;
import android.os.Parcelable;

public class Child implements Parcelable {
    public String productType;//类别
    public String productTypeName;//类别
    public String productClassId;
    private String productClassNo;
    private String productClassName;//产品名
    private transient String img;//图片
    private transient boolean isChecked;//有无

    public void setProductClassNo(String productClassNo) {
        this.productClassNo = productClassNo;
    }

    public void setproductClassName(String productClassName) {
        this.productClassName = productClassName;
    }

    public void setImg(String img) {
        this.img = img;
    }

    /**
     * Leaves every field null and isChecked false.
     */
    public Child() {

    }


    /**
     * Leaves productClassId, productType and productTypeName null.
     */
    public Child(String productClassNo, String productClassName, String img, boolean isChecked) {
        super();
        this.productClassNo = productClassNo;
        this.productClassName = productClassName;
        this.img = img;
        this.isChecked = isChecked;
    }

    public Child(String productClassNo, String productClassName, String img, String productClassId, String productType
            , String productTypeName, boolean isChecked) {
        super();
        this.productClassNo = productClassNo;
        this.productClassName = productClassName;
        this.img = img;
        this.isChecked = isChecked;
        this.productClassId = productClassId;
        this.productType = productType;
        this.productTypeName = productTypeName;
    }

    /**
     * Reads must follow the exact order used in writeToParcel: class number, class name, image,
     * checked byte, class id, type, type name.
     */
    protected Child(Parcel in) {
        productClassNo = in.readString();
        productClassName = in.readString();
        img = in.readString();
        isChecked = in.readByte() != 0;
        productClassId = in.readString();
        productType = in.readString();
        productTypeName = in.readString();
    }

    /**
     * Android reads this field to unmarshal Child objects, so it must stay public static final and
     * be named CREATOR.
     */
    public static final Parcelable.Creator<Child> CREATOR = new Parcelable.Creator<Child>() {
        @Override
        public Child createFromParcel(Parcel in) {
            return new Child(in);
        }

        @Override
        public Child[] newArray(int size) {
            return new Child[size];
        }
    };

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order here defines the parcel layout. isChecked is packed as one byte, 1 for true and 0
     * for false, and any nonzero byte reads back as true.
     */
    @Override
    public void writeToParcel(Parcel parcel, int flag) {
        parcel.writeString(productClassNo);
        parcel.writeString(productClassName);
        parcel.writeString(img);
        parcel.writeByte((byte) (isChecked ? 1 : 0));
        parcel.writeString(productClassId);
        parcel.writeString(productType);
        parcel.writeString(productTypeName);

    }

    public void setChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }

    /**
     * Flips isChecked, so false becomes true and true becomes false.
     */
    public void toggle() {
        this.isChecked = !isChecked;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public String getProductClassNo() {
        return productClassNo;
    }

    public String getproductClassName() {
        return productClassName;
    }

    public String getImg() {
        return img;
    }

}
