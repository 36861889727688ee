/*
 * A form with name and mobile fields and a submit button. A tap on submit calls
 * presenter.addSubWorker with no arguments. The activity hands it no values, and etName and
 * etPhone are left public. No EventBus events are received.
 */
package com.garlatia.hbhforworkers.subworkermodule.ui.workermanage;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.app.BaseActivity;
import com.garlatia.hbhforworkers.subworkermodule.presenter.workermanage.AddSubWorkerPresenter;

/**
 * 添加工人: the name and mobile of a worker to add to the foreman's team.
 */
public class AddSubWorkerActivity extends BaseActivity<AddSubWorkerActivity, AddSubWorkerPresenter> implements View.OnClickListener {

    /**
     * Public and assigned only in initView; this class never reads or clears them.
     */
    public EditText etName;
    public EditText etPhone;

    private TextView tvTitle;
    private TextView tvSubmit;

    @Override
    protected int setLayout() {
        return R.layout.activity_add_sub_worker;
    }

    @Override
    protected void initView() {
        // Shows the title bar's back button without keeping a reference to it.
        genericFindViewById(R.id.btn_back).setVisibility(View.VISIBLE);
        tvTitle = genericFindViewById(R.id.tv_titlename);
        etName = genericFindViewById(R.id.add_sub_worker_et_name);
        etPhone = genericFindViewById(R.id.add_sub_worker_et_phone);
        tvSubmit = genericFindViewById(R.id.add_sub_worker_tv_submit);
    }

    @Override
    protected void initEvent() {
        tvSubmit.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        tvTitle.setText(R.string.AddSubWorkerActivity_title);
    }

    @Override
    protected AddSubWorkerPresenter createPresenter() {
        return new AddSubWorkerPresenter();
    }

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    public void onClick(View v) {
        // Drops a repeat tap that isDoubleClick reports on the same id, so one double tap cannot
        // call addSubWorker twice.
        if (isDoubleClick(v.getId())) {
            return;
        }
        // The id is checked even though submit is the only view wired to this listener.
        if (v.getId() == R.id.add_sub_worker_tv_submit) {
            presenter.addSubWorker();
        }
    }
}
