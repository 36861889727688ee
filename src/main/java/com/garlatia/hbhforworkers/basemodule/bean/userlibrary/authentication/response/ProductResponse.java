/*
 * Models a first-level product category with its list of child categories, filled by Gson and
 * passed between Android components as a Parcelable. writeToParcel and the Parcel constructor move
 * five fields in matching order, and the child list goes through ChildProductResponse.CREATOR.
 */
package com.garlatia.hbhforworkers.basemodule.bean.userlibrary.authentication.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ProductResponse implements Parcelable {

    /**
     * isShow : 0
     * productClassNo : sting
     * productClassName : sting
     * productClassId : sting
     * secondProducts
     */
    public int isShow;
    public String productClassNo;
    public String productClassName;
    public long productClassId;

    @SerializedName(value = "secondProducts")
    public List<ChildProductResponse> childProductClassList;

    /**
     * 自定义的，表示当前商品类别是否被选中
     */
    private boolean isChecked;

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    /**
     * Field order must match writeToParcel; the child list is rebuilt with
     * ChildProductResponse.CREATOR, and a list written as null comes back as null.
     */
    protected ProductResponse(Parcel in) {
        isShow = in.readInt();
        productClassNo = in.readString();
        productClassName = in.readString();
        productClassId = in.readLong();
        childProductClassList = in.createTypedArrayList(ChildProductResponse.CREATOR);
    }

    public static final Creator<ProductResponse> CREATOR = new Creator<ProductResponse>() {
        @Override
        public ProductResponse createFromParcel(Parcel in) {
            return new ProductResponse(in);
        }

        @Override
        public ProductResponse[] newArray(int size) {
            return new ProductResponse[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The isChecked selection flag is not written, so it is false on the receiving side.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(isShow);
        dest.writeString(productClassNo);
        dest.writeString(productClassName);
        dest.writeLong(productClassId);
        dest.writeTypedList(childProductClassList);
    }
}
