package com.garlatia.hbhforworkers.basemodule.bean.pricechange;

import java.io.Serializable;

/**
 * One price adjustment type of an order, an entry of PriceChangeTypeList. No screen reads its
 * fields, so it declares none.
 */
public class PriceChangeTypeItem implements Serializable {
}
