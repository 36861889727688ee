/*
 * Drives an invoice entry form for creating or editing a self-issued invoice. On initialize it
 * registers itself as the model callback and requests pre-invoice info. success() dispatches on
 * the request tag: the info reply fills the form, an upload reply takes the first returned image
 * URL and sends the create or update request, and a create or update reply posts refresh events
 * and finishes the activity. requestOSSsubmit and requestOSSupdate copy the form text into fields
 * that submit and update later pass to the model. The date picker callback is the only shown
 * writer of invoiceDate.
 */
package com.garlatia.hbhforworkers.subworkermodule.presenter;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.sdk.android.oss.OSS;
import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.bean.ALi;
import com.garlatia.hbhforworkers.basemodule.bean.foremanmodule.BeforeReceiptInfoResponseBean;
import com.garlatia.hbhforworkers.basemodule.bean.foremanmodule.ReceiptType;
import com.garlatia.hbhforworkers.basemodule.bean.timepicker.Type;
import com.garlatia.hbhforworkers.basemodule.model.ModelCallBack;
import com.garlatia.hbhforworkers.basemodule.presenter.Presenter;
import com.garlatia.hbhforworkers.basemodule.utils.CheckUtil;
import com.garlatia.hbhforworkers.basemodule.utils.CommonUtil;
import com.garlatia.hbhforworkers.basemodule.utils.GlideUtil;
import com.garlatia.hbhforworkers.basemodule.utils.GsonUtils;
import com.garlatia.hbhforworkers.basemodule.utils.TimeUtils;
import com.garlatia.hbhforworkers.basemodule.utils.ToastUtils;
import com.garlatia.hbhforworkers.basemodule.utils.UrlUtils;
import com.garlatia.hbhforworkers.basemodule.widget.view.timepicker.OnDateSetListener;
import com.garlatia.hbhforworkers.basemodule.widget.view.timepicker.TimePickerDialog;
import com.garlatia.hbhforworkers.subworkermodule.model.MySelfWriteReceiptModel;
import com.garlatia.hbhforworkers.subworkermodule.ui.MySelfWriteReceiptActivity;
import com.garlatia.hbhforworkers.widget.ReceiptTypeWheelView;
import com.garlatia.hbhforworkers.widget.dialog.DialogFactory;
import com.garlatia.hbhforworkers.widget.imagepicker.PhotoUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class MySelfWriteReceiptPresenter extends Presenter<MySelfWriteReceiptActivity, MySelfWriteReceiptModel> implements ModelCallBack, OnDateSetListener {

    /**
     * Address notice dialog; showReceiptAddressDialog dismisses the previous one and then builds a
     * new one on every call.
     */
    private Dialog mDialog;

    /**
     * Photo source dialog, built lazily on the first showPhotoDialog call and reused after that.
     */
    private Dialog mPhotoDialog;
    private DialogFactory dialogFactory = new DialogFactory();

    private Dialog mReceiptTypeListDialog;
    private ReceiptTypeWheelView rwv;
    /**
     * Invoice type name sent to the model. initData sets it from the detail bean and then
     * overwrites it with the pre-invoice type name, and setReceiptTypeView can replace it with the
     * wheel selection.
     */
    public String selectedReceiptTypeName;
    private ReceiptType selectedReceiptType;
    /**
     * Set only by onDateSet, in yyyy-MM-dd form, and only when the picked day is not after the
     * current day; the validators treat it as required.
     */
    public String invoiceDate;
    /**
     * Stays null until the first info reply is parsed; showReceiptAddressDialog checks it for
     * null, but initData reads it without a check.
     */
    public BeforeReceiptInfoResponseBean beforeReceiptInfo;
    /**
     * These four fields are refreshed with trimmed EditText text on every requestOSSsubmit or
     * requestOSSupdate call, so submit and update must run after one of those calls.
     */
    private String account;//开票金额
    private String invoiceNo;//发票号码
    private String expressNo;//快递单号
    private String comment;//备注信息
    public String serveName;//服务名称

    public TimePickerDialog mDialogYearMonthDay;
    /**
     * The int product 365*24*60*60 = 31,536,000 fits in an int; multiplying by 1000L then widens
     * the result to a long, 31,536,000,000 ms.
     */
    private long oneYears = 365 * 24 * 60 * 60 * 1000L;

    /**
     * First URL from the upload reply; it is then passed as the picture URL.
     */
    private String dataUrl;

    /**
     * The dismiss event is posted before the view check, so the progress indicator is cleared even
     * when the activity is already gone.
     */
    @Override
    public void success(String tag, Object o) {
        postEvent("MySelfWriteReceiptActivityDismissProgress");
        if (getView() == null) {
            return;
        }
        switch (tag) {
            case "app.facilitator.wallet.beforeinvoiceinfo":
                // initData reads beforeReceiptInfo, so it has to be assigned first.
                beforeReceiptInfo = GsonUtils.fromJson((String) o, BeforeReceiptInfoResponseBean.class);
                initData();
                break;
            case "app.facilitator.wallet.selfinvoice":
                postEvent("refreshReceiptList");
                getView().finish();
                break;
            case "app.facilitator.wallet.updateselfinvoice":
                postEvent("refreshReceipt");
                postEvent("refreshReceiptList");
                getView().finish();
                break;
            // Upload finished for a new invoice. Only the first returned URL is used, and an empty
            // or missing list shows a toast asking for resubmission and sends nothing.
            case "submitMyselfWriteReceiptOSS":
                ALi aLiBean = GsonUtils.fromJson((String) o, ALi.class);
                if (aLiBean.params == null ||
                        aLiBean.params.size() == 0) {
                    ToastUtils.showShort("图片获取异常，请重新提交");
                } else {
                    dataUrl = aLiBean.params.get(0);
                    submitMyselfWriteReceipt(dataUrl);
                }
                break;
            // Same handling as above, but the URL feeds the update request instead of the create
            // request.
            case "updateMyselfWriteReceiptOss":
                ALi aLiBean1 = GsonUtils.fromJson((String) o, ALi.class);
                if (aLiBean1.params == null ||
                        aLiBean1.params.size() == 0) {
                    ToastUtils.showShort("图片获取异常，请重新提交");
                } else {
                    dataUrl = aLiBean1.params.get(0);
                    updateMyselfWriteReceipt(dataUrl);
                }
                break;
        }
    }

    /**
     * Any model failure clears the progress indicator and shows the message unchanged.
     */
    @Override
    public void fail(String msg) {
        postEvent("MySelfWriteReceiptActivityDismissProgress");
        ToastUtils.showShort(msg);
    }

    @Override
    protected MySelfWriteReceiptModel createPresenter() {
        return new MySelfWriteReceiptModel();
    }

    /**
     * The callback is set before the first request so that its reply reaches success or fail.
     */
    @Override
    public void initialize() {
        model.setModelCallBack(this);
        getBeforeReceiptInfo();
    }

    public void getBeforeReceiptInfo() {
        postEvent("MySelfWriteReceiptActivityShowProgress");
        model.getBeforeReceiptInfo("app.facilitator.wallet.beforeinvoiceinfo");
    }
    public void showReceiptTypeListDialog(Context context) {

    }

    /**
     * Sends the values captured by the last requestOSSsubmit call together with the selected type
     * and service name.
     */
    public void submitMyselfWriteReceipt(String pictureUrl) {
        postEvent("MySelfWriteReceiptActivityShowProgress");
        model.submitMyselfWriteReceipt("app.facilitator.wallet.selfinvoice", selectedReceiptTypeName, serveName, account, invoiceDate, invoiceNo, expressNo, pictureUrl, comment);
    }

    public void updateMyselfWriteReceipt(String pictureUrl) {
        postEvent("MySelfWriteReceiptActivityShowProgress");
        // Besides the form values, this sends the activity's receiptId to name the invoice being
        // edited.
        model.updateMyselfWriteReceipt("app.facilitator.wallet.updateselfinvoice", selectedReceiptTypeName, serveName, account, invoiceDate, invoiceNo, expressNo, pictureUrl, comment, getView().receiptId);
    }

    /**
     * Runs the checks in order and stops at the first failure with a toast. Only when every check
     * passes does it show progress and start the upload, whose reply arrives under the
     * submitMyselfWriteReceiptOSS path. For example, an amount of "0.5" parses to 0.5, and "abc"
     * parses to 0, so both fail the at-least-1 check.
     */
    public void requestOSSsubmit(OSS oss,String upToken,List<String> data) {
        account = getView().etReceiptMoney.getText().toString().trim();
        invoiceNo = getView().etReceiptNumber.getText().toString().trim();
        expressNo = getView().etExpressageNumber.getText().toString().trim();
        comment = getView().etReceiptNote.getText().toString().trim();
        if (CheckUtil.isEmpty(selectedReceiptTypeName)) {
            ToastUtils.showShort("请选择发票类型");
        } else if (CheckUtil.isEmpty(account)) {
            ToastUtils.showShort("请输入开票金额");
        } else if (parseAccount(account) < 1) {
            ToastUtils.showShort("开票金额不能小于1元");
        } else if (CheckUtil.isEmpty(invoiceDate)) {
            ToastUtils.showShort("请选择开票日期");
        } else if (CheckUtil.isEmpty(invoiceNo)) {
            ToastUtils.showShort("请输入发票号码");
        } else if (!CheckUtil.isNumeric(invoiceNo)) {
            ToastUtils.showShort("发票号码必须是数字");
        } else if (CheckUtil.isEmpty(expressNo)) {
            ToastUtils.showShort("请输入快递单号");
        } else if (!CheckUtil.isNumeric(expressNo)) {
            ToastUtils.showShort("快递单号必须是数字");
        } else if (CheckUtil.isEmpty(getView().imgPathList)) {
            ToastUtils.showShort("请选择发票图片");
        } else {
            postEvent("MySelfWriteReceiptActivityShowProgress");
            model.requestOSS(oss,upToken,data);
        }
    }

    /**
     * Validates an edit. Unlike requestOSSsubmit, neither branch here tests that the invoice
     * number and express number are numeric.
     */
    public void requestOSSupdate(OSS oss,String upToken,List<String> data) {
        account = getView().etReceiptMoney.getText().toString().trim();
        invoiceNo = getView().etReceiptNumber.getText().toString().trim();
        expressNo = getView().etExpressageNumber.getText().toString().trim();
        comment = getView().etReceiptNote.getText().toString().trim();
        // When a new photo is wanted, the image list must be non-empty and the upload runs before
        // the update.
        if (getView().wantReviseReceiptPhoto) {
            if (CheckUtil.isEmpty(selectedReceiptTypeName)) {
                ToastUtils.showShort("请选择发票类型");
            } else if (CheckUtil.isEmpty(account)) {
                ToastUtils.showShort("请输入开票金额");
            } else if (parseAccount(account) < 1) {
                ToastUtils.showShort("开票金额不能小于1元");
            } else if (CheckUtil.isEmpty(invoiceDate)) {
                ToastUtils.showShort("请选择开票日期");
            } else if (CheckUtil.isEmpty(invoiceNo)) {
                ToastUtils.showShort("请输入发票号码");
            } else if (CheckUtil.isEmpty(expressNo)) {
                ToastUtils.showShort("请输入快递单号");
            } else if (CheckUtil.isEmpty(getView().imgPathList)) {
                ToastUtils.showShort("请选择发票图片");
            } else {
                postEvent("MySelfWriteReceiptActivityShowProgress");
                model.requestOSS(oss,upToken,data);
            }
        } else {
            // When the photo is kept, there is no image check or upload, and the update goes out
            // directly with an empty picture URL.
            if (CheckUtil.isEmpty(selectedReceiptTypeName)) {
                ToastUtils.showShort("请选择发票类型");
            } else if (CheckUtil.isEmpty(account)) {
                ToastUtils.showShort("请输入开票金额");
            } else if (parseAccount(account) < 1) {
                ToastUtils.showShort("开票金额不能小于1元");
            } else if (CheckUtil.isEmpty(invoiceDate)) {
                ToastUtils.showShort("请选择开票日期");
            } else if (CheckUtil.isEmpty(invoiceNo)) {
                ToastUtils.showShort("请输入发票号码");
            } else if (CheckUtil.isEmpty(expressNo)) {
                ToastUtils.showShort("请输入快递单号");
            } else {
                updateMyselfWriteReceipt("");
            }
        }

    }

    /**
     * Requires beforeReceiptInfo to be non-null. When the form is opened from the invoice detail
     * screen, it first prefills the fields from receiptDetailBean. It then always sets the second
     * type label, the type name, the service name and the mailing info from beforeReceiptInfo, so
     * those values replace any prefilled ones.
     */
    private void initData() {
        /**
         * 从发票详情进入时，回填原发票信息
         */
        if ("ReceiptDetailActivity".equals(getView().fromActivity)) {
            getView().tvReceiptType01.setText(getView().receiptDetailBean.getInvoiceType());
            getView().tvReceiptType02.setText(getView().receiptDetailBean.getInvoiceType());
            getView().tvServiceName.setText(getView().receiptDetailBean.getServeName());
            getView().etReceiptMoney.setText(getView().receiptDetailBean.getAccount());
            // Puts the cursor after the prefilled amount; this assumes getAccount() is non-null.
            getView().etReceiptMoney.setSelection(getView().receiptDetailBean.getAccount().length());
            getView().tvReceiptDate.setText(getView().receiptDetailBean.getInvoiceDate());
            getView().etReceiptNumber.setText(getView().receiptDetailBean.getInvoiceNo());
            getView().etExpressageNumber.setText(getView().receiptDetailBean.getExpressNo());
            if (!CheckUtil.isEmpty(getView().receiptDetailBean.getComment())) {
                getView().etReceiptNote.setText(getView().receiptDetailBean.getComment());
                getView().etReceiptNote.setSelection(getView().receiptDetailBean.getComment().length());
            }
            // The ReceiptType built here carries only the name from the detail bean.
            selectedReceiptTypeName = getView().receiptDetailBean.getInvoiceType();
            selectedReceiptType = new ReceiptType(selectedReceiptTypeName);
            // The existing remote image is shown with its delete icon, and pictureUrl holds its
            // URL rather than a local path.
            getView().ivReceiptPhoto.setVisibility(View.VISIBLE);
            getView().ivDeleteReceiptPhoto.setVisibility(View.VISIBLE);
            getView().pictureUrl = getView().receiptDetailBean.getInvoicePic();
            GlideUtil.loadImage(getView().pictureUrl, getView().ivReceiptPhoto);
        } else {
            // For a new invoice the amount hint shows the amount that can still be invoiced.
            getView().etReceiptMoney.setHint("需开票金额" + beforeReceiptInfo.getCanInvoicedMoney() + "元");
        }
        getView().tvReceiptType02.setVisibility(View.VISIBLE);

        getView().tvReceiptType02.setText(beforeReceiptInfo.getTypeName());
        selectedReceiptTypeName = beforeReceiptInfo.getTypeName();
        serveName = beforeReceiptInfo.getServeName();
        getView().tvServiceName.setText(serveName);
        getView().tv_address_tel.setText(beforeReceiptInfo.getRecipientName() + "(" + beforeReceiptInfo.getRecipientPhone() + ")");
        getView().tv_address_content.setText(beforeReceiptInfo.getMailingAddress());
    }

    /**
     * Non-numeric text returns 0, so it falls below the minimum of 1 and is reported as too small
     * rather than as malformed. For example, "12.5" gives 12.5.
     */
    private double parseAccount(String text) {
        try {
            return Double.parseDouble(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Builds the picker only; it must be called before mDialogYearMonthDay is used. The range runs
     * from three years before now to one year after now, so future days can be picked, and
     * onDateSet rejects them.
     */
    public void initDate() {
        mDialogYearMonthDay = new TimePickerDialog.Builder()
                .setMinMillseconds(System.currentTimeMillis() - 3 * oneYears)
                .setMaxMillseconds(System.currentTimeMillis() + oneYears)
                .setTitleStringId("    ")
                .setType(Type.YEAR_MONTH_DAY)
                .setThemeColor(getView().getResources().getColor(R.color.ThemeColor))
                .setWheelItemTextSize(20)
                .setCallBack(this)
                .build();
    }

    /**
     * Copies the wheel selection into both the type object and the type name, updates the first
     * type label, and closes the type list dialog.
     */
    private void setReceiptTypeView() {
        selectedReceiptType = rwv.getSeletedItem();
        selectedReceiptTypeName = selectedReceiptType.getTypeName();
        getView().tvReceiptType01.setText(selectedReceiptType.getTypeName());
        DialogFactory.dismissDialog(mReceiptTypeListDialog);
    }

    public void showPhotoDialog() {
        // Storage permission is checked before camera permission. Either missing permission only
        // shows a toast and does not request anything.
        if (!CommonUtil.hasPermission(getView(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            ToastUtils.showShort("您需要开启本应用的SD卡访问权限才可以上传图片");
        } else if (!CommonUtil.hasPermission(getView(), Manifest.permission.CAMERA)){
            ToastUtils.showShort("您需要开启本应用的摄像头访问权限才可以上传图片");
        } else {
            if (mPhotoDialog == null) {
                mPhotoDialog = DialogFactory.getSetPictureDialog(getView(), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // getView() is read when the click happens, not when the dialog is built.
                        int id = v.getId();
                        if (id == R.id.dialog_cancel) {
                            DialogFactory.dismissDialog(mPhotoDialog);

                        } else if (id == R.id.dialog_camera) {
                            // The new image file path is stored on the activity before the camera
                            // is started with request code 1.
                            getView().currentImgPath = UrlUtils.getImgFile();
                            PhotoUtil.getInstance().camera(getView(), getView().currentImgPath, 1);
                            DialogFactory.dismissDialog(mPhotoDialog);

                        } else if (id == R.id.dialog_album) {
                            PhotoUtil.getInstance().pickPhoto(getView().getApplicationContext(), new PhotoUtil.PicCallBack() {
                                @Override
                                public void getPicCallBack(List<String> pathList) {
                                    // An empty or null result changes nothing. Otherwise the paths
                                    // are appended to imgPathList, and the first path of this
                                    // batch becomes the preview.
                                    if (pathList != null && pathList.size() > 0) {
                                        getView().ivAddReceiptPhoto.setVisibility(View.GONE);
                                        getView().ivDeleteReceiptPhoto.setVisibility(View.VISIBLE);
                                        getView().ivReceiptPhoto.setVisibility(View.VISIBLE);
                                        getView().imgPathList.addAll(pathList);
                                        getView().pictureUrl = pathList.get(0);
                                        GlideUtil.loadImage(getView().pictureUrl, getView().ivReceiptPhoto);
                                    }
                                }
                            });
                            DialogFactory.dismissDialog(mPhotoDialog);

                        } else if (id == R.id.dialog_bg) {
                            DialogFactory.dismissDialog(mPhotoDialog);

                        }
                    }
                });
            }
            mPhotoDialog.show();
        }
    }

    /**
     * 显示发票地址Dialog
     */
    public void showReceiptAddressDialog() {
        // The previous dialog is dismissed before its reference is replaced, so no earlier
        // instance is left on screen.
        DialogFactory.dismissDialog(mDialog);
        if (beforeReceiptInfo == null) {
            // Goes through fail(), so the user sees a server error toast and the progress
            // indicator is dismissed.
            fail("服务器异常");
        } else {
            mDialog = dialogFactory.getReceiptAddressDialog(getView(), "开票须知", "自开发票需要邮寄到公司", "收件人：" + beforeReceiptInfo.getRecipientName(), "电话：" + beforeReceiptInfo.getRecipientPhone(), "邮寄地址：" + beforeReceiptInfo.getMailingAddress(), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int id = v.getId();
                    if (id == R.id.tv_left_twobtn_dialog) {
                        DialogFactory.dismissDialog(mDialog);

                    }
                }
            });
            mDialog.show();
        }
    }

    /**
     * The picked date is formatted as yyyy-MM-dd, and both strings lose their dashes and are
     * compared as integers. This follows calendar order only when TimeUtils.currentTime() has the
     * same yyyy-MM-dd shape. An empty string on either side ends the method silently.
     */
    @Override
    public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
        Date date = new Date(millseconds);
        String datetime = new SimpleDateFormat("yyyy-MM-dd").format(date);//格式化成字符串
        String currentTime = TimeUtils.currentTime();
        String select = datetime.replace("-", "");
        String current = currentTime.replace("-", "");
        if (TextUtils.isEmpty(select) || TextUtils.isEmpty(current)) {
            return;
        }
        // The current day itself is accepted; only later days are rejected and leave invoiceDate
        // unchanged.
        if (Integer.parseInt(select) > Integer.parseInt(current)) {
            ToastUtils.showShort("所选时间不能大于当前时间，请重新选择");
        } else {
            getView().tvReceiptDate.setText(datetime);
            invoiceDate = datetime;
        }
    }
}
