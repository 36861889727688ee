/*
 * Gives a typed three-level view of the category response: the top object holds Data, Data holds
 * the list of first-level FirstProducts, and each FirstProducts holds its second-level
 * ChildProductResponse entries. Gson fills the private fields by name, and callers reach one child
 * category by walking getData(), then getFirstProducts(), then getSecondProducts().
 */
package com.garlatia.hbhforworkers.basemodule.bean.userlibrary.authentication.response;

import com.garlatia.hbhforworkers.basemodule.NetworkRequests.BaseResponseBean;

import java.util.List;

public class ServeCategoryAuthInfoNew extends BaseResponseBean {

    /**
     * data : {"firstProducts":[{"secondProducts":[{"productType":"1","productClassNo":"sting","productClassName":"sting","approvalStatus":1}],"productClassId":16,"productClassName":"测试3333","productClassNo":"o7abQ1"}]}
     */

    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * Wrapper for the JSON data object; Gson leaves firstProducts null when the key is absent.
     */
    public static class Data {
        /**
         * secondProducts : [{"productType":"1","productClassNo":"sting","productClassName":"sting","approvalStatus":1}]
         * productClassId : 16
         * productClassName : 测试3333
         * productClassNo : o7abQ1
         */

        private List<FirstProducts> firstProducts;

        public void setFirstProducts(List<FirstProducts> firstProducts) {
            this.firstProducts = firstProducts;
        }

        public List<FirstProducts> getFirstProducts() {
            return firstProducts;
        }
    }

    /**
     * One first-level category; productClassId is an int here, while ProductResponse stores the
     * same id as a long.
     */
    public static class FirstProducts {
        private int productClassId;
        private String productClassName;
        private String productClassNo;
        /**
         * productType : 1
         * productClassNo : sting
         * productClassName : sting
         * approvalStatus : 1
         */

        private List<ChildProductResponse> secondProducts;

        public void setProductClassId(int productClassId) {
            this.productClassId = productClassId;
        }

        public int getProductClassId() {
            return productClassId;
        }

        public void setProductClassName(String productClassName) {
            this.productClassName = productClassName;
        }

        public String getProductClassName() {
            return productClassName;
        }

        public void setSecondProducts(List<ChildProductResponse> secondProducts) {
            this.secondProducts = secondProducts;
        }

        /**
         * Each entry carries its own approvalStatus, so ChildProductResponse.isChecked() can be
         * called on it directly.
         */
        public List<ChildProductResponse> getSecondProducts() {
            return secondProducts;
        }

        public void setProductClassNo(String productClassNo) {
            this.productClassNo = productClassNo;
        }

        public String getProductClassNo() {
            return productClassNo;
        }
    }
}
