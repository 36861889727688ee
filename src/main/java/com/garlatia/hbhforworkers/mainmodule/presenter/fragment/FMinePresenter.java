/*
 * Drives the "mine" fragment: stats, user info, early-warning counts and the order-taking switch
 * are requested through the model, and results return through success keyed by an event string.
 * Most results are re-posted as events, often followed by "MainActivityDismissProgress" to close
 * the progress indicator that MainActivity shows. User info is also written to the fragment and to
 * GlobalCache, and early-warning counts fill three labels. Toggling order-taking runs from
 * showTakeOrderDialog through a confirmation dialog to editUserReceive and the model, and the
 * reply is handled in the "editUserReceive" case.
 */
package com.garlatia.hbhforworkers.mainmodule.presenter.fragment;

import android.app.Dialog;
import android.view.View;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.NetworkRequests.BaseResponseBean;
import com.garlatia.hbhforworkers.basemodule.app.BaseActivity;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.earlywarning.EarlyWarningListResponse;
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.UserInfo;
import com.garlatia.hbhforworkers.basemodule.cache.GlobalCache;
import com.garlatia.hbhforworkers.basemodule.model.ModelCallBack;
import com.garlatia.hbhforworkers.basemodule.presenter.FPresenter;
import com.garlatia.hbhforworkers.basemodule.utils.GsonUtils;
import com.garlatia.hbhforworkers.basemodule.utils.NetworkUtil;
import com.garlatia.hbhforworkers.basemodule.utils.ToastUtils;
import com.garlatia.hbhforworkers.mainmodule.model.fragment.FMineModel;
import com.garlatia.hbhforworkers.mainmodule.ui.fragment.MineFragment;
import com.garlatia.hbhforworkers.widget.UmengUtil;
import com.garlatia.hbhforworkers.widget.dialog.DialogFactory;

public class FMinePresenter extends FPresenter<MineFragment, FMineModel> implements ModelCallBack {

    /**
     * Last response parsed in the alarm-count case; it can be null when parsing yields null.
     */
    public EarlyWarningListResponse earlyWarningListResponse;
    /**
     * Dismissed before a new one is built, so an earlier confirmation does not stay on screen
     * underneath.
     */
    private Dialog takeOrderDialog;

    @Override
    protected FMineModel createPresenter() {
        return new FMineModel();
    }

    @Override
    public void initialize() {
        model.setModelCallBack(this);
    }

    @Override
    public void success(String event, Object o) {

        switch (event) {
            // The stat result is forwarded unchanged, and then the progress indicator is closed.
            case "sp/mystatMineFragment":
                postEvent(event, o);
                postEvent("MainActivityDismissProgress");
                break;
            case "editUserReceive":
                //接单状态成功/失败
                BaseResponseBean bean = GsonUtils.fromJson((String) o, BaseResponseBean.class);
                // A flag of 1 means the change was accepted and the raw reply is forwarded; any
                // other flag posts the server message as an error.
                if (bean.getFlag() == 1) {
                    postEvent(event, o);
                } else {
                    postEvent("Error", bean.getMsg());
                }
                // Runs on both outcomes, pairing with the progress shown in editUserReceive.
                postEvent("MainActivityDismissProgress");
                break;
            case "app.worker.my.showMineFragment":
                //获取用户信息成功

                try {
                    // Any exception here, such as a failed cast, is printed and swallowed, and the
                    // remaining steps are skipped. The cache is written before the event is
                    // posted, so listeners that read GlobalCache see the new user info.
                    dismissProgressViewDialog();
                    getView().userInfo = (UserInfo) o;
                    getView().isReceiveOrder = getView().userInfo.isReviceOrder;
                    GlobalCache.getInstance().saveUserInfo(GsonUtils.toJson(o));
                    postEvent("app.worker.my.showMineFragment");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case "odm/alarmCountMineFragment":
                // Parsed from JSON; a null result is tolerated by updateEarlyWarning for the
                // labels.
                earlyWarningListResponse = GsonUtils.fromJson((String) o, EarlyWarningListResponse.class);
                updateEarlyWarning(earlyWarningListResponse);
                break;
        }
    }


    @Override
    public void fail(String msg) {
        postEvent("Error", msg);
    }


    /**
     * Converts the current state into the requested one with turnReceive, shows progress, then
     * calls the model; the reply is handled in success under "editUserReceive".
     */
    public void editUserReceive(String userID, String isReceiveOrder) {
        String reviceType = turnReceive(isReceiveOrder);
        postEvent("MainActivityShowProgress");
        model.editUserReceive(userID, reviceType);
    }

    public void getEarlyWarning() {
        model.getEarlyWarning();
    }

    public void showTakeOrderDialog(String userID, String isReceiveOrder) {
        DialogFactory.dismissDialog(takeOrderDialog);
        // With no network, only a toast is shown and no dialog is built.
        if (!NetworkUtil.isNetworkAvaliable(getView().getActivity())) {
            ToastUtils.showShort("当前网络不可用");
        } else {
            takeOrderDialog = null;
            String showText;
            // "1" means order-taking is currently on, so the prompt offers to turn it off; any
            // other value offers to turn it on.
            if ("1".equals(isReceiveOrder)) {
                //关闭
                showText = "你是否要关闭接单?";
            } else {
                //开启
                showText = "你是否要开启接单?";
            }
            takeOrderDialog = DialogFactory.getNomalTowButtonDialog(getView().getActivity(), "温馨提示",
                    showText, "否", "是", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            UmengUtil.onEvent(getView().getActivity(), "MineFragment", v);
                            switch (v.getId()) {
                                // The left button id applies the change and then dismisses; the
                                // right button id only dismisses.
                                case R.id.tv_left_twobtn_dialog: {

                                    // userID and isReceiveOrder are captured from this call, so
                                    // the dialog acts on the state it was shown for.
                                    editUserReceive(userID, isReceiveOrder);
                                    DialogFactory.dismissDialog(takeOrderDialog);
                                }
                                break;
                                case R.id.tv_right_twobtn_dialog:
                                    DialogFactory.dismissDialog(takeOrderDialog);
                                    break;
                            }
                        }
                    });
            takeOrderDialog.show();
        }
    }

    /**
     * Returns the opposite state: "1" becomes "0", and any other value, including null, becomes
     * "1".
     */
    public String turnReceive(String isReceive) {

        if ("1".equals(isReceive)) {
            //关
            return "0";
        } else {
            return "1";
        }
    }

    /**
     * Each label shows its count in parentheses; for example, a level-three count of 3 gives
     * "(3)". If any count is above 0, the arrow is shown, and the task-warning row is also shown
     * when userType is 1; otherwise the arrow is made invisible and the row is removed.
     */
    private void updateEarlyWarning(EarlyWarningListResponse earlyWarningListResponse) {
        UserInfo userInfo = GlobalCache.getInstance().getUserInfo();
        if (earlyWarningListResponse != null) {
            getView().tvSeriousNum.setText("(" + earlyWarningListResponse.getLevelThreeCount() + ")");
            getView().tvWarningNum.setText("(" + earlyWarningListResponse.getLevelTwoCount() + ")");
            getView().tvEarlyWarningNum.setText("(" + earlyWarningListResponse.getLevelOneCount() + ")");
        }
        if (earlyWarningListResponse != null && (earlyWarningListResponse.getLevelOneCount() > 0 || earlyWarningListResponse.getLevelTwoCount() > 0 || earlyWarningListResponse.getLevelThreeCount() > 0)) {
            getView().iv_early_warning_right.setVisibility(View.VISIBLE);
            if (1 == userInfo.userType) {
                getView().rlTaskEarlyWarning.setVisibility(View.VISIBLE);
            }
        } else {
            getView().iv_early_warning_right.setVisibility(View.INVISIBLE);
            getView().rlTaskEarlyWarning.setVisibility(View.GONE);
        }
    }


    public void myStat(String MineFragmentMystat) {
        model.myStat(getView().getActivity(), MineFragmentMystat);
    }

    public void getUserInfo(String mineFragmentuserinfo) {
        // The host activity must be a BaseActivity for this cast to succeed.
        model.getUserInfo((BaseActivity) getView().getActivity(), mineFragmentuserinfo);
    }
}
