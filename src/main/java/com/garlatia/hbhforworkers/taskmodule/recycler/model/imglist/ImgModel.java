package com.garlatia.hbhforworkers.taskmodule.recycler.model.imglist;

import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.img.ImgBean;

/**
 * One picture in a horizontal picture row, and whether the worker may delete it. The picture is
 * either a bean (with its stored key) or only its address.
 */
public class ImgModel {

    private ImgBean imgBean;
    private String img;
    private boolean canDelete;

    public ImgBean getImgBean() {
        return imgBean;
    }

    public void setImgBean(ImgBean imgBean) {
        this.imgBean = imgBean;
    }

    public void setImg(String img) {
        this.img = img;
    }

    /**
     * The address to show: the bean's when there is one, otherwise the plain address.
     */
    public String getImgUrl() {
        return imgBean != null ? imgBean.getLongPath() : img;
    }

    public boolean isCanDelete() {
        return canDelete;
    }

    public void setCanDelete(boolean canDelete) {
        this.canDelete = canDelete;
    }
}
