package com.garlatia.hbhforworkers.taskmodule.recycler.model;

/**
 * Placeholder row for an empty list that sits under a header, so it only takes part of the
 * screen: an icon and a message.
 */
public class TNoDataHalfModel {

    private int iconSrc;
    private String message;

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
}
