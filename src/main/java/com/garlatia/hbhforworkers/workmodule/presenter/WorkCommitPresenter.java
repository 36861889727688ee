package com.garlatia.hbhforworkers.workmodule.presenter;

import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.bean.ALi;
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.CodeInfo;
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.CodeList;
import com.garlatia.hbhforworkers.basemodule.model.ModelCallBack;
import com.garlatia.hbhforworkers.basemodule.presenter.Presenter;
import com.garlatia.hbhforworkers.basemodule.utils.CheckUtil;
import com.garlatia.hbhforworkers.basemodule.utils.GsonUtils;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.OnClickByViewIdListener;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.RecyclerAdapter;
import com.garlatia.hbhforworkers.taskmodule.recycler.model.ItemReasonModel;
import com.garlatia.hbhforworkers.taskmodule.recycler.provider.ItemReasonProvider;
import com.garlatia.hbhforworkers.taskmodule.widget.ImgPickHelper;
import com.garlatia.hbhforworkers.widget.UmengUtil;
import com.garlatia.hbhforworkers.workmodule.model.WorkCommitModel;
import com.garlatia.hbhforworkers.workmodule.ui.WorkCommitActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 问题反馈 Presenter: loads the issue types, uploads the chosen pictures to OSS and raises the
 * work order about the order.
 */
public class WorkCommitPresenter extends Presenter<WorkCommitActivity, WorkCommitModel> implements ModelCallBack, OnClickByViewIdListener {

    public ImgPickHelper imgPickHelper;
    private RecyclerAdapter mAdapter;
    private ItemReasonModel lastType;
    private int lastPosition = -1;
    private String desc;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    protected WorkCommitModel createPresenter() {
        return new WorkCommitModel();
    }

    @Override
    public void initialize() {
        model.setModelCallBack(this);
        mAdapter = new RecyclerAdapter(getView());
        getView().rvType.setLayoutManager(new LinearLayoutManager(getView()));
        getView().rvType.setAdapter(mAdapter);
        mAdapter.register(ItemReasonModel.class, new ItemReasonProvider(true));
        mAdapter.setOnClickByViewIdListener(this);
        imgPickHelper = new ImgPickHelper(getView(), getView().rvImg, 4);
        showProgressViewDialog();
        model.getQuestionType();
    }

    public void commit(String description) {
        if (lastType == null) {
            fail("请选择问题类型");
            return;
        }
        if (CheckUtil.isEmpty(description)) {
            fail("请描述遇到的问题");
            return;
        }
        desc = description;
        showProgressViewDialog();
        List<String> paths = imgPickHelper.getPaths();
        if (paths.isEmpty()) {
            appWork(new ArrayList<String>());
        } else {
            model.ossFilePathToUrl(getView().oss, paths);
        }
    }

    private void appWork(List<String> imgKeys) {
        model.appWork(desc, lastType.getReasonId(), getView().mainOrderNo, String.valueOf(getView().taskStep),
                imgKeys, getView().isFeedback);
    }

    @Override
    public void success(final String tag, final Object data) {
        // The upload answers on an upload thread; everything is handled on the main thread.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    success(tag, data);
                }
            });
            return;
        }
        if (getView() == null) {
            return;
        }
        switch (tag) {
            case WorkCommitModel.QUESTION_TYPE:
                dismissProgressViewDialog();
                CodeList codeList = GsonUtils.fromJson((String) data, CodeList.class);
                List itemList = new ArrayList<>();
                if (codeList != null && codeList.getCodeList() != null) {
                    for (CodeInfo codeInfo : codeList.getCodeList()) {
                        ItemReasonModel typeModel = new ItemReasonModel();
                        typeModel.setReason(codeInfo.getName());
                        typeModel.setReasonId(codeInfo.getValue());
                        typeModel.setSelected(false);
                        itemList.add(typeModel);
                    }
                }
                mAdapter.addData(itemList);
                break;
            case WorkCommitModel.OSS_PATH:
                ALi aLi = GsonUtils.fromJson((String) data, ALi.class);
                if (aLi == null || aLi.params == null) {
                    fail("图片上传OSS失败！");
                    return;
                }
                appWork(aLi.params);
                break;
            case WorkCommitModel.APP_WORK:
                dismissProgressViewDialog();
                postEvent(WorkCommitModel.APP_WORK + "WorkCommitActivity");
                break;
            default:
                break;
        }
    }

    @Override
    public void fail(final String message) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    fail(message);
                }
            });
            return;
        }
        dismissProgressViewDialog();
        postEvent("Error" + "WorkCommitActivity", message);
    }

    @Override
    public void clickByViewId(View view, Object object, int position) {
        UmengUtil.onEvent(getView(), "WorkCommitActivity", view);
        if (view.getId() != R.id.layout || lastPosition == position) {
            return;
        }
        if (lastType != null) {
            lastType.setSelected(false);
            mAdapter.notifyItemChanged(lastPosition);
        }
        lastPosition = position;
        lastType = (ItemReasonModel) object;
        lastType.setSelected(true);
        mAdapter.notifyItemChanged(position);
    }
}
