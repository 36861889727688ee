package com.garlatia.hbhforworkers.basemodule.bean.pricechange;

import java.io.Serializable;

/**
 * One price adjustment type of an order, an entry of PriceChangeTypeList: its id, sent with the
 * adjustment asked for, and its name, shown to the worker to choose from.
 */
public class PriceChangeTypeItem implements Serializable {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
