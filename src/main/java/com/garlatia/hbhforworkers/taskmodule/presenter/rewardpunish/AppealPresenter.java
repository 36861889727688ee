/*
 * Drives the appeal form for one reward or punishment record. initialize binds the four picture
 * slots and the reason list, then fetches the reasons. Taps on slots add or remove local paths in
 * imgPaths, and updateImgViews mirrors that list onto the slots. Submitting needs a chosen reason.
 * With pictures, the paths go to OSS first and the appeal request follows once object keys come
 * back; without pictures, the appeal goes out at once with an empty key list. Each step's outcome
 * reaches the screen as an event tagged with the activity name.
 */
package com.garlatia.hbhforworkers.taskmodule.presenter.rewardpunish;

import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.presenter.UploadPresenter;
import com.garlatia.hbhforworkers.basemodule.utils.CheckUtil;
import com.garlatia.hbhforworkers.basemodule.utils.GlideUtil;
import com.garlatia.hbhforworkers.basemodule.utils.GsonUtils;
import com.garlatia.hbhforworkers.basemodule.utils.UrlUtils;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.OnClickByViewIdListener;
import com.garlatia.hbhforworkers.taskmodule.model.rewardpunish.AppealModel;
import com.garlatia.hbhforworkers.taskmodule.ui.reawrdpunish.AppealActivity;
import com.garlatia.hbhforworkers.taskmodule.widget.ReasonPickHelper;
import com.garlatia.hbhforworkers.widget.UmengUtil;
import com.garlatia.hbhforworkers.widget.dialog.DialogFactory;
import com.garlatia.hbhforworkers.widget.imagepicker.PhotoUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 申诉 Presenter: loads the appeal reasons, keeps up to four pictures, uploads them to OSS and
 * then submits the appeal. The upload answer arrives on an upload thread, so everything after it
 * reaches the screen through events.
 */
public class AppealPresenter extends UploadPresenter<AppealActivity, AppealModel> implements OnClickByViewIdListener, View.OnClickListener {

    private static final String REASON_LIST = "gateway.base.stdcode.get";
    private static final String APPEAL = "app.worker.wkm.appeal";
    private static final String OSS_PATH = "ossPathToUrlAppealActivity";
    /**
     * The slot arrays hold four views each, so the loops over MAX_IMG rely on it matching their
     * length.
     */
    private static final int MAX_IMG = 4;

    private ReasonPickHelper reasonPickHelper;
    /**
     * Local paths of the chosen pictures, in slot order.
     */
    private List<String> imgPaths = new ArrayList<>();
    /**
     * Slot i's picture view shows the picture at imgPaths index i, the add image, or nothing.
     * ivDeletes holds the matching delete marks at the same indexes.
     */
    private ImageView[] ivImgs;
    private ImageView[] ivDeletes;
    /**
     * Kept so the previous picker dialog can be dismissed before a new one is built, and so each
     * choice inside it can close it.
     */
    private Dialog mPhotoDialog;
    /**
     * Set only when the camera is chosen. updateCameraImg reads it later, so it holds the last
     * camera path until the camera is chosen again.
     */
    private String cameraImgPath;

    @Override
    protected AppealModel createPresenter() {
        return new AppealModel();
    }

    @Override
    public void initialize() {
        model.setModelCallBack(this);
        // Reason rows report taps back through clickByViewId on this presenter.
        reasonPickHelper = new ReasonPickHelper(getView(), getView().rvReason, this);

        ivImgs = new ImageView[]{getView().ivImg1, getView().ivImg2, getView().ivImg3, getView().ivImg4};
        ivDeletes = new ImageView[]{getView().ivDelete1, getView().ivDelete2, getView().ivDelete3, getView().ivDelete4};
        for (int i = 0; i < MAX_IMG; i++) {
            ivImgs[i].setOnClickListener(this);
            ivDeletes[i].setOnClickListener(this);
        }
        getView().btnCommit.setOnClickListener(this);
        // With no pictures yet, this shows slot 0 as the add button and hides slots 1 to 3.
        updateImgViews();

        showProgressViewDialog();
        // The progress dialog opened here closes when the reason list answer reaches onSuccess, or
        // in onFail.
        model.getAppealReason(REASON_LIST);
    }

    /**
     * The camera wrote its picture to cameraImgPath.
     */
    public void updateCameraImg() {
        if (!CheckUtil.isEmpty(cameraImgPath)) {
            addImgs(Collections.singletonList(cameraImgPath));
        }
    }

    /**
     * Pictures picked from the album; those beyond the four slots are dropped.
     */
    public void updateImgList(List<String> paths) {
        if (paths != null) {
            addImgs(paths);
        }
    }

    private void addImgs(List<String> paths) {
        for (String path : paths) {
            // Stops at four even if the picker returned more: with three slots filled and two
            // paths handed in, only the first path is kept.
            if (imgPaths.size() >= MAX_IMG) {
                break;
            }
            imgPaths.add(path);
        }
        updateImgViews();
    }

    /**
     * Filled slots show their picture and a delete mark; the first empty slot is the add button;
     * slots after it are hidden.
     */
    private void updateImgViews() {
        // With two pictures, slots 0 and 1 show them with delete marks, slot 2 shows the add
        // image, and slot 3 is hidden.
        for (int i = 0; i < MAX_IMG; i++) {
            if (i < imgPaths.size()) {
                ivImgs[i].setVisibility(View.VISIBLE);
                GlideUtil.loadImage(imgPaths.get(i), ivImgs[i]);
                ivDeletes[i].setVisibility(View.VISIBLE);
            } else if (i == imgPaths.size()) {
                ivImgs[i].setVisibility(View.VISIBLE);
                ivImgs[i].setImageResource(R.drawable.pic_upload_defult);
                ivDeletes[i].setVisibility(View.GONE);
            } else {
                ivImgs[i].setVisibility(View.GONE);
                ivDeletes[i].setVisibility(View.GONE);
            }
        }
    }

    private void showPickImgDialog() {
        // Dismisses any dialog left from an earlier tap before the reference is replaced.
        DialogFactory.dismissDialog(mPhotoDialog);
        mPhotoDialog = DialogFactory.getSetPictureDialog(getView(), true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.dialog_album:
                        // The album is asked for only as many pictures as there are free slots,
                        // e.g. 4 - 1 = 3 with one picture held; addImgs still caps the total.
                        PhotoUtil.getInstance().pickPhoto(getView(), new PhotoUtil.PicCallBack() {
                            @Override
                            public void getPicCallBack(List<String> paths) {
                                updateImgList(paths);
                            }
                        }, MAX_IMG - imgPaths.size());
                        DialogFactory.dismissDialog(mPhotoDialog);
                        break;
                    case R.id.dialog_camera:
                        // The activity hands the result of request 1 back to updateCameraImg.
                        cameraImgPath = UrlUtils.getImgFile();
                        // The path is stored before the camera starts because the shot comes back
                        // later through the activity, not through a callback here.
                        PhotoUtil.getInstance().camera(getView(), cameraImgPath, 1);
                        DialogFactory.dismissDialog(mPhotoDialog);
                        break;
                    default:
                        DialogFactory.dismissDialog(mPhotoDialog);
                        break;
                }
            }
        });
        mPhotoDialog.show();
    }

    private void commit() {
        if (reasonPickHelper.getChosen() == null) {
            fail("请选择申诉原因");
            return;
        }
        // The screen's own progress is raised by event instead of the dialog;
        // AppealDismissProgress lowers it on APPEAL success or in onFail.
        postEvent(AppealActivity.AppealShowProgress);
        if (imgPaths.isEmpty()) {
            // With no pictures, the upload is skipped and an empty key list goes out, which appeal
            // serialises as a JSON array.
            appeal(new ArrayList<String>());
        } else {
            // A copy is handed over, so slot edits made during the upload don't change the list
            // being uploaded.
            model.ossFilePathToUrl(getView().oss, OSS_PATH, new ArrayList<>(imgPaths));
        }
    }

    private void appeal(List<String> ossKeys) {
        // The upload answer can arrive after the screen has gone; then nothing is sent.
        if (getView() == null) {
            return;
        }
        String remark = getView().etRemark.getText().toString().trim();
        // The model takes the request name first, then the record id, the reason, the remark and
        // the pictures' object keys as a JSON list.
        model.appeal(APPEAL, getView().rewardPunishId, reasonPickHelper.getChosen().getReason(), remark, GsonUtils.toJson(ossKeys));
    }

    @Override
    protected void onSuccess(String tag, Object data) {
        switch (tag) {
            case REASON_LIST:
                dismissProgressViewDialog();
                reasonPickHelper.addReasons(data);
                break;
            case OSS_PATH:
                // When uploadedKeys gives null, no appeal is sent from here.
                List<String> keys = uploadedKeys(data);
                if (keys != null) {
                    appeal(keys);
                }
                break;
            case APPEAL:
                // The progress event goes first, so the screen drops its progress before it
                // handles the finished appeal.
                postEvent(AppealActivity.AppealDismissProgress);
                postEvent(APPEAL + "AppealActivity");
                break;
            default:
                break;
        }
    }

    @Override
    protected void onFail(String message) {
        // Both progress forms are cleared because a failure can come from the reason load (dialog)
        // or from the upload or appeal (screen progress).
        postEvent(AppealActivity.AppealDismissProgress);
        dismissProgressViewDialog();
        postEvent("Error" + "AppealActivity", message);
    }

    @Override
    public void clickByViewId(View view, Object object, int position) {
        // Single choice: the previous row is cleared before the tapped one is marked.
        reasonPickHelper.choose(view, object, position);
    }

    @Override
    public void onClick(View v) {
        // A repeated tap on the same view is answered with a message instead of acting.
        if (isDoubleClick(v.getId())) {
            fail("点击太过频繁，请稍等片刻！！");
            return;
        }
        UmengUtil.onEvent(getView(), "AppealActivity", v);
        if (v.getId() == R.id.btn_commit) {
            commit();
            return;
        }
        for (int i = 0; i < MAX_IMG; i++) {
            // For each slot the delete mark is matched before the picture. Removing index i shifts
            // later paths down one place, so filled slots stay together: deleting slot 1 of three
            // moves the third picture into slot 1, and slot 2 becomes the add button.
            if (v == ivDeletes[i]) {
                if (i < imgPaths.size()) {
                    imgPaths.remove(i);
                    updateImgViews();
                }
                return;
            }
            if (v == ivImgs[i]) {
                // Only the add slot opens the picker; a filled slot is left as it is.
                if (i == imgPaths.size()) {
                    showPickImgDialog();
                }
                return;
            }
        }
    }
}
