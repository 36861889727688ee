/*
 * Presenter for the screen where a worker edits basic profile details. It registers itself as the
 * model callback, then requests the saved profile. Responses are routed in success by request key:
 * a fetched profile fills the view, and a successful submit posts refresh events, clears the
 * app-wide street selections and closes the screen. Submitting reads the view's fields into shared
 * fields, checks three of them and sends them with the token and the jd/wd coordinates.
 * checkChange compares the same fields with the fetched profile.
 */
package com.garlatia.hbhforworkers.usermodule.presenter.authentication;

import android.text.TextUtils;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.app.H8hApplication;
import com.garlatia.hbhforworkers.basemodule.bean.timepicker.Type;
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.authentication.response.BaseAuthInfoResponse;
import com.garlatia.hbhforworkers.basemodule.cache.GlobalCache;
import com.garlatia.hbhforworkers.basemodule.model.ModelCallBack;
import com.garlatia.hbhforworkers.basemodule.presenter.Presenter;
import com.garlatia.hbhforworkers.basemodule.utils.CheckUtil;
import com.garlatia.hbhforworkers.basemodule.utils.TimeUtils;
import com.garlatia.hbhforworkers.basemodule.utils.ToastUtils;
import com.garlatia.hbhforworkers.basemodule.widget.view.timepicker.OnDateSetListener;
import com.garlatia.hbhforworkers.basemodule.widget.view.timepicker.TimePickerDialog;
import com.garlatia.hbhforworkers.usermodule.model.authentication.BaseWorkerInfoChangeModel;
import com.garlatia.hbhforworkers.usermodule.ui.authentication.BaseWorkerInfoChangeActivity;

import java.util.HashMap;

public class BaseWorkerInfoChangePresenter extends Presenter<BaseWorkerInfoChangeActivity, BaseWorkerInfoChangeModel> implements ModelCallBack,OnDateSetListener {
    private static final String TAG = "BaseWorkerInfoChangeActivity";

    //请求标记
    private final String BASE_AUTH_GET_KEY = "app.worker.auth.workeraddrinfo" + TAG;
    /**
     * Both keys are final and built from constant expressions, so they are constant variables;
     * that is what lets success use them as case labels. The TAG suffix keeps this screen's
     * request IDs apart from others using the same API names.
     */
    private final String BASE_AUTH_SUBMIT_KEY = "app.worker.auth.submitworkerinfo" + TAG;


    //0 创建获取数据
    @Override
    protected BaseWorkerInfoChangeModel createPresenter() {
        return new BaseWorkerInfoChangeModel();
    }

    //1 初始化
    @Override
    public void initialize() {
        //初始化页面数据
        model.setModelCallBack(this);
        // The callback must be set before the request starts, or the response would have nowhere
        // to go.
        getBaseAuthInfo();
    }

    //2 获取个人基本信息
    public void getBaseAuthInfo() {
        model.getBaseAuthInfo(BASE_AUTH_GET_KEY);
    }

    //3 提交基本认证信息
    public void submitBaseAuthInfo() {
        // These fields are shared state: checkChange and onDateSet overwrite them too, so they
        // always hold the most recent read.
        installTime = getView().install_tv.getText().toString().trim();
        residentAddress = getView().address_tv.getText().toString().trim();
        streetStr = getView().street_et.getText().toString().trim();
        companyStr = getView().company_et.getText().toString().trim();
        // Each failed check shows a toast and returns before the progress dialog opens. The
        // company field is not checked, so an empty company is still sent.
        if (CheckUtil.isEmpty(installTime)){
            ToastUtils.showShort("请选择从业时间");
            return;
        }
        if (CheckUtil.isEmpty(residentAddress)){
            ToastUtils.showShort("请选择常住地址");
            return;
        }
        if (CheckUtil.isEmpty(streetStr)){
            ToastUtils.showShort("请输入街道/门牌号");
            return;
        }

        showProgressViewDialog();

        String userid = GlobalCache.getInstance().getLoginInfo().userid;
        String token = GlobalCache.getInstance().getLoginInfo().token;

        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("token", token);
        paramsMap.put("addr", streetStr);
        // If jd and wd were never assigned, their default 0.0 is sent as the string "0.0".
        paramsMap.put("jd", "" + jd);
        paramsMap.put("wd", "" + wd);
        paramsMap.put("addrTag", residentAddress);
        paramsMap.put("workStartDate", installTime);
        paramsMap.put("company", companyStr);

        model.submitBaseAuthInfo(BASE_AUTH_SUBMIT_KEY, paramsMap);
    }

    //4获取基本认证信息
    public BaseAuthInfoResponse baseAuthInfoResponse;

    /**
     * 315360000000 ms is 3650 days (365 × 10 × 86400000). The picker below therefore spans from 80
     * such periods before now to one period after.
     */
    private long tenYears = 315360000000L;


    /**
     * 初始化日期选择框
     */
    public void initDate(){
        //年月 时间选择器
        getView().mDialogYearMonth = new TimePickerDialog.Builder()
                .setMinMillseconds(System.currentTimeMillis() - tenYears * 8)
                .setMaxMillseconds(System.currentTimeMillis() + tenYears)
                .setTitleStringId("    ")
                .setType(Type.YEAR_MONTH)
                .setThemeColor(getView().getResources().getColor(R.color.ThemeColor))
                .setWheelItemTextSize(20)
                .setCallBack(this)
                .build();
    }
    /**
     * dialog选中事件回调
     * @param timePickerView
     * @param millSeconds
     */
    @Override
    public void onDateSet(TimePickerDialog timePickerView, long millSeconds) {
        // The first seven characters of the formatted time and of the current time have their
        // dashes removed. Each is then parsed as an integer, so a yyyy-MM value compares as a
        // yyyyMM number.
        String select_date = getView().getTime(millSeconds).substring(0, 7);
        // installTime is overwritten even when the month is rejected below. Only the text view
        // keeps the last accepted value.
        installTime = select_date;
        String select_date1 = TimeUtils.currentTime().substring(0, 7).replace("-","");
        String select_date2 = installTime.replace("-","");
        if(!TextUtils.isEmpty(select_date1) && !TextUtils.isEmpty(select_date2)) {
            // parseInt throws if anything other than digits remains after the dashes are removed.
            int date1 = Integer.parseInt(select_date2);
            int date2 = Integer.parseInt(select_date1);
            if(date1 > date2) {
                ToastUtils.showShort("所选时间不能大于当前时间，请重新选择");
            }else {
                getView().install_tv.setText("" + installTime);
            }
        }
    }


    //6 成功回调
    public String installTime,streetStr,residentAddress,companyStr;
    public double jd,wd;

    @Override
    public void success(String ID, Object obj) {
        // 公共部分
        dismissProgressViewDialog();
        // The dialog is dismissed first, and the rest is skipped if the view is already gone.
        if (getView() == null) {
            return;
        }
        switch (ID) {
            case BASE_AUTH_GET_KEY:
                //获取认证信息
                baseAuthInfoResponse = (BaseAuthInfoResponse) obj;
                getView().initPersonData(baseAuthInfoResponse);
                break;

            case BASE_AUTH_SUBMIT_KEY:
                //提交基本认证信息
                postEvent("submitBaseInfoSuccess");
                postEvent("refreshUserInfo");
                // The shared application lists are cleared only after a successful submit, so a
                // later edit starts with no selections.
                H8hApplication.getInstance().selectedStreetNos.clear();   //清空选中的街道门牌号
                H8hApplication.getInstance().selectedStreetNosStreetBean.clear();
                getView().finish();
                break;
        }
    }

    //7 失败回调
    @Override
    public void fail(String error) {
        //失败
        dismissProgressViewDialog();
        // The same error handling serves both requests, since fail receives no request ID.
        ToastUtils.showShort(error);
    }


    /**
     * Re-reads the view's fields and reports true when any of the four differs from the fetched
     * profile. It reports false if the profile has not loaded yet. The result is also stored in
     * the view's isChange field.
     */
    public boolean checkChange(){

        installTime = getView().install_tv.getText().toString().trim();
        residentAddress = getView().address_tv.getText().toString().trim();
        streetStr = getView().street_et.getText().toString().trim();
        companyStr = getView().company_et.getText().toString().trim();

        if (baseAuthInfoResponse != null) {

            if (!baseAuthInfoResponse.addrTag.equals(residentAddress) ||
                    !baseAuthInfoResponse.addr.equals(streetStr) || !baseAuthInfoResponse.company.equals(companyStr) ||
                    !baseAuthInfoResponse.workStartDate.equals(installTime)){
                getView().isChange = true;
            }else{
                getView().isChange = false;
            }
        } else {
            getView().isChange = false;
        }

        return getView().isChange;

    }


}
