/*
 * Minimal activity on the activity_sub_order layout: it creates a SamplePresenter, asks to be
 * bound to the event bus, and only reacts to events coded "Error" by showing their data as a
 * toast. Its setup and click hooks are empty.
 */
package com.garlatia.hbhforworkers.subworkermodule.ui;

import android.view.View;
import android.widget.TextView;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.app.BaseActivity;
import com.garlatia.hbhforworkers.basemodule.app.EventCenter;
import com.garlatia.hbhforworkers.subworkermodule.presenter.SamplePresenter;

import org.greenrobot.eventbus.Subscribe;

public class SampleActivity extends BaseActivity<SampleActivity,SamplePresenter> implements View.OnClickListener {

    public TextView tvTitle;

    @Override
    protected int setLayout() {
        return R.layout.activity_sub_order;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initEvent() {

    }

    @Override
    public void onClick(View view) {
    }

    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }

    @Override
    protected SamplePresenter createPresenter() {
        return new SamplePresenter();
    }

    @Override
    @Subscribe
    public void onEventMainThread(EventCenter eventCenter) {
        switch (eventCenter.getEventCode()) {
            case "Error":
                // The event data is cast to String, so an "Error" event must carry a String
                // message.
                showToast((String) eventCenter.getData());
                break;
        }
    }
}
