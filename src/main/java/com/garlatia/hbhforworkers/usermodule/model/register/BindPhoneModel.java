/*
 * Forwards the phone-binding steps (sending a code, checking whether a number is already bound,
 * binding it) to the shared user request object with this model as the listener, then relays the
 * replies from callBack to the model callback. Replies are passed on as raw strings, so the screen
 * must read their flags itself.
 */
package com.garlatia.hbhforworkers.usermodule.model.register;

import com.garlatia.hbhforworkers.basemodule.model.BaseModel;
import com.garlatia.hbhforworkers.basemodule.request.HbhRequest;

public class BindPhoneModel extends BaseModel {




    //发送验证码
    public void getCode(String RequestServerTag, String phone, String type) {
        HbhRequest.getInst().getUserRequest(this).getCode(RequestServerTag, phone, type);

    }

    //验证手机号是否已绑定过
    public void checkPhoneExist(String RequestServerTag, String phone) {
        HbhRequest.getInst().getUserRequest(this).checkPhoneExist(RequestServerTag, phone);

    }

    //绑定手机号
    public void bindPhone(String RequestServerTag, String phone, String code) {
        HbhRequest.getInst().getUserRequest(this).bindPhone(RequestServerTag, phone, code);

    }




    @Override
    public void callBack(String RequestServerTag, int type, String message, String result) {
        // Replies are matched by exact tag string, and there is no default branch, so a reply
        // whose tag is not listed here is dropped with no callback; callers must pass matching
        // tags.
        switch (RequestServerTag) {

            case "app.base.validcode.sendBindPhoneActivity":
            case "sp/checkPhoneBindPhoneActivity":
                mModelCallBack.success(RequestServerTag, result);
                break;

            case "app.worker.usermanager.checkphoneexistBindPhoneActivity":
                mModelCallBack.success(RequestServerTag, result);
                break;

        }

    }
}
