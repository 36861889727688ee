package com.garlatia.hbhforworkers.basemodule.app;

import android.os.Bundle;

import com.garlatia.hbhforworkers.basemodule.presenter.Presenter;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * A shorter base screen: it is always bound to the event bus and hands each event to
 * onEventCallBack as code and payload, and setViewTag() names the screen (its TAG). Everything
 * else, presenter included, works as in BaseActivity.
 */
public abstract class BaseSimpleActivity<V, P extends Presenter> extends BaseActivity<V, P> {

    protected abstract String setViewTag();

    protected abstract void onEventCallBack(String eventCode, Object obj);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        TAG = setViewTag();
        super.onCreate(savedInstanceState);
    }

    @Override
    protected final boolean isBindEventBusHere() {
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public final void onEventMainThread(EventCenter eventCenter) {
        onEventCallBack(eventCenter.getEventCode(), eventCenter.getData());
    }
}
