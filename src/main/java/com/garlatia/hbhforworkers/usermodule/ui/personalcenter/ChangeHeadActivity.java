/*
 * Lets the worker replace either the head picture or the work-card picture with a camera shot or
 * an album photo, then hands the chosen file to the presenter for upload. The intent extras pick
 * which picture is changed and which current image is shown. The camera path is kept in a field
 * between starting the capture and receiving its result. Both sources finish in upload, which
 * requires the inherited oss object to exist. Events whose codes start with this activity's name
 * show and hide the progress dialog while the presenter works.
 */
package com.garlatia.hbhforworkers.usermodule.ui.personalcenter;

import android.Manifest;
import android.content.Intent;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.app.BaseActivity;
import com.garlatia.hbhforworkers.basemodule.app.EventCenter;
import com.garlatia.hbhforworkers.basemodule.cache.GlobalCache;
import com.garlatia.hbhforworkers.basemodule.utils.CheckUtil;
import com.garlatia.hbhforworkers.basemodule.utils.CommonUtil;
import com.garlatia.hbhforworkers.basemodule.utils.GlideUtil;
import com.garlatia.hbhforworkers.basemodule.utils.ToastUtils;
import com.garlatia.hbhforworkers.basemodule.utils.UrlUtils;
import com.garlatia.hbhforworkers.usermodule.presenter.personalcenter.ChangeHeadPresenter;
import com.garlatia.hbhforworkers.widget.UmengUtil;
import com.garlatia.hbhforworkers.widget.imagepicker.PhotoUtil;

import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

/**
 * Replaces the worker's head picture ("fromWhere" 0) or work-card picture ("fromWhere" 1) with a
 * photo taken or picked from the album; the picture is uploaded and then saved to the account.
 */
public class ChangeHeadActivity extends BaseActivity<ChangeHeadActivity, ChangeHeadPresenter> implements View.OnClickListener {

    /**
     * Serves both as the permission request code and as the camera activity's request code;
     * onActivityResult only uploads for this value.
     */
    private static final int REQUEST_CAMERA = 1;

    /**
     * Only the value 1 selects the work-card picture; every other value, including the default 0,
     * selects the head picture.
     */
    public int fromWhere;
    /**
     * The URL shown on entry. It comes from the "headUrl" extra and falls back to the cached URL
     * of the chosen picture kind when that extra is empty.
     */
    public String headUrl;
    private ImageView ivHead;
    private TextView mTitleName;
    /**
     * Set just before the camera starts and read back in onActivityResult, so it must stay
     * unchanged between those two calls.
     */
    private String cameraPath;

    @Override
    protected int setLayout() {
        return R.layout.activity_change_head;
    }

    @Override
    protected void initView() {
        mTitleName = genericFindViewById(R.id.tv_titlename);
        ivHead = genericFindViewById(R.id.iv_change_head);
    }

    @Override
    protected void initEvent() {
        genericFindViewById(R.id.btn_change_head_camera).setOnClickListener(this);
        genericFindViewById(R.id.btn_change_head_album).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        fromWhere = getIntent().getIntExtra("fromWhere", 0);
        headUrl = getIntent().getStringExtra("headUrl");
        // Example: fromWhere 1 with no "headUrl" extra loads the cached work-card URL, and the
        // title becomes the work-card wording.
        if (CheckUtil.isEmpty(headUrl)) {
            headUrl = fromWhere == 1 ? GlobalCache.getInstance().getCardImgHeadUrl() : GlobalCache.getInstance().getHeadUrl();
        }
        mTitleName.setText(fromWhere == 1 ? "工作证照片" : "修改头像");
        initHeadImage();
    }

    public void initHeadImage() {
        // If the URL is empty or fails to load, login_head_default is passed as the placeholder
        // image.
        GlideUtil.displayImageHead(this, headUrl, R.drawable.login_head_default, ivHead);
    }

    @Override
    protected ChangeHeadPresenter createPresenter() {
        return new ChangeHeadPresenter();
    }

    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }

    @Subscribe
    @Override
    public void onEventMainThread(EventCenter eventCenter) {
        // Only the show and dismiss codes of this screen are handled; any other event code falls
        // through and is ignored.
        switch (eventCenter.getEventCode()) {
            case "ChangeHeadActivityShowProgress":
                showProgressViewDialog();
                break;
            case "ChangeHeadActivityDismissProgress":
                dismissProgressViewDialog();
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // A click that isDoubleClick flags for the same view id is dropped before it is reported
        // or acted on.
        if (isDoubleClick(v.getId())) {
            return;
        }
        UmengUtil.onEvent(this, "ChangeHeadActivity", v);
        int id = v.getId();
        if (id == R.id.btn_change_head_camera) {
            // Without camera permission, this click only asks for it and shows a hint. The camera
            // is not opened on this click.
            if (!CommonUtil.hasPermission(this, Manifest.permission.CAMERA)) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
                ToastUtils.showShort("您需要开启本应用的摄像头访问权限才可以上传图片");
                return;
            }
            // A fresh file path is taken for each capture and kept, because the camera result
            // arrives later in onActivityResult.
            cameraPath = UrlUtils.getImgFile2();
            PhotoUtil.getInstance().camera(this, cameraPath, REQUEST_CAMERA);
        } else if (id == R.id.btn_change_head_album) {
            PhotoUtil.getInstance().pickPhoto(this, new PhotoUtil.PicCallBack() {
                @Override
                public void getPicCallBack(List<String> paths) {
                    // The picker callback uploads only the first path it returns.
                    upload(paths.get(0));
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // All three checks are needed: a cancelled capture returns a result code other than
        // RESULT_OK, and an empty path means there is no file to send.
        if (requestCode == REQUEST_CAMERA && resultCode == RESULT_OK && !CheckUtil.isEmpty(cameraPath)) {
            upload(cameraPath);
        }
    }

    /**
     * Wraps the single path in a list because requestOSS takes a list. When oss is null, only a
     * toast is shown and nothing is sent.
     */
    private void upload(String path) {
        if (oss == null) {
            ToastUtils.showShort("图片上传服务不可用，请稍后重试");
            return;
        }
        List<String> paths = new ArrayList<>();
        paths.add(path);
        presenter.requestOSS(oss, "ChangeHeadActivityRequestOSS", paths);
    }
}
