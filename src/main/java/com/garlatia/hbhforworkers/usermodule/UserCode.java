/*
 * Holds the shared static String constants of this module: keys and flags described by their
 * inline comments, and the string codes "0" to "6" for where a jump or login came from. Several
 * fields are not final, so any code can reassign them at run time.
 */
package com.garlatia.hbhforworkers.usermodule;

public class UserCode {

    public static final String GET_MSF_OPEN = "getMSFOpen"; // 服务推广开关数据
    public static final String GET_GET_TMALL_WORKWEAR_ICON ="getGetTmallWorkwearIcon"; // 天猫工装领取图标数据
    public static final String GET_SUBMIT_GPS_INTERVAL ="getSubmitGPSinterval";  //提交定位时间间隔
    public static final String GET_WELCOME_ICON ="getWelcomeIcon";
    public static final String GET_WELCOME_LIST ="getWelcomelist";
    public static final String IS_FROM_MAIN ="isFromMain";  // 是否是从首页跳转到各个页面的
    public static final String OPEN_AREA ="openArea";  // 开通区域
    /**
     * Not final, so one assignment changes the value for every reader in the process. The same
     * holds for the other non-final fields here.
     */
    public static String SERVE_AREA_SHOW ="serveAreaShow";  // 服务区域名字
    public static final String SERVE_AREA_SHOW_ID = "ServeAreaShowId";
    public static String FIXED_CITY = "fixedCity";
    public static final String CAN_SHOW_PRODUCT = "canShowProduct";
    public static String SELECT_CITY_RESULT = "selectCityResult";
    public static String RESIDENT_ADDRESS_RESULT_1 = "residentAddressResult_1"; // 州码四级区划
    public static String RESIDENT_ADDRESS_RESULT_2 = "residentAddressResult_2"; // 中文四级区划
    public static String PICTURE_TYPE = "pictureType";   // 上传照片的类型
    public static String NAME_AUTH_STATUS = "nameAuthStatus";   //  实名认证状态
    public static final String CAN_MODIFY_TYPE = "canModifyType";  // 是否可以修改服务类型
    public static final String CAN_MODIFY_ADDR = "canModifyAddr";  // 是否可以修改服务地址
    public static String BASE_INFO_FINISH = "baseInfoFinish";  // 基本信息录入完成
    public static final String AUTH = "auth";  // auth的修改

    public static String IMG_PATH = "imgPath";
    public static final String WORKER_ID = "workerId";

    /**
     * These source codes are strings, so they must be compared with equals rather than as numbers.
     */
    public static final String FROM_APP = "0";   // 从APP跳转
    public static final String FROM_QR_CODE = "1";   // 从二维码跳转
    /**
     * The two WeChat codes differ in whose openId is fetched: the installer's here and the
     * customer's in FROM_WX2.
     */
    public static final String FROM_WX1 = "2";   // 从微信跳转（获取安装工的openId）
    public static final String FROM_WX2 = "3";   // 从微信跳转（获取客户的openId）
    public static final String FROM_QQ1 = "4";   // 从QQ跳转（获取安装工的openId）
    public static final String FROM_SMS = "5";   // 从短信链接跳转登录页面
    public static final String FROM_WX3 = "6";   // 从微信跳转h5页面前的登录
    public static final String CLOSE_LOGIN_ACTIVITY = "closeLoginActivity";
    /**
     * Its comment marks it as naming where a jump came from, which the FROM_ codes above describe.
     */
    public static final String FROM_WHERE = "fromWhere";   // 从哪里跳转的

    public static String BASE_AUTH_INFO = "baseAuthInfoResponse";
    public static final String REFRESH ="refresh";  //刷新
    public static String MY_CAMERA = "myCamera"; // 调用相机
    /**
     * This field and NAME_AUTH_STATUS carry the same comment but hold different strings, so they
     * act as separate keys.
     */
    public static final String M_WORK_AUTHSTATUS = "mWorkAuthStatus"; //实名认证状态
}
