/*
 * Help and service screen: two entries open the help search and the help web page, and a text
 * field sends feedback. No presenter is used. Feedback goes straight to a FeedbackModel, whose
 * success and fail callbacks come back to this activity, close the progress dialog and report the
 * outcome.
 */
package com.garlatia.hbhforworkers.usermodule.ui.personalcenter;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.app.BaseActivity;
import com.garlatia.hbhforworkers.basemodule.model.ModelCallBack;
import com.garlatia.hbhforworkers.basemodule.presenter.Presenter;
import com.garlatia.hbhforworkers.basemodule.utils.CheckUtil;
import com.garlatia.hbhforworkers.basemodule.utils.ToastUtils;
import com.garlatia.hbhforworkers.usermodule.model.personalcenter.FeedbackModel;
import com.garlatia.hbhforworkers.usermodule.ui.h5forhbh.H5ForHBHActivity02;
import com.garlatia.hbhforworkers.widget.UmengUtil;

/**
 * 帮助与服务: opens the help search and the help centre, and sends the worker's feedback.
 */
public class MyServiceActivity extends BaseActivity<MyServiceActivity, Presenter> implements View.OnClickListener, ModelCallBack {

    private EditText etFeedback;
    /**
     * Created in initData and reports back to this activity through ModelCallBack.
     */
    private FeedbackModel feedbackModel;

    @Override
    protected int setLayout() {
        return R.layout.activity_my_service;
    }

    @Override
    protected void initView() {
        ((TextView) genericFindViewById(R.id.tv_titlename)).setText("帮助与服务");
        etFeedback = genericFindViewById(R.id.et_my_service_feedback);
    }

    @Override
    protected void initEvent() {
        genericFindViewById(R.id.tv_my_service_search).setOnClickListener(this);
        genericFindViewById(R.id.rl_my_service_help).setOnClickListener(this);
        genericFindViewById(R.id.btn_my_service_feedback).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // The callback is registered right after creation, before any feedback can be sent.
        feedbackModel = new FeedbackModel();
        feedbackModel.setModelCallBack(this);
    }

    @Override
    public void onClick(View v) {
        if (isDoubleClick(v.getId())) {
            return;
        }
        UmengUtil.onEvent(this, "MyServiceActivity", v);
        int id = v.getId();
        if (id == R.id.tv_my_service_search) {
            startActivity(MyServiceSerchActivity.class);
        } else if (id == R.id.rl_my_service_help) {
            startActivity(H5ForHBHActivity02.class, "goToWhere", H5ForHBHActivity02.MY_SERVICE);
        } else if (id == R.id.btn_my_service_feedback) {
            // The text is trimmed first, so input made only of whitespace is rejected as empty.
            String content = etFeedback.getText().toString().trim();
            if (CheckUtil.isEmpty(content)) {
                ToastUtils.showShort("请输入反馈内容");
                return;
            }
            // The progress dialog opens before the request starts; both success and fail close it.
            showProgressViewDialog();
            feedbackModel.funFeedBack(content);
        }
    }

    @Override
    public void success(String tag, Object data) {
        // The tag and data are not read. Clearing the field after a successful send keeps the same
        // text from being sent twice.
        dismissProgressViewDialog();
        etFeedback.setText("");
        ToastUtils.showShort("感谢您的反馈");
    }

    @Override
    public void fail(String message) {
        dismissProgressViewDialog();
        // The model's message is shown to the user unchanged.
        ToastUtils.showShort(message);
    }

    @Override
    protected Presenter createPresenter() {
        // A null presenter is returned on purpose: the screen talks to feedbackModel directly.
        return null;
    }

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }
}
