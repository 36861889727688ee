/*
 * Describes one second-level product category that is read from JSON and passed between Android
 * components as a Parcelable. The Parcel constructor and writeToParcel move the same eight fields
 * in the same order, and the Creator relies on that to rebuild the object. isChecked() is computed
 * from approvalStatus rather than read from a stored flag.
 */
package com.garlatia.hbhforworkers.basemodule.bean.userlibrary.authentication.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.garlatia.hbhforworkers.basemodule.utils.CheckUtil;

public class ChildProductResponse implements Parcelable {

    /**
     * classImg : sting
     * isShow : 0
     * productClassNo : sting
     * productType : sting
     */

    public String classImg;
    public int isShow;
    public String productClassNo;
    public String productClassName;

    /*分类ID*/
    public String productClassId;

    public String pProductClassNo;
    public String productType;

    /**审核状态
     *0未申请
     1已审核通过
     2待审核
     3审核不通过*/
    public String approvalStatus;

    /**
     * Returns true only for status "1" or "3"; an empty status per CheckUtil, "0", "2" or anything
     * else gives false.
     */
    public boolean isChecked() {
        if (CheckUtil.isEmpty(approvalStatus)) return false;
        return approvalStatus.equals("1") || approvalStatus.equals("3");
    }

    /**
     * 自定义的，表示当前商品类别是否被选中
     */
    private boolean isChecked;

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; adding or reordering a
     * field in only one of the two places shifts every later value.
     */
    protected ChildProductResponse(Parcel in) {
        classImg = in.readString();
        isShow = in.readInt();
        productClassNo = in.readString();
        productClassName = in.readString();
        productClassId = in.readString();
        pProductClassNo = in.readString();
        productType = in.readString();
        approvalStatus = in.readString();
    }

    /**
     * Android rebuilds single instances and arrays from a Parcel through this static CREATOR, so
     * it must stay public static final under this name.
     */
    public static final Creator<ChildProductResponse> CREATOR = new Creator<ChildProductResponse>() {
        @Override
        public ChildProductResponse createFromParcel(Parcel in) {
            return new ChildProductResponse(in);
        }

        @Override
        public ChildProductResponse[] newArray(int size) {
            return new ChildProductResponse[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the parcel.
        return 0;
    }

    /**
     * The private isChecked flag is not written, so a copy rebuilt from the parcel starts
     * unchecked.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(classImg);
        dest.writeInt(isShow);
        dest.writeString(productClassNo);
        dest.writeString(productClassName);
        dest.writeString(productClassId);
        dest.writeString(pProductClassNo);
        dest.writeString(productType);
        dest.writeString(approvalStatus);
    }
}
