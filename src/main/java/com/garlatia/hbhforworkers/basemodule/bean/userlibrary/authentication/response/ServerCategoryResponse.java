/*
 * Wraps the service-category list: Gson reads the firstProducts array into productClass on a
 * nested data object of the same class. getProductClass fetches the list from there, so data must
 * be non-null.
 */
package com.garlatia.hbhforworkers.basemodule.bean.userlibrary.authentication.response;

import com.google.gson.annotations.SerializedName;
import com.garlatia.hbhforworkers.basemodule.bean.BaseBean;

import java.util.List;

public class ServerCategoryResponse extends BaseBean {
    @SerializedName(value = "firstProducts")
    private List<ProductResponse> productClass;

    public List<ProductResponse> getProductClass() {
        return getData().productClass;
    }

    public void setProductClass(List<ProductResponse> productClass) {
        this.productClass = productClass;
    }

    private ServerCategoryResponse data;

    public ServerCategoryResponse getData() {
        return data;
    }

    public void setData(ServerCategoryResponse data) {
        this.data = data;
    }
}
