/*
 * Requests the facilitator detail when the screen initializes. The reply is parsed into
 * mSubWorkerBaseInfoBean, its raw JSON is saved to GlobalCache, and filtrate shows the name and
 * avatar.
 */
package com.garlatia.hbhforworkers.subworkermodule.presenter;

import android.view.View;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.sub.SubWorkerBaseInfoBean;
import com.garlatia.hbhforworkers.basemodule.cache.GlobalCache;
import com.garlatia.hbhforworkers.basemodule.model.ModelCallBack;
import com.garlatia.hbhforworkers.basemodule.presenter.Presenter;
import com.garlatia.hbhforworkers.basemodule.utils.GlideUtil;
import com.garlatia.hbhforworkers.basemodule.utils.GsonUtils;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.OnClickByViewIdListener;
import com.garlatia.hbhforworkers.subworkermodule.model.SubWorkerBaseInfoModel;
import com.garlatia.hbhforworkers.subworkermodule.ui.SubWorkerBaseInfoActivity;

public class SubWorkerBaseInfoPresenter extends Presenter<SubWorkerBaseInfoActivity, SubWorkerBaseInfoModel> implements ModelCallBack, OnClickByViewIdListener {

    /**
     * Public and replaced by each successful reply.
     */
    public SubWorkerBaseInfoBean mSubWorkerBaseInfoBean;

    @Override
    protected SubWorkerBaseInfoModel createPresenter() {
        return new SubWorkerBaseInfoModel();
    }

    @Override
    public void initialize() {
        model.setModelCallBack(this);
        initView();
        initEvent();

        getFacilitatorDetail();
    }


    /**
     * 获取服务商信息
     */
    public void getFacilitatorDetail() {
        // No progress dialog is shown here, although success dismisses one.
        model.getFacilitatorDetail();

    }

    /**
     * 获取服务商信息成功回调
     */
    @Override
    public void success(String tag, Object data) {

        if (getView() == null) return;
        dismissProgressViewDialog();
        switch (tag) {
            case "SubWorkerBaseInfoModelgetFacilitatorDetail":
                mSubWorkerBaseInfoBean = null;
                String result = (String) data;
                mSubWorkerBaseInfoBean =
                        GsonUtils.fromJson(result, SubWorkerBaseInfoBean.class);
                // The raw string is cached as received, before filtrate reads the parsed bean.
                GlobalCache.getInstance().saveFacilitatorInfo(result);
                filtrate();
                break;

        }
    }

    private void filtrate() {
        // Requires a non-null bean with non-null facilitator info; the head image falls back to
        // the default drawable in riv_head.
        getView().tv_name.setText(mSubWorkerBaseInfoBean.getFacilitatorInfo().getFacilitatorName());
        //设置头像
        GlideUtil.displayImageHead(getView(), mSubWorkerBaseInfoBean.getFacilitatorInfo().getFacilitatorHeadImage(), R.drawable.login_head_default, getView().riv_head);
    }

    private void initEvent() {

    }

    private void initView() {

    }

    @Override
    public void clickByViewId(View view, Object o, int currentPosition) {

    }

    /**
     * Failures are ignored: no dialog is dismissed and no message is shown.
     */
    @Override
    public void fail(String message) {

    }
}
