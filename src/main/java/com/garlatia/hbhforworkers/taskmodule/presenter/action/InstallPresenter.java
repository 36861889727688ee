package com.garlatia.hbhforworkers.taskmodule.presenter.action;

import com.garlatia.hbhforworkers.basemodule.NetworkRequests.BaseResponseBean;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.mainorder.FinishInfo;
import com.garlatia.hbhforworkers.basemodule.presenter.UploadPresenter;
import com.garlatia.hbhforworkers.basemodule.utils.CheckUtil;
import com.garlatia.hbhforworkers.basemodule.utils.GsonUtils;
import com.garlatia.hbhforworkers.basemodule.utils.LaunchUtil;
import com.garlatia.hbhforworkers.taskmodule.model.action.InstallModel;
import com.garlatia.hbhforworkers.taskmodule.ui.action.EnvelopeActivity;
import com.garlatia.hbhforworkers.taskmodule.ui.action.InstallActivity;
import com.garlatia.hbhforworkers.taskmodule.widget.ImgPickHelper;

import java.util.List;

/**
 * 完工核销 Presenter: has the customer's confirmation code sent, uploads the after-install
 * pictures to OSS and submits them with the code the customer read out; the finished order's
 * reward envelope opens when it has one.
 */
public class InstallPresenter extends UploadPresenter<InstallActivity, InstallModel> {

    private static final String SEND_CONF = "app.worker.order.sendconf";
    private static final String VERIF_TRADE_DET = "app.worker.order.verifTradeDet";
    private static final String OSS_PATH = "ossPathToUrlInstallActivity";
    /**
     * sendconf type 0: send the confirmation code to the customer.
     */
    private static final String SEND_TYPE_CODE = "0";

    public ImgPickHelper imgPickHelper;
    private String verifCode;

    @Override
    protected InstallModel createPresenter() {
        return new InstallModel();
    }

    @Override
    public void initialize() {
        model.setModelCallBack(this);
        imgPickHelper = new ImgPickHelper(getView(), getView().rvImg, 4);
    }

    public void sendCode() {
        showProgressViewDialog();
        model.getConf(SEND_CONF, getView().taskId, SEND_TYPE_CODE, "");
    }

    public void commit(String code) {
        List<String> paths = imgPickHelper.getPaths();
        if (paths.isEmpty()) {
            fail("请上传安装后图片");
            return;
        }
        if (CheckUtil.isEmpty(code)) {
            fail("请输入客户验证码");
            return;
        }
        verifCode = code;
        showProgressViewDialog();
        model.ossFilePathToUrl(getView().oss, OSS_PATH, paths);
    }

    @Override
    protected void onSuccess(String tag, Object data) {
        switch (tag) {
            case SEND_CONF:
                dismissProgressViewDialog();
                // This answer reaches success whatever its flag, so the flag is read here.
                BaseResponseBean responseBean = GsonUtils.fromJson((String) data, BaseResponseBean.class);
                if (responseBean != null && responseBean.getFlag() == 1) {
                    postEvent(SEND_CONF + "InstallActivity");
                } else {
                    fail(responseBean == null ? "发送验证码失败" : responseBean.getMsg());
                }
                break;
            case OSS_PATH:
                List<String> keys = uploadedKeys(data);
                if (keys != null) {
                    // The model takes the request name first, then the order, an unused type, the
                    // customer's code and the pictures' object keys.
                    model.codeIns(VERIF_TRADE_DET, getView().taskId, "", verifCode, keys);
                }
                break;
            case VERIF_TRADE_DET:
                dismissProgressViewDialog();
                // A finished order may come with a reward envelope, as after finishing from a list.
                FinishInfo finishInfo = GsonUtils.fromJson((String) data, FinishInfo.class);
                if (finishInfo != null && finishInfo.getCanOpenReward() == 1) {
                    LaunchUtil.getInstance(getView()).putExtra("taskId", getView().taskId).startActivity(EnvelopeActivity.class);
                }
                postEvent(VERIF_TRADE_DET + "InstallActivity");
                break;
            default:
                break;
        }
    }

    @Override
    protected void onFail(String message) {
        dismissProgressViewDialog();
        postEvent("Error" + "InstallActivity", message);
    }
}
