/*
 * Loads the service categories for a product class and submits the categories a worker is good at,
 * together with the work pay and auth progress. Both methods stop with a fail message when the
 * stored user id or token is empty. callBack treats the fetch reply and the submit reply alike. On
 * flag 1 the raw response string goes to success, and parsing is left to the caller; otherwise the
 * server msg goes to fail.
 */
package com.garlatia.hbhforworkers.usermodule.model.authentication;

import com.garlatia.hbhforworkers.basemodule.NetworkRequests.BaseResponseBean;
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.authentication.response.WorkAuthStatus;
import com.garlatia.hbhforworkers.basemodule.model.BaseModel;
import com.garlatia.hbhforworkers.basemodule.request.HbhRequest;
import com.garlatia.hbhforworkers.basemodule.utils.CheckUtil;
import com.garlatia.hbhforworkers.basemodule.utils.GsonUtils;

public class ServeCategoryModel extends BaseModel {

    public void getServeCategory(String tag, String productCid) {
        String userid = getUserid();
        String token = getToken();
        if (CheckUtil.isEmpty(userid) || CheckUtil.isEmpty(token)) {
            mModelCallBack.fail("登录异常，请退出后重新登陆");
            return;
        }
        HbhRequest.getInst().getUserRequest(this).getServeCategory(tag, userid, token, productCid);
    }

    /**
     * 提交擅长的品类
     *
     * @param tag         app.worker.productclass.updateServeCategoryActivity
     * @param authType    认证进度
     * @param categoryIds 要提交的品类的id list
     */
    public void submitServeCategory(String tag, WorkAuthStatus authType, String categoryIds, String workPay) {
        String userid = getUserid();
        String token = getToken();
        if (CheckUtil.isEmpty(userid) || CheckUtil.isEmpty(token)) {
            mModelCallBack.fail("登录异常，请退出后重新登陆");
            return;
        }
        // The request takes workPay first and then the tag. Most arguments are Strings, so
        // swapping them would still compile; keep this order when editing.
        HbhRequest.getInst().getUserRequest(this).submitServeCategory(workPay, tag, authType, categoryIds, userid);
    }

    @Override
    public void callBack(String tag, final int code, String extra, String response) {
        BaseResponseBean baseResponseBean;
        switch (tag) {
            case "app.worker.productclass.alllist"://获取认证所需要的信息
            case "app.worker.productclass.updateServeCategoryActivity"://提交认证信息
                // The envelope is the only thing parsed, so a reply with flag 1 is passed on whole
                // whatever its data holds.
                baseResponseBean = GsonUtils.fromJson(response, BaseResponseBean.class);
                if (baseResponseBean.getFlag() == 1) {
                    mModelCallBack.success(tag, response);
                } else {
                    mModelCallBack.fail(baseResponseBean.getMsg());
                }

                break;
        }
    }
}
