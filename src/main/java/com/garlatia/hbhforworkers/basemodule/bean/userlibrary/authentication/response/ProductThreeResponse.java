package com.garlatia.hbhforworkers.basemodule.bean.userlibrary.authentication.response;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A third-level product class of the worker's authenticated categories. Parcelable, so lists of
 * them travel between the category screens.
 */
public class ProductThreeResponse implements Parcelable {
    public String productClassNo;
    public String productClassName;
    public String classImg;

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected ProductThreeResponse(Parcel in) {
        productClassNo = in.readString();
        productClassName = in.readString();
        classImg = in.readString();
    }

    public static final Creator<ProductThreeResponse> CREATOR = new Creator<ProductThreeResponse>() {
        @Override
        public ProductThreeResponse createFromParcel(Parcel in) {
            return new ProductThreeResponse(in);
        }

        @Override
        public ProductThreeResponse[] newArray(int size) {
            return new ProductThreeResponse[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(productClassNo);
        dest.writeString(productClassName);
        dest.writeString(classImg);
    }
}
