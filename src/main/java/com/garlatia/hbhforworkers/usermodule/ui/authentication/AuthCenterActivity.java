/*
 * Shows the worker's authentication centre: a header with the avatar and a status message, and
 * four rows (name authentication, basic info, service category, service area). Each row opens a
 * different screen depending on a status string read from presenter.mWorkAuthStatus at the moment
 * of the tap. While that object is null, or the row's status is empty, tapping the row does
 * nothing. onResume calls presenter.requestNet on every resume, and a refreshUserInfo event calls
 * presenter.getUserInfo. Extras for the category and area screens come from static lists shared by
 * every instance of this class.
 */
package com.garlatia.hbhforworkers.usermodule.ui.authentication;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.app.BaseActivity;
import com.garlatia.hbhforworkers.basemodule.app.EventCenter;
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.UserInfo;
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.authentication.response.AreaBean;
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.authentication.response.ProductResponse;
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.authentication.response.ProductThreeResponse;
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.authentication.response.StreetBean;
import com.garlatia.hbhforworkers.basemodule.cache.GlobalCache;
import com.garlatia.hbhforworkers.basemodule.utils.CheckUtil;
import com.garlatia.hbhforworkers.basemodule.utils.GlideUtil;
import com.garlatia.hbhforworkers.basemodule.widget.view.RoundImageView;
import com.garlatia.hbhforworkers.subworkermodule.ui.ServiceCapabilitiesActivity;
import com.garlatia.hbhforworkers.usermodule.UserCode;
import com.garlatia.hbhforworkers.usermodule.presenter.authentication.AuthCenterPresenter;
import com.garlatia.hbhforworkers.widget.UmengUtil;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;

/**
 * 认证中心
 */
public class AuthCenterActivity extends BaseActivity<AuthCenterActivity, AuthCenterPresenter> implements View.OnClickListener {

    private RelativeLayout rlOpenNameAuth, rlOpenBaseInfo, rlOpenServeCategory, rl_open_serveArea;
    public ImageView ivNameAuth, ivBaseInfo, ivServeCategory, ivServeArea;
    public TextView tvNameAuth, tvBaseInfo, tvServeCategory, tvServeArea;
    private ImageView mBtnBack;
    private TextView mTitleName;
    private RoundImageView rivHead;
    public String headUrl;
    public UserInfo userInfo;
    /**
     * Static, so the contents outlive any one instance and are shared by every AuthCenterActivity;
     * onClick reads list, seconList and areaList here only to attach them as extras.
     */
    public static ArrayList<ProductThreeResponse> list = new ArrayList<>();
    public static ArrayList<ProductResponse> seconList = new ArrayList<>();
    public static ArrayList<StreetBean> streetList = new ArrayList<>();
    public static ArrayList<AreaBean> areaList = new ArrayList<>();
    public TextView tvWarn;
    private RoundImageView riv_head_tip;

    @Override
    protected int setLayout() {
        return R.layout.activity_auth_center;
    }

    @Override
    protected void initView() {
        mTitleName = genericFindViewById(R.id.tv_titlename);
        tvWarn = genericFindViewById(R.id.tv_warn_auth);
        riv_head_tip = genericFindViewById(R.id.riv_head_tip);

        tvNameAuth = genericFindViewById(R.id.tv_open_nameAuth);
        tvBaseInfo = genericFindViewById(R.id.tv_open_baseInfo);
        tvServeCategory = genericFindViewById(R.id.tv_open_serveCategory);
        tvServeArea = genericFindViewById(R.id.tv_open_serveArea);

        ivNameAuth = genericFindViewById(R.id.iv_nameAuth_status);
        ivBaseInfo = genericFindViewById(R.id.iv_baseInfo_status);
        ivServeCategory = genericFindViewById(R.id.iv_serveCategory_status);
        ivServeArea = genericFindViewById(R.id.iv_serveArea_status);

        rlOpenNameAuth = genericFindViewById(R.id.rl_open_nameAuth);
        rlOpenBaseInfo = genericFindViewById(R.id.rl_open_baseInfo);
        rlOpenServeCategory = genericFindViewById(R.id.rl_open_serveCategory);
        rl_open_serveArea = genericFindViewById(R.id.rl_open_serveArea);

        rivHead = genericFindViewById(R.id.riv_head);
        mBtnBack = genericFindViewById(R.id.btn_back);
        mBtnBack.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initEvent() {
        mBtnBack.setOnClickListener(this);
        rlOpenNameAuth.setOnClickListener(this);
        rlOpenBaseInfo.setOnClickListener(this);
        rlOpenServeCategory.setOnClickListener(this);
        rl_open_serveArea.setOnClickListener(this);
    }

    @Override
    protected AuthCenterPresenter createPresenter() {
        return new AuthCenterPresenter();
    }

    @Override
    protected void initData() {
        // Assumes GlobalCache holds a user: a null result would throw a NullPointerException on
        // the next line when headUrl is read.
        userInfo = GlobalCache.getInstance().getUserInfo();
        headUrl = userInfo.headUrl;
        mTitleName.setText("个人认证");
        initHeadImage();
        // Going by the message text, newStatus "1" means every step is complete, so the ready
        // message shows and riv_head_tip appears. Any other value, including null, shows the
        // reminder and hides the tip.
        if ("1".equals(userInfo.newStatus)) {
            tvWarn.setText("已全部完成认证，可以接单了!");
            riv_head_tip.setVisibility(View.VISIBLE);
        } else {
            tvWarn.setText("个人认证将会影响您的接单，请尽快完认证！");
            riv_head_tip.setVisibility(View.GONE);
        }

    }

    /**
     * Both branches pass headUrl to GlideUtil with login_head_default, so the result does not
     * depend on the emptiness check.
     */
    public void initHeadImage() {
        if (!CheckUtil.isEmpty(headUrl)) {
            GlideUtil.displayImageHead(this, headUrl, R.drawable.login_head_default, rivHead);
        } else {
            GlideUtil.displayImageHead(this, headUrl, R.drawable.login_head_default, rivHead);
        }
    }

    @Subscribe
    @Override
    public void onEventMainThread(EventCenter event) {
        switch (event.getEventCode()) {
            case "refreshUserInfo":   //刷新用户信息
                // Re-requests user info with this key when a refreshUserInfo event arrives; every
                // other event code is ignored.
                presenter.getUserInfo("app.worker.my.showAuthCenterActivity");
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // A repeated tap on the same view id is dropped by isDoubleClick, and the click is logged
        // to Umeng before any routing happens.
        if (isDoubleClick(v.getId())) {
            return;
        }
        UmengUtil.onEvent(this, "AuthCenterActivity", v);
        int id = v.getId();
        if (id == R.id.btn_back) {
            finish();
        } else if (id == R.id.rl_open_nameAuth) {    //个人认证
            // Without a status object there is nothing to route on, so the tap is ignored.
            if (presenter.mWorkAuthStatus == null) {
                return;
            }
            String mstatus = presenter.mWorkAuthStatus.getAutonymStatus();
            if (CheckUtil.isEmpty(mstatus))
                return;
            // Statuses "1" to "5" all open IdCardAuthActivity and pass the status under
            // NAME_AUTH_STATUS. Any other value, for example "0", does nothing.
            switch (mstatus) {
                case "1":
                case "2":
                case "3":
                case "4":
                case "5":
                    startActivity(IdCardAuthActivity.class, UserCode.NAME_AUTH_STATUS, presenter.mWorkAuthStatus.getAutonymStatus());
                    break;
                default:
                    break;
            }

        } else if (id == R.id.rl_open_baseInfo) {   //基本信息
            //跳转请根据状态是否可以修改，决定跳哪个页面
            if (presenter.mWorkAuthStatus == null) {
                return;
            }
            String mstatus = presenter.mWorkAuthStatus.baseInfoStatus;
            if (CheckUtil.isEmpty(mstatus))
                return;
            // The bundle carries baseAuthInfoResponse only when the presenter has one, so the
            // receiving screen must cope with the BASE_AUTH_INFO extra being absent.
            Bundle bundle = new Bundle();
            if (presenter.baseAuthInfoResponse != null) {
                bundle.putSerializable(UserCode.BASE_AUTH_INFO, presenter.baseAuthInfoResponse);
            }
            // Statuses "1", "2" and "4" open the editable BaseWorkerInfoChangeActivity. Status "3"
            // opens the read-only BaseWorkerInfoShowActivity, which has its own button leading to
            // editing. Other values do nothing.
            switch (mstatus) {
                case "2":
                case "4":
                    startActivity(BaseWorkerInfoChangeActivity.class, bundle);
                    break;
                case "1":
                    startActivity(BaseWorkerInfoChangeActivity.class, bundle);
                    break;
                case "3":
                    startActivity(BaseWorkerInfoShowActivity.class, bundle);
                    break;
                default:
                    break;
            }
        } else if (id == R.id.rl_open_serveCategory) {   //服务品类
            if (presenter.mWorkAuthStatus == null) {
                return;
            }
            String mstatus = presenter.mWorkAuthStatus.getTypeStatus();
            if (CheckUtil.isEmpty(mstatus))
                return;
            switch (mstatus) {
                case "1":
                case "3":
                case "4":
                case "5":
                    Intent intent = new Intent(getApplicationContext(), ServeCategoryActivity.class);
                    // The three-level list is attached only when it is non-empty, so
                    // ServeCategoryActivity gets no three_data_serve extra at all rather than an
                    // empty list.
                    if (list != null && list.size() > 0) {
                        intent.putParcelableArrayListExtra("three_data_serve", list);
                    }
                    intent.putExtra("mWorkAuthStatus", presenter.mWorkAuthStatus);
                    startActivity(intent);
                    break;
                // Status "2" opens the capabilities view instead. It always attaches seconList and
                // list, even when they are empty, plus canModifyType.
                case "2":
                    Intent intentCapabilities = new Intent(getApplicationContext(), ServiceCapabilitiesActivity.class);
                    intentCapabilities.putParcelableArrayListExtra("server_show", seconList);
                    intentCapabilities.putParcelableArrayListExtra("three_data_serve", list);
                    intentCapabilities.putExtra("canModifyType", presenter.mWorkAuthStatus.canModifyType);
                    startActivity(intentCapabilities);
                    break;
                default:
                    break;
            }
        } else if (id == R.id.rl_open_serveArea) {   //服务区域
            if (presenter.mWorkAuthStatus == null) {
                return;
            }
            String mstatus = presenter.mWorkAuthStatus.getAddrStatus();
            if (CheckUtil.isEmpty(mstatus))
                return;
            // Mirrors the category branch. "1", "3", "4" and "5" open ServeAreaActivity with the
            // whole status object. "2" opens ServeAreaShowActivity with areaList, canModifyAddr,
            // and BASE_INFO_FINISH set to true.
            switch (mstatus) {
                case "1":
                case "3":
                case "4":
                case "5":
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("mWorkAuthStatus",presenter.mWorkAuthStatus);
                    startActivity(ServeAreaActivity.class, bundle);
                    break;
                case "2":
                    Bundle bundle2 = new Bundle();
                    bundle2.putBoolean(UserCode.BASE_INFO_FINISH, true);
                    bundle2.putBoolean("canModifyAddr", presenter.mWorkAuthStatus.canModifyAddr);
                    bundle2.putSerializable(UserCode.SERVE_AREA_SHOW, areaList);
                    startActivity(ServeAreaShowActivity.class, bundle2);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected boolean isBindEventBusHere() {
        // Kept true because onEventMainThread handles refreshUserInfo.
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to this screen, including coming back from the screens opened in
        // onClick, so the status is requested again before the next tap.
        presenter.requestNet();
    }

}
