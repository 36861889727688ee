package com.garlatia.hbhforworkers.usermodule.recycler.model;

/**
 * Placeholder row of an empty list: a picture and a line of text, both set by the screen.
 */
public class NoDataModel {

    private int iconSrc;
    private String message;

    /**
     * 0 means the provider's default picture.
     */
    public int getIconSrc() {
        return iconSrc;
    }

    public void setIconSrc(int iconSrc) {
        this.iconSrc = iconSrc;
    }

    /**
     * Null or empty means the provider's default text.
     */
    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
