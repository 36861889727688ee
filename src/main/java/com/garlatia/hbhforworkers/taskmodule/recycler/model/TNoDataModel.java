package com.garlatia.hbhforworkers.taskmodule.recycler.model;

/**
 * Full-height placeholder row for an empty order list. The icon and message may be replaced; the
 * closed-order flag tells a search screen that the empty result was a search among closed orders.
 */
public class TNoDataModel {

    private int iconSrc;
    private String message;
    private boolean isClosedOrderList;

    public TNoDataModel() {
    }

    public TNoDataModel(boolean isClosedOrderList) {
        this.isClosedOrderList = isClosedOrderList;
    }

    /**
     * 0 means the provider's default icon.
     */
    public int getIconSrc() {
        return iconSrc;
    }

    public void setIconSrc(int iconSrc) {
        this.iconSrc = iconSrc;
    }

    /**
     * Null means the provider's default text.
     */
    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public boolean isClosedOrderList() {
        return isClosedOrderList;
    }
}
