/*
 * Fills the card once from the intent's auth extra and the cached user info, and reloads the photo
 * from the cache on each resume. The menu dialog sends its buttons back to this activity's
 * onClick, which tells them apart by view id. Saving draws the card container into a bitmap and
 * writes it out as a PNG.
 */
package com.garlatia.hbhforworkers.usermodule.ui.authentication;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.app.BaseActivity;
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.UserInfo;
import com.garlatia.hbhforworkers.basemodule.cache.GlobalCache;
import com.garlatia.hbhforworkers.basemodule.presenter.Presenter;
import com.garlatia.hbhforworkers.basemodule.utils.CheckUtil;
import com.garlatia.hbhforworkers.basemodule.utils.GlideUtil;
import com.garlatia.hbhforworkers.basemodule.utils.LaunchUtil;
import com.garlatia.hbhforworkers.basemodule.utils.StringUtils;
import com.garlatia.hbhforworkers.basemodule.utils.ToastUtils;
import com.garlatia.hbhforworkers.basemodule.utils.UrlUtils;
import com.garlatia.hbhforworkers.usermodule.ui.personalcenter.ChangeHeadActivity;
import com.garlatia.hbhforworkers.widget.UmengUtil;
import com.garlatia.hbhforworkers.widget.dialog.DialogFactory;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 电子工牌: the worker's card with the work-card photo, name, number, phone and authentication
 * state ("auth": 0 not authenticated, 1 authenticated, other under review). From its menu the
 * photo can be replaced and the card saved as a picture.
 */
public class ElectronicWorkCardActivity extends BaseActivity<ElectronicWorkCardActivity, Presenter> implements View.OnClickListener {

    /**
     * llWorkCard is the container drawn into the saved picture, so whatever sits inside it ends up
     * in the file.
     */
    private TextView mTitleName, tvName, tvNo, tvPhone, tvAuth;
    private ImageView ivPhoto;
    private View llWorkCard;
    /**
     * menuDialog holds the open menu so that showMenu and each button branch can dismiss it;
     * cardUrl keeps the raw cached work-card address, which may be empty, not the head address
     * used as its fallback.
     */
    private Dialog menuDialog;
    private String cardUrl;

    @Override
    protected int setLayout() {
        return R.layout.activity_electronic_work_card;
    }

    @Override
    protected void initView() {
        mTitleName = genericFindViewById(R.id.tv_titlename);
        llWorkCard = genericFindViewById(R.id.ll_work_card);
        ivPhoto = genericFindViewById(R.id.iv_work_card_photo);
        tvName = genericFindViewById(R.id.tv_work_card_name);
        tvNo = genericFindViewById(R.id.tv_work_card_no);
        tvPhone = genericFindViewById(R.id.tv_work_card_phone);
        tvAuth = genericFindViewById(R.id.tv_work_card_auth);
    }

    @Override
    protected void initEvent() {
        genericFindViewById(R.id.btn_work_card_more).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        mTitleName.setText("电子工牌");
        // A missing extra counts as 1, so a caller that passes nothing sees 已认证; any value other
        // than 0 or 1, for example 2, shows 审核中.
        int auth = getIntent().getIntExtra("auth", 1);
        if (auth == 1) {
            tvAuth.setText("已认证");
        } else if (auth == 0) {
            tvAuth.setText("未认证");
        } else {
            tvAuth.setText("审核中");
        }
        UserInfo userInfo = GlobalCache.getInstance().getUserInfo();
        // Without cached user info, the three text views keep what the layout gives them.
        if (userInfo != null) {
            tvName.setText(StringUtils.getStringWithWord(userInfo.name, ""));
            tvNo.setText("工号：" + StringUtils.getStringWithWord(userInfo.workerNo, ""));
            tvPhone.setText("电话：" + StringUtils.getStringWithWord(userInfo.phone, ""));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A photo replaced on the change screen is in the cache when this screen comes back.
        cardUrl = GlobalCache.getInstance().getCardImgHeadUrl();
        // An empty card address falls back to the head picture, and login_head_default is passed
        // in as the default picture.
        GlideUtil.displayImageHead(this, CheckUtil.isEmpty(cardUrl) ? GlobalCache.getInstance().getHeadUrl() : cardUrl,
                R.drawable.login_head_default, ivPhoto);
    }

    @Override
    protected Presenter createPresenter() {
        return null;
    }

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    public void onClick(View v) {
        if (isDoubleClick(v.getId())) {
            return;
        }
        UmengUtil.onEvent(this, "ElectronicWorkCardActivity", v);
        int id = v.getId();
        if (id == R.id.btn_work_card_more) {
            showMenu();
        } else if (id == R.id.btn_camera_change_head) {
            DialogFactory.dismissDialog(menuDialog);
            // fromWhere 1 and the raw cardUrl go to the change screen, so that screen receives a
            // null or empty address when only the head picture is shown.
            LaunchUtil.getInstance(this).putExtra("fromWhere", 1).putExtra("headUrl", cardUrl)
                    .startActivity(ChangeHeadActivity.class);
        } else if (id == R.id.btn_save) {
            DialogFactory.dismissDialog(menuDialog);
            saveCard();
        } else {
            DialogFactory.dismissDialog(menuDialog);
        }
    }

    private void showMenu() {
        // Closing the previous dialog first keeps at most one menu open, even if the button fires
        // again.
        DialogFactory.dismissDialog(menuDialog);
        menuDialog = DialogFactory.getElectronicWorkCardDialog(this, this);
        menuDialog.show();
    }

    /**
     * Draws the card into a PNG file among the app's pictures.
     */
    private void saveCard() {
        // Bitmap.createBitmap rejects a width or height of 0, so a card that has not been measured
        // yet becomes a 1 by 1 picture instead of throwing.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(llWorkCard.getWidth(), 1), Math.max(llWorkCard.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        llWorkCard.draw(new Canvas(bitmap));
        File file = new File(UrlUtils.getImgFile3());
        File dir = file.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        FileOutputStream out = null;
        try {
            // FileOutputStream truncates an existing file, so each save replaces the previous
            // picture at the same path; PNG is lossless, so the quality value 100 has no effect.
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            ToastUtils.showShort("工牌已保存至" + file.getAbsolutePath());
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showShort("工牌保存失败");
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
