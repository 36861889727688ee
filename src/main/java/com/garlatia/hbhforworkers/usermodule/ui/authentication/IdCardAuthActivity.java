package com.garlatia.hbhforworkers.usermodule.ui.authentication;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.app.BaseActivity;
import com.garlatia.hbhforworkers.basemodule.app.EventCenter;
import com.garlatia.hbhforworkers.basemodule.utils.CheckUtil;
import com.garlatia.hbhforworkers.basemodule.utils.ToastUtils;
import com.garlatia.hbhforworkers.usermodule.UserCode;
import com.garlatia.hbhforworkers.usermodule.presenter.authentication.IdCardAuthPresenter;
import com.garlatia.hbhforworkers.widget.UmengUtil;

import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

/**
 * 实名认证: four photos (the ID card's two sides, the card held in hand, and the worker). The two
 * card sides are read by the text recognition service and checked before they go up; the other two
 * go up as taken. "提交" checks that all four are on the server. UserCode.NAME_AUTH_STATUS carries
 * the current state of the step.
 */
public class IdCardAuthActivity extends BaseActivity<IdCardAuthActivity, IdCardAuthPresenter> implements View.OnClickListener {

    /**
     * Results of the recognition camera (card sides) and of the plain camera (other photos).
     */
    private static final int REQUEST_ID_CARD_CAMERA = 102;
    private static final int REQUEST_CAMERA = 1;

    public ImageView ivIdCardFront, ivIdCardBack, ivHandIdcard, ivPersonPhoto;
    public RelativeLayout rlFailAuth;
    public TextView tvFailIdcardAuth;
    public String nameAuthStatus;
    /**
     * Set by "提交": the next info answer checks the photos and closes the screen.
     */
    public boolean isSubmit = false;
    /**
     * True until that photo was replaced on this visit.
     */
    public boolean checkDataPath1 = true, checkDataPath2 = true, checkDataPath4 = true, checkDataPath5 = true;
    public String data1Path, data2Path, data4Path, data5Path;
    /**
     * The file the camera writes to, and which photo it is for (1, 2, 4 or 5).
     */
    public String currentImgPath;
    public int dataUrlType;
    private TextView mTitleName;

    @Override
    protected int setLayout() {
        return R.layout.activity_id_card_auth;
    }

    @Override
    protected void initView() {
        mTitleName = genericFindViewById(R.id.tv_titlename);
        rlFailAuth = genericFindViewById(R.id.rl_fail_auth);
        tvFailIdcardAuth = genericFindViewById(R.id.tv_fail_idcard_auth);
        ivIdCardFront = genericFindViewById(R.id.iv_id_card_front);
        ivIdCardBack = genericFindViewById(R.id.iv_id_card_back);
        ivHandIdcard = genericFindViewById(R.id.iv_hand_id_card);
        ivPersonPhoto = genericFindViewById(R.id.iv_person_photo);
    }

    @Override
    protected void initEvent() {
        ivIdCardFront.setOnClickListener(this);
        ivIdCardBack.setOnClickListener(this);
        ivHandIdcard.setOnClickListener(this);
        ivPersonPhoto.setOnClickListener(this);
        genericFindViewById(R.id.btn_id_card_submit).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        mTitleName.setText("实名认证");
        nameAuthStatus = getIntent().getStringExtra(UserCode.NAME_AUTH_STATUS);
    }

    @Override
    protected IdCardAuthPresenter createPresenter() {
        return new IdCardAuthPresenter();
    }

    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }

    @Subscribe
    @Override
    public void onEventMainThread(EventCenter eventCenter) {
        switch (eventCenter.getEventCode()) {
            case "IdCardAuthActivityShowProgress":
                showProgressViewDialog();
                break;
            case "IdCardAuthActivityDismissProgress":
                dismissProgressViewDialog();
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        if (isDoubleClick(v.getId())) {
            return;
        }
        UmengUtil.onEvent(this, "IdCardAuthActivity", v);
        int id = v.getId();
        if (id == R.id.iv_id_card_front) {
            readIdCard(1);
        } else if (id == R.id.iv_id_card_back) {
            readIdCard(2);
        } else if (id == R.id.iv_hand_id_card) {
            dataUrlType = 4;
            presenter.takePhoto();
        } else if (id == R.id.iv_person_photo) {
            dataUrlType = 5;
            presenter.takePhoto();
        } else if (id == R.id.btn_id_card_submit) {
            isSubmit = true;
            presenter.getIdCardInfo();
        }
    }

    /**
     * The card sides need the recognition service, which works only once its token was granted.
     */
    private void readIdCard(int side) {
        if (!presenter.hasGotToken) {
            ToastUtils.showShort("文字识别服务未就绪，暂时无法识别身份证");
            return;
        }
        dataUrlType = side;
        presenter.getMyCamera(side);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK || CheckUtil.isEmpty(currentImgPath)) {
            return;
        }
        if (requestCode == REQUEST_ID_CARD_CAMERA) {
            if (dataUrlType == 1) {
                data1Path = currentImgPath;
            } else if (dataUrlType == 2) {
                data2Path = currentImgPath;
            }
            // The side is read first; the confirmed reading is checked and then uploaded.
            presenter.recIDCard(dataUrlType, currentImgPath);
        } else if (requestCode == REQUEST_CAMERA) {
            List<String> paths = new ArrayList<>();
            paths.add(currentImgPath);
            if (oss == null) {
                ToastUtils.showShort("图片上传服务不可用，请稍后重试");
                return;
            }
            if (dataUrlType == 4) {
                data4Path = currentImgPath;
                presenter.requestOSS(oss, "submitHandRequestOSS", paths);
            } else if (dataUrlType == 5) {
                data5Path = currentImgPath;
                presenter.requestOSS(oss, "submitPersonPhotoRequestOSS", paths);
            }
        }
    }
}
