/*
 * Stand-in for the Baidu cloud OCR SDK, which no package registry serves: what an ID card
 * recognition request is asked to read.
 */
package com.baidu.ocr.sdk.model;

import java.io.File;

/**
 * The picture of the card and how to read it.
 */
public class IDCardParams {

    public static final String ID_CARD_SIDE_FRONT = "front";
    public static final String ID_CARD_SIDE_BACK = "back";

    private File imageFile;
    private String idCardSide;
    private boolean detectDirection;
    private int imageQuality;

    public void setImageFile(File imageFile) {
        this.imageFile = imageFile;
    }

    /**
     * ID_CARD_SIDE_FRONT or ID_CARD_SIDE_BACK.
     */
    public void setIdCardSide(String idCardSide) {
        this.idCardSide = idCardSide;
    }

    public void setDetectDirection(boolean detectDirection) {
        this.detectDirection = detectDirection;
    }

    /**
     * JPEG quality (0 to 100) the picture is sent with.
     */
    public void setImageQuality(int imageQuality) {
        this.imageQuality = imageQuality;
    }
}
