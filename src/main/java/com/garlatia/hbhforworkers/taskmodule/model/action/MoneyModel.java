/*
 * Reads and revokes price-adjustment records, marks them as read, and shows or confirms group
 * transfer prices. Each request method goes through the task request with this model as receiver.
 * callBack handles all five reply names in one branch: success on flag 1, fail otherwise.
 */
package com.garlatia.hbhforworkers.taskmodule.model.action;

import com.garlatia.hbhforworkers.basemodule.NetworkRequests.BaseResponseBean;
import com.garlatia.hbhforworkers.basemodule.bean.foremanmodule.TransferAfterInfoBean;
import com.garlatia.hbhforworkers.basemodule.model.BaseModel;
import com.garlatia.hbhforworkers.basemodule.request.HbhRequest;
import com.garlatia.hbhforworkers.basemodule.utils.GsonUtils;

// 价格调整展示程序
public class MoneyModel extends BaseModel {
    /**
     * The five API names share one flag check, so adding a reply name here gives it the same
     * success-or-fail rule.
     */
    @Override
    public void callBack(String APIName, int requestCode, String extData, String response) {
        BaseResponseBean baseResponseBean= GsonUtils.fromJson(response,BaseResponseBean.class);
        switch (APIName){
            case "app.worker.order.priceadjustmentrecord":
            case "app.worker.order.undopriceadjustmentrecord":
            case "/odm/readPriceAdjustmentRecord":// 读取记录
            case "odm/orderAssignInfo":// 查看群转单信息
            case "odm/changeAssignPrice":// 确认群转单价格
                if(baseResponseBean.getFlag()==1){
                    mModelCallBack.success(APIName,response);
                }else {
                    mModelCallBack.fail(baseResponseBean.getMsg());
                }
                break;
        }
    }

    /**
     *获取价格调整记录
     */
    public void getPriceChangeRecordList(String orderId,String workId,String priceadjustmenttypeid){
        HbhRequest.getInst().getTaskRequest(this).getPriceChangeRecordList(orderId, getUserid(), getToken(), workId, priceadjustmenttypeid);
    }

    /**
     *撤销价格调整记录
     */
    public void getPriceChangeRevoke(String orderId,String workId){
        HbhRequest.getInst().getTaskRequest(this).getPriceChangeRevoke(orderId, getUserid(), getToken(), workId);
    }

    /**
     *价格调整记录阅读
     */
    public void priceChangeRead(String orderId,String workId){
        HbhRequest.getInst().getTaskRequest(this).priceChangeRead(orderId, getUserid(), getToken(), workId);
    }

    // 查看群转单信息
    public void orderAssignInfo(String serviceId){
        // The literal "odm/orderAssignInfo" is sent as the tag and equals the case label in
        // callBack, so both strings must stay in step.
        HbhRequest.getInst().getTaskRequest(this).orderAssignInfo("odm/orderAssignInfo",getUserid(),getToken(),serviceId);
    }

    public void changeAssignPrice(TransferAfterInfoBean transferAfterInfoBean){
        // The whole bean is serialized to one JSON string and sent with the user id under the
        // "odm/changeAssignPrice" tag.
        HbhRequest.getInst().getTaskRequest(this).changeAssignPrice("odm/changeAssignPrice", GsonUtils.toJson(transferAfterInfoBean),getUserid());
    }
}
