/*
 * Shows one sub worker that arrives in the intent under "subWorker", fills the header views from
 * it, and routes taps either to other screens or to the presenter. Every tap goes through onClick:
 * double taps are dropped, then clickAuthStatus handles the three status rows from
 * presenter.subWorkerDetail, then a switch handles the remaining ids. presenter.subWorkerDetail
 * can be null; when it is, the status rows and the rate row do nothing. The rate row opens a
 * dialog whose EditText is held to 0-100 by the inputWatch TextWatcher, and confirming hands the
 * trimmed text to presenter.setServiceRate.
 */
package com.garlatia.hbhforworkers.subworkermodule.ui.workermanage;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.app.BaseSimpleActivity;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.sub.SubWorker;
import com.garlatia.hbhforworkers.basemodule.cache.GlobalCache;
import com.garlatia.hbhforworkers.basemodule.utils.CheckUtil;
import com.garlatia.hbhforworkers.basemodule.utils.GlideUtil;
import com.garlatia.hbhforworkers.basemodule.utils.LaunchUtil;
import com.garlatia.hbhforworkers.basemodule.utils.LogUtil;
import com.garlatia.hbhforworkers.basemodule.utils.StringUtils;
import com.garlatia.hbhforworkers.basemodule.utils.ToastUtils;
import com.garlatia.hbhforworkers.basemodule.utils.UrlUtils;
import com.garlatia.hbhforworkers.subworkermodule.presenter.workermanage.SubWorkerDetailPresenter;
import com.garlatia.hbhforworkers.subworkermodule.ui.ServiceCapabilitiesActivity;
import com.garlatia.hbhforworkers.usermodule.UserCode;
import com.garlatia.hbhforworkers.usermodule.ui.authentication.IdCardAuthActivity;
import com.garlatia.hbhforworkers.usermodule.ui.authentication.ServeAreaShowActivity;
import com.garlatia.hbhforworkers.usermodule.ui.h5forhbh.H5ForHBHActivity02;
import com.garlatia.hbhforworkers.widget.dialog.DialogFactory;

import java.util.regex.Pattern;

public class SubWorkerDetailActivity extends BaseSimpleActivity<SubWorkerDetailActivity, SubWorkerDetailPresenter> implements View.OnClickListener {


    public ImageView ivHead;
    public TextView tvName; //姓名
    public TextView tvPhone; //手机号


    public TextView tvAddr;//地址

    public RelativeLayout rlServiceTariffing;//服务费率
    public TextView tvServiceTariffing; //服务费率
    public RelativeLayout rlMonthPay;//月结账单
    public TextView tvMonthPay; //月结账单
    public ImageView ivViewMoney; //查看金额
    public TextView tvIsViewMoney; //查看金额

    private TextView tvNameAuth;//实名状态
    private TextView tvServeCategory;//服务类目
    private TextView tvServeArea;//服务区域

    private RelativeLayout rlOpenNameAuth;   //实名状态
    private RelativeLayout rlOpenServeCategory;  //服务类目
    private RelativeLayout rl_open_serveArea; //服务区域

    public TextView tvTitle; //标题名字


    /**
     * Set from the intent in initData. It is also passed on to the finish-order and month-pay
     * screens, and its userid builds the score page URL.
     */
    public SubWorker subWorker;

    /**
     * Looked up again each time the dialog is built, so it always refers to the field in the most
     * recent dialog; the confirm handler reads its text.
     */
    private EditText etSetServiceTariffing;
    /**
     * Kept as a field so the button handlers inside the dialog can dismiss it; each call to
     * showSetServiceTariffingDialog replaces it.
     */
    Dialog setServiceTariffing;

    @Override
    protected int setLayout() {
        return R.layout.activity_sub_worker_detail_new;
    }

    @Override
    protected void initView() {
        genericFindViewById(R.id.btn_back).setVisibility(View.VISIBLE);
        tvTitle = genericFindViewById(R.id.tv_titlename);
        ivHead = genericFindViewById(R.id.iv_head);
        tvName = genericFindViewById(R.id.tv_name);
        tvPhone = genericFindViewById(R.id.tv_phone);
        tvAddr = genericFindViewById(R.id.tv_addr);
        rlServiceTariffing = genericFindViewById(R.id.rl_service_tariffing);
        tvServiceTariffing = genericFindViewById(R.id.tv_service_tariffing);
        rlMonthPay = genericFindViewById(R.id.rl_month_pay);
        tvMonthPay = genericFindViewById(R.id.tv_month_pay);
        tvIsViewMoney = genericFindViewById(R.id.tv_isViewMoney);
        ivViewMoney = genericFindViewById(R.id.iv_view_money);

        tvNameAuth = genericFindViewById(R.id.tv_open_nameAuth); //实名状态
        tvServeCategory = genericFindViewById(R.id.tv_open_serveCategory); //服务类目
        tvServeArea = genericFindViewById(R.id.tv_open_serveArea); //服务区域

        rlOpenNameAuth = genericFindViewById(R.id.rl_open_nameAuth);
        rlOpenServeCategory = genericFindViewById(R.id.rl_open_serveCategory);
        rl_open_serveArea = genericFindViewById(R.id.rl_open_serveArea);

        //实名状态
        rlOpenNameAuth.setOnClickListener(this);
        //服务类目
        rlOpenServeCategory.setOnClickListener(this);
        //服务区域
        rl_open_serveArea.setOnClickListener(this);

        // The rate row gets its listener in initData instead, after the worker data is known.
        ivViewMoney.setOnClickListener(this);
    }

    @Override
    protected String setViewTag() {
        return "SubWorkerDetailActivity";
    }

    @Override
    protected SubWorkerDetailPresenter createPresenter() {
        return new SubWorkerDetailPresenter();
    }

    @Override
    protected void onEventCallBack(String eventCode, Object obj) {


    }

    @Override
    protected void initData() {
        // If the extra is missing, a toast is shown and the activity finishes, and no view is
        // filled.
        subWorker = (SubWorker) getIntent().getSerializableExtra("subWorker");
        if (subWorker == null) {
            ToastUtils.showShort("\u83b7\u53d6\u9644\u5c5e\u5de5\u4eba\u4fe1\u606f\u5931\u8d25");
            finish();
        } else {
            tvTitle.setText(subWorker.getWorkerName());
            if (!CheckUtil.isEmpty(subWorker.getHeadImg())) {
                GlideUtil.loadCircleImage(subWorker.getHeadImg(), ivHead);
            }
            tvName.setText(StringUtils.getStringWithWord(subWorker.getWorkerName(), ""));
            tvPhone.setText(StringUtils.getStringWithWord(subWorker.getWorkerPhone(), ""));
            // Concatenating with "" turns the rate into text, and a percent sign is appended to
            // the result.
            tvServiceTariffing.setText(StringUtils.getStringWithWord(subWorker.getServiceTariffing() + "", "0") + "%");
            // The row is shown only when the logged-in user's info allows price changes. The
            // listener below is attached in both cases, but a GONE view receives no taps.
            if (GlobalCache.getInstance().getUserInfo().isCanChangePrice()) {
                rlServiceTariffing.setVisibility(View.VISIBLE);
            } else {
                rlServiceTariffing.setVisibility(View.GONE);
            }
            rlServiceTariffing.setOnClickListener(this);
        }
    }

    /**
     * Receives every tapped id, so ids other than the three status rows fall to default. Each row
     * acts only when its status reads "2"; other values are ignored. The status is turned into
     * text with "" +, so a numeric 2 matches "2" and a null status becomes "null", which matches
     * no case.
     */
    private void clickAuthStatus(int id){
        switch (id) {
        case R.id.rl_open_nameAuth:
            //实名状态
            if (presenter.subWorkerDetail != null && !CheckUtil.isEmpty(""+ presenter.subWorkerDetail.getData().getAuthStatus())) {
                switch (""+ presenter.subWorkerDetail.getData().getAuthStatus()) {
                    case "1":
                        break;

                    case "2":  //去认证
                        // The status is passed on as text under UserCode.NAME_AUTH_STATUS.
                        startActivity(IdCardAuthActivity.class, UserCode.NAME_AUTH_STATUS, presenter.subWorkerDetail.getData().getAuthStatus() + "");
                        break;
                    case "4":
                        break;
                    case "5":
                        break;
                    default:
                        break;
                }
            }
            break;
            case R.id.rl_open_serveCategory:
                //服务类目
                if (presenter.subWorkerDetail != null && !CheckUtil.isEmpty("" + presenter.subWorkerDetail.getData().getProductClassStatus())) {
                    switch ("" + presenter.subWorkerDetail.getData().getProductClassStatus()) {
                        case "1":
                            break;

                        case "2":    //去申请
                            // canModifyType is true and the worker id is passed as text, so the
                            // capabilities screen works on this sub worker rather than on the
                            // current user.
                            Intent intent2 = new Intent(getApplicationContext(), ServiceCapabilitiesActivity.class);
                            intent2.putExtra("canModifyType", true);
                            intent2.putExtra("workerId", presenter.subWorkerDetail.getData().getWorkerInfo().getWorkerId() + "");
                            startActivity(intent2);
                            break;
                        case "4":
                            break;
                        case "5":
                            break;
                        default:
                            break;
                    }

                }

                break;
            case R.id.rl_open_serveArea:
                //服务区域
                if (presenter.subWorkerDetail != null && !CheckUtil.isEmpty("" + presenter.subWorkerDetail.getData().getAreaStatus())) {
                    switch ("" + presenter.subWorkerDetail.getData().getAreaStatus()) {
                        case "1":
                            break;

                        case "2":
                            // The bundle marks base info as finished, allows address changes and
                            // carries the sub worker's id as text.
                            Bundle b = new Bundle();
                            b.putBoolean(UserCode.BASE_INFO_FINISH,true);
                            b.putBoolean("canModifyAddr", true);
                            b.putString("workerId",presenter.subWorkerDetail.getData().getWorkerInfo().getWorkerId() + "" );
                            startActivity(ServeAreaShowActivity.class,b);
                            break;
                        case "4":
                            break;
                        case "5":
                            break;
                        default:
                            break;
                    }

                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Repeated taps on the same id are dropped before any handler runs.
        if (isDoubleClick(v.getId())) {
            return;
        }
        // Runs before the switch below. Each R.id value is unique and the two switches match
        // different ids, so a tap is handled by at most one of them.
        clickAuthStatus(v.getId());


        switch (v.getId()) {
            case R.id.rl_subworker_score:
                // The score page URL is the resolved path with the worker's userid appended as a
                // query parameter.
                startActivity(H5ForHBHActivity02.class, "goToWhere", UrlUtils.getUrl("wkm/workerServiceSummary")+"?userid="+subWorker.getUserid());

                break;
            case R.id.rl_finish_order_num:
                LaunchUtil.getInstance(this)
                        .putExtra("subWorker", subWorker)
                        .startActivity(SubWorkerFinishOrderActivity.class);
                break;
            case R.id.rl_month_pay:
                LaunchUtil.getInstance(this)
                        .putExtra("subWorker", subWorker)
                        .startActivity(SubWorkerMonthPayActivity.class);
                break;
            case R.id.iv_view_money:
                // Showing or hiding the amount is left entirely to the presenter.
                presenter.viewMoney();
                break;
            case R.id.rl_service_tariffing:
                //设置服务费率
                if (presenter.subWorkerDetail == null) {
                    break;
                }
                // The service rate arrives as a string. "12" gives 12, while null or "abc" make
                // parseInt throw NumberFormatException, and the dialog then opens with 0.
                int rate = 0;
                try {
                    rate = Integer.parseInt(presenter.subWorkerDetail.getServiceRate());
                } catch (NumberFormatException e) {
                    rate = 0;
                }
                showSetServiceTariffingDialog(rate);
                break;
            default:
                break;
        }
    }

    /**
     * Builds a new dialog on every call, passing the title, the explanation text, the two button
     * labels and the current rate as text. The EditText can only be found after the dialog exists,
     * so the lookup, the watcher and show() come after creation.
     */
    private void showSetServiceTariffingDialog(int serviceTariffing) {
        setServiceTariffing = DialogFactory.getSetServiceTariffingDialog(SubWorkerDetailActivity.this,
                "\u8bbe\u7f6e\u670d\u52a1\u8d39\u7387",
                "\u8be5\u8d39\u7387\u4e3a\u5de5\u957f\u7ed9\u8be5\u5de5\u4eba\u6d3e\u5355\u65f6\u7684\u8ba2\u5355\u5b89\u88c5\u8d39\u7528\u62bd\u6210\u6bd4\u4f8b\u3002\u8be5\u62bd\u6210\u6bd4\u4f8b\u53ca\u539f\u8ba2\u5355\u91d1\u989d\u5747\u4e0d\u5bf9\u9644\u5c5e\u5de5\u4eba\u5c55\u793a\uff0c\u5176\u4ec5\u80fd\u770b\u5230\u63d0\u6210\u6539\u4ef7\u540e\u7684\u6d3e\u5355\u91d1\u989d\u3002",
                "\u786e\u8ba4", "\u53d6\u6d88",
                serviceTariffing + "", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The left button cancels and the right button confirms.
                        switch (v.getId()) {
                            case R.id.tv_left_twobtn_dialog:
                                //取消
                                DialogFactory.dismissDialog(setServiceTariffing);
                                break;

                            case R.id.tv_right_twobtn_dialog:
                                //确认
                                // The text is trimmed before sending. Empty input shows a toast
                                // and calls no presenter method.
                                String tariffing = SubWorkerDetailActivity.this.etSetServiceTariffing.getText().toString().trim();
                                if (!CheckUtil.isEmpty(tariffing)) {
                                    // The dialog closes only after a non-empty value has been
                                    // sent; on empty input it stays open.
                                    presenter.setServiceRate(tariffing);
                                    DialogFactory.dismissDialog(setServiceTariffing);
                                } else {
                                    ToastUtils.showShort("\u8bf7\u8f93\u5165\u8d39\u7387");
                                }
                                break;

                        }
                    }
                });
        etSetServiceTariffing = (EditText) setServiceTariffing.findViewById(R.id.et_set_service_tariffing);
        etSetServiceTariffing.addTextChangedListener(inputWatch(etSetServiceTariffing));
        setServiceTariffing.show();
    }

    /**
     * Returns a watcher that keeps the field within 0-100. The input EditText is captured so the
     * watcher can rewrite its text.
     */
    public TextWatcher inputWatch(final EditText input) {
        TextWatcher tw = new TextWatcher() {
            // The value restored when a three-character entry fails the check. Only a text equal
            // to 100 is ever stored here, so it stays "100".
            private String outStr = "100";


            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                String str = s.toString();
                // Before each edit, a current text of exactly "100" is remembered as the value to
                // fall back to.
                if (str.length() == 3 && Integer.parseInt(str) == 100) {
                    outStr = str;
                }

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String str = s.toString();

                // 只接受 0-100，超出时回退到上一个合法的三位数值
                if (!TextUtils.isEmpty(str))
                    if (Pattern.compile("^100$|^(\\d|[1-9]\\d)$").matcher(str).find() || "".equals(str)) {
                        LogUtil.e("\u6b63\u5e38\u8303\u56f4");
                    } else {
                        // Only failing texts of three or more characters are reset. Typing a 1
                        // after "100" gives "1001", which is replaced with "100" and the cursor
                        // moved to position 3; a two-character failure such as "05" is only
                        // logged. The setText call runs the watcher again, but "100" passes the
                        // check, so it does not recurse further.
                        if (str.length() > 2) {
                            input.setText(outStr);
                            input.setSelection(3);
                        }
                        LogUtil.e("\u8d85\u51fa\u8303\u56f4");
                    }
            }


            @Override
            public void afterTextChanged(Editable s) {
                // Empty text is skipped; a negative number is replaced with "0".
                if (!TextUtils.isEmpty(s.toString()))
                    if (Integer.parseInt(s.toString()) < 0) {
                        input.setText("0");
                    }
            }
        };
        return tw;
    }

}
