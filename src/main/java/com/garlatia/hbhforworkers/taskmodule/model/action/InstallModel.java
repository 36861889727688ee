/*
 * Backs the customer-confirmation and installation steps. It loads a verification-code picture,
 * sends the confirmation and the code or phone-location installation data, uploads to OSS, saves
 * picture lists, and asks for pictures to be re-uploaded. Requests go through HbhRequest with this
 * model as receiver. In callBack, some replies are checked by flag, while others are passed to
 * success whatever they contain.
 */
package com.garlatia.hbhforworkers.taskmodule.model.action;

import com.alibaba.sdk.android.oss.OSS;
import com.garlatia.hbhforworkers.basemodule.NetworkRequests.BaseResponseBean;
import com.garlatia.hbhforworkers.basemodule.model.BaseModel;
import com.garlatia.hbhforworkers.basemodule.request.HbhRequest;
import com.garlatia.hbhforworkers.basemodule.utils.GsonUtils;

import java.util.List;

// 客户确认--安装装置
public class InstallModel extends BaseModel {
    private final static String BASE_MODEL="InstallModel";
    /**
     * The tag value is "InstallModelreuploadPicInfo" and is matched as a case in callBack.
     */
    public final static String REUPLOADPICINFO=BASE_MODEL+"reuploadPicInfo";

    public void getVerifyCodePic(String url, String userId){
        // Uses the userId given by the caller, not the stored getUserid(), and sends no token.
        HbhRequest.getInst().getUserRequest(this).getVerifyCodePic(url, userId);
    }

    /**
     * 客户确认施工内容
     */
    public void getConf(String serviceId,String workId,String nums,String nums1){
        // nums and nums1 are forwarded unchanged to sendConf after workId.
        HbhRequest.getInst().getTaskRequest(this).sendConf(serviceId,getUserid(),getToken(),workId,nums,nums1);
    }

    /**
     * 踢码
     */
    public void codeIns(String serviceId,String workId,String matCodeType,String modelId,List<String> ossFilePaths){
        // The OSS file paths are passed through as a list alongside the code type and model id.
        HbhRequest.getInst().getTaskRequest(this).codeIns(serviceId,getUserid(),getToken(),workId,matCodeType,modelId,ossFilePaths);
    }

    // 手机定位
    public void phoneIns(String serviceId,String workId,String nums,String longitude,String latitude,String height,List<String> ossFilePaths){
        HbhRequest.getInst().getTaskRequest(this).phoneLocationIns(serviceId,getUserid(),getToken(),workId,nums,longitude,latitude,height,ossFilePaths);
    }

    // ossPathToUrl安装
    public void ossFilePathToUrl(OSS oss, String basePath, List<String> ossFilePaths){
        // The OSS client, base path and path list go to the user request's requestOSS. Its reply
        // is one of the unconditional success cases in callBack.
        HbhRequest.getInst().getUserRequest(this).requestOSS(oss,basePath,ossFilePaths);
    }

    // sortNumber 不会发送，固定为 0
    public void insPicList(String serviceId,String creditCard,String picType,String creditCode,List<String> ossFilePath,int sortNumber){
        HbhRequest.getInst().getTaskRequest(this).insPicList(serviceId,getUserid(),getToken(),creditCard,picType,creditCode,ossFilePath,0);
    }

    // 图片重新上传
    public void reuploadpicinfo(String serviceId,String workId){
        HbhRequest.getInst().getTaskRequest(this).reuploadPicInfo(REUPLOADPICINFO,getUserid(),getToken(),serviceId,workId);
    }

    /**
     * The sendconf reply and the OSS and verify-picture replies reach success without looking at
     * the flag. The picture-list, trade-detail and re-upload replies succeed only on flag 1.
     */
    @Override
    public void callBack(String APIName, int requestCode, String extData, String response) {
        BaseResponseBean baseResponseBean= GsonUtils.fromJson(response,BaseResponseBean.class);
        switch (APIName){
            case "app.worker.order.sendconf":
                mModelCallBack.success(APIName,response);
                break;
            case "app.worker.order.addBeforPicList":
                if(baseResponseBean.getFlag()==1){
                    mModelCallBack.success(APIName,response);
                }else {
                    mModelCallBack.fail(baseResponseBean.getMsg());
                }
                break;
            case "app.worker.order.verifTradeDet":
                if(baseResponseBean.getFlag()==1){
                    mModelCallBack.success(APIName,response);
                }else {
                    mModelCallBack.fail(baseResponseBean.getMsg());
                }
                break;
            case REUPLOADPICINFO:
                if(baseResponseBean.getFlag()==1){
                    mModelCallBack.success(APIName,response);
                }else {
                    mModelCallBack.fail(baseResponseBean.getMsg());
                }
                break;
            case "ossPathToUrlInstallActivity":
            case "sp/getVerifyCodePicrefreshInstallActivity":
                mModelCallBack.success(APIName,response);
                break;
        }
    }
}
