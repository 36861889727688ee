/*
 * Wires a team-bill detail screen to MyTeamBillModel. initialize registers this presenter as the
 * model's callback. getWalletWorkerlist shows a progress dialog and forwards the request, and
 * success or fail closes that dialog. initDate builds a year-month picker, stores it on the
 * activity and makes this presenter its date callback. A reply only dismisses the dialog, while a
 * failure also shows the model's message as a short toast.
 */
package com.garlatia.hbhforworkers.subworkermodule.presenter;

import android.view.View;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.bean.timepicker.Type;
import com.garlatia.hbhforworkers.basemodule.model.ModelCallBack;
import com.garlatia.hbhforworkers.basemodule.presenter.Presenter;
import com.garlatia.hbhforworkers.basemodule.utils.ToastUtils;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.OnClickByViewIdListener;
import com.garlatia.hbhforworkers.basemodule.widget.view.timepicker.OnDateSetListener;
import com.garlatia.hbhforworkers.basemodule.widget.view.timepicker.TimePickerDialog;
import com.garlatia.hbhforworkers.subworkermodule.model.MyTeamBillModel;
import com.garlatia.hbhforworkers.subworkermodule.ui.MyTeamBillDetailActivity;

public class MyTeamBillDetailPresenter extends Presenter<MyTeamBillDetailActivity, MyTeamBillModel> implements ModelCallBack, OnClickByViewIdListener, OnDateSetListener {

    public String installTime;//年月份
    /**
     * Ten 365-day years in milliseconds is 3600 × 24 × 365 × 10 × 1000 = 315,360,000,000. The
     * leading long literal makes the whole product long arithmetic, so it cannot overflow int.
     */
    private long tenYears = 60L * 60 * 24 * 365 * 10 * 1000;

    @Override
    protected MyTeamBillModel createPresenter() {
        return new MyTeamBillModel();
    }

    @Override
    public void initialize() {
        // Registration has to come first so that replies to any later request reach success or
        // fail.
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
        // The picker spans from eighty years before now (tenYears × 8) to ten years after now,
        // shows only year and month, and reports the user's choice to onDateSet.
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
    }

    @Override
    public void success(String apiName, Object data) {
        dismissProgressViewDialog();
        // A reply can arrive after the activity is gone; returning here still dismisses the dialog
        // but skips any view access.
        if (getView() == null) {
            return;
        }
    }

    @Override
    public void fail(String errorMsg) {
        dismissProgressViewDialog();
        ToastUtils.showShort(errorMsg);
    }

}
