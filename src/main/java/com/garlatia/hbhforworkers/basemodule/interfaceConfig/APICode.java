/*
 * Holds the static values the networking and image code share. The integer environment codes are
 * what SwitchIp.getBaseUrl compares against to pick a base address from Config. The strings are
 * request identifiers in two shapes: dotted gateway method names such as
 * "app.worker.order.detail", and slash paths such as "odm/arrive". Many worker identifiers have a
 * twin under "app.facilitator.". The image constants pair a compression format with the file
 * suffix and flag string that describe it.
 */
package com.garlatia.hbhforworkers.basemodule.interfaceConfig;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;

import java.io.Serializable;

/**
 * The class implements Serializable but declares only static members, and Java serialization skips
 * statics, so an instance carries no data. The environment codes at the top are mutable static
 * ints rather than final constants. SwitchIp.getBaseUrl reads them on each call, so reassigning
 * one changes which stored code selects which base. If two codes ever held equal values, the
 * earlier branch in getBaseUrl would win.
 */
public class APICode implements Serializable {
    /**
     * 正式
     */
    public static int URL_FORMAL = 0;
    /**
     * 测试12
     */
    public static int URL_12 = 12;
    /**
     * 测试13
     */
    public static int URL_13 = 13;
    /**
     * 测试14
     */
    public static int URL_14 = 14;
    /**
     * 测试15
     */
    public static int URL_15 = 15;
    /**
     * These are compile-time constant Strings, so javac copies their values into every class that
     * references them. An edited value only reaches classes that are recompiled against this one.
     */
    public static final String IMGERROR = "imgError";               //图片加载失败标识
    public static final String ERROR = "Error";

    public static final String APP_GUIDE_LIST = "app.base.guide.list";                         //获取页号
    public static final String APP_AUTH = "gateway.sso.user.auth";                         //验证用户ID和密码（1小时）
    /**
     * APP_WORK and APP_WORK2 differ only by the trailing "2" in the path and share one
     * description. The same pairing recurs with REPLY_WORK and REPLY_WORK2 below, so pick a
     * variant by its string, not by its note.
     */
    public static final String APP_WORK = "wpm/appwork";                        //11、提交open_id给中台，换取appwork(更新openid接口)
    public static final String APP_WORK2 = "wpm/appwork2";                        //11、提交open_id给中台，换取appwork(更新openid接口)，app端使用
    public static final String BANNER = "wpm/banner";                     //12、轮播列表（不用登录）
    public static final String CMS_SEARCH = "wpm/cmssearch";                     //13、个人中心搜索（搜索款）（不用登录）
    public static final String CMS_SORT = "wpm/cmssort";                       //14、个人中心排序（需要用户登录）
    public static final String WORK_LIST = "wpm/worklist";                       //15、个人中心底部列表（我的工单、参与回复、参与解决、用户反馈、通知中心）（需要用户登录）
    public static final String CMS_CONTENT = "wpm/cmscontent";                    //16、删除、隐藏、已读接口（不用登录）
    public static final String CMS_DETAIL = "wpm/cmsdetail";                     //17、信息详情（不用登录）
    public static final String WORK_DETAIL = "wpm/workdetail";                    //18、我的工单详情（需要用户登录）
    public static final String REPLY_WORK = "wpm/replywork";                     //19、回复我的工单（需要用户登录）
    public static final String REPLY_WORK2 = "wpm/replywork2";                     //19、回复我的工单（需要用户登录），app端使用
    public static final String SOLVE_WORK = "wpm/solvework";                      //20、确定解决（需要用户登录）
    public static final String MSG_NUM = "wpm/msgnum";                        //21、消息数量（不用登录）
    /**
     * Popup events and their read marker use their own paths (msgPopup, msgActivityRead), separate
     * from MSG_NUM and MSG_READ.
     */
    public static final String MAIN_EVENT = "wpm/msgPopup";
    /**
     * 活动消息标识已读
     */
    public static final String MAIN_EVENT_READ = "wpm/msgActivityRead";
    public static final String MSG_READ = "wpm/msgread";                       //22、消息标识已读（不用登录）
    public static final String FAQ_SORT = "wpm/faqsort";
    public static final String PRODUCT_CLASS = "base/productclass";    //产品类别
    public static final String CHECK_PHONE = "sp/checkPhone";
    /**
     * AREA and JWD_AREA are two distinct paths under the base prefix, so changing one lookup does
     * not affect the other.
     */
    public static final String AREA = "base/area";
    public static final String JWD_AREA = "base/jwdarea";
    public static final String REUPLOADPICLIST = "odm/reuploadPicList";
    public static final String REUPLOADPICINFO = "/odm/reuploadPicInfo";
    /**
     * The verification picture and audio lookups sit under the sp prefix with CHECK_PHONE, not
     * under the gateway namespaces.
     */
    public static final String GET_VERIFY_CODE_PIC = "sp/getVerifyCodePic";//获取验证码图片接口
    public static final String SP_GET_AUDIO_INFO = "sp/getAudioInfo";//获取语音地址

    /**
     * The flag is the single value -99, so any result compared against it must never legitimately
     * equal -99.
     */
    public static final int FLAG_NONET = -99;//有无网络标示
    /**
     * The unit is kilobytes per the note. As a byte limit this is 150 × 1024 = 153,600 bytes.
     */
    public static final int IMG_SIZE = 150;//照片默认大小  150k
    /**
     * JPEG is the alternative format only. IMG_FILE_TYPE and IMG_FORMAT_FLAG describe the WEBP
     * default, so code that writes JPEG needs its own suffix.
     */
    public static final Bitmap.CompressFormat IMG_FORMAT2 = Bitmap.CompressFormat.JPEG;//照片备用格式
    @SuppressLint("NewApi")
    public static final Bitmap.CompressFormat IMG_FORMAT = Bitmap.CompressFormat.WEBP;//照片默认格式
    /**
     * The suffix ".webp" and the flag "WEBP" mirror IMG_FORMAT. If IMG_FORMAT changes, both
     * strings must change with it, or saved files get a suffix that does not match their encoding.
     */
    public static final String IMG_FILE_TYPE = ".webp";//照片默认格式文件后缀
    public static final String IMG_FORMAT_FLAG = "WEBP";//适用于做判断的文件后缀
    /**
     * This is a bare folder name with no separators, not a full path.
     */
    public static final String THE_ROOT_DIRECTORY = "HBH";//图片保存的文件夹名字
    /**
     * The value is a key name, not a date. Anything stored under the old string is no longer found
     * once it is renamed.
     */
    public static final String LAST_REMIND_UPDATE_DATE = "hbh_last_remind_update_date";//上次提醒更新的日期

    /***---工单服务template开始----*/
    public static final String CODE_LOGIN = "app.base.validcode.validate";   //(登录/注册)验证码(统一)
    /**
     * CODE_LIST and GET_APPO_CONFIRM_INFO_LIST hold the same method name, so both purposes reach
     * one endpoint and the string alone cannot tell them apart.
     */
    public static final String CODE_LIST = "gateway.base.stdcode.get";   //获取标准码列表
    public static final String GET_APPO_CONFIRM_INFO_LIST = "gateway.base.stdcode.get";   //查询用户的处罚记录信息以及预约码信息
    /**
     * GET_LOGIN_CODE uses the gateway.sso namespace while GET_CODE uses app.base, so they are
     * distinct endpoints despite a similar purpose.
     */
    public static final String GET_LOGIN_CODE = "gateway.sso.validcode.send";   //发送登录验证码
    public static final String GET_CODE = "app.base.validcode.send";   //(登录/注册)发送验证码
    public static final String GATEWAY_OSS_STORE_GETOSSSIGNATURE = "gateway.oss.store.getosssignature";   //获取OSS上传签名
    /**
     * RECOMMEND_URL and REG_URL are single words with no namespace or path prefix, unlike the
     * request identifiers around them.
     */
    public static final String RECOMMEND_URL = "invitation";      //分享出去的推荐码url
    public static final String REG_URL = "goRegister";
    public static final String APPO_DATE_LIST = "app.worker.order.appodatelist";      //获取可以选择的日期
    public static final String VERIFICATION_CONDITION = "app.worker.order.vericondition";      //投诉条件
    public static final String OPPO = "app.worker.order.successfulAppo";      //预约
    public static final String OPPO_POSTPONE = "app.worker.order.postponeAppo";      //顺延预约
    public static final String ARRIVE_MAIN_ORDER = "app.worker.order.arrivemainorder";      //到达主单
    public static final String TODO_TASK_NUM = "odm/workerTodoTaskNum"; //未完成的任务总数
    /**
     * LOGIN serves both account kinds through one method, unlike the worker/facilitator split used
     * elsewhere in this list.
     */
    public static final String LOGIN = "gateway.sso.user.login";     //登录接口（统一子账号和服务商）
    /**
     * SEARCH_WORKER_LIST and SUB_WORKER_LIST hold the same value, "app.facilitator.worker.list",
     * so editing one leaves the other unchanged.
     */
    public static final String SEARCH_WORKER_LIST = "app.facilitator.worker.list";   //查询子工人列表
    public static final String SUBWORKER_DETAILS = "app.facilitator.worker.detail";      //子工单详情
    public static final String SUB_WORKER_LIST = "app.facilitator.worker.list";      //子工人列表
    public static final String SET_SERVICE_RATE = "app.facilitator.worker.changerate";      //设置子工人服务费率
    public static final String SUBMIT_TMALL_UNIFORMSIGN = "odm/submitTmallUniformSign";  //提交天猫信息
    public static final String PARA = "app.worker.auxiliary.para";                   //系统参数
    public static final String SUBMIT_PUSH_INFO = "app.worker.auxiliary.pushmsgconfirm";                   //提交推送信息
    public static final String SEND_EVAL_CODE = "odm/sendEvalCode";                   //发送评价验证码
    public static final String INS_PIC_LIST = "app.worker.order.addBeforPicList";                   //上传图片重新上传
    public static final String TODOTASKLIST = "/odm/workerTodoTaskList";                   //待处理服务单
    /**
     * MAIN_ORDER, MAIN_ORDER_NEW and WORKERNOTFINISHORDERLIST all hold
     * "app.worker.order.workerNotFinishOrderList". MAIN_ORDER_FACILITATOR equals
     * WORKERNOTFINISHORDERLIST_FACILITATOR. Old and new screens therefore reach one endpoint, and
     * renaming that endpoint means editing every copy.
     */
    public static final String MAIN_ORDER = "app.worker.order.workerNotFinishOrderList";                   //主页面服务单(老的板块)
    public static final String MAIN_ORDER_FACILITATOR = "app.facilitator.order.facilitatorNotFinishOrderList";                   //主页面的服务单(老板块)
    public static final String MAIN_ORDER_NEW = "app.worker.order.workerNotFinishOrderList";                   //主界面未结束服务单的接口
    /**
     * The message list uses the app.worker.msg gateway namespace, not the wpm message paths above.
     */
    public static final String MSG = "app.worker.msg.getPageAllowMsgList";                   //消息
    public static final String EVALUATIONPAGE = "odm/evaluationPage";                   //获取评价内容
    public static final String EXP = "odm/exp";                   //投诉原因
    public static final String VIPMOBILE = "odm/vipMobile";                   //会员电话
    public static final String CHECKSCRATHOFF = "odm/checkScrathOff";                   //判断线下扫码支付
    public static final String TODAY_CAN_CONFIRM_TASK = "odm/todayCanConfirmTask";   //手动确认天猫, 确认服务单列表
    public static final String SCRATHOFF = "odm/scrathOff";                   //线下扫码支付
    public static final String SCANCODE = "odm/scancode";                   //线下收款
    public static final String HANG_UP = "odm/hangup";                   //父工单挂起
    public static final String REFUSE = "odm/refuse";                   //拒绝派单
    public static final String ARRIVE = "odm/arrive";                   //到达
    public static final String CHECK_IN_FAIL = "odm/checkinfail";                   //天猫上门失败
    /**
     * ASSIGN, ASSIGN_SUB and ASSIGN_SUB2 cover dispatch. The first two are odm slash paths, while
     * ASSIGN_SUB2 is the facilitator gateway method "allocate".
     */
    public static final String ASSIGN = "odm/assign";                   //派得主单
    public static final String SEARCH_ORDER = "odm/searchorder";                   //搜索工单
    public static final String ORDER_STAT = "odm/orderstat";                   //工单统计
    public static final String TMALL_SMS_EVALUATE = "odm/tmallSMSEvaluate";                   //天猫服务单短信评价
    public static final String TMALLPHONECHECK = "odm/tmallPhoneCheck";                   //查看天猫服务单隐藏的电话
    public static final String CHANGE_ASSIGN_PRICE = "odm/changeAssignPrice";                   //改变派工单的价格
    public static final String SIGN_IN = "app.worker.order.signincondition";                   //签到接口
    public static final String ASSIGN_SUB = "odm/assignSub";                   //派子单
    public static final String ASSIGN_SUB2 = "app.facilitator.order.allocate";                   //派子单接口
    public static final String ASSIGN_INFO = "wkm/assignInfo";                   //获取指派信息
    public static final String ADJUST_WORKER_PAY = "app.facilitator.order.adjustWorkerPay";                   //调整工单价格
    public static final String CANCELOFFER = "app.worker.order.cancelOffer";  //取消报价
    /**
     * APPO_CONDITION and CONTACT_CONDITION share one description but call different methods:
     * appocondition and contactcondition.
     */
    public static final String APPO_CONDITION = "app.worker.order.appocondition";                   //上门预约条件
    public static final String CONTACT_CONDITION = "app.worker.order.contactcondition";                   //上门预约条件
    public static final String SIGN_RESULT = "app.worker.order.signresult";                   //签到提交结果
    public static final String FINISH = "app.worker.order.finish";                   //提交安装结果
    public static final String SEND_CONF = "app.worker.order.sendconf";                   //确认回访
    public static final String UN_ASSIGN = "app.worker.order.reject";            //工单拒单
    public static final String CHG_MEMO = "app.worker.order.chgmemo";            //修改工单备注
    public static final String OFFER_INFO = "app.worker.order.offerInfo";                   //获取工单成本材料信息
    public static final String ORDER_OFFER = "app.worker.order.offer";                   //提交成本材料信息
    public static final String OFFERTRADELIST = "app.worker.order.offerTradeList";                   //维修费商品列表
    /**
     * INS and VALIDITF also share a description while naming different methods: verifTradeDet and
     * validitf.
     */
    public static final String INS = "app.worker.order.verifTradeDet";                   //服务项目核销
    public static final String VALIDITF = "app.worker.order.validitf";                   //服务项目核销
    public static final String ORDER_SERVICE_TIPS = "odm/serviceTips";                   //获取服务项目提示
    public static final String ORDER_ASSIGN_INFO = "odm/orderAssignInfo";                   //通过派工单号换取投诉订单号
    public static final String CONFIRM_APP_DATE = "odm/confirmAppDate";                   //查询可撤单，核销，完成按钮
    public static final String DELETE_INS_PIC = "app.worker.order.deleteInsPic";                   //删除核销图片
    public static final String ORDER_DETAIL = "app.worker.order.detail";                   //获取工单详情
    /**
     * The wkm assignment-info entries all carry the same note; only the strings (addarea, addtype,
     * getarea, getareastat, gettype) tell them apart.
     */
    public static final String ADD_AREA = "wkm/addarea";                   //指派信息接口
    public static final String ADD_TYPE = "wkm/addtype";                   //指派信息接口
    public static final String GET_AREA = "wkm/getarea";                   //指派信息接口
    public static final String GET_AREA_STAT = "wkm/getareastat";                   //指派信息接口
    public static final String LEVEL = "wkm/level";                   //修改背调信息
    public static final String LEVEL_LIST = "wkm/levelinfo";                   // 获取背调信息
    public static final String GET_TYPE = "wkm/gettype";                   //指派信息接口
    public static final String ANNUAL_ACHIEVEMENTS = "wkm/annualStatisIndex";                   //年度业绩统计
    public static final String CLEAR_INVITATION_LIST = "app.worker.wkm.clearinvitationlist";  //清空邀请名单
    public static final String APPO_CONTACT = "app.worker.order.appocontact";                   //点击预约按钮
    /**
     * VKM_INTOTEAM is a wkm slash path and INTOTEAM its gateway counterpart. VKM_INTOTEAM_LIST and
     * INVITATION_LIST pair up the same way.
     */
    public static final String VKM_INTOTEAM = "wkm/intoteam";                   //新员工进入城队
    public static final String INTOTEAM = "app.worker.wkm.intoteam";                   //新员工进入城队
    public static final String INVITATION_LIST = "app.worker.wkm.invitationlist";      //获取邀请名单
    public static final String OWN_INVITATION_LIST = "app.worker.wkm.owninvitationlist";      //获取自己的邀请名单
    public static final String DELETE_SUBWORKER = "app.worker.wkm.deletesubworker";      //删除子工人
    public static final String ADD_SUB_WORKER = "app.facilitator.worker.create";      //创建子工人
    public static final String GET_REQUEST_ID = "base/newRequestID";      //获取请求ID
    public static final String VKM_INTOTEAM_LIST = "wkm/invitationlist";                   //新员工进入城队列表
    /**
     * The price-adjustment calls for records, types, submit and revoke are gateway methods, while
     * PRICE_CHANGE_READ is an odm slash path.
     */
    public static final String GET_PRICE_CHANGE_RECORD_LIST = "app.worker.order.priceadjustmentrecord";                   //议价记录
    public static final String GET_PRICE_CHANGE_TYPE = "app.worker.order.priceadjustmenttype";                   //议价类型接口
    public static final String SUBMIT_PRICE_CHANGE = "app.worker.order.submitpriceadjustment";                   //提交或者修改议价
    public static final String PRICE_CHANGE_READ = "/odm/readPriceAdjustmentRecord";                   //议价记录回复
    public static final String PRICE_CHANGE_REVOKE = "app.worker.order.undopriceadjustmentrecord";//议价记录回滚接口
    /**
     * The numbers in the authentication notes order steps in a separate API list.
     * SUBMIT_ID_CARD_INFO and SUBMIT_ID_CARD_INFO2 hold the identical value.
     */
    public static final String SUBMIT_BASE_AUTH_INFO = "app.worker.auth.submitworkerinfo";   //4、提交工人基本信息（业务接口）
    public static final String GET_BASE_AUTH_INFO = "app.worker.auth.workeraddrinfo";   //3、工人认证信息获取工人 服务地址信息(业务接口)
    public static final String GET_ID_CARD_INFO = "app.worker.auth.workeridcardinfo";   //3、工人认证信息获取工人身份证信息(业务接口)
    public static final String SUBMIT_ID_CARD_INFO = "app.worker.auth.submitidcard";   //5、提交工人身份证信息(业务接口)
    public static final String SUBMIT_ID_CARD_INFO2 = "app.worker.auth.submitidcard";   //5、提交工人身份证信息(业务接口)
    public static final String CHECK_ID_CARD_NO = "app.worker.auth.checkIdcardmsg";   //7、判断身份证是否存在(业务接口)
    public static final String CHECK_ID_CARD_DATE = "app.worker.auth.checkidcarddate";   //8、判断身份证有效期是否过期(业务接口)
    public static final String WORKER_AUTH_STATUS = "app.worker.auth.workerauthstatus";   //9、认证阶段列表(业务接口)
    public static final String GET_SERVE_AREA_AUTH_INFO = "app.worker.area.list";   //11、获取服务范围列表(业务接口)
    public static final String SUBMIT_SERVE_AREA = "app.worker.area.update";   //12、提交服务范围(业务接口)
    public static final String GET_SERVE_CATEGORY_AUTH_INFO = "app.worker.productclass.list";   //13、服务品类列表(业务接口)
    public static final String SUBMIT_SERVE_CATEGORY_AUTH_INFO = "app.worker.productclass.update";   //14、提交服务品类(业务接口)
    public static final String SUBMIT_SERVE_CATEGORY_SUBMITWORKERTYPE = "app.worker.auth.submitworkertype";   //工人类型(业务接口)
    public static final String SUBMIT_WORKERSERVERADDR = "app.worker.auth.submitworkerserveraddr";   //提交工人服务地址信息(业务接口)
    public static final String GET_ALL_CITY = "app.worker.auth.allcity";   //3、城市列表(业务接口)
    /**
     * The face-sign, appeal and signature calls all live in the app.worker.wkm namespace.
     */
    public static final String GET_FACE_SIGN_TYPE = "app.worker.wkm.getfacesigntype";      //输单的面签
    public static final String SAVE_FACE_SIGN = "app.worker.wkm.savefacesign";      //保存面签信息
    public static final String GET_ALL_SERVE_AREA = "app.worker.area.alllist";        //获取城市列表
    public static final String APPEAL_LIST = "app.worker.wkm.appeallist";      //申诉列表
    public static final String APPEAL = "app.worker.wkm.appeal";      //申诉详情
    public static final String SAVE_WORK_SIGN_IMG = "app.worker.wkm.workersignimg";      //保存签名图片
    public static final String WORKER_SCORE = "wkm/workerServiceSummary";                   //用户真实服务分及各项服务分
    /**
     * ILLEGAL_STAT calls "app.facilitator.rewards.list" and ILLEGAL_STAT_WORKER calls
     * "app.worker.rewards.list". Choose between them by these strings.
     */
    public static final String ILLEGAL_STAT = "app.facilitator.rewards.list";                   //城队统计列表
    public static final String ILLEGAL_STAT_WORKER = "app.worker.rewards.list";                   //服务商的城队统计列表
    public static final String SUB_FACILITATOR_DETAIL = "app.facilitator.facilitator.detail";                   //子服务商的个人详情  app.facilitator.facilitator.detail
    /**
     * Every invoice call below is in the app.facilitator.wallet namespace; no worker variants are
     * declared.
     */
    public static final String GET_RECEIPT_LIST = "app.facilitator.wallet.invoicelist";                   //开票记录
    public static final String BEFORE_RECEIPT_INFO = "app.facilitator.wallet.beforeinvoiceinfo";          //开票前获取开票的资料
    public static final String GET_RECEIPT_DETAIL = "app.facilitator.wallet.invoicedetail";                   //获取开票的详情
    public static final String SUBMIT_MYSELF_WRITE_RECEIP = "app.facilitator.wallet.selfinvoice";                   //发票自己填写
    public static final String UPDATE_MYSELF_WRITE_RECEIP = "app.facilitator.wallet.updateselfinvoice";                   //发票自己填写太相同
    public static final String SUBMIT_OTHER_WRITE_RECEIP = "app.facilitator.wallet.helpinvoice";                   //帮朋友填写发票
    public static final String USER_INFO = "app.worker.my.show";   //获取用户基本信息
    /**
     * WITH_DRAW_WORKER and WITH_DRAW are worker and facilitator gateway methods. WITH_DRAW_SUCCESS
     * and BANK_INFO are stm slash paths.
     */
    public static final String WITH_DRAW_INFO = "app.facilitator.wallet.withdrawinfo";                   //提现查看
    public static final String WITH_DRAW_SUCCESS = "stm/withdrawSucess";                   //提现
    public static final String WITH_DRAW_WORKER = "app.worker.wallet.withdraw";                   //工人提现
    public static final String WITH_DRAW = "app.facilitator.wallet.withdraw";                   //提现
    public static final String BANK_INFO = "stm/bankinfo";                   //获取银行卡列表
    public static final String ABOUT_US = "base/aboutus";                   //关于我们
    public static final String NEW_VERSION_DESC = "base/newVersionDesc";                   //更新版本
    public static final String CHK_VER = "app.worker.auxiliary.chkver";                   //获取下载链接
    public static final String INS_PIC = "odm/inspic";                   //核销替换统一为这个
    public static final String DOWN_APK = "base/downapk";                   //下载App
    public static final String GET_SHARE_INFO = "base/getShortUrl";                   //获取分享链接
    /**
     * FIN_DETAIL2 and FIN_DETAIL2_FACILITATOR are the worker/facilitator pair. FIN_DETAIL is an
     * stm slash path with the same description as FIN_DETAIL2.
     */
    public static final String FIN_DETAIL2 = "app.worker.wallet.findetail";                   //工人资产详情
    public static final String FIN_DETAIL2_FACILITATOR = "app.facilitator.wallet.findetail";                   //服务商资产详情
    public static final String FIN_DETAIL = "stm/finDetail";                   //工人资产详情
    public static final String VIEW_MONEY = "app.facilitator.wkm.viewmoney";                   //钱包首页查看
    public static final String WALLET_WORKERLIST = "app.facilitator.wallet.workerlist";                   //钱包工人列表
    /**
     * FINANCE resolves to the app.worker namespace and FINANCE_FACILITATOR to app.facilitator,
     * whatever the notes say.
     */
    public static final String FINANCE = "app.worker.wallet.finance";                   //服务商钱包
    public static final String MY_WALLET = "app.worker.wallet.list";                   //我的钱包
    public static final String MY_WALLET_TIPS = "app.worker.wallet.tips";                   //我的钱包tips
    public static final String FINANCE_FACILITATOR = "app.facilitator.wallet.finance";                   //FINANCE_FACILITATOR
    public static final String MY_WALLET_FACILITATOR = "app.facilitator.wallet.list";                   //我的钱包
    public static final String FAQ = "wpm/faq";                   //帮助中心
    /**
     * The sp entries are slash paths. Several have gateway counterparts: CHG_PHONE and
     * CHG_PHONE_OK, HEAD and HEAD2. CHG_VALID2 holds the same value as CODE_LOGIN.
     */
    public static final String AUTH = "sp/auth"; //用户登录
    public static final String REG = "sp/h5reg"; //手机号注册
    public static final String REG_V2 = "sp/regv2";
    public static final String REG_V3 = "sp/regv3"; // 与v2的稍微区别
    public static final String CHG_VALID = "sp/chgValid";
    public static final String CHG_VALID2 = "app.base.validcode.validate";
    public static final String CHG_PHONE = "sp/chgphone"; //更换绑定手机
    public static final String CHG_PHONE_OK = "app.worker.usermanager.chgphone"; //更换绑定手机
    public static final String GET_AUTH = "sp/getauth"; //获取用户认证信息
    public static final String HEAD = "sp/head"; //登录成功获取网易云信tonken
    public static final String HEAD2 = "app.worker.usermanager.head"; //登录成功获取网易云信tonken
    public static final String CHG_PASS = "app.worker.usermanager.chgpass";
    public static final String CHG_PASS_OK = "app.worker.usermanager.chgpassok";
    /**
     * The index, calendar, label and wallet calls each come as a worker and a facilitator pair,
     * chosen by account kind.
     */
    public static final String APP_INDEX_SHOW = "app.worker.index.show";
    public static final String APP_FACILITATOR_INDEX_SHOW = "app.facilitator.index.show";
    public static final String CHECK_PHONE_EXIST = "app.worker.usermanager.checkphoneexist";
    public static final String EDIT_USER = "app.worker.usermanager.edituser";
    public static final String SUBMIT_CALL_LOG = "app.worker.usermanager.calllog"; //提交通话记录
    /**
     * The bank-binding pair follows the same split. The "bankband" method segment must be sent
     * exactly as written.
     */
    public static final String BANK_BIND = "app.worker.wallet.bankband";
    public static final String BANK_BIND_FACILITATOR = "app.facilitator.wallet.bankband";
    public static final String ALARM_COUNT = "odm/alarmCount"; //报警订单数量
    public static final String ALARM_LIST = "odm/alarmList"; //报警订单列表
    /**
     * These odm paths return order counts or lists filtered by time, unlike the gateway order
     * lists further down.
     */
    public static final String APPO_TASK_LESS_ONE_HOUR_LIST = "odm/appoTaskLessOneHourList"; //预约不足一小时的订单列表
    public static final String GET_TODO_ORDER_PAGE_LIST = "app.worker.order.workerTodayOrderList"; //分页的服务单列表接口
    public static final String GET_TODO_ORDER_LIST = "odm/getTodoOrderList"; //待处理的订单数量列表
    public static final String COUNTORDERS = "odm/countOrders"; //根据时间捞取订单数量
    /**
     * INTERFACE_USER_RING sets the ring and INTERFACE_GET_USER_RING reads it back; they are two
     * separate methods.
     */
    public static final String INTERFACE_USER_RING = "app.worker.base.userring"; //推送铃声
    public static final String INTERFACE_GET_USER_RING = "app.worker.base.getuserring"; //获得推送铃声
    /**
     * 同步底部标签
     */
    public static final String ORDER_STAT_NEW = "app.worker.order.label";
    /**
     * The facilitator twins change more than the namespace. For example,
     * "app.worker.order.workerFinishOrderList" pairs with
     * "app.facilitator.order.facilitatorFinishOrderList". Swapping only "worker" for "facilitator"
     * in the namespace does not produce the twin.
     */
    public static final String ORDER_STAT_NEW_FACILITATOR = "app.facilitator.order.label";
    public static final String WORKERFINISHORDERLIST = "app.worker.order.workerFinishOrderList";
    public static final String WORKERFINISHORDERLIST_FACILITATOR = "app.facilitator.order.facilitatorFinishOrderList";
    public static final String WORKERCLOSEORDERLIST = "app.worker.order.workerCloseOrderList";
    public static final String WORKERNOTFINISHORDERLIST = "app.worker.order.workerNotFinishOrderList";
    public static final String WORKERNOTFINISHORDERLIST_FACILITATOR = "app.facilitator.order.facilitatorNotFinishOrderList";
    public static final String WORKERSEARCHORDERLIST = "app.worker.order.workerSearchOrderList";
    public static final String WORKERSEARCHORDERLIST_FACILITATOR = "app.facilitator.order.facilitatorSearchOrderList";
    /**
     * 日历数据
     */
    public static final String APP_WORKER_CALENDAR_SHOW = "app.worker.order.calendarOrderLabel";
    /**
     * The calendar-label pair does not follow the pattern either: the worker method is
     * "calendarOrderLabel", while the facilitator one is "facilitatorCalendarOrderLabel".
     */
    public static final String FACILITATOR_CALENDAR_ORDER_LABEL = "app.facilitator.order.facilitatorCalendarOrderLabel";
    /**
     * CLOSE_TASK_LIST equals WORKERCLOSEORDERLIST, and CLOSE_TASK_LIST_FACILITATOR equals
     * WORKERCLOSEORDERLIST_FACILITATOR at the end of this group.
     */
    public static final String CLOSE_TASK_LIST = "app.worker.order.workerCloseOrderList";
    public static final String CLOSE_TASK_LIST_FACILITATOR = "app.facilitator.order.facilitatorCloseOrderList";

    /**
     * Allocated orders exist only for facilitators, and the date-based list below exists only for
     * workers.
     */
    public static final String FACILITATORALLOCATEORDERLIST_FACILITATOR = "app.facilitator.order.facilitatorAllocateOrderList";  //已经分配的订单
    //做日历用的数据
    public static final String WORKERDATEORDERLIST = "app.worker.order.workerDateOrderList";
    public static final String WORKERCLOSEORDERLIST_FACILITATOR = "app.facilitator.order.facilitatorCloseOrderList";
    public static final String REWARD = "sp/reward"; // 32、服务奖励的图片
    /**
     * This is the one path ending in ".do"; the suffix is part of the string.
     */
    public static final String REWARD_PUNISH_RULE_DO = "wkm/rewardPunishRule.do";//奖罚规则
    public static final String REWARD_PUNISH_NOTICE = "wkm/lastRewardPunishNotice";//最新超时消息
    /**
     * The reward/punish detail is a gateway method, while the notice and the notice list are wkm
     * slash paths.
     */
    public static final String REWARD_PUNISH_DETAIL = "app.worker.rewards.detail";//超时详情
    public static final String REWARD_PUNISH_NOTICE_LIST = "wkm/rewardPunishNotice"; // 获取奖罚列表信息
    public static final String WORK_CARD_IMG = "sp/workCardImg"; // 33、工牌的图片
    public static final String MY_STAT = "sp/mystat"; // 34、我的状况
    public static final String SUBWORKER_MONTHLY = "wkm/subworkermonthly"; // 获得子单
    /**
     * MSG_STAT is a gateway method, although the entries around it are sp paths.
     */
    public static final String MSG_STAT = "app.worker.msg.getTopMsg"; // 37、给我的状态
    public static final String GET_APPLY_LIST = "sp/getApplyList"; // 38-1、我的申请
    /**
     * These are the facilitator counterparts of GET_SERVE_AREA_AUTH_INFO and
     * GET_SERVE_CATEGORY_AUTH_INFO.
     */
    public static final String GET_SERVE_AREA_AUTH_INFO_FACILITATOR = "app.facilitator.area.list";   //11、获取服务范围列表(业务接口)
    public static final String GET_SERVE_CATEGORY_AUTH_INFO_FACILITATOR = "app.facilitator.productclass.list";
    public static final String HEAD_IMG = "sp/headImg"; // 38-3、签名的图片
    public static final String BIND_PHONE = "sp/toBindPhone"; //绑定手机
    /**
     * Whatever address this path returns, SwitchIp does not use it; SwitchIp only chooses among
     * Config's fixed bases.
     */
    public static final String GET_HJT2 = "hjt2/hjt2Address";//启动页获取动态域名

    public static final String SP_FEEDBACK = "app.worker.auxiliary.feedback";//意见反馈
    public static final String SP_APP_AUDIO = "sp/appAudio";//语音上传完成
    public static final String SUBMIT_GPS = "app.worker.auxiliary.workerlocation"; //上传工人定位
    /**
     * SUB_ASSIGN_INFO lists workers through "allocateWorkerList", the same allocate family as
     * ASSIGN_SUB2.
     */
    public static final String SUB_ASSIGN_INFO = "app.facilitator.order.allocateWorkerList";//获取子工人
    /**
     * This is "alllist" in the worker productclass namespace, distinct from "list" in
     * GET_SERVE_CATEGORY_AUTH_INFO.
     */
    public static final String SP_SECOND_PRODUCT_CLASS = "app.worker.productclass.alllist";//获取二级品类

    /**
     * This is the facilitator counterpart of SUBMIT_BASE_AUTH_INFO, under
     * app.facilitator.facilitator.
     */
    public static final String SUBMIT_FACILITATORINFO_INFO = "app.facilitator.facilitator.submitfacilitatorinfo";  //提交服务商基本信息

}
