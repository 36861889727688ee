/*
 * Lets a worker edit the memo of one task. The task id and any existing memo come from the
 * launching intent, a live counter shows the text length against a cap of 200, and commit hands
 * the trimmed text to the presenter. Results come back as event-bus events whose codes end in this
 * class's name. On success it shows a toast, posts a refresh event for the task detail screen and
 * closes. Views bound in initView must exist before initEvent and initData touch them.
 */
package com.garlatia.hbhforworkers.taskmodule.ui.action;

import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.app.BaseActivity;
import com.garlatia.hbhforworkers.basemodule.app.EventCenter;
import com.garlatia.hbhforworkers.basemodule.utils.CheckUtil;
import com.garlatia.hbhforworkers.basemodule.utils.EmojiFilter3;
import com.garlatia.hbhforworkers.taskmodule.presenter.action.MemoPresenter;
import com.garlatia.hbhforworkers.widget.UmengUtil;

import org.greenrobot.eventbus.Subscribe;

/**
 * @类描述 备注
 */
public class MemoActivity extends BaseActivity<MemoActivity, MemoPresenter> implements View.OnClickListener{

    public TextView tvTitle;//标题
    public TextView tvWards;//字数
    public EditText etMemo;//备注
    public Button btnCommit;//提交
    public String taskId;//taskId
    /**
     * Holds the memo passed in under "taskMemo". It is only used to prefill the editor and is
     * never compared with the edited text.
     */
    private String memo;//备注原文本

    @Override
    protected void initView() {
        this.genericFindViewById(R.id.btn_back).setVisibility(View.VISIBLE);
        tvTitle = genericFindViewById(R.id.tv_titlename);
        tvWards = genericFindViewById(R.id.tv_wards);
        etMemo = genericFindViewById(R.id.et_memo);
        btnCommit = genericFindViewById(R.id.btn_commit);
    }

    @Override
    protected void initEvent() {
        // The 200 given here is the same limit shown by the "/200" counter below, so the two must
        // change together.
        etMemo.setFilters(new InputFilter[]{new EmojiFilter3(200)});
        etMemo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
            @Override
            public void afterTextChanged(Editable s) {
                // Counts the UTF-16 chars of the whole text, e.g. typing "hello" shows "5/200".
                tvWards.setText(s.toString().length() + "/200");
            }
        });

        btnCommit.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        tvTitle.setText("备注");
        taskId = this.getIntent().getStringExtra("taskId");
        memo = this.getIntent().getStringExtra("taskMemo");
        // A missing id is replaced with an empty string rather than left null, so a later commit
        // still passes a non-null id to the presenter.
        if (CheckUtil.isEmpty(taskId)) {
            taskId = "";
            this.showToast("获取订单id失败");
        }

        if (!CheckUtil.isEmpty(memo)) {
            etMemo.setText(memo);
            // Puts the cursor after the prefilled text, so typing appends to it.
            etMemo.setSelection(etMemo.getText().length());
        }
    }

    @Override
    protected MemoPresenter createPresenter() {
        return new MemoPresenter();
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_memo;
    }

    @Subscribe
    @Override
    public void onEventMainThread(EventCenter eventCenter) {
        // The progress dialog is dismissed before the switch, so any event delivered here closes
        // it, including unmatched codes.
        this.dismissProgressViewDialog();

        switch (eventCenter.getEventCode()) {
            /**
             * 请求失败
             */
            case "ErrorMemoActivity":
                this.showToast((String)eventCenter.getData());
                break;

            /**
             * 修改备注成功
             */
            case "app.worker.order.chgmemoMemoActivity":
                this.showToast("修改备注成功");
                // Posting the refresh event before finish lets the task detail screen reload the
                // changed memo.
                this.postEvent("actionRefreshTaskDetailActivity");
                this.finish();
                break;
        }

    }

    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }

    @Override
    public void onClick(View v) {
        UmengUtil.onEvent(this, "MemoActivity", v);
        switch (v.getId()) {
            case R.id.btn_commit:
                // Whitespace-only input counts as empty and is rejected. Otherwise the trimmed
                // text is sent, e.g. "  note " becomes "note".
                if (CheckUtil.isEmpty(etMemo.getText().toString().trim())) {
                    this.showToast("请填写备注信息");
                } else {
                    presenter.changeMemo(taskId, etMemo.getText().toString().trim());
                }
                break;

        }
    }
}
