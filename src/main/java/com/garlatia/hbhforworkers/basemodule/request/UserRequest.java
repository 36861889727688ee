package com.garlatia.hbhforworkers.basemodule.request;

import android.content.Context;

import com.alibaba.sdk.android.oss.OSS;
import com.garlatia.hbhforworkers.basemodule.NetworkRequests.BaseRequest;
import com.garlatia.hbhforworkers.basemodule.NetworkRequests.OnResponse;
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.UserInfo;
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.authentication.response.StreetBean;
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.authentication.response.WorkAuthStatus;
import com.garlatia.hbhforworkers.basemodule.cache.GlobalCache;
import com.garlatia.hbhforworkers.basemodule.interfaceConfig.APICode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 用户相关的请求: sign-in and registration, codes, password and phone changes, the user's own
 * info, authentication, settings, messages, receipts, system parameters and OSS uploads.
 * As in the other request classes the first argument is the tag the answer comes back under, and
 * one listener per instance receives every answer.
 */
public class UserRequest extends BaseRequest {

    /**
     * System parameter names (app.worker.auxiliary.para) the methods below ask for when the caller
     * names none.
     */
    public static final String PARA_WELCOME_ICON = "welcome_icon";
    public static final String PARA_HJT_URL = "hjt_url";
    public static final String PARA_HELP_URL = "help_url";

    private OnResponse mOnResponse;

    /**
     * Replaces the listener used by every later request on this instance, OSS uploads included.
     */
    public void setOnResponse(OnResponse onResponse) {
        this.mOnResponse = null;
        this.mOnResponse = onResponse;
    }

    /**
     * The facilitator form of an endpoint is chosen only when cached user info exists and the
     * current role is facilitator, as in TaskRequest.
     */
    private boolean isFacilitator() {
        return GlobalCache.getInstance().getUserInfo() != null && UserInfo.curruntIsFacilitator;
    }

    private HashMap<String, String> loginParams(String userId, String token) {
        HashMap<String, String> param = new HashMap<>();
        param.put("userid", userId);
        param.put("token", token);
        return param;
    }

    // ------------------------------------------------------------------ sign-in and codes

    /**
     * 登录页头像: the head image of the account with this phone (answer's msg is its url).
     */
    public void headImg(String url, String phone) {
        HashMap<String, String> param = new HashMap<>();
        param.put("phone", phone);
        requestDataByPost(url, APICode.HEAD_IMG, param, "", mOnResponse);
    }

    /**
     * 发送登录验证码. verifyCode is the picture code, empty until the server asks for one (flag -2).
     */
    public void getLoginCode(String url, String phone, String verifyCode) {
        HashMap<String, String> param = new HashMap<>();
        param.put("phone", phone);
        param.put("verifyCode", verifyCode);
        requestDataByPost(url, APICode.GET_LOGIN_CODE, param, "", mOnResponse);
    }

    /**
     * 获取图形验证码 for this phone.
     */
    public void getVerifyCodePic(String url, String phone) {
        HashMap<String, String> param = new HashMap<>();
        param.put("phone", phone);
        requestDataByPost(url, APICode.GET_VERIFY_CODE_PIC, param, "", mOnResponse);
    }

    /**
     * 短信登录. The activity is the screen that signs in; the request itself needs nothing from it.
     */
    public void codeLogin(String url, String phone, String validCode, Context activity) {
        HashMap<String, String> param = new HashMap<>();
        param.put("loginName", phone);
        param.put("validCode", validCode);
        requestDataByPost(url, APICode.CODE_LOGIN, param, "", mOnResponse);
    }

    /**
     * 密码登录, with the password as the caller gives it.
     */
    public void passLogin(String url, String phone, String password, Context activity) {
        HashMap<String, String> param = new HashMap<>();
        param.put("loginName", phone);
        param.put("password", password);
        requestDataByPost(url, APICode.LOGIN, param, "", mOnResponse);
    }

    /**
     * 验证用户ID和token, right after a sign-in. The answer comes back under
     * "gateway.sso.user.authLoginActivity", the only screen that signs in; checkCode is the tag of
     * the sign-in that just succeeded.
     */
    public void userAuth(String checkCode, String userId, String token) {
        HashMap<String, String> param = loginParams(userId, token);
        param.put("checkCode", checkCode);
        requestDataByPost(APICode.APP_AUTH + "LoginActivity", APICode.APP_AUTH, param, userId, mOnResponse);
    }

    /**
     * 注册 with a phone checked before (bindPhone) and the password as the caller gives it.
     */
    public void register(String url, String phone, String password, Context context) {
        HashMap<String, String> param = new HashMap<>();
        param.put("phone", phone);
        param.put("password", password);
        requestDataByPost(url, APICode.REG_V3, param, "", mOnResponse);
    }

    /**
     * 发送短信验证码. verifyCode is the picture code, empty until the server asks for one.
     */
    public void getCode(String url, String phone, String verifyCode) {
        HashMap<String, String> param = new HashMap<>();
        param.put("phone", phone);
        param.put("verifyCode", verifyCode);
        requestDataByPost(url, APICode.GET_CODE, param, "", mOnResponse);
    }

    /**
     * 验证手机验证码 (code first, as the screens pass it). The endpoint is the one of the code
     * login, so the phone goes as loginName.
     */
    public void chgValid2(String url, String validCode, String phone) {
        HashMap<String, String> param = new HashMap<>();
        param.put("loginName", phone);
        param.put("validCode", validCode);
        requestDataByPost(url, APICode.CHG_VALID2, param, getUserid(), mOnResponse);
    }

    /**
     * 验证手机是否注册过: flag 1 free, 2 taken.
     */
    public void checkPhoneExist(String url, String phone) {
        HashMap<String, String> param = new HashMap<>();
        param.put("phone", phone);
        requestDataByPost(url, APICode.CHECK_PHONE_EXIST, param, "", mOnResponse);
    }

    /**
     * 注册前验证手机和短信验证码; the answer carries the checked phone.
     */
    public void bindPhone(String url, String phone, String validCode) {
        HashMap<String, String> param = new HashMap<>();
        param.put("phone", phone);
        param.put("validCode", validCode);
        requestDataByPost(url, APICode.CHECK_PHONE, param, "", mOnResponse);
    }

    // ------------------------------------------------------------------ security centre

    /**
     * 修改密码 (both passwords as the caller gives them).
     */
    public void chgPass(String url, String userId, String token, String oldPass, String newPass) {
        HashMap<String, String> param = loginParams(userId, token);
        param.put("oldPass", oldPass);
        param.put("newPass", newPass);
        requestDataByPost(url, APICode.CHG_PASS, param, userId, mOnResponse);
    }

    /**
     * 忘记密码重置确认, after the code was validated.
     */
    public void chgPassOK(String url, String userId, String token, String newPass) {
        HashMap<String, String> param = loginParams(userId, token);
        param.put("newPass", newPass);
        requestDataByPost(url, APICode.CHG_PASS_OK, param, userId, mOnResponse);
    }

    /**
     * 更换绑定手机 (code first, as the screens pass it).
     */
    public void chgPhoneOK(String url, String userId, String token, String validCode, String phone) {
        HashMap<String, String> param = loginParams(userId, token);
        param.put("phone", phone);
        param.put("validCode", validCode);
        requestDataByPost(url, APICode.CHG_PHONE_OK, param, userId, mOnResponse);
    }

    // ------------------------------------------------------------------ the user

    /**
     * 获取用户基本信息 (the answer's "data" is the user). The activity is the asking screen; the
     * request needs nothing from it.
     */
    public void getUserInfo(String url, String userId, String token, Context activity) {
        requestDataByPost(url, APICode.USER_INFO, loginParams(userId, token), userId, mOnResponse);
    }

    /**
     * 我的状况: the worker's statistics.
     */
    public void myStat(String url, String userId, String token) {
        requestDataByPost(url, APICode.MY_STAT, loginParams(userId, token), userId, mOnResponse);
    }

    /**
     * 获取请求ID: a fresh id for the next request that must carry one.
     */
    public void getRequestId(String url, String userId, String token) {
        requestDataByPost(url, APICode.GET_REQUEST_ID, loginParams(userId, token), userId, mOnResponse);
    }

    /**
     * 首页统计 of the current role; the facilitator side's tag asks for the facilitator's figures
     * whatever the role shown (the main screen loads them before the user switches sides).
     */
    public void getIndexShow(String url, String userId, String token) {
        boolean facilitator = isFacilitator() || APICode.APP_FACILITATOR_INDEX_SHOW.equals(url);
        requestDataByPost(url, facilitator ? APICode.APP_FACILITATOR_INDEX_SHOW : APICode.APP_INDEX_SHOW,
                loginParams(userId, token), userId, mOnResponse);
    }

    /**
     * 未完成的任务总数.
     */
    public void getToDoTaskNum(String url, String userId, String token) {
        requestDataByPost(url, APICode.TODO_TASK_NUM, loginParams(userId, token), userId, mOnResponse);
    }

    /**
     * 奖罚通知列表.
     */
    public void getRewardPunishList(String url, String userId, String token) {
        requestDataByPost(url, APICode.REWARD_PUNISH_NOTICE_LIST, loginParams(userId, token), userId, mOnResponse);
    }

    /**
     * 设置接单: isReviceOrder "1" takes orders, "0" stops.
     */
    public void editUserReceive(String url, String userId, String token, String isReviceOrder) {
        HashMap<String, String> param = loginParams(userId, token);
        param.put("isReviceOrder", isReviceOrder);
        requestDataByPost(url, APICode.EDIT_USER, param, userId, mOnResponse);
    }

    /**
     * 修改头像 to an uploaded picture.
     */
    public void uploadHead2(String url, String userId, String token, String headUrl) {
        HashMap<String, String> param = loginParams(userId, token);
        param.put("headUrl", headUrl);
        requestDataByPost(url, APICode.HEAD2, param, userId, mOnResponse);
    }

    /**
     * 工作证照片 to an uploaded picture.
     */
    public void uploadWorkCardImg(String url, String userId, String token, String workCardImg) {
        HashMap<String, String> param = loginParams(userId, token);
        param.put("workCardImg", workCardImg);
        requestDataByPost(url, APICode.WORK_CARD_IMG, param, userId, mOnResponse);
    }

    /**
     * 保存师傅签名图片.
     */
    public void saveWorkerSignImg(String url, String userId, String token, String workerSignImg) {
        HashMap<String, String> param = loginParams(userId, token);
        param.put("workerSignImg", workerSignImg);
        requestDataByPost(url, APICode.SAVE_WORK_SIGN_IMG, param, userId, mOnResponse);
    }

    /**
     * 意见反馈 from the signed-in user.
     */
    public void funFeedBack(String url, String content) {
        String userId = getUserid();
        HashMap<String, String> param = loginParams(userId, getToken());
        param.put("content", content);
        requestDataByPost(url, APICode.SP_FEEDBACK, param, userId, mOnResponse);
    }

    /**
     * 检查更新: the answer tells the newest version and how to update. The platform is android;
     * the answer comes back under the tag given last.
     */
    public void chkVer(String version, String userId, String token, String url) {
        HashMap<String, String> param = loginParams(userId, token);
        param.put("version", version);
        param.put("plat", "android");
        requestDataByPost(url, APICode.CHK_VER, param, userId, mOnResponse);
    }

    // ------------------------------------------------------------------ push settings

    /**
     * 获得推送铃声设置.
     */
    public void getUserRing(String url, String userId, String token) {
        requestDataByPost(url, APICode.INTERFACE_GET_USER_RING, loginParams(userId, token), userId, mOnResponse);
    }

    /**
     * Sets one push switch ("1" on, "0" off) under its name.
     */
    private void setUserRing(String url, String name, String value, String userId, String token) {
        HashMap<String, String> param = loginParams(userId, token);
        param.put(name, value);
        requestDataByPost(url, APICode.INTERFACE_USER_RING, param, userId, mOnResponse);
    }

    /** 新消息提醒 */
    public void newMsgRequest(String url, String receiveMsg, String userId, String token) {
        setUserRing(url, "receiveMsg", receiveMsg, userId, token);
    }

    /** 工单消息提醒 */
    public void workVoiceClick(String url, String receiveWpm, String userId, String token) {
        setUserRing(url, "receiveWpm", receiveWpm, userId, token);
    }

    /** 预约提醒 */
    public void reserveRequest(String url, String appoOrder, String userId, String token) {
        setUserRing(url, "appoOrder", appoOrder, userId, token);
    }

    /** 附近师傅到达提醒 */
    public void arriveRequest(String url, String nearbyWorker, String userId, String token) {
        setUserRing(url, "nearbyWorker", nearbyWorker, userId, token);
    }

    /** 新工单提醒 */
    public void newClassRequest(String url, String orderUser, String userId, String token) {
        setUserRing(url, "orderUser", orderUser, userId, token);
    }

    /** 推荐工单提醒 */
    public void recommendClassRequest(String url, String orderRecommend, String userId, String token) {
        setUserRing(url, "orderRecommend", orderRecommend, userId, token);
    }

    /** 服务商工单状态提醒 */
    public void arriveLateRequest(String url, String fasOderStatus, String userId, String token) {
        setUserRing(url, "fasOderStatus", fasOderStatus, userId, token);
    }

    /** 服务商投诉提醒 */
    public void complainRequest(String url, String fasComplaint, String userId, String token) {
        setUserRing(url, "fasComplaint", fasComplaint, userId, token);
    }

    /** 货物到达提醒 */
    public void goodsArrivalRequest(String url, String orderGoodsArrive, String userId, String token) {
        setUserRing(url, "orderGoodsArrive", orderGoodsArrive, userId, token);
    }

    /** 全部提醒 */
    public void allVoiceRequest(String url, String voiceAll, String userId, String token) {
        setUserRing(url, "voiceAll", voiceAll, userId, token);
    }

    // ------------------------------------------------------------------ standard codes

    private void stdCode(String url, String codeTypes, String userId, String token) {
        HashMap<String, String> param = loginParams(userId, token);
        param.put("codeTypes", codeTypes);
        requestDataByPost(url, APICode.CODE_LIST, param, userId, mOnResponse);
    }

    /** 预约失败原因 */
    public void failReason(String url, String userId, String token) {
        stdCode(url, "appoFailedReason", userId, token);
    }

    /** 安装挂起原因 */
    public void installFailReason(String url, String userId, String token) {
        stdCode(url, "installFailedReason", userId, token);
    }

    /** 拒单原因 */
    public void refuseReason(String url, String userId, String token) {
        stdCode(url, "refuseReason", userId, token);
    }

    /** 申诉原因 */
    public void appealReason(String url, String userId, String token) {
        stdCode(url, "appealReason", userId, token);
    }

    // ------------------------------------------------------------------ system parameters, pages

    private void para(String url, String paraName, String userId, String token) {
        HashMap<String, String> param = loginParams(userId, token);
        param.put("paraName", paraName);
        requestDataByPost(url, APICode.PARA, param, userId, mOnResponse);
    }

    /**
     * 欢迎页图片 (a system parameter).
     */
    public void getWelcomeIcon(String url, String userId, String token) {
        para(url, PARA_WELCOME_ICON, userId, token);
    }

    /**
     * Any system parameter by name.
     */
    public void getWelcomeIcon(String url, String userId, String token, String paraName) {
        para(url, paraName, userId, token);
    }

    /**
     * 引导页列表.
     */
    public void getWelcomeList(String url, String userId, String token) {
        requestDataByPost(url, APICode.APP_GUIDE_LIST, loginParams(userId, token), userId, mOnResponse);
    }

    /**
     * 学习页面的地址 (a system parameter).
     */
    public void h5hjt(String url, String userId, String token) {
        para(url, PARA_HJT_URL, userId, token);
    }

    /**
     * 第二个学习页面的地址.
     */
    public void h5hjt2(String url, String userId, String token) {
        requestDataByPost(url, APICode.GET_HJT2, loginParams(userId, token), userId, mOnResponse);
    }

    /**
     * 帮助页面的地址 (a system parameter).
     */
    public void h5help(String url, String userId, String token) {
        para(url, PARA_HELP_URL, userId, token);
    }

    /**
     * 获取分享链接.
     */
    public void getShareInfo(String url, String userId, String token, String shareType, String qrType) {
        HashMap<String, String> param = loginParams(userId, token);
        param.put("shareType", shareType);
        param.put("qrType", qrType);
        requestDataByPost(url, APICode.GET_SHARE_INFO, param, userId, mOnResponse);
    }

    // ------------------------------------------------------------------ teams

    /**
     * 获取邀请名单: the leaders who invited this worker.
     */
    public void getInvitationList(String url, String userId, String token) {
        requestDataByPost(url, APICode.INVITATION_LIST, loginParams(userId, token), userId, mOnResponse);
    }

    /**
     * 进入城队 with an invite code; an empty code makes the worker an independent one.
     */
    public void intoTeam(String url, String userId, String token, String inviteCode) {
        HashMap<String, String> param = loginParams(userId, token);
        param.put("inviteCode", inviteCode);
        requestDataByPost(url, APICode.INTOTEAM, param, userId, mOnResponse);
    }

    /**
     * 按月的派单日历 of the current role, date as "year-month".
     */
    public void getcalendarShowAsTime(String url, String userId, String token, int serviceStep, String monthDate) {
        HashMap<String, String> param = loginParams(userId, token);
        param.put("serviceStep", String.valueOf(serviceStep));
        param.put("monthDate", monthDate);
        requestDataByPost(url, isFacilitator() ? APICode.FACILITATOR_CALENDAR_ORDER_LABEL : APICode.APP_WORKER_CALENDAR_SHOW,
                param, userId, mOnResponse);
    }

    /**
     * 提交服务商基本信息; the fields are the caller's, the login is added here.
     */
    public void submitFacilitatorinfo(String url, HashMap<String, String> fields, String userId) {
        HashMap<String, String> param = new HashMap<>(fields);
        param.putAll(loginParams(userId, getToken()));
        requestDataByPost(url, APICode.SUBMIT_FACILITATORINFO_INFO, param, userId, mOnResponse);
    }

    // ------------------------------------------------------------------ messages

    /**
     * 消息列表 of one type, page by page.
     */
    public void msg(String url, String userId, String token, String msgType, String page, String rows) {
        HashMap<String, String> param = loginParams(userId, token);
        param.put("msgType", msgType);
        param.put("page", page);
        param.put("rows", rows);
        requestDataByPost(url, APICode.MSG, param, userId, mOnResponse);
    }

    /**
     * 消息标识已读. The answer comes back under "wpm/msgread" followed by the asking screen's name.
     */
    public void msgRead(String msgId, String userId, String token, String sourceView) {
        HashMap<String, String> param = loginParams(userId, token);
        param.put("msgId", msgId);
        requestDataByPost(APICode.MSG_READ + sourceView, APICode.MSG_READ, param, userId, mOnResponse);
    }

    /**
     * 首页弹出的活动消息.
     */
    public void msgPopup(String url, String userId, String token) {
        requestDataByPost(url, APICode.MAIN_EVENT, loginParams(userId, token), userId, mOnResponse);
    }

    /**
     * 帮助中心搜索 by keyword; no sign-in needed.
     */
    public void cmsSearch(String url, String key) {
        HashMap<String, String> param = new HashMap<>();
        param.put("key", key);
        requestDataByPost(url, APICode.CMS_SEARCH, param, "", mOnResponse);
    }

    /**
     * 消息中心各类的最新消息和未读数.
     */
    public void msgStat(String url, String userId, String token) {
        requestDataByPost(url, APICode.MSG_STAT, loginParams(userId, token), userId, mOnResponse);
    }

    // ------------------------------------------------------------------ authentication

    /** 认证阶段列表 */
    public void getWorkerAuthStatus(String url, String userId, String token) {
        requestDataByPost(url, APICode.WORKER_AUTH_STATUS, loginParams(userId, token), userId, mOnResponse);
    }

    /** 工人基本信息和服务地址 */
    public void getBaseAuthInfo(String url, String userId, String token) {
        requestDataByPost(url, APICode.GET_BASE_AUTH_INFO, loginParams(userId, token), userId, mOnResponse);
    }

    /**
     * 提交工人基本信息; the fields are the caller's, the login is added here.
     */
    public void submitBaseAuthInfo(String url, HashMap<String, String> fields, String userId) {
        HashMap<String, String> param = new HashMap<>(fields);
        param.putAll(loginParams(userId, getToken()));
        requestDataByPost(url, APICode.SUBMIT_BASE_AUTH_INFO, param, userId, mOnResponse);
    }

    /** 工人身份证信息 */
    public void getIdCardInfo(String url, String userId, String token) {
        requestDataByPost(url, APICode.GET_ID_CARD_INFO, loginParams(userId, token), userId, mOnResponse);
    }

    /**
     * 提交身份证照片: type 1 front, 2 back, 4 in hand, 5 portrait; picPath is the uploaded object.
     */
    public void submitIdCardInfo(String url, String picPath, int type, String userId, String token) {
        HashMap<String, String> param = loginParams(userId, token);
        param.put("type", String.valueOf(type));
        param.put("picPath", picPath);
        requestDataByPost(url, APICode.SUBMIT_ID_CARD_INFO, param, userId, mOnResponse);
    }

    /**
     * 提交身份证照片 with what was read from the card.
     */
    public void submitIdCardInfo2(String url, String picPath, int type, String name, String nation, String addr,
                                  String idCard, String userId, String token) {
        HashMap<String, String> param = loginParams(userId, token);
        param.put("type", String.valueOf(type));
        param.put("picPath", picPath);
        param.put("name", name);
        param.put("nation", nation);
        param.put("addr", addr);
        param.put("idCard", idCard);
        requestDataByPost(url, APICode.SUBMIT_ID_CARD_INFO2, param, userId, mOnResponse);
    }

    /** 判断身份证是否已存在 */
    public void checkIdCardNO(String url, String idCardNo, String userId, String token) {
        HashMap<String, String> param = loginParams(userId, token);
        param.put("idCardNo", idCardNo);
        requestDataByPost(url, APICode.CHECK_ID_CARD_NO, param, userId, mOnResponse);
    }

    /** 判断身份证有效期是否过期 */
    public void checkIdCardDate(String url, String idCardDate, String userId, String token) {
        HashMap<String, String> param = loginParams(userId, token);
        param.put("idCardDate", idCardDate);
        requestDataByPost(url, APICode.CHECK_ID_CARD_DATE, param, userId, mOnResponse);
    }

    /** 开通城市列表 */
    public void getAllCity(String url, String userId, String token) {
        requestDataByPost(url, APICode.GET_ALL_CITY, loginParams(userId, token), userId, mOnResponse);
    }

    /** 全部服务区域 */
    public void getAllServeArea(String url, String userId, String token) {
        requestDataByPost(url, APICode.GET_ALL_SERVE_AREA, loginParams(userId, token), userId, mOnResponse);
    }

    /**
     * 服务区域认证信息 of the current role.
     */
    public void getServeAreaAuthInfo(String url, String userId, String token) {
        requestDataByPost(url, isFacilitator() ? APICode.GET_SERVE_AREA_AUTH_INFO_FACILITATOR : APICode.GET_SERVE_AREA_AUTH_INFO,
                loginParams(userId, token), userId, mOnResponse);
    }

    /**
     * 服务区域认证信息 of one street.
     */
    public void getServeAreaAuthInfo(String url, String firstAuthType, String streetId, String userId, String token) {
        HashMap<String, String> param = loginParams(userId, token);
        param.put("firstAuthType", firstAuthType);
        param.put("streetId", streetId);
        requestDataByPost(url, isFacilitator() ? APICode.GET_SERVE_AREA_AUTH_INFO_FACILITATOR : APICode.GET_SERVE_AREA_AUTH_INFO,
                param, userId, mOnResponse);
    }

    /**
     * 提交服务范围: the chosen streets' numbers go out as a list, with the address status the
     * worker's authentication has reached.
     */
    public void submitServeArea(String url, WorkAuthStatus authType, List<StreetBean> streets, String userId, String token) {
        HashMap<String, Object> param = new HashMap<>();
        param.put("userid", userId);
        param.put("token", token);
        List<String> streetNos = new ArrayList<>();
        if (streets != null) {
            for (StreetBean street : streets) {
                streetNos.add(street.getStreetNo());
            }
        }
        param.put("streetNos", streetNos);
        if (authType != null) {
            param.put("addrStatus", authType.addrStatus);
        }
        requestDataByPostObject(url, APICode.SUBMIT_SERVE_AREA, param, userId, mOnResponse);
    }

    /**
     * 服务品类列表, first level ("1") or second ("2").
     */
    public void getServeCategory(String url, String userId, String token, String productCid) {
        HashMap<String, String> param = loginParams(userId, token);
        param.put("productCid", productCid);
        requestDataByPost(url, APICode.SP_SECOND_PRODUCT_CLASS, param, userId, mOnResponse);
    }

    /**
     * 提交擅长的品类: productIds is the JSON list of the chosen ids, workPay the level the list
     * was taken from.
     */
    public void submitServeCategory(String workPay, String url, WorkAuthStatus authType, String productIds, String userId) {
        HashMap<String, String> param = loginParams(userId, getToken());
        param.put("workPay", workPay);
        param.put("productIds", productIds);
        if (authType != null) {
            param.put("typeStatus", authType.typeStatus);
        }
        requestDataByPost(url, APICode.SUBMIT_SERVE_CATEGORY_AUTH_INFO, param, userId, mOnResponse);
    }

    /**
     * 服务品类认证信息 of a worker (empty: the signed-in one) for a product type, by the current
     * role.
     */
    public void getServeCategoryAuthInfo(String url, String productType, String workerId, String userId, String token) {
        HashMap<String, String> param = loginParams(userId, token);
        param.put("productType", productType);
        param.put("workerId", workerId);
        requestDataByPost(url, isFacilitator() ? APICode.GET_SERVE_CATEGORY_AUTH_INFO_FACILITATOR : APICode.GET_SERVE_CATEGORY_AUTH_INFO,
                param, userId, mOnResponse);
    }

    // ------------------------------------------------------------------ receipts

    /**
     * 开票前获取开票的资料.
     */
    public void getBeforeReceiptInfo(String url, String userId, String token) {
        requestDataByPost(url, APICode.BEFORE_RECEIPT_INFO, loginParams(userId, token), userId, mOnResponse);
    }

    private HashMap<String, String> selfInvoice(String userId, String token, String invoiceType, String serveName,
                                                String account, String invoiceDate, String invoiceSerial,
                                                String expressNo, String invoiceImg, String comment) {
        HashMap<String, String> param = loginParams(userId, token);
        param.put("invoiceType", invoiceType);
        param.put("serveName", serveName);
        param.put("account", account);
        param.put("invoiceDate", invoiceDate);
        param.put("invoiceSerial", invoiceSerial);
        param.put("expressNo", expressNo);
        param.put("invoiceImg", invoiceImg);
        param.put("comment", comment);
        return param;
    }

    /**
     * 本人填开: a receipt the facilitator issued himself.
     */
    public void submitMyselfWriteReceipt(String url, String userId, String token, String invoiceType, String serveName,
                                         String account, String invoiceDate, String invoiceSerial, String expressNo,
                                         String invoiceImg, String comment) {
        requestDataByPost(url, APICode.SUBMIT_MYSELF_WRITE_RECEIP,
                selfInvoice(userId, token, invoiceType, serveName, account, invoiceDate, invoiceSerial, expressNo, invoiceImg, comment),
                userId, mOnResponse);
    }

    /**
     * 修改本人填开的收票信息 of receipt invoiceId.
     */
    public void updateMyselfWriteReceipt(String url, String userId, String token, String invoiceType, String serveName,
                                         String account, String invoiceDate, String invoiceSerial, String expressNo,
                                         String invoiceImg, String comment, String invoiceId) {
        HashMap<String, String> param = selfInvoice(userId, token, invoiceType, serveName, account, invoiceDate,
                invoiceSerial, expressNo, invoiceImg, comment);
        param.put("invoiceId", invoiceId);
        requestDataByPost(url, APICode.UPDATE_MYSELF_WRITE_RECEIP, param, userId, mOnResponse);
    }

    /**
     * 他人填开: asks for a receipt to be issued for the facilitator.
     */
    public void submitOtherWriteReceipt(String url, String userId, String token, String invoiceType,
                                        String recipientName, String account, String comment) {
        HashMap<String, String> param = loginParams(userId, token);
        param.put("invoiceType", invoiceType);
        param.put("recipientName", recipientName);
        param.put("account", account);
        param.put("comment", comment);
        requestDataByPost(url, APICode.SUBMIT_OTHER_WRITE_RECEIP, param, userId, mOnResponse);
    }

    /** 开票详情 */
    public void getReceiptDetail(String url, String invoiceId, String userId, String token) {
        HashMap<String, String> param = loginParams(userId, token);
        param.put("invoiceId", invoiceId);
        requestDataByPost(url, APICode.GET_RECEIPT_DETAIL, param, userId, mOnResponse);
    }

    /** 开票记录, page by page */
    public void getReceiptList(String url, String page, String rows, String userId, String token) {
        HashMap<String, String> param = loginParams(userId, token);
        param.put("page", page);
        param.put("rows", rows);
        requestDataByPost(url, APICode.GET_RECEIPT_LIST, param, userId, mOnResponse);
    }

    // ------------------------------------------------------------------ uploads

    /**
     * Uploads the files to OSS one after another; the answer, under the tag given, lists the
     * object keys (ALi).
     */
    public void requestOSS(OSS oss, String url, List<String> filePaths) {
        requestDataByOSS(oss, url, filePaths, mOnResponse);
    }
}
