/*
 * Wraps a response whose payload is a nested FaceSignTypeResponse held in data. getTypeList reads
 * the list from that nested instance, so data must be set first, while getTime reads the outer
 * object's own field.
 */
package com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.signatureorder;

import com.garlatia.hbhforworkers.basemodule.NetworkRequests.BaseResponseBean;

import java.util.List;

public class FaceSignTypeResponse extends BaseResponseBean {

    private List<TypeListBean> typeList;
    private long time;

    public FaceSignTypeResponse getData() {return data;}

    public List<TypeListBean> getTypeList() {return getData().typeList;}

    public void setTypeList(List<TypeListBean> typeList) {this.typeList = typeList;}

    public long getTime() { return time;}

    public void setTime(long time) {this.time = time;}

    private FaceSignTypeResponse data;

}
