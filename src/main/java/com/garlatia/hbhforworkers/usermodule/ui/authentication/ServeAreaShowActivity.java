/*
 * Shows a worker's certified service areas, or, when the basic profile is not yet complete, a
 * panel asking them to fill it in. initData reads every setting from the launching intent. Boolean
 * extras decide whether the change button shows and which of the two panels is visible. In the
 * finished case, the area list from the intent is counted street by street into the summary label.
 * Clicks go back, open the base info editor with the auth info passed along, or open the area
 * editor. The activity listens on the event bus and closes itself when an area or base info submit
 * reports success.
 */
package com.garlatia.hbhforworkers.usermodule.ui.authentication;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.app.BaseActivity;
import com.garlatia.hbhforworkers.basemodule.app.EventCenter;
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.authentication.response.AreaBean;
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.authentication.response.BaseAuthInfoResponse;
import com.garlatia.hbhforworkers.usermodule.UserCode;
import com.garlatia.hbhforworkers.usermodule.presenter.authentication.ServeAreaShowPresenter;
import com.garlatia.hbhforworkers.widget.UmengUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class ServeAreaShowActivity extends BaseActivity<ServeAreaShowActivity, ServeAreaShowPresenter> implements View.OnClickListener {

    public TabLayout tabLayout;
    private ImageView mBtnBack;
    private TextView  mTitleName;
    public TextView btnChange;
    /**
     * Copied from the "ServeAreaShowId" extra; null when the launcher did not supply it.
     */
    public String serveAreaShowId;
    /**
     * Defaults to true, so an intent without this extra shows the area panel rather than the setup
     * prompt.
     */
    public boolean  isBaseInfoFinish;
    /**
     * Only filled when the base info is unfinished; it is forwarded unchanged to
     * BaseWorkerInfoChangeActivity, and stays null in the other case.
     */
    public BaseAuthInfoResponse baseAuthInfo;
    private Button btnSettingBaseInfo;
    private LinearLayout llSettingBaseInfo;
    private LinearLayout llServeAreaShow;
    public RecyclerView rvRecyclerView;
    /**
     * Starts empty but is replaced in initData by the intent extra, which may be null; getNum
     * counts a null list as 0.
     */
    public ArrayList<AreaBean> areaList=new ArrayList<>();
    private TextView tvServeAreaNum;
    public boolean openArea;
    /**
     * Read once in initData; it both hides the change button and guards its click.
     */
    private boolean canModifyAddr;
    public String workerId;
    public boolean canShowProduct;



    @Override
    protected int setLayout() {
        return R.layout.activity_serve_area_show;
    }

    @Override
    protected void initView() {
        mTitleName = genericFindViewById(R.id.tv_titlename);
        tabLayout = genericFindViewById(R.id.tabLayout);
        mBtnBack = genericFindViewById(R.id.btn_back);
        mBtnBack.setVisibility(View.VISIBLE);
        llSettingBaseInfo=genericFindViewById(R.id.ll_setting_base_info);
        llServeAreaShow=genericFindViewById(R.id.ll_serve_area_show);
        btnSettingBaseInfo=genericFindViewById(R.id.btn_setting_base_info);
        tvServeAreaNum=genericFindViewById(R.id.serve_area_show_text);
        btnChange=genericFindViewById(R.id.btn_change);
        rvRecyclerView=genericFindViewById(R.id.serve_area_show_list);
    }

    @Override
    protected void initEvent() {
        mBtnBack.setOnClickListener(this);
        btnSettingBaseInfo.setOnClickListener(this);
        btnChange.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        mTitleName.setText("服务区域");
        openArea  = this.getIntent().getBooleanExtra("openArea",false) ;
        // The two panels below are exclusive: exactly one of them is made visible, depending on
        // this flag.
        isBaseInfoFinish=this.getIntent().getBooleanExtra(UserCode.BASE_INFO_FINISH,true);
        canModifyAddr=this.getIntent().getBooleanExtra("canModifyAddr",true);
        if (canModifyAddr) {
            //是否可以修改地址
            btnChange.setVisibility(View.VISIBLE);
        }else{
            btnChange.setVisibility(View.GONE);
        }
        canShowProduct=this.getIntent().getBooleanExtra("canShowProduct",false);
        workerId=this.getIntent().getStringExtra("workerId");

        serveAreaShowId=this.getIntent().getStringExtra("ServeAreaShowId");
        if (!isBaseInfoFinish) {
            llSettingBaseInfo.setVisibility(View.VISIBLE);
            llServeAreaShow.setVisibility(View.GONE);
            // Held here so the setup button can pass it on; nothing is counted in this branch.
            baseAuthInfo = (BaseAuthInfoResponse) this.getIntent().getSerializableExtra(UserCode.BASE_AUTH_INFO);
        }else{
            llSettingBaseInfo.setVisibility(View.GONE);
            llServeAreaShow.setVisibility(View.VISIBLE);
            // Unchecked cast of the serializable extra; if the extra is missing the list becomes
            // null and the label reads a count of 0.
            areaList = (ArrayList<AreaBean>) this.getIntent().getSerializableExtra(UserCode.SERVE_AREA_SHOW);
            // Overload resolution picks the ArrayList version here. For example, two areas with 3
            // and 2 streets give getNum 5 and the label "已认证5个服务街道".
            initToatalNum(areaList);
        }
    }

    /**
     * Counts the streets in the list through getNum and writes the total into the label; the List
     * overload below does the same for other list types.
     */
    public void initToatalNum(ArrayList<AreaBean> areaList) {

        String num1 = getNum(areaList) + "";
        tvServeAreaNum.setText("已认证" + num1 + "个服务街道");
    }

    public void initToatalNum(List<AreaBean> areaList) {

        String num1 = getNum(areaList) + "";
        tvServeAreaNum.setText("已认证" + num1 + "个服务街道");
    }

    /**
     * Writes the given text into the label as is, with no counting, for a total that is already
     * known.
     */
    public void initToatalNum(String areaList) {
        tvServeAreaNum.setText("已认证" + areaList + "个服务街道");
    }

    @Override
    protected ServeAreaShowPresenter createPresenter() {
        return new ServeAreaShowPresenter();
    }

    @Subscribe
    @Override
    public void onEventMainThread(EventCenter eventCenter) {
        // Both success codes close this screen, so the caller sees the updated state when it
        // resumes; any other code is ignored.
        switch (eventCenter.getEventCode()) {
            case "submitServeAreaFinished":
                this.finish();
                break;
            case "submitBaseInfoSuccess":
                this.finish();
                break;
        }
    }

    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // A tap that isDoubleClick flags for this view id returns here, before the analytics
        // event, so it is neither logged nor acted on.
        if (isDoubleClick(id)) {
            return;
        }
        UmengUtil.onEvent(this,ServeAreaShowActivity.class.getSimpleName(),view);
        if (id == R.id.btn_back) {
            this.finish();
        } else if (id == R.id.btn_setting_base_info) {
            Bundle bundle = new Bundle();
            bundle.putSerializable(UserCode.BASE_AUTH_INFO, baseAuthInfo);
            // Opens the base info editor with the same auth info this screen received, possibly
            // null.
            startActivity(BaseWorkerInfoChangeActivity.class, bundle);
        } else if (id == R.id.btn_change) {
            // The button is already hidden when edits are not allowed; this check also blocks the
            // action if the view is clicked anyway.
            if (canModifyAddr) {
                startActivity(ServeAreaActivity.class);
            }
        }
    }
    /**
     * The count of the last getNum call; each call starts again from 0, so the list from the
     * intent and the server's answer for the same areas give the same count.
     */
    private int num=0;
    /**
     * Adds 1 per entry of each area's street list, so the result equals the sum of the street list
     * sizes; a null list stops the loop at once and gives 0.
     */
    public int getNum(ArrayList<AreaBean> areaList) {
        num = 0;
        for (int i=0;areaList!=null && i<areaList.size();i++){
            AreaBean areaBean = areaList.get(i);
            for (int j = 0;j<areaBean.getWorkerStreetList().size();j++){
                num++;
            }
        }
        return num;
    }
    public int getNum(List<AreaBean> areaList) {
        num = 0;
        for (int i=0;areaList!=null && i<areaList.size();i++){
            AreaBean areaBean = areaList.get(i);
            for (int j = 0;j<areaBean.getWorkerStreetList().size();j++){
                num++;
            }
        }
        return num;
    }


}
