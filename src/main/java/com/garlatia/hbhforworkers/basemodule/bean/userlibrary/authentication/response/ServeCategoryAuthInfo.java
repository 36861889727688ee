/*
 * Holds the result of a service-category approval check, split into approved and unapproved
 * second-level and third-level lists. The JSON body sits in a nested data object of the same
 * class, and getFirstProducts reads its list from that nested object, so data must be set first.
 */
package com.garlatia.hbhforworkers.basemodule.bean.userlibrary.authentication.response;

import com.garlatia.hbhforworkers.basemodule.NetworkRequests.BaseResponseBean;

import java.util.List;

public class ServeCategoryAuthInfo extends BaseResponseBean {

    public List<ProductResponse> noAuthSecondProductClassNoList;/*其他服务列表*/

    private List<ProductResponse> firstProducts;

    public List<ProductThreeResponse> noAuthThirdProductClassNoList;

    public List<ProductResponse> okSecondProductClassNoList;

    public List<ProductThreeResponse> okThirdProductClassNoList;

    public String status;

    public void setFirstProducts(List<ProductResponse> firstProducts) {
        this.firstProducts = firstProducts;
    }

    /**
     * Throws NullPointerException when data is null; the list comes from data.firstProducts, not
     * from this object's own field.
     */
    public List<ProductResponse> getFirstProducts() {
        return getData().firstProducts;
    }

    private ServeCategoryAuthInfo data;

    public ServeCategoryAuthInfo getData() {
        return data;
    }

    public void setData(ServeCategoryAuthInfo data) {
        this.data = data;
    }
}
