/*
 * Wraps the app-settings network calls: each goes out through the shared HbhRequest instance with
 * this model attached, and callBack turns the tagged replies into success or fail on
 * mModelCallBack. A reply whose tag matches no case in callBack is dropped with no callback at
 * all.
 */
package com.garlatia.hbhforworkers.usermodule.model.setting;

import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.Version;
import com.garlatia.hbhforworkers.basemodule.model.BaseModel;
import com.garlatia.hbhforworkers.basemodule.request.HbhRequest;
import com.garlatia.hbhforworkers.basemodule.utils.CheckUtil;
import com.garlatia.hbhforworkers.basemodule.utils.GsonUtils;

public class AppSettingModel extends BaseModel {
    private static final String BASE_MODEL = "AppSettingModel";
    /**
     * Evaluates to AppSettingModelgetFacilitatorDetail and serves as both the request tag and the
     * case label in callBack.
     */
    public static final String GET_FACILITATOR_DETAIL = BASE_MODEL + "getFacilitatorDetail";

    public void getFacilitatorDetail() {
        HbhRequest.getInst()
                .getSubWorkerRequest(this)
                .getFacilitatorDetail(GET_FACILITATOR_DETAIL,
                        getUserid(),
                        getToken());
    }

    /**
     * 检测当前的版本是否是最新的并查询是否需要更新
     *
     * @param version app 版本
     * @param plat    平台 安卓 ios
     */
    public void chkVer(String version, String plat) {
        HbhRequest.getInst().getUserRequest(this).chkVer(version,
                getUserid(),
                getToken(),
                plat);
    }

    public void editUserReceive(String userreceive, String userring) {
        String userid = getUserid();
        String usertoken = getToken();
        // With an empty id or token, nothing is sent and the caller gets the login-error message
        // at once.
        if (!CheckUtil.isEmpty(userid) && !CheckUtil.isEmpty(usertoken)) {
            HbhRequest.getInst()
                    .getUserRequest(this)
                    .editUserReceive(userreceive,
                            userid,
                            usertoken,
                            userring);
        } else {
            mModelCallBack.fail("登录异常，请退出后重新登陆");
        }
    }

    @Override
    public void callBack(String tag, int taskCode, String message, String response) {
        switch (tag) {
            case "app.worker.auxiliary.chkverAppSettingActivity": {
                Version version = GsonUtils.fromJson(response, Version.class);
                // Flag 1 counts as success; any other value, such as 0, hands the server's msg to
                // fail.
                if (version.getFlag() == 1) {
                    mModelCallBack.success(tag, version);
                } else {
                    mModelCallBack.fail(version.getMsg());
                }
            }
            break;
            case GET_FACILITATOR_DETAIL:
                // A taskCode of 0 means failure and passes on the request's message; any other
                // code forwards the raw response.
                if (taskCode == 0) {
                    mModelCallBack.fail(message);
                } else {
                    mModelCallBack.success(tag, response);
                }
                break;
            case "editUserReceive":
                // Forwarded unparsed, without checking taskCode or flag.
                mModelCallBack.success(tag, response);
                break;
        }
    }
}
