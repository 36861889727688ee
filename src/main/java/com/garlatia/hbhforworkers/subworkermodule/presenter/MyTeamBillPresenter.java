/*
 * Drives the team-bill screen. The user picks a month in a year-month dialog, and the presenter
 * requests the wallet worker list for that month through MyTeamBillModel. The JSON reply is parsed
 * into a FacilitatorWalletBean, which the activity renders. initialize must run before any request
 * so that the model's replies reach success and fail. installTime holds the last chosen month and
 * feeds both the on-screen label and the request. Each request opens a progress dialog, and either
 * callback closes it.
 */
package com.garlatia.hbhforworkers.subworkermodule.presenter;

import android.view.View;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.bean.timepicker.Type;
import com.garlatia.hbhforworkers.basemodule.bean.walletmodule.FacilitatorWalletBean;
import com.garlatia.hbhforworkers.basemodule.model.ModelCallBack;
import com.garlatia.hbhforworkers.basemodule.presenter.Presenter;
import com.garlatia.hbhforworkers.basemodule.utils.GsonUtils;
import com.garlatia.hbhforworkers.basemodule.utils.TimeUtils;
import com.garlatia.hbhforworkers.basemodule.utils.ToastUtils;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.OnClickByViewIdListener;
import com.garlatia.hbhforworkers.basemodule.widget.view.timepicker.OnDateSetListener;
import com.garlatia.hbhforworkers.basemodule.widget.view.timepicker.TimePickerDialog;
import com.garlatia.hbhforworkers.subworkermodule.model.MyTeamBillModel;
import com.garlatia.hbhforworkers.subworkermodule.ui.MyTeamBillActivity;

public class MyTeamBillPresenter extends Presenter<MyTeamBillActivity, MyTeamBillModel> implements ModelCallBack, OnClickByViewIdListener, OnDateSetListener {

    public String installTime;//年月份
    /**
     * Ten 365-day years in milliseconds (315,360,000,000), computed in long arithmetic.
     */
    private long tenYears = 60L * 60 * 24 * 365 * 10 * 1000;

    @Override
    protected MyTeamBillModel createPresenter() {
        return new MyTeamBillModel();
    }

    @Override
    public void initialize() {
        model.setModelCallBack(this);
        initView();
        initEvent();
    }

    private void initEvent() {
    }

    private void initView() {
    }

    /**
     * 获取钱包-工人收入列表，获取工人的收入信息和工人当前服务清单
     *
     * @param api       接口名
     * @param startTime 开始时间
     */
    public void getWalletWorkerlist(String api, String startTime) {
        showProgressViewDialog();
        model.getWalletWorkerlist(api, startTime);
    }

    public void initDate() {
        // The range runs from eighty years back (tenYears × 8) to ten years ahead, and each pick
        // comes back through onDateSet.
        getView().mDialogYearMonth = new TimePickerDialog.Builder()
                        .setMinMillseconds(System.currentTimeMillis() - tenYears * 8L)
                        .setMaxMillseconds(System.currentTimeMillis() + tenYears)
                        .setTitleStringId("    ")
                        .setType(Type.YEAR_MONTH)
                        .setThemeColor(getView().getResources().getColor(R.color.main_color_fabe9b))
                        .setWheelItemTextSize(20)
                        .setWheelItemTextSelectorColor(getView().getResources().getColor(R.color.main_color_fabe9b))
                        .setCallBack(this)
                        .build();
    }

    @Override
    public void clickByViewId(View view, Object o, int position) {

    }

    @Override
    public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
        // Only the first seven characters of the activity's formatted time are kept. That same
        // prefix is shown in install_tv and sent as the request's start time.
        installTime = getView().getTime(millseconds).substring(0, 7);
        String nowTime = TimeUtils.currentTime().substring(0, 7).replace("-", "");
        String workTime = installTime.replace("-", "");
        getView().install_tv.setText(installTime);
        // This API name is the key that success switches on to route the reply.
        getWalletWorkerlist("app.facilitator.wallet.workerlist", installTime);
    }

    @Override
    public void success(String apiName, Object data) {
        dismissProgressViewDialog();
        if (getView() == null) {
            return;
        }
        switch (apiName) {
            case "app.facilitator.wallet.workerlist":
                // Refresh is ended before parsing so the list stops its loading state even when
                // parsing fails.
                getView().recyclerview.refreshComplete();
                try {
                    // A parse failure is caught and leaves data null. updateData is still called,
                    // so the activity receives null for an unreadable reply.
                    getView().data = GsonUtils.fromJson((String) data, FacilitatorWalletBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                    getView().data = null;
                }
                getView().updateData(getView().data);
                break;
            default:
                break;
        }
    }

    @Override
    public void fail(String errorMsg) {
        dismissProgressViewDialog();
        ToastUtils.showShort(errorMsg);
    }

}
