/*
 * Drives the self-written receipt form in one of two modes chosen from "fromActivity": change an
 * existing receipt or hand in a new one. Taps on the date, the photo, the notice and the submit
 * button go to the presenter. The date picker is built on the first tap and reused. Photo state is
 * kept in imgPathList, pictureUrl and wantReviseReceiptPhoto. A camera result fills these fields,
 * deletePhoto clears them, and submit reads them to decide whether a photo must be uploaded. The
 * progress dialog is opened and closed by two event codes that arrive over the event bus.
 */
package com.garlatia.hbhforworkers.subworkermodule.ui;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.app.BaseActivity;
import com.garlatia.hbhforworkers.basemodule.app.EventCenter;
import com.garlatia.hbhforworkers.basemodule.bean.foremanmodule.ReceiptDetailBean;
import com.garlatia.hbhforworkers.basemodule.utils.CheckUtil;
import com.garlatia.hbhforworkers.basemodule.utils.GlideUtil;
import com.garlatia.hbhforworkers.basemodule.utils.ToastUtils;
import com.garlatia.hbhforworkers.subworkermodule.presenter.MySelfWriteReceiptPresenter;

import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

/**
 * 自开发票: the form for a receipt the user wrote out and posts to the company (amount, date,
 * number, express number, a photo of it, a note). Opened from the detail screen ("fromActivity"
 * ReceiptDetailActivity, with "receiptId" and "receiptDetailBean") it changes that receipt;
 * otherwise it hands in a new one. The photo goes up first, then the receipt is saved.
 */
public class MySelfWriteReceiptActivity extends BaseActivity<MySelfWriteReceiptActivity, MySelfWriteReceiptPresenter> implements View.OnClickListener {

    /**
     * Request code of the camera, as the presenter starts it.
     */
    private static final int REQUEST_CAMERA = 1;
    /**
     * Only this exact value of "fromActivity" turns on change mode; any other value, including
     * null, means a new receipt.
     */
    private static final String FROM_DETAIL = "ReceiptDetailActivity";

    public String fromActivity;
    public String receiptId;
    public ReceiptDetailBean receiptDetailBean;

    public TextView tvReceiptType01;
    public TextView tvReceiptType02;
    public TextView tvServiceName;
    public EditText etReceiptMoney;
    public TextView tvReceiptDate;
    public EditText etReceiptNumber;
    public EditText etExpressageNumber;
    public EditText etReceiptNote;
    public ImageView ivAddReceiptPhoto;
    public ImageView ivReceiptPhoto;
    public ImageView ivDeleteReceiptPhoto;
    public TextView tv_address_tel;
    public TextView tv_address_content;

    /**
     * Local paths of the photo picked for upload.
     */
    public List<String> imgPathList = new ArrayList<>();
    /**
     * The photo shown: a local path, or the address of the photo the receipt already has.
     */
    public String pictureUrl;
    /**
     * Where the camera writes the photo being taken.
     */
    public String currentImgPath;
    /**
     * When changing a receipt: true once its photo was replaced, so a new one goes up.
     */
    public boolean wantReviseReceiptPhoto;

    private TextView tvTitle;
    private TextView tvSubmit;

    @Override
    protected int setLayout() {
        return R.layout.activity_my_self_write_receipt;
    }

    @Override
    protected void initView() {
        genericFindViewById(R.id.btn_back).setVisibility(View.VISIBLE);
        tvTitle = genericFindViewById(R.id.tv_titlename);
        tvReceiptType01 = genericFindViewById(R.id.my_self_receipt_tv_type01);
        tvReceiptType02 = genericFindViewById(R.id.my_self_receipt_tv_type02);
        tvServiceName = genericFindViewById(R.id.my_self_receipt_tv_service_name);
        etReceiptMoney = genericFindViewById(R.id.my_self_receipt_et_money);
        tvReceiptDate = genericFindViewById(R.id.my_self_receipt_tv_date);
        etReceiptNumber = genericFindViewById(R.id.my_self_receipt_et_number);
        etExpressageNumber = genericFindViewById(R.id.my_self_receipt_et_express);
        etReceiptNote = genericFindViewById(R.id.my_self_receipt_et_note);
        ivAddReceiptPhoto = genericFindViewById(R.id.my_self_receipt_iv_add_photo);
        ivReceiptPhoto = genericFindViewById(R.id.my_self_receipt_iv_photo);
        ivDeleteReceiptPhoto = genericFindViewById(R.id.my_self_receipt_iv_delete_photo);
        tv_address_tel = genericFindViewById(R.id.my_self_receipt_tv_address_tel);
        tv_address_content = genericFindViewById(R.id.my_self_receipt_tv_address_content);
        tvSubmit = genericFindViewById(R.id.my_self_receipt_tv_submit);
    }

    @Override
    protected void initEvent() {
        tvReceiptDate.setOnClickListener(this);
        ivAddReceiptPhoto.setOnClickListener(this);
        ivDeleteReceiptPhoto.setOnClickListener(this);
        tvSubmit.setOnClickListener(this);
        findViewById(R.id.my_self_receipt_tv_notice).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        tvTitle.setText(R.string.MySelfWriteReceiptActivity_title);
        fromActivity = getIntent().getStringExtra("fromActivity");
        // In change mode, the add-photo button can become visible again only through deletePhoto.
        // That also sets wantReviseReceiptPhoto, so a photo added here always goes up on submit.
        if (FROM_DETAIL.equals(fromActivity)) {
            receiptId = getIntent().getStringExtra("receiptId");
            receiptDetailBean = (ReceiptDetailBean) getIntent().getSerializableExtra("receiptDetailBean");
            if (receiptDetailBean == null) {
                // Without the receipt there is nothing to change.
                ToastUtils.showShort(getString(R.string.MySelfWriteReceiptActivity_no_receipt));
                finish();
            } else {
                // The receipt's own photo is shown until it is replaced.
                ivAddReceiptPhoto.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected MySelfWriteReceiptPresenter createPresenter() {
        return new MySelfWriteReceiptPresenter();
    }

    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }

    @Subscribe
    @Override
    public void onEventMainThread(EventCenter eventCenter) {
        // Other codes are ignored. These two let whoever posts them show and hide the dialog while
        // the upload and save run.
        switch (eventCenter.getEventCode()) {
            case "MySelfWriteReceiptActivityShowProgress":
                showProgressViewDialog();
                break;
            case "MySelfWriteReceiptActivityDismissProgress":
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
        int id = v.getId();
        if (id == R.id.my_self_receipt_tv_date) {
            // The picker is built on the first tap and reused on later taps, so a date already
            // picked is still there.
            if (presenter.mDialogYearMonthDay == null) {
                presenter.initDate();
            }
            presenter.mDialogYearMonthDay.show(getSupportFragmentManager(), "year_month_day");
        } else if (id == R.id.my_self_receipt_iv_add_photo) {
            presenter.showPhotoDialog();
        } else if (id == R.id.my_self_receipt_iv_delete_photo) {
            deletePhoto();
        } else if (id == R.id.my_self_receipt_tv_notice) {
            presenter.showReceiptAddressDialog();
        } else if (id == R.id.my_self_receipt_tv_submit) {
            submit();
        }
    }

    private void deletePhoto() {
        // Clears the selection and the shown photo together, so no earlier path is sent.
        imgPathList.clear();
        pictureUrl = null;
        // Marks the photo as replaced even with no new one yet. In change mode, the next submit
        // therefore goes through the upload path.
        wantReviseReceiptPhoto = true;
        ivReceiptPhoto.setImageDrawable(null);
        ivReceiptPhoto.setVisibility(View.GONE);
        ivDeleteReceiptPhoto.setVisibility(View.GONE);
        ivAddReceiptPhoto.setVisibility(View.VISIBLE);
    }

    private void submit() {
        // True for every new receipt, and in change mode only after the photo was removed. An
        // untouched receipt in change mode gives false, and the check below is skipped.
        boolean upload = !FROM_DETAIL.equals(fromActivity) || wantReviseReceiptPhoto;
        // The submit is blocked only when a photo is waiting to go up and oss is null. A new
        // receipt with no photo passes and reaches the presenter with an empty list.
        if (upload && !CheckUtil.isEmpty(imgPathList) && oss == null) {
            ToastUtils.showShort(getString(R.string.MySelfWriteReceiptActivity_no_upload));
            return;
        }
        if (FROM_DETAIL.equals(fromActivity)) {
            // Change mode sends the update request with whatever paths are held. If the photo was
            // never touched, that list is empty.
            presenter.requestOSSupdate(oss, "updateMyselfWriteReceiptOss", imgPathList);
        } else {
            presenter.requestOSSsubmit(oss, "submitMyselfWriteReceiptOSS", imgPathList);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only when the camera result is OK and a target path was set. A cancelled capture
        // changes nothing.
        if (requestCode == REQUEST_CAMERA && resultCode == RESULT_OK && !CheckUtil.isEmpty(currentImgPath)) {
            // Cleared first, so the list holds at most one photo: the newest one.
            imgPathList.clear();
            imgPathList.add(currentImgPath);
            pictureUrl = currentImgPath;
            ivAddReceiptPhoto.setVisibility(View.GONE);
            ivReceiptPhoto.setVisibility(View.VISIBLE);
            ivDeleteReceiptPhoto.setVisibility(View.VISIBLE);
            // Shows the new local file, which replaces any earlier photo.
            GlideUtil.loadImage(pictureUrl, ivReceiptPhoto);
        }
    }
}
