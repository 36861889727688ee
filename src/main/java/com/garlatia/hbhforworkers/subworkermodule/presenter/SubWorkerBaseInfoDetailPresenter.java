/*
 * Validates the seven facilitator fields shown on SubWorkerBaseInfoDetailActivity, then submits
 * them as a parameter map through the model. success shows a toast, posts "refresh" and closes the
 * screen; fail shows the message as a toast.
 */
package com.garlatia.hbhforworkers.subworkermodule.presenter;

import android.view.View;

import com.garlatia.hbhforworkers.basemodule.cache.GlobalCache;
import com.garlatia.hbhforworkers.basemodule.model.ModelCallBack;
import com.garlatia.hbhforworkers.basemodule.presenter.Presenter;
import com.garlatia.hbhforworkers.basemodule.utils.CheckUtil;
import com.garlatia.hbhforworkers.basemodule.utils.ToastUtils;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.OnClickByViewIdListener;
import com.garlatia.hbhforworkers.subworkermodule.model.SubWorkerBaseInfoDetailModel;
import com.garlatia.hbhforworkers.subworkermodule.ui.SubWorkerBaseInfoDetailActivity;

import java.util.HashMap;

public class SubWorkerBaseInfoDetailPresenter extends Presenter<SubWorkerBaseInfoDetailActivity, SubWorkerBaseInfoDetailModel> implements ModelCallBack, OnClickByViewIdListener {



    @Override
    protected SubWorkerBaseInfoDetailModel createPresenter() {
        return new SubWorkerBaseInfoDetailModel();
    }

    @Override
    public void initialize() {
        model.setModelCallBack(this);
        initView();
        initEvent();
    }

    /**
     * The event, view and click hooks are empty; only submitBaseAuthInfo and the callbacks act.
     */
    private void initEvent() {

    }

    private void initView() {

    }

    @Override
    public void clickByViewId(View view, Object o, int currentPosition) {

    }


    public void submitBaseAuthInfo() {
        // Values are trimmed, so a field holding only spaces counts as empty.
        String serviceName = getView().tv_a.getText().toString().trim();
        String servicePhone = getView().tv_b.getText().toString().trim();
        String principalName = getView().tv_c.getText().toString().trim();
        String principalPhone = getView().tv_d.getText().toString().trim();
        String principalIdNo = getView().tv_e.getText().toString().trim();
        String city = getView().tv_f.getText().toString().trim();
        String address = getView().tv_g.getText().toString().trim();

        // Fields are checked in screen order and only the first failure is shown. City differs
        // from the rest: an empty city passes, while a non-empty one containing "请选择" is rejected.
        if (CheckUtil.isEmpty(serviceName)) {
            ToastUtils.showShort("请输入服务商名称");
        } else if (CheckUtil.isEmpty(servicePhone)) {
            ToastUtils.showShort("请输入服务商电话");
        } else if (CheckUtil.isEmpty(principalName)) {
            ToastUtils.showShort("请输入负责人姓名");
        } else if (CheckUtil.isEmpty(principalPhone)) {
            ToastUtils.showShort("请输入负责人电话");
        } else if (CheckUtil.isEmpty(principalIdNo)) {
            ToastUtils.showShort("请输入身份证");
        } else if (!CheckUtil.isEmpty(city) && city.contains("请选择")) {
            ToastUtils.showShort("请选择所在城市");
        } else if (CheckUtil.isEmpty(address)) {
            ToastUtils.showShort("请输入详细地址");
        } else {
            showProgressViewDialog();
            // The token comes from the cached login info, not from the form.
            String token = GlobalCache.getInstance().getLoginInfo().token;

            HashMap<String, String> params = new HashMap<>();
            params.put("token", token);

            params.put("facilitatorName", serviceName);
            params.put("facilitatorMobile", servicePhone);
            params.put("principalName", principalName);
            params.put("principalMobile", principalPhone);
            params.put("principalIdenNo", principalIdNo);
            params.put("facilitatorCity", city);
            params.put("addr", address);

            // The method string passed here is the tag that success matches.
            model.submitBaseAuthInfo("app.facilitator.facilitator.submitfacilitatorinfo", params);
        }
    }

    @Override
    public void success(String tag, Object data) {
        // Other tags are ignored after the progress dialog is dismissed.
        dismissProgressViewDialog();
        switch (tag) {
            case "app.facilitator.facilitator.submitfacilitatorinfo":
                ToastUtils.showShort("修改成功");
                // The "refresh" event is posted before the screen finishes.
                postEvent("refresh");
                getView().finish();
                break;
        }
    }

    @Override
    public void fail(String message) {
        dismissProgressViewDialog();
        ToastUtils.showShort(message);
    }
}
