/*
 * Response bean for price change type items: getTypelist reads the list on the nested data object,
 * while setTypelist writes this object's own field.
 */
package com.garlatia.hbhforworkers.basemodule.bean.pricechange;

import com.garlatia.hbhforworkers.basemodule.NetworkRequests.BaseResponseBean;

import java.util.List;

public class PriceChangeTypeList extends BaseResponseBean {
    private List<PriceChangeTypeItem> typelist;
    private PriceChangeTypeList data;
    public List<PriceChangeTypeItem> getTypelist() {
        return data.typelist;
    }

    public void setTypelist(List<PriceChangeTypeItem> typelist) {
        this.typelist = typelist;
    }
}
