/*
 * Loads the issue types into a picker once the screen is initialised. On commit it checks the
 * input, then either raises the work order with no pictures straight away, or first uploads the
 * chosen pictures and raises the order with the keys the upload returns. Every result from the
 * model comes back through onSuccess or onFail and is passed to the screen as an event; the
 * progress dialog spans each request chain.
 */
package com.garlatia.hbhforworkers.workmodule.presenter;

import android.view.View;

import com.garlatia.hbhforworkers.basemodule.presenter.UploadPresenter;
import com.garlatia.hbhforworkers.basemodule.utils.CheckUtil;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.OnClickByViewIdListener;
import com.garlatia.hbhforworkers.taskmodule.widget.ImgPickHelper;
import com.garlatia.hbhforworkers.taskmodule.widget.ReasonPickHelper;
import com.garlatia.hbhforworkers.widget.UmengUtil;
import com.garlatia.hbhforworkers.workmodule.model.WorkCommitModel;
import com.garlatia.hbhforworkers.workmodule.ui.WorkCommitActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 问题反馈 Presenter: loads the issue types, uploads the chosen pictures to OSS and raises the
 * work order about the order.
 */
public class WorkCommitPresenter extends UploadPresenter<WorkCommitActivity, WorkCommitModel> implements OnClickByViewIdListener {

    public ImgPickHelper imgPickHelper;
    private ReasonPickHelper typePickHelper;
    private String desc;

    @Override
    protected WorkCommitModel createPresenter() {
        return new WorkCommitModel();
    }

    @Override
    public void initialize() {
        model.setModelCallBack(this);
        // The presenter is the picker's click listener, so taps on type rows reach clickByViewId.
        typePickHelper = new ReasonPickHelper(getView(), getView().rvType, this);
        imgPickHelper = new ImgPickHelper(getView(), getView().rvImg, 4);
        showProgressViewDialog();
        model.getQuestionType();
    }

    public void commit(String description) {
        // Checks stop before any request is made. The type is checked first, so when neither the
        // type nor the description is given, only the type message appears.
        if (typePickHelper.getChosen() == null) {
            fail("请选择问题类型");
            return;
        }
        if (CheckUtil.isEmpty(description)) {
            fail("请描述遇到的问题");
            return;
        }
        // Kept in a field because, after an upload, appWork runs from the upload's success
        // callback and no longer has the argument.
        desc = description;
        showProgressViewDialog();
        List<String> paths = imgPickHelper.getPaths();
        // With no pictures the upload is skipped and an empty key list is sent.
        if (paths.isEmpty()) {
            appWork(new ArrayList<String>());
        } else {
            model.ossFilePathToUrl(getView().oss, paths);
        }
    }

    private void appWork(List<String> imgKeys) {
        // getChosen() is not null here, because commit checked it before any request.
        model.appWork(desc, typePickHelper.getChosen().getReasonId(), getView().mainOrderNo, String.valueOf(getView().taskStep),
                imgKeys, getView().isFeedback);
    }

    @Override
    protected void onSuccess(String tag, Object data) {
        switch (tag) {
            case WorkCommitModel.QUESTION_TYPE:
                dismissProgressViewDialog();
                typePickHelper.addReasons(data);
                break;
            case WorkCommitModel.OSS_PATH:
                List<String> keys = uploadedKeys(data);
                // Only when the keys come back non-null does the chain go on to raise the order.
                if (keys != null) {
                    appWork(keys);
                }
                break;
            case WorkCommitModel.APP_WORK:
                dismissProgressViewDialog();
                // The event code becomes "wpm/appwork2WorkCommitActivity", the literal the screen
                // matches.
                postEvent(WorkCommitModel.APP_WORK + "WorkCommitActivity");
                break;
            default:
                break;
        }
    }

    @Override
    protected void onFail(String message) {
        dismissProgressViewDialog();
        // The message goes under "ErrorWorkCommitActivity", which the screen shows as a toast.
        postEvent("Error" + "WorkCommitActivity", message);
    }

    @Override
    public void clickByViewId(View view, Object object, int position) {
        UmengUtil.onEvent(getView(), "WorkCommitActivity", view);
        typePickHelper.choose(view, object, position);
    }
}
