/*
 * Collects an appeal against one reward or punishment record. The record id comes from the
 * launching intent, and the screen binds a reason list, a remark box, four image slots each with a
 * delete icon, and a commit button. Camera and gallery results are routed back to the presenter.
 * Outcomes arrive as event-bus events, including two codes that show and hide the progress dialog.
 * On success it asks the reward-punish detail screen to refresh and then closes.
 */
package com.garlatia.hbhforworkers.taskmodule.ui.reawrdpunish;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.InputFilter;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.app.BaseActivity;
import com.garlatia.hbhforworkers.basemodule.app.EventCenter;
import com.garlatia.hbhforworkers.basemodule.utils.CheckUtil;
import com.garlatia.hbhforworkers.basemodule.utils.EmojiFilter2;
import com.garlatia.hbhforworkers.taskmodule.presenter.rewardpunish.AppealPresenter;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @类描述 申诉
 */
public class AppealActivity extends BaseActivity<AppealActivity, AppealPresenter> {

    public final static String VIEW_TAG = "AppealActivity";
    /**
     * These two progress codes are matched in onEventMainThread, so whoever posts them must use
     * these exact strings.
     */
    public final static String AppealShowProgress = "AppealActivityShowProgress";
    public final static String AppealDismissProgress = "AppealActivityDismissProgress";

    public String rewardPunishId;
    public TextView tvTitle;//标题
    public RecyclerView rvReason;//原因
    public EditText etRemark;//备注
    public RelativeLayout rlNote;//note
    public ImageView ivImg1, ivDelete1;//图片1
    public ImageView ivImg2, ivDelete2;//图片2
    public ImageView ivImg3, ivDelete3;//图片3
    public ImageView ivImg4, ivDelete4;//图片4
    public Button btnCommit;//提交
    /**
     * Holds the string list from the latest picker result. Each new result replaces it rather than
     * adding to it.
     */
    public List<String> imgList;

    @Override
    protected void initView() {
        this.genericFindViewById(R.id.btn_back).setVisibility(View.VISIBLE);
        tvTitle = genericFindViewById(R.id.tv_titlename);
        rvReason = genericFindViewById(R.id.recyclerView_reason);
        etRemark = genericFindViewById(R.id.et_note_content);
        etRemark.setFilters(new InputFilter[]{new EmojiFilter2()});
        rlNote =  genericFindViewById(R.id.rl_note);
        ivImg1 = genericFindViewById(R.id.iv_img1);
        ivDelete1 = genericFindViewById(R.id.iv_delete1);
        ivImg2 = genericFindViewById(R.id.iv_img2);
        ivDelete2 = genericFindViewById(R.id.iv_delete2);
        ivImg3 = genericFindViewById(R.id.iv_img3);
        ivDelete3 = genericFindViewById(R.id.iv_delete3);
        ivImg4 = genericFindViewById(R.id.iv_img4);
        ivDelete4 = genericFindViewById(R.id.iv_delete4);
        btnCommit = genericFindViewById(R.id.btn_commit);
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initData() {
        tvTitle.setText("申述");

        this.rewardPunishId = this.getIntent().getStringExtra("rewardPunishDetailId");
        if (CheckUtil.isEmpty(this.rewardPunishId)) {
            this.showToast("获取奖惩id失败");
            // A missing id falls back to "0" so later requests carry a non-empty value, while the
            // toast tells the user the lookup failed.
            this.rewardPunishId = "0";
        }

    }

    @Override
    protected AppealPresenter createPresenter() {
        return new AppealPresenter();
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_appeal;
    }

    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventCenter eventCenter) {

        switch (eventCenter.getEventCode()) {
            /**
             * 请求失败
             */
            case "ErrorAppealActivity":
                this.showToast((String)eventCenter.getData());
                break;

            /**
             * 提交成功
             */
            case "app.worker.wkm.appealAppealActivity":
                this.showToast("提交成功");
                // The refresh event is posted before finishing so the reward-punish detail screen
                // can reload after the appeal.
                this.postEvent("actionRefreshRewardPunishDetailActivity");
                this.finish();
                break;

            case AppealShowProgress:
                this.showProgressViewDialog();
                break;

            case AppealDismissProgress:
                this.dismissProgressViewDialog();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Cancelled or failed results are ignored. This also keeps the picker branch from reading
        // extras off a result that was not OK.
        if (resultCode != RESULT_OK) {
            return;
        }

        switch (requestCode) {
            // 相机
            case 1:
                // Request code 1 is the camera. No extras are read from the result; the presenter
                // updates the image on its own.
                presenter.updateCameraImg();
                break;

            // 选择照片
            case 2:
                // Request code 2 is the photo picker. Its result carries the chosen images as a
                // string list under "imageList".
                imgList = data.getStringArrayListExtra("imageList");
                presenter.updateImgList(imgList);
                break;
        }
    }
}
