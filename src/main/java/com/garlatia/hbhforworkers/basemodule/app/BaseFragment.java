package com.garlatia.hbhforworkers.basemodule.app;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garlatia.hbhforworkers.basemodule.presenter.FPresenter;
import com.garlatia.hbhforworkers.basemodule.utils.CheckUtil;
import com.garlatia.hbhforworkers.basemodule.utils.ToastUtils;
import com.garlatia.hbhforworkers.widget.dialog.DialogFactory;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Base of every fragment: inflates initView(), creates and attaches the presenter, binds the
 * views in initViewsAndEvents, initializes the presenter, then runs initData. This happens once,
 * when the host activity is created, so the view is already in its container and isVisible() can
 * tell whether the page is shown.
 */
public abstract class BaseFragment<V, P extends FPresenter> extends Fragment {

    protected String TAG = getClass().getSimpleName();
    protected P presenter;
    protected Activity activity;
    protected Context context;

    /**
     * True between onPause and the next onResume.
     */
    protected boolean mIsPause = false;

    private View rootView;
    private boolean prepared = false;

    protected abstract View initView(LayoutInflater inflater);

    protected abstract void initViewsAndEvents();

    protected abstract void initData(Bundle savedInstanceState);

    protected abstract P createPresenter();

    protected abstract boolean isBindEventBusHere();

    /**
     * Fragments override this and annotate it with @Subscribe; the annotation here makes the
     * override receive events even where a fragment left its own annotation out.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventCenter eventCenter) {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        this.activity = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = initView(inflater);
        } else if (rootView.getParent() instanceof ViewGroup) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        return rootView;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (prepared) {
            return;
        }
        prepared = true;
        if (isBindEventBusHere() && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        presenter = createPresenter();
        if (presenter != null) {
            presenter.attach(this);
        }
        initViewsAndEvents();
        if (presenter != null) {
            presenter.initialize();
        }
        initData(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        mIsPause = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        mIsPause = true;
    }

    @Override
    public void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (presenter != null) {
            presenter.dismissProgressViewDialog();
            presenter.deleteAttach();
        }
        super.onDestroy();
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T genericFindViewById(int id) {
        return rootView == null ? null : (T) rootView.findViewById(id);
    }

    protected View findViewById(int id) {
        return rootView == null ? null : rootView.findViewById(id);
    }

    public void showToast(String msg) {
        ToastUtils.showShort(msg);
    }

    protected void dismissDialog(Dialog dialog) {
        DialogFactory.dismissDialog(dialog);
    }

    public void startActivity(Class<?> cls) {
        startActivity(cls, null);
    }

    public void startActivity(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(getActivity(), cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    /**
     * Opens cls with one text extra.
     */
    public void startActivity(Class<?> cls, String key, String value) {
        Intent intent = new Intent(getActivity(), cls);
        intent.putExtra(key, value);
        startActivity(intent);
    }

    /**
     * Opens the route screen cls from the start point to the end point, with the extras of
     * BaseActivity.startRouteActivity.
     */
    public void startRouteActivity(Class<?> cls, String startCity, String endCity, String startLng, String startLat,
                                   double endLng, double endLat) {
        Intent intent = new Intent(getActivity(), cls);
        intent.putExtra(BaseActivity.ROUTE_START_CITY, startCity);
        intent.putExtra(BaseActivity.ROUTE_END_CITY, endCity);
        intent.putExtra(BaseActivity.ROUTE_START_LNG, startLng);
        intent.putExtra(BaseActivity.ROUTE_START_LAT, startLat);
        intent.putExtra(BaseActivity.ROUTE_END_LNG, endLng);
        intent.putExtra(BaseActivity.ROUTE_END_LAT, endLat);
        startActivity(intent);
    }

    /**
     * Calls the number straight away when the call permission is granted, otherwise opens the
     * dialler with it.
     */
    public void phoneCall(String phone) {
        if (CheckUtil.isEmpty(phone)) {
            showToast("电话号码为空");
            return;
        }
        try {
            Intent intent;
            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
            } else {
                intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
            }
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            showToast("电话：" + phone);
        }
    }
}
