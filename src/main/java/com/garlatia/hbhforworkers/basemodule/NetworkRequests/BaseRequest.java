/*
 * Sends the app's HTTP calls through OkHttpUtils and uploads local files through an OSS client,
 * passing each outcome to an OnResponse callback. The HTTP entry points first restore role data
 * from GlobalCache when AppCode.CHECK_PERMISSION_CHANGE is "1". They then call startCacheRequest
 * so the instance fields isCacheRequest and cacheRequestInfo describe the current url, and a
 * private do... method builds headers, signs the body and executes the request. The callbacks log
 * timing and the response, write the cached request to the crash file for selected urls, post
 * EventBus notices, and for form posts check whether the session was rejected. isCacheRequest and
 * cacheRequestInfo are per instance, so a request started before an earlier callback fires changes
 * what that callback records.
 */
package com.garlatia.hbhforworkers.basemodule.NetworkRequests;

import android.os.Build;
import android.util.Log;

import cn.udesk.JsonUtils;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.google.gson.Gson;
import com.garlatia.hbhforworkers.app.AppCode;
import com.garlatia.hbhforworkers.app.H8hApplication;
import com.garlatia.hbhforworkers.app.UCrashHandler;
import com.garlatia.hbhforworkers.basemodule.app.EventCenter;
import com.garlatia.hbhforworkers.basemodule.app.UPushUtil;
import com.garlatia.hbhforworkers.basemodule.app.mi.MiUtil;
import com.garlatia.hbhforworkers.basemodule.bean.ALi;
import com.garlatia.hbhforworkers.basemodule.bean.Cookie;
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.UserInfo;
import com.garlatia.hbhforworkers.basemodule.cache.GlobalCache;
import com.garlatia.hbhforworkers.basemodule.interfaceConfig.Config;
import com.garlatia.hbhforworkers.basemodule.interfaceConfig.SwitchIp;
import com.garlatia.hbhforworkers.basemodule.model.ModelCallBack;
import com.garlatia.hbhforworkers.basemodule.utils.CheckUtil;
import com.garlatia.hbhforworkers.basemodule.utils.GsonUtils;
import com.garlatia.hbhforworkers.basemodule.utils.HashUtil;
import com.garlatia.hbhforworkers.basemodule.utils.LogUtil;
import com.garlatia.hbhforworkers.basemodule.utils.OSSUtils;
import com.garlatia.hbhforworkers.basemodule.utils.SharedPreferencesUtils;
import com.garlatia.hbhforworkers.basemodule.utils.StringUtils;
import com.garlatia.hbhforworkers.basemodule.utils.SystemUtil;
import com.garlatia.hbhforworkers.basemodule.utils.ToastUtils;
import com.garlatia.hbhforworkers.basemodule.utils.encoder.BASE64Encoder;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.builder.PostStringBuilder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Properties;

import okhttp3.Call;
import okhttp3.MediaType;

import org.greenrobot.eventbus.EventBus;

/**
 * The request methods are protected, so callers reach them from a subclass or from this package;
 * all state below is per instance except baseUrl and the UserInfo statics.
 */
public class BaseRequest {
    /**
     * Held for callers and set through setModelCallBack; none of the request paths here read it.
     */
    public ModelCallBack mModelCallBack;
    /**
     * The single upload thread this instance tracks; requestDataByOSS interrupts and replaces it
     * before starting the next upload.
     */
    protected UpLoadFileThread threatFileThread = null;
    private static final String TAG = "BaseRequest";
    /**
     * Static and read once when the class loads; recoverData may overwrite it with the ip from
     * GlobalCache. Every url argument is appended to it, so callers pass only a method path such
     * as "odm/hangup".
     */
    public static String baseUrl = SwitchIp.getInstance().getBaseUrl();
    protected Gson gson = new Gson();
    /**
     * Collects the signed request body, url and error or failing response for the crash file. Keys
     * start with "\n" so that Properties.toString places each entry on its own line.
     */
    protected Properties cacheRequestInfo = new Properties();
    /**
     * A local JSON reply with flag 0, handed to success() when a submit needs a request id but
     * none is available, so the caller treats it as a failed call without any network traffic.
     */
    private String defaultResponseStr = "{\"flag\": 0,\"msg\": \"网络异常,请稍后重试\"}";
    /**
     * Set by startCacheRequest for each call; true only for the urls listed there, and read later
     * by getHash and by the callbacks.
     */
    private boolean isCacheRequest;
    /**
     * Refreshed from GlobalCache each time getHash runs; the role checks read the static
     * UserInfo.userType.
     */
    public UserInfo mUserInfo;

    /**
     * Eight urls clear cacheRequestInfo and switch caching on; any other url switches it off and
     * leaves the old contents in place. For example, "odm/hangup" clears the record and sets true,
     * while "odm/arrive" sets false. A null url throws here because a string switch hashes its
     * argument.
     */
    private void startCacheRequest(String url) {
        switch (url) {
            case "gateway.sso.user.login":
                cacheRequestInfo.clear();
                isCacheRequest = true;
                break;
            case "app.base.validcode.validate":
                cacheRequestInfo.clear();
                isCacheRequest = true;
                break;
            case "app.worker.order.successfulAppo":

                cacheRequestInfo.clear();
                isCacheRequest = true;
                break;
            case "odm/hangup":

                cacheRequestInfo.clear();
                isCacheRequest = true;
                break;
            case "app.worker.order.arrivemainorder":

                cacheRequestInfo.clear();
                isCacheRequest = true;
                break;
            case "app.worker.order.finish":

                cacheRequestInfo.clear();
                isCacheRequest = true;
                break;
            case "app.worker.order.verifTradeDet":

                cacheRequestInfo.clear();
                isCacheRequest = true;
                break;
            case "app.facilitator.wallet.withdraw":

                cacheRequestInfo.clear();
                isCacheRequest = true;
                break;
            default:
                isCacheRequest = false;
                break;
        }
    }

    /**
     * True for the fixed list of operations that, per the comment at the end of the condition,
     * need a client-made request id; requestDataByUrl uses this to attach the id. A null url
     * returns false, since each equals call is made on the literal.
     */
    private boolean filterSubmitRequest(String url) {
        if ("app.worker.usermanager.chgphone".equals(url)
                //更改手机
                || "app.worker.usermanager.chgpassok".equals(url)
                //忘记密码重置确认
                || "odm/submitTmallUniformSign".equals(url)
                //合同验证上传
                || "app.worker.usermanager.chgpass".equals(url)
                //修改密码
                || "app.worker.usermanager.head".equals(url)
                //更改头像
                || "app.worker.base.userring".equals(url)
                //更改用户星级
                || "app.worker.productclass.update".equals(url)
                //更改设备品类
                || "app.worker.auth.submitworkerinfo".equals(url)
                //师傅认证资料提交
                || "app.worker.auth.submitidcard".equals(url)
                //身份证提交
                || "app.worker.auth.submitidcard".equals(url)
                //身份证更改提交
                || "app.worker.area.update".equals(url)
                //修改接单范围
                || "app.worker.wallet.bankband".equals(url)
                //师傅绑定银行卡
                || "app.facilitator.wallet.withdraw".equals(url)
                //服务商提现
                || "wpm/appwork2".equals(url)
                //提交回复
                || "wpm/solvework".equals(url)
                //提交工单
                || "wpm/replywork".equals(url)
                //问题答复退回处理
                || "wpm/replywork2".equals(url)
                //问题答复完成处理
                || "app.facilitator.wallet.helpinvoice".equals(url)
                //添加代报销私户
                || "app.facilitator.wallet.selfinvoice".equals(url)
                //添加自报销私户
                || "app.facilitator.wallet.updateselfinvoice".equals(url)
                //修改自报销私户
                || "app.facilitator.worker.create".equals(url)
                //添加服务商
                || "app.facilitator.wkm.viewmoney".equals(url)
                //审核结算单接口
                || "odm/confirmAppDate".equals(url)
                //订单前三天改约
                || "app.worker.order.chgmemo".equals(url)
                //工单信息编辑提交
                || "odm/assign".equals(url)
                //师傅分配
                || "app.worker.order.finish".equals(url)
                //完成订单
                || "app.worker.order.reject".equals(url)
                //拒绝订单
                || "odm/refuse".equals(url)
                || "odm/assignSub".equals(url)
                || "app.worker.order.successfulAppo".equals(url)
                //开始施工
                || "odm/hangup".equals(url)
                //施工挂起
                || "odm/arrive".equals(url)
                //点击到达
                || "app.worker.order.arrivemainorder".equals(url)
                //开始安装
                || "app.worker.order.signresult".equals(url)
                //合同验证新版
                || "app.worker.order.verifTradeDet".equals(url)
                //现结验证
                || "app.worker.order.addBeforPicList".equals(url)
                //施工前照片
                || "odm/inspic".equals(url)
                //巡检
                || "app.worker.order.deleteInsPic".equals(url)
                //巡检图片
                || "app.worker.wkm.appeal".equals(url)
                //申诉
                || "odm/scancode".equals(url)
                //流程码
                || "odm/reuploadPicList".equals(url)
                //合同验证重新上传
                || "app.worker.order.undopriceadjustmentrecord".equals(url)
                //协商价格
                || "app.worker.order.submitpriceadjustment".equals(url)
                //提交协商价格
                || "app.worker.order.appocontact".equals(url)
                //预约联系
                || "app.worker.usermanager.calllog".equals(url)
                //发起通话
                || "app.worker.wkm.savefacesign".equals(url)
                //刷脸记录
                || "app.worker.wkm.workersignimg".equals(url)
                //签字记录
                || "app.facilitator.worker.changerate".equals(url)
                //服务商更改师傅佣金比
                || "app.facilitator.order.allocate".equals(url) //服务商分工单
                || "odm/changeAssignPrice".equals(url) //服务商分工单调整价格
                ) {
            //以上操作要自己生成requestId
            return true;
        } else {
            return false;
        }
    }

    /**
     * Builds the headers for GET and JSON posts. AppInfo carries the Cookie map serialized by
     * Gson. para-card is added only outside the test environment, and userid and requestID only
     * for submit requests. The method never returns null, so the null checks in its callers always
     * pass.
     */
    private HashMap<String, String> getHeaders(boolean isSubmitRequest, String requestId) {
        HashMap<String, String> maps = new HashMap<>();
        maps.put("Accept", "application/json");
        maps.put("Accept-Encoding", "gzip");
        // Asks the server to close the connection after each response instead of keeping it open
        // for reuse.
        maps.put("Connection", "close");

        HashMap<String, String> appInfo = Cookie.getCookie();
        maps.put("AppInfo", gson.toJson(appInfo));
        maps.put("Content-Type", "text/plain;charset=utf-8");
        if (!Config.isTestEnvironment()) {
            maps.put("para-card", "h8h");
        }
        if (isSubmitRequest) {
            maps.put("userid", getUserid());
            maps.put("requestID", StringUtils.getStringWithWord(requestId, ""));
        }

        return maps;
    }

    /**
     * Form-map variant of signing. It mutates the caller's map: it adds isSubRun when the role is
     * 2, then uid, then hash. The hash is computed after uid is put in, so the signature covers
     * the uid along with every caller field.
     */
    private HashMap<String, String> getHash(HashMap<String, String> params, String key) {
        mUserInfo = GlobalCache.getInstance().getUserInfo();
        // userType is static and set by recoverData; 2 is the value it assigns when the user is
        // neither independent nor employed.
        if (mUserInfo != null && UserInfo.userType == 2) {
            params.put("isSubRun", "1");
            //有安装师傅身份并且是子安装师身份的情况下 在上传数据的时候加上此字段
        }
        // uid is the current time in milliseconds, so two requests signed in the same millisecond
        // carry the same uid.
        String uid = String.valueOf(System.currentTimeMillis());
        params.put("uid", uid);
        params.put("hash", HashUtil.getHash(params, key, uid));
        LogUtil.i("request:" + GsonUtils.toJson(params));
        if (isCacheRequest)
            cacheRequestInfo.put("\nrequest", GsonUtils.toJson(params));
        return params;
    }

    /**
     * Expects request to be a JSON object text ending in "}". It cuts that brace, appends isSubRun
     * (role 2 only), workerType, uid and hash, then closes the object again. An empty string
     * throws StringIndexOutOfBoundsException at the substring call.
     */
    private String getHash(String request, String key) {
        mUserInfo = GlobalCache.getInstance().getUserInfo();
        StringBuffer body = new StringBuffer();
        body.append(request.substring(0, request.length() - 1));
        if (mUserInfo != null && UserInfo.userType == 2) {
            body.append(",\"isSubRun\":\"1\"");
            //有安装师傅身份并且是子安装师身份的情况下 在上传数据的时候加上此字段
        }
        body.append(",\"workerType\":\"" + UserInfo.userType + "\"");
        String uid = String.valueOf(System.currentTimeMillis());
        body.append(",\"uid\":\"" + uid + "\"");
        // The hash is taken over the body with all added fields and a closing brace, sorted by
        // HashUtil.sortJson. For "{\"a\":\"1\"}" with role 0 and uid 123, it signs the sorted form
        // of {"a":"1","workerType":"0","uid":"123"}, then appends ,"hash":"..."} so the signature
        // covers everything but itself.
        body.append(",\"hash\":\"" + HashUtil.getHash(HashUtil.sortJson(body.toString() + "}"), key, uid) + "\"}");
        LogUtil.i("request:" + body.toString());
        if (isCacheRequest)
            if (isCacheRequest)
                cacheRequestInfo.put("\nrequest", body.toString());
        return body.toString();
    }

    /**
     * get请求
     *
     * @param requestCode
     * @param onResponse
     */
    @SuppressWarnings("all")
    protected void requestDataByUrl(String requestCode, final String url, final OnResponse onResponse) {
        // recoverData sets the flag to "2" once it succeeds, so the restore runs only once per
        // time the flag is set to "1".
        if ("1".equals(AppCode.CHECK_PERMISSION_CHANGE)) {
            recoverData();
        }
        // Must run before the request is built, because getHash and the callbacks read the flag
        // and record it sets.
        startCacheRequest(url);
        if (filterSubmitRequest(url)) {
            // requestID is a shared buffer on the application. When it is empty, a notice asks
            // listeners to fetch a new id, and the caller receives defaultResponseStr through
            // success() instead of an error.
            if (CheckUtil.isEmpty(H8hApplication.getInstance().requestID.toString())) {
                //获取id失败
                postEvent("noticeGetRequestId");
                onResponse.success(requestCode, url, defaultResponseStr);
                return;
            }
            doRequestDataByUrl(requestCode, url, onResponse, true, H8hApplication.getInstance().requestID.toString());
            // The id is cleared right after dispatch so each id goes with one submit; the
            // callbacks post the notice that gets the next id.
            H8hApplication.getInstance().requestID.setLength(0);
        } else {
            doRequestDataByUrl(requestCode, url, onResponse, false, "");
        }
    }

    private void doRequestDataByUrl(String requestCode, final String url, final OnResponse onResponse, final boolean isSubmitRequest, String requestId) {
        HashMap<String, String> headers = getHeaders(isSubmitRequest, requestId);
        GetBuilder getBuilder = OkHttpUtils.get();
        if (headers != null) {
            getBuilder.headers(headers);
        }
        getBuilder.url(baseUrl + url);
        // Taken just before execute, so the logged duration covers only the network round trip.
        final long startTime = System.currentTimeMillis();
        getBuilder.url(baseUrl + url)
                .build()
                .execute(new ResultCallBack() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                        LogUtil.i(baseUrl + url + " =" + (System.currentTimeMillis() - startTime) + "ms");
                        LogUtil.i("exception:" + e.toString());
                        LogUtil.i("-------------------------------华丽的分割线------------------------------");
                        // A GET never passes through getHash, so the saved record holds only the
                        // url and the error for this call.
                        if (isCacheRequest) {
                            cacheRequestInfo.put("\nUrl", url + "\n");
                            cacheRequestInfo.put("\nerror", e.toString());
                            UCrashHandler.saveCrashInfoToFile(H8hApplication.getInstance(), cacheRequestInfo.toString());
                        }
                        // The old id was already cleared when the request was sent, so a new one
                        // is requested on failure as well as on success.
                        if (isSubmitRequest) {
                            //失败一样要通知获取新的id
                            postEvent("noticeGetRequestId");
                        }
                        onResponse.fail(call, e);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e(TAG, "onResponse：complete");
                        // id is the callback id supplied by OkHttpUtils; 100 and 101 only change
                        // what is logged, and no branch alters the result.
                        switch (id) {
                            case 100:
                                Log.e(TAG, "http");
                                break;
                            case 101:
                                Log.e(TAG, "https");
                                break;
                            default:

                                break;

                        }
                        LogUtil.i(baseUrl + url + " =" + (System.currentTimeMillis() - startTime) + "ms");
                        LogUtil.i("response:" + response);
                        LogUtil.i("-------------------------------华丽的分割线------------------------------");

                        //收集response日志信息到crash系统
                        if (isCacheRequest) {
                            // A response that does not parse gives a null bean and counts as flag
                            // 0. So {"flag":0} or plain text is saved to the crash file, while
                            // {"flag":1} is not.
                            BaseResponseBean baseResponseBean = GsonUtils.fromJson(response, BaseResponseBean.class);
                            int flag = baseResponseBean == null ? 0 : baseResponseBean.getFlag();
                            if (flag == 0) {
                                cacheRequestInfo.put("\nUrl", url + "\n");
                                cacheRequestInfo.put("\nresponse", response.toString());
                                UCrashHandler.saveCrashInfoToFile(H8hApplication.getInstance(), cacheRequestInfo.toString());
                            }
                        }

                        if (isSubmitRequest) {
                            //给个通知去获取新的id
                            postEvent("noticeGetRequestId");
                        }

                        // The caller receives the full url (baseUrl plus path), not the short
                        // method path it passed in.
                        onResponse.success(requestCode, baseUrl + url, response);
                    }
                });
    }

    /**
     * 恢复业务员、聘用师傅、外聘的基础数据
     */
    private void recoverData() {
        // baseUrl is reset from GlobalCache before the null check. When there is no user info, the
        // method returns without setting the flag to "2", so the restore is tried again on the
        // next request.
        baseUrl = GlobalCache.getInstance().getIp();
        UserInfo userInfo = GlobalCache.getInstance().getUserInfo();
        if (userInfo == null) {
            return;
        }
        // isParent and parentWorkerId are read from the cached instance, while userType and
        // isWorkerLeader are static and shared by the whole app. The mapping is: 0 with an empty
        // parent id gives type 0; 1 gives type 1; 2 gives type 1 and leader; any other case,
        // including 0 with a parent id, gives type 2.
        int isParent = userInfo.isParent;
        String parentWorkerId = userInfo.parentWorkerId;
        //师傅身份类型-1	业务员 0	独立师傅 1	聘用 2	外聘
        if (isParent == 0 && CheckUtil.isEmpty(parentWorkerId)) {
            //0独立
            UserInfo.isWorkerLeader = false;
            UserInfo.userType = 0;
        } else if (isParent == 1 || isParent == 2) {
            //1聘用 2外聘
            UserInfo.userType = 1;
            if (isParent == 2) {
                //该师傅是聘用师傅
                UserInfo.isWorkerLeader = true;
            } else {
                UserInfo.isWorkerLeader = false;
            }
        } else {
            //3、写死业务员身份的补充接口
            UserInfo.isWorkerLeader = false;
            UserInfo.userType = 2;
        }
        AppCode.CHECK_PERMISSION_CHANGE = "2";
    }

    /**
     * 请求数据
     *
     * @param requestCode
     * @param key
     * @param params
     * @param onResponse
     */
    @SuppressWarnings("all")
    protected void requestDataByPost(final String requestCode, final String url, HashMap<String, String> params, String key, final OnResponse onResponse) {
        // Form-post entry. It makes the same one-time role restore and cache setup as the GET
        // entry before building the request.
        if ("1".equals(AppCode.CHECK_PERMISSION_CHANGE)) {
            recoverData();
        }
        startCacheRequest(url);
        if (filterSubmitRequest(url)) {
            doRequestDataByPost(requestCode, url, params, key, onResponse, false, "");
        } else {
            doRequestDataByPost(requestCode, url, params, key, onResponse, false, "");
        }
    }

    /**
     * 请求数据
     *
     * @param requestCode
     * @param params
     * @param onResponse
     */
    @SuppressWarnings("all")
    private void doRequestDataByPost(final String requestCode, final String url, HashMap<String, String> params, String key, final OnResponse onResponse, final boolean isSubmitRequest, String requestId) {
        // Builds the header map from device, role and token data. It also removes token and userid
        // from the caller's params, so the token travels only as a header and userid is not sent
        // on this path.
        HashMap<String, String> headers = setParamsString(params, url);
        String requestUrl = "";
        if (url == "app.worker.order.detail") {
            requestUrl = baseUrl + url;
        } else {
            requestUrl = baseUrl + url;
        }
        PostFormBuilder postFormBuilder = OkHttpUtils.post().url(requestUrl);
        // Params go out as form fields without the uid and hash that getHash adds to JSON bodies.
        postFormBuilder.params(params).headers(headers).build().execute(new ResultCallBack() {
            @Override
            public void onError(okhttp3.Call call, Exception e, int id) {
                e.printStackTrace();
                LogUtil.i(baseUrl + url);
                LogUtil.i("exception:" + e.toString());
                LogUtil.i("-------------------------------华丽的分割线------------------------------");
                // Only the url and the error are recorded, because this path does not sign the
                // body through getHash.
                if (isCacheRequest) {
                    cacheRequestInfo.put("\nUrl", url + "\n");
                    cacheRequestInfo.put("\nerror", e.toString());
                    UCrashHandler.saveCrashInfoToFile(H8hApplication.getInstance(), cacheRequestInfo.toString());
                }
                onResponse.fail(call, e);
            }

            @Override
            public void onResponse(String response, int id) {
                Log.e(TAG, "onResponse：complete");
                switch (id) {
                    case 100:
                        Log.e(TAG, "http");
                        break;
                    case 101:
                        Log.e(TAG, "https");
                        break;
                    default:

                        break;
                }

                LogUtil.e("onResponse--- " + baseUrl + url);
                LogUtil.e("onResponse--- response:" + response);
                LogUtil.i("-------------------------------华丽的分割线------------------------------");

                //收集response日志信息到crash系统
                if (isCacheRequest) {
                    BaseResponseBean baseResponseBean = GsonUtils.fromJson(response, BaseResponseBean.class);
                    int flag = baseResponseBean == null ? 0 : baseResponseBean.getFlag();
                    if (flag == 0) {
                        cacheRequestInfo.put("\nUrl", url + "\n");
                        cacheRequestInfo.put("\nresponse", response.toString());
                        UCrashHandler.saveCrashInfoToFile(H8hApplication.getInstance(), cacheRequestInfo.toString());
                    }
                }

                if (url == "app.worker.order.successfulAppo" || url == "app.worker.order.arrivemainorder"
                        || url == "app.worker.order.postponeAppo" || url == "app.worker.order.reject"
                        || url == "app.worker.order.finish") {
                    //工单状态变更后刷新任务列表
                    postEvent("taskStatusTaskFragment");
                }
                // Runs before success(), so the logout cleanup and the login event are already
                // posted when the caller handles the response.
                checkToken(response);

                onResponse.success(requestCode, baseUrl + url, response);
            }
        });
    }

    /**
     * When the msg field contains the fixed marker text, it unregisters push: through MiUtil on
     * XiaoMi systems, otherwise through UPushUtil for each role the cache reports. It then clears
     * the selected street sets, resets the facilitator flag and cache value to "0", and posts the
     * login event. A response that does not parse, or that has an empty msg, does nothing.
     */
    private void checkToken(String response) {
        BaseResponseBean baseResponseBean = GsonUtils.fromJson(response, BaseResponseBean.class);
        if (baseResponseBean != null && !CheckUtil.isEmpty(baseResponseBean.getMsg())
                && baseResponseBean.getMsg().contains("身份验证失败")) {
            //防止在重新登录时出现异常
            try {
                if (SystemUtil.getSystem() == SystemUtil.SysType.XiaoMi) {
                    MiUtil.getInstance(H8hApplication.getInstance()).unsetPushAccount();
                } else {
                    if (GlobalCache.getInstance().getIsAll()) {
                        //师傅和业务
                        UPushUtil.getInstance(H8hApplication.getInstance()).stopPush((String) GlobalCache.getInstance().getUserIdList().get(0), true);
                        UPushUtil.getInstance(H8hApplication.getInstance()).stopPush((String) GlobalCache.getInstance().getUserIdList().get(1), false);
                    }

                    if (GlobalCache.getInstance().getIsOnlyFacilitator()) {
                        //业务
                        UPushUtil.getInstance(H8hApplication.getInstance()).stopPush((String) GlobalCache.getInstance().getUserIdList().get(0), false);
                    }

                    if (GlobalCache.getInstance().getIsOnlyWorker()) {
                        //师傅
                        UPushUtil.getInstance(H8hApplication.getInstance()).stopPush((String) GlobalCache.getInstance().getUserIdList().get(0), true);
                    }
                }

                H8hApplication.getInstance().selectedStreetNos.clear();
                H8hApplication.getInstance().selectedStreetNosStreetBean.clear();
                GlobalCache.getInstance().getUserInfo();
                UserInfo.curruntIsFacilitator = false;
                GlobalCache.getInstance().setCurruntIsFacilitator("0");

            } catch (Exception e) {
                e.printStackTrace();
            }

            // Posted as a plain String rather than an EventCenter, so only subscribers that accept
            // String receive it.
            EventBus.getDefault().post("clossApp_openLogin");
        }

    }

    /**
     * 请求数据 传入参数为json
     *
     * @param requestCode
     * @param params
     * @param onResponse
     */
    @SuppressWarnings("all")
    protected void requestDataByPostObject(final String requestCode, final String url, HashMap<String, Object> params, String key, final OnResponse onResponse) {
        // JSON-body entry taking an object map. It makes the same role restore and cache setup
        // before the body is serialized and signed.
        if ("1".equals(AppCode.CHECK_PERMISSION_CHANGE)) {
            recoverData();
        }
        startCacheRequest(url);
        if (filterSubmitRequest(url)) {
            doRequestDataByPostObject(requestCode, url, params, key, onResponse, false, "");
        } else {
            doRequestDataByPostObject(requestCode, url, params, key, onResponse, false, "");
        }
    }

    /**
     * 请求数据 传入参数为json
     *
     * @param requestCode
     * @param params
     * @param onResponse
     */
    @SuppressWarnings("all")
    private void doRequestDataByPostObject(final String requestCode, final String url, HashMap<String, Object> params, String key, final OnResponse onResponse, boolean isSubmitRequest, String requestId) {
        // This path does not use getHeaders: the headers come from the three-argument
        // setParamsString, so no AppInfo, Content-Type, para-card, userid or requestID header is
        // sent.
        HashMap<String, String> headers = new HashMap<>();
        boolean isTestEnvironment = Config.isTestEnvironment();
        String json = HashUtil.mapToJson(params);
        final long startTime = System.currentTimeMillis();
        PostStringBuilder postStringBuilder = OkHttpUtils.postString();
        // The three-argument overload fills this empty map with device and role values and moves
        // token from params into it.
        headers = setParamsString(headers, params, url);
        postStringBuilder.headers(headers);

        postStringBuilder.mediaType(MediaType.parse("application/json; charset=utf-8;gzip"));//gzip
        // Outside the test environment the signed JSON is Base64 encoded before sending; the bytes
        // come from the platform default charset, which on Android is UTF-8. In the test
        // environment the signed JSON is sent as plain text.
        if (!isTestEnvironment) {
            postStringBuilder.content(new BASE64Encoder().encode(getHash(json, key).toString().getBytes()));
        } else {
            postStringBuilder.content(getHash(json, key));
        }
        postStringBuilder.url(baseUrl + url).build()
                .execute(new ResultCallBack() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                        LogUtil.i(baseUrl + url + " =" + (System.currentTimeMillis() - startTime) + "ms");
                        LogUtil.i("exception:" + e.toString());
                        LogUtil.i("-------------------------------华丽的分割线------------------------------");
                        if (isCacheRequest) {
                            cacheRequestInfo.put("\nUrl", url + "\n");
                            cacheRequestInfo.put("\nerror", e.toString());
                            UCrashHandler.saveCrashInfoToFile(H8hApplication.getInstance(), cacheRequestInfo.toString());
                        }
                        if (isSubmitRequest) {
                            //失败一样要通知获取新的id
                            postEvent("noticeGetRequestId");
                        }
                        onResponse.fail(call, e);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e(TAG, "onResponse：complete");
                        switch (id) {
                            case 100:
                                Log.e(TAG, "http");
                                break;
                            case 101:
                                Log.e(TAG, "https");
                                break;
                            default:

                                break;

                        }
                        LogUtil.i(baseUrl + url + " =" + (System.currentTimeMillis() - startTime) + "ms");
                        LogUtil.i("response:" + response);
                        LogUtil.i("-------------------------------华丽的分割线------------------------------");

                        //收集response日志信息到crash系统
                        if (isCacheRequest) {
                            BaseResponseBean baseResponseBean = GsonUtils.fromJson(response, BaseResponseBean.class);
                            int flag = baseResponseBean == null ? 0 : baseResponseBean.getFlag();
                            if (flag == 0) {
                                cacheRequestInfo.put("\nUrl", url + "\n");
                                cacheRequestInfo.put("\nresponse", response.toString());
                                UCrashHandler.saveCrashInfoToFile(H8hApplication.getInstance(), cacheRequestInfo.toString());
                            }
                        }

                        if (isSubmitRequest) {
                            //给个通知去获取新的id
                            postEvent("noticeGetRequestId");
                        }

                        // As in the other paths, success() receives baseUrl plus path.
                        onResponse.success(requestCode, baseUrl + url, response);
                    }
                });
    }

    /**
     * 设置参数
     *
     * @param params
     * @return
     */
    private HashMap<String, String> setParamsString(HashMap<String, String> params, String url) {
        // Header values follow a fixed order. x-h8h-type is "4" when the cached user is the
        // current facilitator, or when the url contains one of the two facilitator paths.
        // Otherwise, with login info, it is "4" for facilitator only and "2" for worker only or
        // both roles, and it is left out when none of the three is set. With no login info it is
        // "2".
        HashMap<String, String> header = new HashMap<>();
        header.put("os", "android");
        header.put("release", Build.VERSION.RELEASE);
        header.put("model", Build.MODEL);
        header.put("version", GlobalCache.getInstance().getVersionName());

        if (GlobalCache.getInstance().getUserInfo() != null && GlobalCache.getInstance().getUserInfo().curruntIsFacilitator) {
            //当前登录角色是服务商
            header.put("x-h8h-type", "4");
        } else {
            //未登录或者登录角色是师傅
            if (url.contains("app.facilitator.index.show") || url.contains("app.facilitator.facilitator.detail")) {
                header.put("x-h8h-type", "4");
            } else {
                if (GlobalCache.getInstance().getLoginInfo() != null) {
                    if (GlobalCache.getInstance().getIsOnlyFacilitator()) {
                        //业务
                        header.put("x-h8h-type", "4");
                    } else if (GlobalCache.getInstance().getIsOnlyWorker()) {
                        //师傅
                        header.put("x-h8h-type", "2");
                    } else if (GlobalCache.getInstance().getIsAll()) {
                        //师傅和业务
                        header.put("x-h8h-type", "2");
                    }
                } else {
                    header.put("x-h8h-type", "2");
                }
            }
        }
        header.put("x-h8h-version", "1");
        // A token the caller passes wins over the stored one and is removed from params so it is
        // not sent again as a form field.
        if (params.containsKey("token")) {
            header.put("x-h8h-token", params.get("token"));
            params.remove("token");
        } else {
            //判断本地是否存在token
            if (!CheckUtil.isEmpty(getToken())) {
                header.put("x-h8h-token", getToken());
            }
        }
        // userid is dropped from the form here and, on this path, is not put into a header either.
        if (params.containsKey("userid")) {
            params.remove("userid");
        }
        return header;
    }

    /**
     * Same role and token rules as the form overload, but it writes into the passed map and
     * returns it. The token is taken from objectParams, so a non-String token throws
     * ClassCastException. userid is left in objectParams.
     */
    private HashMap<String, String> setParamsString(HashMap<String, String> params, HashMap<String, Object> objectParams, String url) {
        params.put("os", "android");
        params.put("release", Build.VERSION.RELEASE);
        params.put("model", Build.MODEL);
        params.put("version", GlobalCache.getInstance().getVersionName());
        if (GlobalCache.getInstance().getUserInfo() != null && GlobalCache.getInstance().getUserInfo().curruntIsFacilitator) {
            //当前登录角色是服务商
            params.put("x-h8h-type", "4");
        } else {
            //未登录或者登录角色是师傅
            if (url.contains("app.facilitator.index.show") || url.contains("app.facilitator.facilitator.detail")) {
                params.put("x-h8h-type", "4");
            } else {
                if (GlobalCache.getInstance().getLoginInfo() != null) {
                    if (GlobalCache.getInstance().getIsOnlyFacilitator()) {
                        //业务
                        params.put("x-h8h-type", "4");
                    } else if (GlobalCache.getInstance().getIsOnlyWorker()) {
                        //师傅
                        params.put("x-h8h-type", "2");
                    } else if (GlobalCache.getInstance().getIsAll()) {
                        //师傅和业务
                        params.put("x-h8h-type", "2");
                    }
                } else {
                    params.put("x-h8h-type", "2");
                }
            }
        }
        params.put("x-h8h-version", "1");
        if (objectParams.containsKey("token")) {
            params.put("x-h8h-token", (String) objectParams.get("token"));
            objectParams.remove("token");
        } else {
            //判断本地是否存在token
            if (!CheckUtil.isEmpty(getToken())) {
                params.put("x-h8h-token", getToken());
            }
        }
        return params;
    }

    /**
     * Converts the JSON text to a map with JsonUtils.jsonToMap and reuses the object-map path, so
     * the body is serialized again by HashUtil.mapToJson before signing.
     */
    protected void requestDataByPostJson(final String requestCode, final String url, String json, String key, final OnResponse onResponse) {
        if ("1".equals(AppCode.CHECK_PERMISSION_CHANGE)) {
            recoverData();
        }
        startCacheRequest(url);
        if (filterSubmitRequest(url)) {
            doRequestDataByPostObject(requestCode, url, JsonUtils.jsonToMap(json), key, onResponse, false, "");
        } else {
            doRequestDataByPostObject(requestCode, url, JsonUtils.jsonToMap(json), key, onResponse, false, "");
        }
    }

    /**
     * 请求数据 传入参数为json
     *
     * @param json
     * @param onResponse
     */
    @SuppressWarnings("all")
    private void doRequestDataByPostJson(final String requestCode, final String url, String json, String key, final OnResponse onResponse, boolean isSubmitRequest, String requestId) {
        // Unlike the object-map path, this one uses getHeaders, so it sends AppInfo and, for
        // submit requests, userid and requestID headers.
        HashMap<String, String> headers = getHeaders(isSubmitRequest, requestId);
        boolean isTestEnvironment = Config.isTestEnvironment();
        PostStringBuilder postStringBuilder = OkHttpUtils.postString();
        if (headers != null) {
            postStringBuilder.headers(headers);
        }
        postStringBuilder.mediaType(MediaType.parse("application/json; charset=utf-8;gzip"));//gzip
        // Same encoding rule as the object path: signed JSON, Base64 encoded unless in the test
        // environment.
        if (!isTestEnvironment) {
            postStringBuilder.content(new BASE64Encoder().encode(getHash(json, key).toString().getBytes()));
        } else {
            postStringBuilder.content(getHash(json, key));
        }
        final long startTime = System.currentTimeMillis();
        postStringBuilder.url(baseUrl + url).build()
                .execute(new ResultCallBack() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                        LogUtil.i(baseUrl + url + " =" + (System.currentTimeMillis() - startTime) + "ms");
                        LogUtil.i("exception:" + e.toString());
                        LogUtil.i("-------------------------------华丽的分割线------------------------------");
                        if (isCacheRequest) {
                            cacheRequestInfo.put("\nUrl", url + "\n");
                            cacheRequestInfo.put("\nerror", e.toString());
                            UCrashHandler.saveCrashInfoToFile(H8hApplication.getInstance(), cacheRequestInfo.toString());
                        }

                        // A new request id is requested whenever this was a submit, whether the
                        // call failed or succeeded.
                        if (isSubmitRequest) {
                            //失败一样要通知获取新的id
                            postEvent("noticeGetRequestId");
                        }

                        onResponse.fail(call, e);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e(TAG, "onResponse：complete");
                        switch (id) {
                            case 100:
                                Log.e(TAG, "http");
                                break;
                            case 101:
                                Log.e(TAG, "https");
                                break;
                            default:

                                break;

                        }
                        LogUtil.i(baseUrl + url + " =" + (System.currentTimeMillis() - startTime) + "ms");
                        LogUtil.i("response:" + response);
                        LogUtil.i("-------------------------------华丽的分割线------------------------------");
                        //收集response日志信息到crash系统
                        if (isCacheRequest) {
                            BaseResponseBean baseResponseBean = GsonUtils.fromJson(response, BaseResponseBean.class);
                            int flag = baseResponseBean == null ? 0 : baseResponseBean.getFlag();
                            if (flag == 0) {
                                cacheRequestInfo.put("\nUrl", url + "\n");
                                cacheRequestInfo.put("\nresponse", response.toString());
                                UCrashHandler.saveCrashInfoToFile(H8hApplication.getInstance(), cacheRequestInfo.toString());
                            }
                        }

                        if (isSubmitRequest) {
                            //给个通知去获取新的id
                            postEvent("noticeGetRequestId");
                        }

                        onResponse.success(requestCode, baseUrl + url, response);
                    }
                });
    }

    /**
     * 上传文件到OSS
     *
     * @param requestCode
     * @param filePaths
     * @param onResponse
     */
    @SuppressWarnings("all")
    protected void requestDataByOSS(OSS oss, final String requestCode, List<String> filePaths, final OnResponse onResponse) {
        // Unlike the HTTP entries, this path does not call startCacheRequest, so upload results
        // never reach the crash file.
        if ("1".equals(AppCode.CHECK_PERMISSION_CHANGE)) {
            recoverData();
        }
        // Only one upload thread is tracked; the previous one is interrupted and dropped before
        // the new one starts.
        if (threatFileThread != null) {
            threatFileThread.interrupt();
            threatFileThread = null;
        }
        threatFileThread = new UpLoadFileThread(oss, requestCode, filePaths, onResponse);
        threatFileThread.start();
    }

    public void setModelCallBack(ModelCallBack mModelCallBack) {
        this.mModelCallBack = mModelCallBack;
    }

    /**
     * 发布事件通知
     *
     * @param etCode
     * @param eventName
     */
    @SuppressWarnings("all")
    protected void postEvent(String eventName, Object etCode) {
        // EventCenter carries the event name and code; subscribers tell events apart by the name.
        EventBus.getDefault().post(new EventCenter<>(eventName, etCode));
    }

    /**
     * 发布事件通知
     *
     * @param eventName
     */
    @SuppressWarnings("all")
    protected void postEvent(String eventName) {
        EventBus.getDefault().post(new EventCenter<>(eventName));
    }

    /**
     * 获取token
     *
     * @return
     */
    protected String getToken() {
        // Reads the "token" preference; getToken's callers treat an empty value as having no
        // stored token.
        return SharedPreferencesUtils.getSharePrefString("token");
    }

    /**
     * 获取用户Id
     *
     * @return
     */
    protected String getUserid() {
        // Read for the submit headers in getHeaders, for getHashMapWhenLogined and for the suffix
        // of OSS object names.
        return SharedPreferencesUtils.getSharePrefString("userid");
    }

    /**
     * Raw map holding userid and token. Passed to requestDataByPost, the token is moved into a
     * header and userid is removed before sending.
     */
    protected HashMap getHashMapWhenLogined() {
        HashMap params = new HashMap();
        params.put("userid", getUserid());
        params.put("token", getToken());
        return params;
    }

    /**
     * 获取当前登录的是那个人
     */
    protected int getUserType() {
        // The result of getUserInfo is discarded; the returned role is the static value that
        // recoverData sets.
        GlobalCache.getInstance().getUserInfo();
        return UserInfo.userType;
    }

    /**
     * 是不是 聘用师傅
     */
    protected boolean isWorkerLeader() {
        GlobalCache.getInstance().getUserInfo();
        return UserInfo.isWorkerLeader;
    }

    public String getOSSName() {
        // Both format calls use the same Date, so the stored name and the name passed on are the
        // same: 17 digits of time to the millisecond followed by the user id.
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.getDefault());
        // The raw name is kept in OSSUtils.curruntFileName, and OSSUtils.getOSSName turns it into
        // the object key that is returned.
        OSSUtils.curruntFileName = formatter.format(date) + getUserid();
        return OSSUtils.getOSSName(formatter.format(date) + getUserid());
    }

    private void checkNet(Exception e, String url) {
        // Compares the exact class name, so subclasses of SocketTimeoutException do not show the
        // toast.
        if (!CheckUtil.isEmpty(e.getClass().getName()) &&
                "java.net.SocketTimeoutException".equals(e.getClass().getName())) {
            ToastUtils.showShort(url + "网络超时");
        }
    }

    /**
     * Uploads the given files one after another. Each upload is started from the success callback
     * of the one before, number counts the uploads started, and successPath collects the object
     * keys. When all are done, the keys go to onResponse as ALi JSON.
     */
    protected class UpLoadFileThread extends Thread {
        private List<String> params;
        private List<String> successPath = new ArrayList<>();
        private String requestCode;
        private OnResponse onResponse;
        /**
         * Never reset, so an instance uploads its list only once.
         */
        int number;
        private OSS oss;

        public UpLoadFileThread(OSS oss, String requestCode, List<String> filePaths, OnResponse onResponse) {
            this.oss = oss;
            this.requestCode = requestCode;
            this.params = filePaths;
            this.onResponse = onResponse;
        }

        @Override
        public void run() {
            // Thread.run does nothing when no Runnable is given, and asyncPutObject returns at
            // once. So this thread ends after starting the first upload, and the rest of the chain
            // runs in OSS callbacks.
            super.run();
            successPath.clear();
            String objectKey = getOSSName();
            asyncPutObjectFromLocalFile(objectKey);
            LogUtil.e(objectKey + "---UpLoadFileThread---");
        }

        /**
         * 异步上传
         */
        private void asyncPutObjectFromLocalFile(final String objectKey) {
            // With an empty list, number 0 equals size 0, so it returns at once and onResponse is
            // never called.
            if (number == params.size()) {
                //全部文件已上传
                return;
            }
            // Incremented before use, so params.get(number - 1) is the file for this step.
            number++;
            PutObjectRequest put = null;
            // The bucket is chosen by Config.isTestEnvironmentOSS; the else branch is the
            // production bucket.
            if (Config.isTestEnvironmentOSS()) {
                // 构造上传请求
                put = new PutObjectRequest("hu8hudev", objectKey,
                        params.get(number - 1));
            } else {
                //正式环境
                put = new PutObjectRequest("hu8hu", objectKey,
                        params.get(number - 1));
            }

            oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                @Override
                public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                    LogUtil.i("PutObject:上传图片成功");
                    LogUtil.i("ETag：" + result.getETag());
                    LogUtil.i("RequestId：" + result.getRequestId());
                    LogUtil.i("-------------------------------华丽的分割线------------------------------");
                    // The object key, not the local path, is recorded for the caller.
                    successPath.add(objectKey);
                    // With three files: after the first success number is 1, which is at most 2,
                    // so the next upload starts. After the third success number is 3, so success()
                    // receives the three keys.
                    if (number <= params.size() - 1) {
                        //继续上传下一个文件
                        asyncPutObjectFromLocalFile(getOSSName());
                    } else {
                        //上传完毕，通知界面
                        String jsonString = GsonUtils.toJson(new ALi(successPath));
                        onResponse.success(requestCode, "", jsonString);
                    }
                }

                @Override
                public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                    // 请求异常
                    if (clientExcepion != null) {
                        // 本地异常如网络异常等
                        clientExcepion.printStackTrace();
                    }
                    if (serviceException != null) {
                        // 服务异常
                        LogUtil.e("ErrorCode：" + serviceException.getErrorCode());
                        LogUtil.e("HostId：" + serviceException.getHostId());
                        LogUtil.e("RawMessage：" + serviceException.getRawMessage());
                    }
                    LogUtil.i("-------------------------------华丽的分割线------------------------------");
                    // A failure ends the chain: keys already uploaded are not reported, call is
                    // null, and the exception passed is null when only a service error occurred.
                    onResponse.fail(null, clientExcepion);
                }
            });
        }
    }
}
