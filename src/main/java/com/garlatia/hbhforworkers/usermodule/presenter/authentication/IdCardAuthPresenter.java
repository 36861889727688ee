/*
 * Presenter for an ID-card verification screen. It recognizes the front or back of an ID card with
 * the Baidu OCR SDK, lets the user confirm the result in a dialog, and has the server check it. It
 * then uploads the photo with Alibaba OSS and submits the returned identifier; hand-held and
 * personal photos skip the recognition and checking steps. Every model call posts a show-progress
 * event first, and success or fail posts the matching dismiss event. All network results come back
 * through success, keyed by a tag string that selects the next step. The OCR result kept from
 * recognition is reused when the front-side upload finishes, so recognition must run before that
 * upload.
 */
package com.garlatia.hbhforworkers.usermodule.presenter.authentication;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import com.alibaba.sdk.android.oss.OSS;
import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.AccessToken;
import com.baidu.ocr.sdk.model.IDCardParams;
import com.baidu.ocr.sdk.model.IDCardResult;
import com.baidu.ocr.ui.camera.CameraActivity;
import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.NetworkRequests.BaseResponseBean;
import com.garlatia.hbhforworkers.basemodule.bean.ALi;
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.authentication.response.IdCardInfoResponse;
import com.garlatia.hbhforworkers.basemodule.model.ModelCallBack;
import com.garlatia.hbhforworkers.basemodule.presenter.Presenter;
import com.garlatia.hbhforworkers.basemodule.utils.CheckUtil;
import com.garlatia.hbhforworkers.basemodule.utils.CommonUtil;
import com.garlatia.hbhforworkers.basemodule.utils.GlideUtil;
import com.garlatia.hbhforworkers.basemodule.utils.GsonUtils;
import com.garlatia.hbhforworkers.basemodule.utils.LogUtil;
import com.garlatia.hbhforworkers.basemodule.utils.StringUtils;
import com.garlatia.hbhforworkers.basemodule.utils.ToastUtils;
import com.garlatia.hbhforworkers.basemodule.utils.UrlUtils;
import com.garlatia.hbhforworkers.usermodule.model.authentication.IdCardAuthModel;
import com.garlatia.hbhforworkers.usermodule.ui.authentication.IdCardAuthActivity;
import com.garlatia.hbhforworkers.widget.dialog.DialogFactory;
import com.garlatia.hbhforworkers.widget.imagepicker.PhotoUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the model's callback: initialize registers it, and results for each request return to
 * success or fail.
 */
public class IdCardAuthPresenter extends Presenter<IdCardAuthActivity, IdCardAuthModel> implements ModelCallBack {

    private static final String TAG = "IdCardAuthActivity";

    /**
     * Latest card info fetched from the server; initView and the submit check in success read its
     * photo URLs and reject reason.
     */
    public IdCardInfoResponse idCardInfoResponse;

    /**
     * Recognition request built by recIDCard; it is replaced on each call.
     */
    private IDCardParams iDCardParams;
    /**
     * Last non-null OCR result, stored by recIDCard's callback and read when the front-photo
     * upload succeeds to supply name, ID number, birthday and gender.
     */
    private IDCardResult iDCardResult;
    /**
     * Set to true only when OCR token initialization succeeds; it stays false on error.
     */
    public boolean hasGotToken = false;
    /**
     * Confirmation dialog currently shown, so a new recognition can dismiss the old dialog before
     * opening another.
     */
    private Dialog idCardInfoDialog;


    /**
     * Dispatches on the request tag, chaining the flow check, then OSS upload, then submit, then
     * refreshing the image and clearing the view's changed flag.
     */
    @Override
    public void success(String tag, Object object) {
        // Dismisses the spinner before the view check, so it is hidden even when the screen is
        // gone.
        postEvent("IdCardAuthActivityDismissProgress");
        if (getView() == null) return;
        switch (tag) {
            case "app.worker.auth.workeridcardinfoIdCardAuthActivity":
                // Stores the fresh info and redraws the images from its URLs before the submit
                // check below reads the same URLs.
                idCardInfoResponse = (IdCardInfoResponse) object;
                initView();
                // On submit, the first missing photo among front, back, hand-held and personal
                // gets its own prompt; only when all four exist is the change check made.
                if (getView().isSubmit) {
                    //提交身份证照片
                    if (CheckUtil.isEmpty(idCardInfoResponse.data.data1Url)) {
                        ToastUtils.showShort("请拍摄身份证人像面照片");
                    } else if (CheckUtil.isEmpty(idCardInfoResponse.data.data2Url)) {
                        ToastUtils.showShort("请拍摄身份证国徽面照片");
                    } else if (CheckUtil.isEmpty(idCardInfoResponse.data.data4Url)) {
                        ToastUtils.showShort("请拍摄手持身份证照片");
                    } else if (CheckUtil.isEmpty(idCardInfoResponse.data.data5Url)) {
                        ToastUtils.showShort("请拍摄个人照片");
                    } else {
                        // A checkDataPath flag turns false once that photo has been uploaded, so
                        // all four still true means nothing changed; otherwise the screen closes.
                        if (getView().checkDataPath1 && getView().checkDataPath2 && getView().checkDataPath4 && getView().checkDataPath5) {
                            ToastUtils.showShort("未修改任何信息，请修改后再试");
                        } else {
                            getView().finish();
                        }
                    }
                }
                break;
            // Front submission result: with flag 1 the local image replaces the view's front
            // picture, user info is refreshed and the front flag is cleared; any other flag shows
            // the server's message.
            case "app.worker.auth.submitidcardDATA1":
                if (GsonUtils.fromJson((String) object, BaseResponseBean.class).getFlag() == 1) {
                    GlideUtil.loadImage(getView().data1Path, getView().ivIdCardFront);
                    postEvent("refreshUserInfo");
                    // Clearing this flag marks the front photo as changed for the later submit
                    // check.
                    getView().checkDataPath1 = false;
                } else {
                    ToastUtils.showShort(GsonUtils.fromJson((String) object, BaseResponseBean.class).getMsg());
                }
                break;
            case "app.worker.auth.submitidcardDATA2":
                if (GsonUtils.fromJson((String) object, BaseResponseBean.class).getFlag() == 1) {
                    GlideUtil.loadImage(getView().data2Path, getView().ivIdCardBack);
                    postEvent("refreshUserInfo");
                    getView().checkDataPath2 = false;
                } else {
                    ToastUtils.showShort(GsonUtils.fromJson((String) object, BaseResponseBean.class).getMsg());
                }
                break;
            // Hand-held and personal photo results update the flag and image without parsing a
            // response flag.
            case "app.worker.auth.submitidcardDATA4":
                getView().checkDataPath4 = false;
                postEvent("refreshUserInfo");
                GlideUtil.loadImage(getView().data4Path, getView().ivHandIdcard);
                break;
            case "app.worker.auth.submitidcardDATA5":
                getView().checkDataPath5 = false;
                postEvent("refreshUserInfo");
                GlideUtil.loadImage(getView().data5Path, getView().ivPersonPhoto);
                break;
            // After the server accepts the ID number, the front image at data1Path is uploaded
            // with a tag that leads to the front-submit step.
            case "app.worker.auth.checkIdcardmsg":
                List<String> lists = new ArrayList<>();
                lists.add(getView().data1Path);
                requestOSS(getView().oss, "submitIdCardFrontRequestOSS", lists);
                break;
            // After the validity dates are accepted, the back image at data2Path is uploaded the
            // same way for the back-submit step.
            case "app.worker.auth.checkidcarddate":
                List<String> lists2 = new ArrayList<>();
                lists2.add(getView().data2Path);
                requestOSS(getView().oss, "submitIdCardBackRequestOSS", lists2);
                break;
            // The upload response lists identifiers in params; an empty or missing list shows a
            // retry prompt instead of submitting.
            case "submitIdCardFrontRequestOSS":
                ALi aLi = GsonUtils.fromJson((String) object, ALi.class);
                if (aLi.params == null || aLi.params.size() == 0) {
                    ToastUtils.showShort("图片获取异常，请重新提交");
                } else {
                    //认证身份证正面照
                    String nation = "" + iDCardResult.getBirthday();
                    nation = formatDataString2(nation);
                    String sex = "";
                    // A gender of 男 maps to sex code 1; any other value, including null, maps to
                    // 2.
                    if ("男".equals(iDCardResult.getGender())) {
                        sex = "1";
                    } else {
                        sex = "2";
                    }
                    // Submits data type 1 with the first uploaded identifier and the fields taken
                    // from the stored OCR result.
                    submitIdCardInfo2("app.worker.auth.submitidcardDATA1", aLi.params.get(0), 1, "" + iDCardResult.getName(), "" + iDCardResult.getIdNumber(), nation, sex);
                }
                break;
            // Back side is submitted as data type 2 with empty text fields; the card details were
            // already checked in the date step.
            case "submitIdCardBackRequestOSS":
                aLi = GsonUtils.fromJson((String) object, ALi.class);
                if (aLi.params == null || aLi.params.size() == 0) {
                    ToastUtils.showShort("图片获取异常，请重新提交");
                } else {
                    //认证身份证反面照
                    submitIdCardInfo2("app.worker.auth.submitidcardDATA2", aLi.params.get(0), 2,  "","", "", "");
                }
                break;
            // Hand-held (type 4) and personal (type 5) photos use the shorter submit call, which
            // carries no card fields.
            case "submitHandRequestOSS":
                aLi = GsonUtils.fromJson((String) object, ALi.class);
                if (aLi.params == null || aLi.params.size() == 0) {
                    ToastUtils.showShort("图片获取异常，请重新提交");
                } else {
                    //认证手持身份证照
                    submitIdCardInfo("app.worker.auth.submitidcardDATA4", aLi.params.get(0), 4);
                }
                break;
            case "submitPersonPhotoRequestOSS":
                aLi = GsonUtils.fromJson((String) object, ALi.class);
                if (aLi.params == null || aLi.params.size() == 0) {
                    ToastUtils.showShort("图片获取异常，请重新提交");
                } else {
                    //认证个人照片
                    submitIdCardInfo("app.worker.auth.submitidcardDATA5", aLi.params.get(0), 5);
                }
                break;
        }
    }


    /**
     * Any failed request dismisses the spinner and shows the model's message.
     */
    @Override
    public void fail(String msg) {
        postEvent("IdCardAuthActivityDismissProgress");
        ToastUtils.showShort(msg);

    }

    @Override
    protected IdCardAuthModel createPresenter() {
        return new IdCardAuthModel();
    }

    /**
     * The callback must be set before the first model call, or results would have no receiver.
     */
    @Override
    public void initialize() {
        model.setModelCallBack(this);
        // Token initialization and the info fetch start together; neither waits for the other.
        initAccessToken();
        getIdCardInfo();
    }

    /**
     * The tag selects the first branch in success, which redraws images and runs the submit check.
     */
    public void getIdCardInfo() {
        postEvent("IdCardAuthActivityShowProgress");
        model.getIdCardInfo("app.worker.auth.workeridcardinfoIdCardAuthActivity");
    }

    /**
     * Loads only non-empty URLs, so empty slots keep whatever the view already shows.
     */
    private void initView() {
        if (idCardInfoResponse != null) {
            if (!CheckUtil.isEmpty(idCardInfoResponse.data.data1Url)) {
                GlideUtil.loadImage(idCardInfoResponse.data.data1Url, getView().ivIdCardFront);
            }
            if (!CheckUtil.isEmpty(idCardInfoResponse.data.data2Url)) {
                GlideUtil.loadImage(idCardInfoResponse.data.data2Url, getView().ivIdCardBack);
            }
            if (!CheckUtil.isEmpty(idCardInfoResponse.data.data4Url)) {
                GlideUtil.loadImage(idCardInfoResponse.data.data4Url, getView().ivHandIdcard);
            }
            if (!CheckUtil.isEmpty(idCardInfoResponse.data.data5Url)) {
                GlideUtil.loadImage(idCardInfoResponse.data.data5Url, getView().ivPersonPhoto);
            }

        }

        // The rejection banner is shown only when the view's status is 3 and a reject reason
        // exists.
        if ("3".equals(getView().nameAuthStatus) && !CheckUtil.isEmpty(idCardInfoResponse.rejectReason)) {
            getView().rlFailAuth.setVisibility(View.VISIBLE);
            getView().tvFailIdcardAuth.setText(idCardInfoResponse.rejectReason);
        }

    }

    /**
     * Progress shows here and is hidden when the tagged result reaches success or fail.
     */
    public void submitIdCardInfo(String tag, String uniqueId, int dataType) {
        postEvent("IdCardAuthActivityShowProgress");
        model.submitIdCardInfo(tag, uniqueId, dataType);
    }

    /**
     * Front and back submission variant that also sends certificate fields, nation and sex.
     */
    public void submitIdCardInfo2(String tag, String uniqueId, int dataType, String certNo, String certName, String nation, String sex) {
        postEvent("IdCardAuthActivityShowProgress");
        model.submitIdCardInfo2(tag, uniqueId, dataType, certNo, certName, nation, sex);
    }

    public void checkIdCardNO(String tag, String certNo) {
        postEvent("IdCardAuthActivityShowProgress");
        model.checkIdCardNO(tag, certNo);
    }

    public void checkIdCardDate(String tag, String dateRange) {
        postEvent("IdCardAuthActivityShowProgress");
        model.checkIdCardDate(tag, dateRange);
    }

    /**
     * Uploads the listed local files; the tag is echoed back to success with the JSON response.
     */
    public void requestOSS(OSS oss, String tag, List<String> sourcePaths) {
        postEvent("IdCardAuthActivityShowProgress");
        model.requestOSS(oss, tag, sourcePaths);
    }

    /**
     * Returns an empty string if reading or encoding the image throws.
     */
    public String imgToStr(String path) {
        String string = "";
        try {
            string = StringUtils.imgToStr(getView(), UrlUtils.getFile(path));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return string;
    }


    /**
     * 识别身份证
     */
    public void recIDCard(final int idCardSide, String filePath) {

        // Side 1 maps to the SDK's front constant and 2 to back; any other value leaves the side
        // empty.
        String tempIdCardSide = "";
        if (idCardSide == 1) {
            tempIdCardSide = IDCardParams.ID_CARD_SIDE_FRONT;
        } else if (idCardSide == 2) {
            tempIdCardSide = IDCardParams.ID_CARD_SIDE_BACK;
        }

        // A fresh request per call, with direction detection on and image quality set to 40.
        iDCardParams = new IDCardParams();
        iDCardParams.setImageFile(new File(filePath));
        iDCardParams.setIdCardSide(tempIdCardSide);
        iDCardParams.setDetectDirection(true);
        iDCardParams.setImageQuality(40);


        // Recognition runs asynchronously, and the result arrives on the listener.
        OCR.getInstance().recognizeIDCard(iDCardParams, new OnResultListener<IDCardResult>() {
            @Override
            public void onResult(IDCardResult iDCardResult) {
                // Ignores results after the screen has gone; a null result is dropped without a
                // message.
                if (getView() == null) return;
                if (iDCardResult != null) {
                    IdCardAuthPresenter.this.iDCardResult = iDCardResult;
                    LogUtil.e(iDCardResult.toString());
                    showIdCardInfoDialog(iDCardResult);
                }
            }

            @Override
            public void onError(OCRError ocrError) {
                ToastUtils.showShort(ocrError.getMessage());
            }
        });
    }

    /**
     * Storage and camera permissions are checked in that order, and the first one missing stops
     * the call with a prompt.
     */
    public void takePhoto() {
        if (!CommonUtil.hasPermission(getView(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            ToastUtils.showShort("您需要开启本应用的SD卡访问权限才可以上传图片");
            return;
        }
        if (!CommonUtil.hasPermission(getView(), Manifest.permission.CAMERA)) {
            ToastUtils.showShort("您需要开启本应用的摄像头访问权限才可以上传图片");
            return;
        }
        // A new file path is stored on the view before the camera opens, so the result handler can
        // find the image.
        getView().currentImgPath = UrlUtils.getImgFile2();
        PhotoUtil.getInstance().camera(getView(), getView().currentImgPath, 1);
    }


    /**
     * 拍照，识别图
     */
    public void getMyCamera(int idCardSide) {
        if (!CommonUtil.hasPermission(getView(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            ToastUtils.showShort("您需要开启本应用的SD卡访问权限才可以上传图片");
            return;
        }
        if (!CommonUtil.hasPermission(getView(), Manifest.permission.CAMERA)) {
            ToastUtils.showShort("您需要开启本应用的摄像头访问权限才可以上传图片");
            return;
        }
        // Content type tells the SDK camera which card side frame to show: IDCardFront for 1,
        // IDCardBack for 2.
        String tempIdCardSide = "";
        if (idCardSide == 1) {
            tempIdCardSide = "IDCardFront";
        } else if (idCardSide == 2) {
            tempIdCardSide = "IDCardBack";
        }

        getView().currentImgPath = UrlUtils.getImgFile2();
        Intent intent = new Intent(getView(), CameraActivity.class);

        intent.putExtra(CameraActivity.KEY_OUTPUT_FILE_PATH,
                getView().currentImgPath);
        // Passes the OCR license and enables the native path for the SDK's camera screen.
        intent.putExtra(CameraActivity.KEY_NATIVE_TOKEN,
                OCR.getInstance().getLicense());
        intent.putExtra(CameraActivity.KEY_NATIVE_ENABLE,
                true);
        intent.putExtra(CameraActivity.KEY_CONTENT_TYPE,
                tempIdCardSide);
        // The result comes back to the view under request code 102.
        getView().startActivityForResult(intent, 102);
    }

    /**
     * 初始化SDK
     */
    public void initAccessToken() {
        // The spinner shows while the token is fetched and is dismissed on success or error.
        postEvent("IdCardAuthActivityShowProgress");
        OCR.getInstance().initAccessToken(new OnResultListener<AccessToken>() {
            @Override
            public void onResult(AccessToken accessToken) {
                postEvent("IdCardAuthActivityDismissProgress");
                hasGotToken = true;
            }

            @Override
            public void onError(OCRError error) {
                postEvent("IdCardAuthActivityDismissProgress");
                error.printStackTrace();
                ToastUtils.showShort("文字识别licence方式获取token失败");
            }

        }, getView());
    }

    /**
     * Builds a confirm dialog whose message and submit action depend on the view's dataUrlType: 1
     * for the front, 2 for the back.
     */
    public void showIdCardInfoDialog(final IDCardResult result) {
        // Dismisses any earlier dialog so only one confirmation is open at a time.
        DialogFactory.dismissDialog(idCardInfoDialog);
        idCardInfoDialog = null;
        String msg = "";
        if (getView().dataUrlType == 1) {
            msg = "姓名：" + result.getName() + "\n" +
                    "身份证号：" + result.getIdNumber();
        } else if (getView().dataUrlType == 2) {
            // Example: a sign date of 20150301 and expiry of 20250301 display as
            // 2015年03月01日-2025年03月01日.
            msg = "有效期：" + formatDataString("" + result.getSignDate()) + "-" + formatDataString("" + result.getExpiryDate());
        }
        idCardInfoDialog = DialogFactory.getNomalTowButtonDialog(getView(), "请核对您的身份信息", msg, "确认提交", "重新识别", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    // The left button reopens the SDK camera for the same side to recognize again.
                    case R.id.tv_left_twobtn_dialog:
                        getMyCamera(getView().dataUrlType);
                        DialogFactory.dismissDialog(idCardInfoDialog);
                        break;
                    // The right button sends the ID number (front) or raw sign-expiry range (back)
                    // for server checking, which then triggers the upload chain in success.
                    case R.id.tv_right_twobtn_dialog:
                        //提交
                        if (getView().dataUrlType == 1) {
                            checkIdCardNO("app.worker.auth.checkIdcardmsg", "" + result.getIdNumber());
                        } else if (getView().dataUrlType == 2) {
                            checkIdCardDate("app.worker.auth.checkidcarddate", "" + result.getSignDate() + "-" + result.getExpiryDate());
                        }
                        DialogFactory.dismissDialog(idCardInfoDialog);
                        break;
                }
            }
        });
        // Not cancelable, so back or outside taps cannot dismiss it; the user must choose a
        // button.
        idCardInfoDialog.setCancelable(false);
        // Consumes the search key so it cannot act on the dialog; other keys pass through.
        idCardInfoDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
                if (i == KeyEvent.KEYCODE_SEARCH) {
                    return true;
                } else {
                    return false;//默认返回 false
                }
            }
        });
        idCardInfoDialog.show();
    }

    //身份证日期格式化
    public String formatDataString(String idCardDate) {
        // The last eight characters form the date, and any leading extras join the year.
        String tempDate = idCardDate;
        int dateLength = tempDate.length();
        // The value 长期 and strings shorter than 8 characters are returned unchanged; for example
        // 20150301 becomes 2015年03月01日.
        if (!"长期".equals(idCardDate) && dateLength >= 8) {
            String year = tempDate.substring(0, dateLength - 4) + "年";
            String month = tempDate.substring(dateLength - 4, dateLength - 2) + "月";
            String date = tempDate.substring(dateLength - 2) + "日";
            tempDate = year + month + date;
        }
        return tempDate;
    }

    /**
     * Splits off the last four characters as month and day with dashes, for example 19900512
     * becomes 1990-05-12.
     */
    public String formatDataString2(String idCardDate) {
        String tempDate = idCardDate;
        int dateLength = tempDate.length();
        // Unlike formatDataString, there is no length check: the input needs at least four
        // characters, or substring throws.
        String year = tempDate.substring(0, dateLength - 4) + "-";
        String month = tempDate.substring(dateLength - 4, dateLength - 2) + "-";
        String date = tempDate.substring(dateLength - 2);
        tempDate = year + month + date;
        return tempDate;
    }

}
