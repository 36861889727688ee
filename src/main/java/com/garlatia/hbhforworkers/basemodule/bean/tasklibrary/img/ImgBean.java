package com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.img;

import java.io.Serializable;

/**
 * One order picture: longPath is the address it is shown from, shortPath the stored object key
 * used to delete it. The other fields are filled on a tap, to tell the detail screen which main
 * order, step and upload step the picture belongs to and how many pictures the row already has.
 */
public class ImgBean implements Serializable {
    private String longPath;
    private String shortPath;
    private String mainOrderId;
    private int step;
    private String srcType;
    private int uploadImgStep;
    private int imgSize;
    /**
     * True when a placeholder picture is to be shown while the real one loads or if it fails.
     */
    private boolean detaultImg;
    /**
     * Drawable resource id of that placeholder.
     */
    private int detaultImgRes;

    public String getLongPath() {
        return longPath;
    }

    public void setLongPath(String longPath) {
        this.longPath = longPath;
    }

    public String getShortPath() {
        return shortPath;
    }

    public String getMainOrderId() {
        return mainOrderId;
    }

    public void setMainOrderId(String mainOrderId) {
        this.mainOrderId = mainOrderId;
    }

    public int getStep() {
        return step;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public String getSrcType() {
        return srcType;
    }

    public void setSrcType(String srcType) {
        this.srcType = srcType;
    }

    public int getUploadImgStep() {
        return uploadImgStep;
    }

    public void setUploadImgStep(int uploadImgStep) {
        this.uploadImgStep = uploadImgStep;
    }

    public int getImgSize() {
        return imgSize;
    }

    public void setImgSize(int imgSize) {
        this.imgSize = imgSize;
    }

    public boolean isDetaultImg() {
        return detaultImg;
    }

    public void setDetaultImg(boolean detaultImg) {
        this.detaultImg = detaultImg;
    }

    public int getDetaultImgRes() {
        return detaultImgRes;
    }

    public void setDetaultImg(int detaultImgRes) {
        this.detaultImgRes = detaultImgRes;
    }
}
