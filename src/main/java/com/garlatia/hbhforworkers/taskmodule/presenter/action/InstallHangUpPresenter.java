package com.garlatia.hbhforworkers.taskmodule.presenter.action;

import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.CodeInfo;
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.CodeList;
import com.garlatia.hbhforworkers.basemodule.model.ModelCallBack;
import com.garlatia.hbhforworkers.basemodule.presenter.Presenter;
import com.garlatia.hbhforworkers.basemodule.utils.GsonUtils;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.OnClickByViewIdListener;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.RecyclerAdapter;
import com.garlatia.hbhforworkers.taskmodule.model.action.InstallHangUpModel;
import com.garlatia.hbhforworkers.taskmodule.recycler.model.ItemReasonModel;
import com.garlatia.hbhforworkers.taskmodule.recycler.provider.ItemReasonProvider;
import com.garlatia.hbhforworkers.taskmodule.ui.action.InstallHangUpActivity;
import com.garlatia.hbhforworkers.widget.UmengUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 安装挂起 Presenter: loads the hang-up reasons and hangs the order up with the chosen reason and
 * the worker's remark.
 */
public class InstallHangUpPresenter extends Presenter<InstallHangUpActivity, InstallHangUpModel> implements ModelCallBack, OnClickByViewIdListener {

    private static final String INSTALL_REASON = "installReason";
    private static final String HANG_UP = "odm/hangup";

    private RecyclerAdapter mAdapter;
    private ItemReasonModel lastReason;
    private int lastPosition = -1;

    @Override
    protected InstallHangUpModel createPresenter() {
        return new InstallHangUpModel();
    }

    @Override
    public void initialize() {
        model.setModelCallBack(this);
        mAdapter = new RecyclerAdapter(getView());
        getView().rvReason.setLayoutManager(new LinearLayoutManager(getView()));
        getView().rvReason.setAdapter(mAdapter);
        mAdapter.register(ItemReasonModel.class, new ItemReasonProvider(true));
        mAdapter.setOnClickByViewIdListener(this);
        showProgressViewDialog();
        model.getInstallReasons(INSTALL_REASON);
    }

    public void hangUp(String remark) {
        if (lastReason == null) {
            fail("请选择挂起原因");
            return;
        }
        showProgressViewDialog();
        // The model takes the request name first, then the order id, the reason code, an unused
        // extra reason and the remark.
        model.hangUp(HANG_UP, getView().taskId, lastReason.getReasonId(), "", remark);
    }

    @Override
    public void success(String tag, Object data) {
        if (getView() == null) {
            return;
        }
        dismissProgressViewDialog();
        switch (tag) {
            case INSTALL_REASON:
                CodeList codeList = GsonUtils.fromJson((String) data, CodeList.class);
                List itemList = new ArrayList<>();
                if (codeList != null && codeList.getCodeList() != null) {
                    for (CodeInfo codeInfo : codeList.getCodeList()) {
                        ItemReasonModel reasonModel = new ItemReasonModel();
                        reasonModel.setReason(codeInfo.getName());
                        reasonModel.setReasonId(codeInfo.getValue());
                        reasonModel.setSelected(false);
                        itemList.add(reasonModel);
                    }
                }
                mAdapter.addData(itemList);
                break;
            case HANG_UP:
                postEvent(HANG_UP + "InstallHangUpActivity");
                break;
            default:
                break;
        }
    }

    @Override
    public void fail(String message) {
        dismissProgressViewDialog();
        postEvent("Error" + "InstallHangUpActivity", message);
    }

    @Override
    public void clickByViewId(View view, Object object, int position) {
        UmengUtil.onEvent(getView(), "InstallHangUpActivity", view);
        if (view.getId() != R.id.layout || lastPosition == position) {
            return;
        }
        if (lastReason != null) {
            lastReason.setSelected(false);
            mAdapter.notifyItemChanged(lastPosition);
        }
        lastPosition = position;
        lastReason = (ItemReasonModel) object;
        lastReason.setSelected(true);
        mAdapter.notifyItemChanged(position);
    }
}
