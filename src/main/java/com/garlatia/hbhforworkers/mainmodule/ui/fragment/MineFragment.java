/*
 * Builds the worker's personal page: a profile header with avatar, name and auth badge, a
 * receive-order switch, wallet and finished-order counts, and rows that open other screens.
 * initViewsAndEvents binds the views and points every clickable one at the single onClick
 * dispatcher. initData sets visibility from user type and cache flags, then posts
 * "refreshUserInfo". onEventMainThread handles that by asking the presenter for stats and user
 * info, and an event with the code "app.worker.my.showMineFragment" calls refreshView to repaint
 * from the userInfo field. The methods share userInfo, isReceiveOrder, auth and headUrl, and
 * onResume posts "refreshUserInfo" again so the page refetches on every return.
 */
package com.garlatia.hbhforworkers.mainmodule.ui.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.udesk.PreferenceHelper;
import cn.udesk.UdeskSDKManager;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.app.BaseFragment;
import com.garlatia.hbhforworkers.basemodule.app.EventCenter;
import com.garlatia.hbhforworkers.basemodule.bean.Cookie;
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.MyStat;
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.UserInfo;
import com.garlatia.hbhforworkers.basemodule.cache.GlobalCache;
import com.garlatia.hbhforworkers.basemodule.utils.CheckUtil;
import com.garlatia.hbhforworkers.basemodule.utils.GlideUtil;
import com.garlatia.hbhforworkers.basemodule.utils.LaunchUtil;
import com.garlatia.hbhforworkers.basemodule.utils.SharedPreferencesUtils;
import com.garlatia.hbhforworkers.basemodule.utils.ToastUtils;
import com.garlatia.hbhforworkers.basemodule.utils.UrlUtils;
import com.garlatia.hbhforworkers.basemodule.widget.view.RoundImageView;
import com.garlatia.hbhforworkers.mainmodule.presenter.fragment.FMinePresenter;
import com.garlatia.hbhforworkers.mainmodule.ui.MainActivity;
import com.garlatia.hbhforworkers.subworkermodule.recycler.model.TranceOrderChangePriceDialogBean;
import com.garlatia.hbhforworkers.subworkermodule.ui.AgreementInfoActivity;
import com.garlatia.hbhforworkers.subworkermodule.ui.AssignOrderActivity;
import com.garlatia.hbhforworkers.subworkermodule.ui.SubOrderActivity;
import com.garlatia.hbhforworkers.subworkermodule.ui.workermanage.WorkerManageActivity;
import com.garlatia.hbhforworkers.taskmodule.ui.EarlyWarningActivity;
import com.garlatia.hbhforworkers.taskmodule.ui.TaskListActivity;
import com.garlatia.hbhforworkers.usermodule.ui.authentication.AuthCenterActivity;
import com.garlatia.hbhforworkers.usermodule.ui.authentication.BaseWorkerInfoChangeActivity;
import com.garlatia.hbhforworkers.usermodule.ui.authentication.ElectronicWorkCardActivity;
import com.garlatia.hbhforworkers.usermodule.ui.h5forhbh.H5ForHBHActivity02;
import com.garlatia.hbhforworkers.usermodule.ui.personalcenter.ChangeHeadActivity;
import com.garlatia.hbhforworkers.usermodule.ui.personalcenter.MyServiceActivity;
import com.garlatia.hbhforworkers.usermodule.ui.setting.AppSettingActivity;
import com.garlatia.hbhforworkers.walletmodule.ui.MyWalletActivity;
import com.garlatia.hbhforworkers.widget.TranceOrderChangePriceDialogFactory;
import com.garlatia.hbhforworkers.widget.UdeskUtil;
import com.garlatia.hbhforworkers.widget.UmengUtil;
import com.garlatia.hbhforworkers.widget.dialog.DialogFactory;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * The fragment is its own View.OnClickListener, so every row registered in initViewsAndEvents
 * reaches one onClick that branches on the view id.
 */
public class MineFragment extends BaseFragment<MineFragment, FMinePresenter> implements View.OnClickListener {
    /**
     * Same literal as the case in onEventMainThread; posting an EventCenter with this code re-runs
     * initUdeskReadStatus to update the unread-chat dot.
     */
    public static final String REFRESH_UDESK_READ_STATUS = "refreshUdeskReadStatus";

    private TextView tvEditAuth;
    private RoundImageView headView;
    private TextView tvName;
    private TextView tvScore;
    private RelativeLayout rlWallet;
    private RelativeLayout rlScore;
    private RelativeLayout rlOrder;
    private RelativeLayout rlHjt;
    private RelativeLayout rlHelp;
    private RelativeLayout rlWork;
    private RelativeLayout rlSetting;
    private RelativeLayout rl_promotion_code;
    private RelativeLayout rl_quotation;
    private ImageView my_annual_achievement;
    private ImageView ivTakeOrder;
    private ImageView ivAuth;
    private TextView tvTakeOrder;

    private LinearLayout ll_wallet;
    private LinearLayout ll_finishNum;

    /**
     * Parsed from userInfo.newStatus in initAuthInfoView. Until the first refresh it stays 1, so
     * tapping the work card before then sends auth=1 to ElectronicWorkCardActivity.
     */
    private int auth = 1;              //0:未认证，1：已认证，其他：审核中
    public UserInfo userInfo;
    private MyStat myStat;
    private String headUrl;
    /**
     * initReceive treats only "1" as open; null or any other value shows the switch as closed. The
     * "editUserReceive" event replaces it with presenter.turnReceive's result.
     */
    public String isReceiveOrder;
    private TextView tvWallet;
    private int lastAuthState = -1;
    public MainActivity mainActivity;

    private TextView tv_wallet;
    private TextView tv_finishNum;
    private ScrollView svScrollView;

    public TextView tv_authDesc;

    private RelativeLayout rlSub;
    private RelativeLayout rlSubOrder;
    public LinearLayout llSubWarn;
    public ImageView ivClose;
    private RelativeLayout rlAssignOrder;
    private RelativeLayout rlSubOrderNum;
    private RelativeLayout rlSubWorker;
    private RelativeLayout rl_recommend;
    public RelativeLayout rlTaskEarlyWarning;  //任务预警item

    public TextView tvSeriousNum;
    public TextView tvWarningNum;
    public TextView tvEarlyWarningNum;
    public ImageView iv_early_warning_right;
    public ImageView iv_dzgp;
    public ImageView iv_worker_sign;

    public ImageView ivUdeskReadStatus;  //聊天未读消息状态

    private final String TAG  = MineFragment.class.getSimpleName();

    private DialogFactory dialogFactory = new DialogFactory();  //弹框工厂


    @Override
    protected FMinePresenter createPresenter() {
        return new FMinePresenter();
    }

    @Override
    protected View initView(LayoutInflater inflater) {
        // Inflated with a null parent, so the root's layout_* attributes in the XML are not
        // resolved against a container.
        View view = inflater.inflate(R.layout.fragment_mine1, null);

        return view;
    }

    /**
     * Delegates to the host activity; getActivity() is null once the fragment is detached, so this
     * must run only while attached.
     */
    public void onBackPressed() {
        getActivity().onBackPressed();
    }


    @Override
    protected void initViewsAndEvents() {
        // The cast requires the host to be MainActivity, or it throws ClassCastException; later
        // code relies on the cast when it calls getFacilitatorShow and anim.
        mainActivity = (MainActivity) activity;
        // Each lookup must come before the setOnClickListener calls below, since those dereference
        // these fields.
        svScrollView = genericFindViewById(R.id.mine_sv_scrollView);

        tvEditAuth = genericFindViewById(R.id.tv_edit_auth);
        headView = genericFindViewById(R.id.riv_head);
        tvName = genericFindViewById(R.id.tv_name);
        tv_wallet = genericFindViewById(R.id.tv_wallet);
        tv_finishNum = genericFindViewById(R.id.tv_finishNum);
        ivAuth = genericFindViewById(R.id.iv_auth);

        my_annual_achievement = genericFindViewById(R.id.my_annual_achievement);

        rlWallet = genericFindViewById(R.id.rl_my_wallet);
        tvWallet = genericFindViewById(R.id.tv_my_wallet);
        rlScore = genericFindViewById(R.id.rl_score);

        ll_wallet = genericFindViewById(R.id.ll_wallet);
        ll_finishNum = genericFindViewById(R.id.ll_finishNum);

        tvScore = genericFindViewById(R.id.tv_score);
        rlOrder = genericFindViewById(R.id.rl_my_order);
        rlHjt = genericFindViewById(R.id.rl_my_hjt);
        rlHelp = genericFindViewById(R.id.rl_help);
        rlWork = genericFindViewById(R.id.rl_work);
        rlSetting = genericFindViewById(R.id.rl_setting);
        rl_promotion_code = genericFindViewById(R.id.rl_promotion_code);
        rl_quotation = genericFindViewById(R.id.rl_quotation);
        tvTakeOrder = genericFindViewById(R.id.tv_takeOrder);
        ivTakeOrder = genericFindViewById(R.id.iv_takeOrder);

        tv_authDesc = genericFindViewById(R.id.tv_authDesc);
        rlSub = genericFindViewById(R.id.rl_sub);
        rlSubOrder = genericFindViewById(R.id.rl_sub_order);
        llSubWarn = genericFindViewById(R.id.ll_sub_warn);
        ivClose = genericFindViewById(R.id.iv_close);
        rlAssignOrder = genericFindViewById(R.id.rl_assign_order);
        rlSubOrderNum = genericFindViewById(R.id.rl_sub_order_num);
        rlSubWorker = genericFindViewById(R.id.rl_sub_worker);
        rl_recommend = genericFindViewById(R.id.rl_recommend);
        rlTaskEarlyWarning = genericFindViewById(R.id.rl_task_early_warning);
        tvSeriousNum = genericFindViewById(R.id.tv_serious_num);
        tvWarningNum = genericFindViewById(R.id.tv_warning_num);
        tvEarlyWarningNum = genericFindViewById(R.id.tv_early_warning_num);
        iv_early_warning_right = genericFindViewById(R.id.iv_early_warning_right);
        iv_dzgp = genericFindViewById(R.id.iv_dzgp);

        iv_worker_sign = genericFindViewById(R.id.iv_worker_sign);

        ivUdeskReadStatus = genericFindViewById(R.id.iv_udesk_read_status);


        iv_dzgp.setOnClickListener(this);
        // These four views get listeners without stored fields; tv_name, iv_edit and tv_name_tip
        // all lead to checkInfo in onClick.
        findViewById(R.id.rl_change_facilitator).setOnClickListener(this);
        findViewById(R.id.tv_name).setOnClickListener(this);
        findViewById(R.id.iv_edit).setOnClickListener(this);
        findViewById(R.id.tv_name_tip).setOnClickListener(this);

        tvEditAuth.setOnClickListener(this);
        headView.setOnClickListener(this);
        rlWallet.setOnClickListener(this);
        rlScore.setOnClickListener(this);

        ll_finishNum.setOnClickListener(this);
        ll_wallet.setOnClickListener(this);
        rlOrder.setOnClickListener(this);
        rlHjt.setOnClickListener(this);
        rlHelp.setOnClickListener(this);
        rlWork.setOnClickListener(this);
        rlSetting.setOnClickListener(this);
        rl_promotion_code.setOnClickListener(this);
        rl_quotation.setOnClickListener(this);
        ivTakeOrder.setOnClickListener(this);

        tv_authDesc.setOnClickListener(this);
        rlSubOrder.setOnClickListener(this);
        ivClose.setOnClickListener(this);
        rlAssignOrder.setOnClickListener(this);
        rlSubOrderNum.setOnClickListener(this);
        rlSubWorker.setOnClickListener(this);
        my_annual_achievement.setOnClickListener(this);
        rl_recommend.setOnClickListener(this);
        rlTaskEarlyWarning.setOnClickListener(this);
    }


    @Override
    protected void initData(Bundle savedInstanceState) {
        // The change-facilitator row is shown only when GlobalCache reports getIsAll() as true;
        // otherwise it is removed from layout.
        if (GlobalCache.getInstance().getIsAll()) {
            findViewById(R.id.rl_change_facilitator).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.rl_change_facilitator).setVisibility(View.GONE);
        }
        userInfo = GlobalCache.getInstance().getUserInfo();
        // This fragment subscribes to its own event. onEventMainThread answers "refreshUserInfo"
        // by requesting stats and user info from the presenter.
        EventBus.getDefault().post(new EventCenter("refreshUserInfo"));

        // Cleared first so the click listener below refers to the dialog built in this call.
        mineNoviceGuideDialog = null;
        int layoutType;
        // userType is static on UserInfo; 2 picks the sub-account guide image, and any other value
        // picks the normal one.
        if (UserInfo.userType == 2) {   //子账号新手引导
            layoutType = R.drawable.mine_novice_guide_sub;
        } else {
            layoutType = R.drawable.mine_novice_guide;
        }
        // The guide shows only while isFirstMine is true. Its click both dismisses it and calls
        // setFirstMine, so later initData calls skip it once the cache flips.
        if (GlobalCache.getInstance().isFirstMine()) {
            mineNoviceGuideDialog = DialogFactory.getNoviceGuideDialog(getView().getContext(), layoutType, new android.view.View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mineNoviceGuideDialog.dismiss();
                    GlobalCache.getInstance().setFirstMine();
                }
            });
            mineNoviceGuideDialog.show();
        }
        // Keeps llSubWarn visible only for userType 1 on the first check for this workerId, and
        // records that visit at once. For example, userType 1 on the first pass leaves the banner
        // visible, while a later pass, or any other user type, hides it.
        if (UserInfo.userType == 1 && (GlobalCache.getInstance().isFirstSub(GlobalCache.getInstance().getUserInfo().workerId))) {
            GlobalCache.getInstance().setFirstSub(GlobalCache.getInstance().getUserInfo().workerId);
        } else {
            llSubWarn.setVisibility(View.GONE);
        }

        // initTaskEarlyWarning declares throws Exception; catching here lets the rest of initData
        // still run.
        try {
            initTaskEarlyWarning();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The annual-achievement entry appears only when showAnnualStatis is exactly "1"; a null
        // userInfo or an empty value hides it.
        if (userInfo != null && !CheckUtil.isEmpty(userInfo.showAnnualStatis) && userInfo.showAnnualStatis.equals("1")) {
            my_annual_achievement.setVisibility(View.VISIBLE);
        } else {
            my_annual_achievement.setVisibility(View.GONE);
        }

        initUdeskReadStatus();
        initPromotionCode();

        // Requests early-warning data. The task-warning click later reads
        // presenter.earlyWarningListResponse and treats null as having no warnings.
        presenter.getEarlyWarning();

        ((MainActivity)getActivity()).getFacilitatorShow("app.facilitator.index.show");
    }

    /**
     * 根据用户类型显示：子账号不允许看 任务预警 item
     */
    public void initTaskEarlyWarning() throws Exception {
        // userType 1 shows the warning row; any other type hides both the warning row and the
        // rlSub section, and nothing in this class shows rlSub again.
        if (UserInfo.userType == 1) {
            rlTaskEarlyWarning.setVisibility(View.VISIBLE);
        } else {

            rlSub.setVisibility(View.GONE);
            rlTaskEarlyWarning.setVisibility(View.GONE);
        }
    }

    /**
     * 显示 推广码
     */
    public void initPromotionCode() {
        // Reads the UserInfo stored through SharedPreferencesUtils instead of the userInfo field.
        // The row shows only when promotionCodeUrl is non-empty, and the click handler reads the
        // same stored object.
        UserInfo userInfo = SharedPreferencesUtils.getSharePrefObject();
        if (userInfo != null && !CheckUtil.isEmpty(userInfo.promotionCodeUrl)) {
            rl_promotion_code.setVisibility(View.VISIBLE);
        } else {
            rl_promotion_code.setVisibility(View.GONE);
        }
    }

    /**
     * 显示 咨询消息状态
     */
    public void initUdeskReadStatus() {
        // A positive unread count from the Udesk SDK for the current connection shows the dot;
        // zero hides it. The second argument is a value read through PreferenceHelper.
        if (UdeskSDKManager.getInstance().getCurrentConnectUnReadMsgCount(getActivity(), PreferenceHelper.readString(getActivity(), "init_base_name", "sdktoken")) > 0) {
            ivUdeskReadStatus.setVisibility(View.VISIBLE);
        } else {
            ivUdeskReadStatus.setVisibility(View.GONE);
        }
    }

    @Override
    protected boolean isBindEventBusHere() {
        // Returning true opts into the base class's EventBus binding, which onEventMainThread
        // needs in order to be called.
        return true;
    }

    @Override
    @Subscribe
    public void onEventMainThread(EventCenter event) {
        // Branches on the event's string code and ignores unknown codes. The code passed to
        // getUserInfo below is the same one whose case calls refreshView, so an event carrying
        // that code repaints the page.
        switch (event.getEventCode()) {
            case "editUserReceive":   //修改接单状态
                // turnReceive derives the new state from the current one; the result is stored
                // before initReceive paints it, so later clicks and the settings screen see the
                // toggled value.
                isReceiveOrder = presenter.turnReceive(isReceiveOrder);
                initReceive(isReceiveOrder);
                break;
            case "sp/mystatMineFragment":   //刷新mystat接口
            case "refreshUserInfo":
                // Both the stats refresh code and "refreshUserInfo" fall through to the same pair
                // of requests.
                presenter.myStat("sp/mystatMineFragment");
                presenter.getUserInfo("app.worker.my.showMineFragment");
                break;
            case "app.worker.my.showMineFragment":
                // refreshView can throw, for example a NumberFormatException from parsing
                // newStatus in initAuthInfoView. Catching it keeps the event handler from failing.
                try {
                    refreshView();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            case "actionRefreshMineFragment":
                presenter.getEarlyWarning();
                break;
            case "refreshUdeskReadStatus":
                initUdeskReadStatus();
                break;

        }
    }

    private Dialog mDialog;
    private Dialog tranceOrderChangePriceDialog;
    private Dialog mineNoviceGuideDialog;

    /**
     * Dismisses the previous dialog before building a new one, so mDialog always refers to the
     * dialog on screen; the close listener dismisses through that field.
     */
    public void showImageDialog() {
        dismissDialog(mDialog);
        mDialog = DialogFactory.getImageInfoDialog(getActivity(), new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog(mDialog);
            }
        });
        mDialog.show();
    }

    @Override
    public void onClick(View v) {
        // Every click, including ids with no branch below, is reported to Umeng with the view
        // before dispatch.
        UmengUtil.onEvent(getActivity(), "MineFragment", v);
        int id = v.getId();
        if (id == R.id.tv_edit_auth) {
            // headUrl is assigned only in refreshView, so it is null if the user taps before the
            // first repaint.
            startActivity(AuthCenterActivity.class, "headUrl", headUrl);

        } else if (id == R.id.iv_takeOrder) {   //修改接单状态
            // The presenter gets the current state and the "editUserReceive" code, the code that
            // onEventMainThread toggles the state on.
            presenter.showTakeOrderDialog("editUserReceive", isReceiveOrder);

        } else if (id == R.id.rl_my_wallet) {   //我的钱包
            startActivity(MyWalletActivity.class);

        } else if (id == R.id.rl_score) {   //信誉积分
            startActivity(H5ForHBHActivity02.class, "goToWhere", "workerScore");

        } else if (id == R.id.rl_my_order) {   //我的订单
            startActivity(TaskListActivity.class);

        } else if (id == R.id.ll_wallet) {   //我的钱包
            startActivity(MyWalletActivity.class);

        } else if (id == R.id.ll_finishNum) {   //我的订单
            startActivity(TaskListActivity.class);

        } else if (id == R.id.rl_my_hjt) {   //我的伙计堂

        } else if (id == R.id.rl_help) {   //帮助与服务
            startActivity(MyServiceActivity.class);

        } else if (id == R.id.rl_work) {
            // Opens a Udesk chat for the fixed group id given here; the unread dot is refreshed
            // separately through REFRESH_UDESK_READ_STATUS.
            UdeskUtil.lanuchChatByGroupId(getActivity(), "82123");

        } else if (id == R.id.rl_setting) {   //设置
            // Passes the current receive state to the settings screen.
            startActivity(AppSettingActivity.class, "isReceiveOrder", isReceiveOrder);

        } else if (id == R.id.rl_quotation) {   //报价单
            showImageDialog();

        } else if (id == R.id.rl_promotion_code) {   //...推广码
            // Reads the stored object again; if it is null the click does nothing. An empty URL
            // cannot reach here in practice, because initPromotionCode hides the row in that case.
            UserInfo userInfo = SharedPreferencesUtils.getSharePrefObject();
            if (userInfo == null) {
                return;
            }
            Intent intent = new Intent(getActivity(), H5ForHBHActivity02.class);
            intent.putExtra("goToWhere", userInfo.promotionCodeUrl);
            // Here goToWhere carries a full URL instead of a page name such as "workerScore", and
            // the extra flag marks the launch as the promotion-code case.
            intent.putExtra("isPromotionCodeIntent", true);
            startActivity(intent);

        } else if (id == R.id.riv_head) {   //...头像
            // Sends the current headUrl, which may still be null, to the avatar-change screen
            // through LaunchUtil's chained extras.
            LaunchUtil.getInstance(getContext()).putExtra("fromWhere", 0).putExtra("headUrl", headUrl).startActivity(ChangeHeadActivity.class);

        } else if (id == R.id.tv_authDesc) {   //...修改认证
            startActivity(AuthCenterActivity.class);

        } else if (id == R.id.rl_sub_order) {   //...子订单管理
            startActivity(SubOrderActivity.class);

        } else if (id == R.id.rl_assign_order) {   //...派单记录
            startActivity(AssignOrderActivity.class);

        } else if (id == R.id.rl_sub_order_num) {   //...分账明细
            startActivity(AgreementInfoActivity.class);

        } else if (id == R.id.rl_sub_worker) {    //...伙计管理
            startActivity(WorkerManageActivity.class);

        } else if (id == R.id.rl_task_early_warning) {    //...任务预警
            // Opens the warning list only if a response exists and any of the three level counts
            // is positive. For example, counts 0, 0 and 2 open the list, while all zeros or a null
            // response show the "暂无预警订单" toast.
            if (presenter.earlyWarningListResponse != null && (presenter.earlyWarningListResponse.getLevelOneCount() > 0
                    || presenter.earlyWarningListResponse.getLevelTwoCount() > 0 || presenter.earlyWarningListResponse.getLevelThreeCount() > 0)) {
                LaunchUtil.getInstance(getActivity()).startActivity(EarlyWarningActivity.class);
                MobclickAgent.onEvent(getView().getContext(), "EarlyWarning");
            } else {
                ToastUtils.showShort("暂无预警订单");
            }

        } else if (id == R.id.iv_close) {    //...子公司订单预警 取消图标
            // Hides the banner only in the current view; the first-visit flag was already recorded
            // in initData.
            llSubWarn.setVisibility(View.GONE);

        } else if (id == R.id.iv_dzgp) {
            // Sends the numeric auth value parsed most recently, or the default 1.
            LaunchUtil.getInstance(getContext()).putExtra("auth", auth).startActivity(ElectronicWorkCardActivity.class);

        } else if (id == R.id.my_annual_achievement) {

            startActivity(H5ForHBHActivity02.class, "goToWhere", "myAnnualAchievement");

        } else if (id == R.id.rl_recommend) {
            Cookie c = Cookie.getCookie();
            // The invitation URL appends source=0, the login user id and token, and device fields
            // from Cookie as query parameters. getLoginInfo() must be non-null here.
            String url = UrlUtils.getUrl2("invitation");


            String invitationUrl = url + "?source=0&userid=" + GlobalCache.getInstance().getLoginInfo().userid + "&token=" + GlobalCache.getInstance().getLoginInfo().token
                    + "&appVersion=" + c.getAppVersion() + "&model=" + c.getModel() + "&release=" + c.getRelease()
                    + "&SDK=" + c.getSDK();


            LaunchUtil.getInstance(getActivity()).putExtra("goToWhere", invitationUrl).startActivity(H5ForHBHActivity02.class);

        } else if (id == R.id.rl_change_facilitator) {
            ((MainActivity)getActivity()).getFacilitatorShow("app.facilitator.index.show");
            //涟漪动画
            ((MainActivity)getActivity()).anim.transform();

            // After MainActivity fetches the facilitator display and plays the ripple animation,
            // the facilitator flag is set both on the cached UserInfo object and as "1" in
            // GlobalCache.
            UserInfo userInfo = GlobalCache.getInstance().getUserInfo();
            userInfo.curruntIsFacilitator = true;
            GlobalCache.getInstance().setCurruntIsFacilitator("1");
        } else if (id == R.id.iv_edit) {
            checkInfo();
        } else if (id == R.id.tv_name) {
            checkInfo();
        } else if (id == R.id.tv_name_tip) {
            checkInfo();
        }
    }

    private void initHeadImage() {
        // Loads userInfo.headUrl into the round avatar, with login_head_default as the default
        // image.
        GlideUtil.displayImageHead(getActivity(), userInfo.headUrl, R.drawable.login_head_default, headView);
    }

    private void refreshView() throws Exception{
        // When the user is not a direct facilitator, the wallet count and quotation row are
        // hidden. Nothing in this class shows them again, so they stay hidden for the life of the
        // view.
        if (!userInfo.getIsDirectFacilitator()) {
            ll_wallet.setVisibility(View.GONE);
            rl_quotation.setVisibility(View.GONE);
        }
        // Runs before the guards below, so the promotion row updates even when the rest of the
        // repaint is skipped.
        initPromotionCode();

        // Guards against views not yet bound by initViewsAndEvents.
        if (svScrollView == null) {
            return;
        }
        // Scrolling to the top happens before the pause check, so a paused refresh still resets
        // the scroll position.
        svScrollView.smoothScrollTo(0, 0);

        // mIsPause is inherited from the base class. When it is set, the header, auth and receive
        // widgets keep their old content.
        if (mIsPause) {  //后台返回运行时不刷新
            return;
        }

        headUrl = userInfo.headUrl;
        // Writes to the cache only when the cached URL is empty or differs. For example, cache
        // "a.png" with new "b.png" updates the cache, while "b.png" and "b.png" leaves it alone.
        if (CheckUtil.isEmpty(GlobalCache.getInstance().getHeadUrl()) || !GlobalCache.getInstance().getHeadUrl().equals(headUrl)) {
            GlobalCache.getInstance().setHeadUrl(headUrl);
        }


        initHeadImage();
        initAuthInfoView();
        initReceive(isReceiveOrder);

        // Sub-accounts (userType 2) also lose the wallet row, and it is not shown again here.
        if (2 == UserInfo.userType) {
            rlWallet.setVisibility(View.GONE);
        }

        // Loads the worker sign image into iv_worker_sign.
        GlideUtil.loadImage(userInfo.workerSignImg, iv_worker_sign);
    }

    public void initAuthInfoView() {
        // finishNum and wallet are passed straight to setText as stored on userInfo.
        tv_finishNum.setText(userInfo.finishNum);
        tv_wallet.setText(userInfo.wallet);
        // An empty authDesc leaves the previous text in place instead of clearing it.
        if (!CheckUtil.isEmpty(userInfo.authDesc)) {
            tv_authDesc.setText(userInfo.authDesc);
        }
        //认证信息
        auth = Integer.valueOf(userInfo.newStatus);
        if (lastAuthState != auth) {
            lastAuthState = auth;
        }
        if (auth == 1) {
            tvName.setText(userInfo.name);
            tvEditAuth.setText("修改认证");
            ivAuth.setImageResource(R.drawable.pic_authed);
            // Only the authenticated state hides tv_authDesc, and no branch here shows it again.
            tv_authDesc.setVisibility(View.GONE);
        } else if (auth == 0) {
            // An unauthenticated user with no name sees the prompt "认证后可接单哦!" in the name slot.
            if (CheckUtil.isEmpty(userInfo.name)) {
                tvName.setText("认证后可接单哦!");
            } else {
                tvName.setText(userInfo.name);
            }
            tvEditAuth.setText("去认证");
            ivAuth.setImageResource(R.drawable.pic_unauth);
        } else {
            tvEditAuth.setText("审核中");
            tvName.setText(userInfo.name);
            ivAuth.setImageResource(R.drawable.pic_auditing);
        }
    }

    public void initReceive(String isReceive) {
        // The constant-first equals keeps a null state safe; it is shown as closed.
        if ("1".equals(isReceive)) {
            ivTakeOrder.setImageResource(R.drawable.btn_open);
            tvTakeOrder.setText("接单已开启");
        } else {
            ivTakeOrder.setImageResource(R.drawable.btn_close);
            tvTakeOrder.setText("接单已关闭");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume posts "refreshUserInfo", which triggers the stats and user-info requests
        // again.
        EventBus.getDefault().post(new EventCenter("refreshUserInfo"));
    }

    private void showTranceOrderChangePriceDialog(TranceOrderChangePriceDialogBean tranceOrderChangePriceDialogBean) {
        // Replaces any open price dialog with one built from the given bean; the finish and cancel
        // buttons both just dismiss it.
        dismissDialog(tranceOrderChangePriceDialog);
        tranceOrderChangePriceDialog = new TranceOrderChangePriceDialogFactory().getTranceOrderChangePriceDialog(getActivity(), tranceOrderChangePriceDialogBean, new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int i = v.getId();
                if (i == R.id.dialog_finish) {
                    dismissDialog(tranceOrderChangePriceDialog);

                } else if (i == R.id.dialog_cancel) {   //点击取消
                    dismissDialog(tranceOrderChangePriceDialog);

                }
            }
        });
        tranceOrderChangePriceDialog.show();
    }


    private TranceOrderChangePriceDialogBean getTranceOrderChangePriceDialogBean() {
        TranceOrderChangePriceDialogBean tranceOrderChangePriceDialogBean = new TranceOrderChangePriceDialogBean();
        tranceOrderChangePriceDialogBean.setAssignPay("200");
        tranceOrderChangePriceDialogBean.setPay("190");
        tranceOrderChangePriceDialogBean.setServiceRate(10);

        List<TranceOrderChangePriceDialogBean.OrderListBean> list = new ArrayList<>();
        for (int i = 0; i < 30; i++) {
            TranceOrderChangePriceDialogBean.OrderListBean orderListBean = new TranceOrderChangePriceDialogBean.OrderListBean();
            orderListBean.setAmount(10);
            orderListBean.setAssignPay(9);
            orderListBean.setOrderId(1);
            orderListBean.setProductName("zhang" + i);
            orderListBean.setProductNum("1");
            list.add(orderListBean);
        }
        tranceOrderChangePriceDialogBean.setOrderList(list);
        return tranceOrderChangePriceDialogBean;
    }

    private void checkInfo() {
        // Opens BaseWorkerInfoChangeActivity with an empty Bundle only when newStatus is
        // non-empty; otherwise the name, edit and tip clicks do nothing.
        if (!CheckUtil.isEmpty(userInfo.newStatus)) {
            startActivity(BaseWorkerInfoChangeActivity.class,new Bundle());
        }
    }

}
