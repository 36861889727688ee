/*
 * Shared constants for the task screens: string keys for passing and flagging data, request codes,
 * a page size, and integer step and status codes. It also has isFinish, which checks a step code
 * against the two finishing steps. No state is kept except PAGE_SIZE, which is not final;
 * TaskListEarlyWarningModel.getAlarmList reads it on every call. Several groups reuse the same
 * short text values, so a value means something only together with the key or group it belongs to.
 */
package com.garlatia.hbhforworkers.taskmodule;

public class TaskCode {

    /**
     * Sent as text, not a number, as the page-size argument of each alarm-list request. Because it
     * is not final, any assignment changes the size for every later request.
     */
    public static String   PAGE_SIZE    = "10";
    //主单与子单传递
    public static final String TASK_SUB_ORDER = "taskSubOrder";
    public static final String TASK_SUB_ORDER_ID = "subOrderId";
    public static final String TASK_MAIN_ORDER = "taskMainOrder";
    public static final String TASK_MAIN_ORDER_ID = "mainOrderId";
    public static final String TASK_MAIN_ORDER_NO = "mainOrderNo";
    //新建签名单相关
    public static final String  PICK_IMG     = "pickImg";
    public static final String CUSTOM_SIGN_REFRESH = "customSignRefresh";
    public static final String CREATE_SIGNATURE_ORDER = "createSignatureOrder";
    public static final String TASK_CUSTOMER_NAME = "taskCustomerName";
    public static final String TASK_CUSTOMER_PHONE = "taskCustomerPhone";
    public static final String TASK_CUSTOMER_ADDR = "taskCustomerAddr";
    public static final String TASK_MAIN_ORDER_PIC_LIST = "taskMainOrderPicList";
    //预警任务页面刷新
    public static final String EARLY_WARNING_TASK_REFRESH = "EarlyWarningRefresh";

    //orderList使用
    public static final String IS_DELETE = "isDelete";
    public static final String WORKER_SIGN_REFRESH = "workerSignRefresh";
    //请款记录类型使用
    public static final String PRICE_CHANGE_RECORD_ITEM = "priceChangeRecordItem";
    public static final String PRICE_CHANGE_TYPE_ITEM = "priceChangeTypeItem";
    public static final String PRICE_CHANGE_RECORD_REFRESH = "priceChangeRecordRefresh";
    //金额明细页面刷新
    public static final String MONEY_ACTIVITY_REFRESH = "MoneyActivityRefresh";
    //预警任务页面数据传递
    public static final String EARLY_WARNING_ITEM_MODEL = "EarlyWarningItemModel";


    //签到预约标记
    public static final String IS_VALIDITF_OR_SIGN = "isValiditfOrSign";
    public static final String IS_VALIDITF_AUTO = "isValiditfAuto";


    //任务界面使用
    public static final String TASK_STATUS            = "taskStatus";
    public static final String TASK_MEMO              = "taskMemo";
    //任务界面跳转判断
    public static final String STATIS_HEADER_INFO     = "statisHeaderInfo";
    public static final String TASK_INFO              = "taskInfo";
    public static final String TASK_INSTALL_REASON    = "installReason";
    public static final String TASK_APPO_REASON       = "appoReason";
    public static final String TASK_SELECT_ORDER      = "selectPosition";
    public static final String TASK_URGE_REASON       = "taskUrgeReason";
    public static final String TASK_URGE_PUNISH       = "taskUrgePunish";
    public static final String TASK_URGE_TIMES        = "taskUrgeTimes";
    public static final String TASK_URGE_LEAVE_TIME   = "taskUrgeLeaveTime";
    public static final String BAR_CODE_ID            = "barCodeId";
    /**
     * Verification type codes 1 and 2 must stay distinct so that code matching on them can tell
     * the two kinds apart.
     */
    public static final int TYPE_VERIFICATION_INS     = 1;
    public static final int TYPE_VERIFICATION_PHONE_INS = 2;
    //任务删除刷新判断
    public static final String IS_RELOAD_INSPIC = "isReLoadInsPic";
    public final static String PICK_IMG_SUCCESS = "pickImgSuccess";
    //新地图适配地图途径
    public static final String GOTO_MAP = "gotoMap";
    //地图下标
    public final static String BAIDU_MAP = "BaiDuMap";
    public final static String GAODE_MAP = "GaoDeMap";
    //奖惩规则页面
    public final static String GOTO_REWARD_PUNISH_RULE = "gotoRewardPunishRule";
    //奖惩明细页面
    public final static String GOTO_REWARD_PUNISH_DETAIL = "gotoRewardPunishDetail";
    //奖惩明细页面ID传递
    public final static String REWARD_PUNISH_ID = "rewardPunishDetailId";
    //二维码扫描页面
    public final static String GOTO_QR_CODE = "gotoQRCode";
    public final static String TASK_ID    = "taskId";
    public final static String TASK_STEP  = "taskStep";
    /**
     * Step codes in increasing order, with gaps between them. isFinish treats only 16 and 17 as
     * finished, so a new finishing step has to be added there as well.
     */
    public final static int    TASK_STEP_RECEIVE  = 3;
    public final static int    TASK_STEP_APPO_WAIT= 11;
    public final static int    TASK_STEP_APPO     = 13;
    public final static int    TASK_STEP_ARRIVE   = 14;
    public final static int    TASK_STEP_INSTALL  = 15;
    public final static int    TASK_STEP_FINISH_1 = 16;
    public final static int    TASK_STEP_FINISH_2 = 17;
    public final static String OSS_PATH_TO_URL    = "ossPathToUrl";

    public final static String INIT_ADDRESS = "initAddress";
    public final static String IS_GOTO_QUOTATION = "isGotoQuotation";

    /**
     * 开始时间打点标记
     */
    public static final String START_TIME_COUNT = "timeCount";
    public static final String TIME = "time";

    /**
     * True for exactly the two finishing codes. isFinish(16) and isFinish(17) are true, while
     * isFinish(15), the install step, is false, as is any value not declared here.
     */
    public static boolean isFinish(int taskStep) {
        return taskStep == TASK_STEP_FINISH_1 || taskStep == TASK_STEP_FINISH_2;
    }

    //订单分类日期显示
    public static final String DATE_TITLE = "date_title";
    public static final String DATE_TITLE_CONTENT = "date_title_content";
    /** 任务状态 */
    public static final int TASK_STATUS_NORMAL  = 1;
    public static final int TASK_STATUS_ERROR   = 3;
    //任务界面刷新
    public static final String TASK_ACTION_REFRESH = "actionRefresh";
    public static final String GOTO_TASK_REFUSE = "gotoRefuse";
    public static final String GOTO_TASK_INSTALL = "gotoInstall";
    public static final String GOTO_WORK_COMMIT = "gotWorkCommit";
    public static final String GOTO_TASK_APPO = "gotoAppo";
    public static final String GOTO_TASK_APPO_CHANGE = "gotoAppoChange";
    public static final String GOTO_TASK_DETAIL = "gotoTaskDetail";
    public static final String GOTO_TASK_HANG_UP = "gotoHangUp";
    public static final String GOTO_TASK_SEARCH = "gotoTaskSearch";
    public static final String GOTO_TASK_LESS_ONE_HOUR = "gotoTaskLessOneHour";
    public static final String TASK_DETAIL_INFO= "taskDetailInfo";
    public static final String TASK_DETAIL = "taskDetail";
    public static final String TASK_SEARCH_KEY = "taskSearchKey";
    public static final String GOTO_CALL = "gotoCall";
    /** 任务操作结果 */
    public static final String TASK_ACTION_SUCCESS         = "actionSuccess";
    public static final String TASK_ACTION_FINISH          = "actionFinish";
    public static final String TASK_ACTION_VER_SUCCESS     = "actionVerSuccess";
    public static final String ACTION_UPDATE          = "actionUpdate";
    public static final String TASK_ACTION_UPDATE_TASK_IN_LIST = "updateTaskInList";
    /** 申诉跳转列表界面 */
    public static final String GOTO_APPEAL_LIST         = "gotoAppealList";

    /**
     * These request codes must differ from each other and from the other request codes here, so a
     * handler matching on the code can tell them apart.
     */
    public static final int CAMERA_REQUEST_CODE = 0x01;
    public static final int IMAGE_REQUEST_CODE  = 0x02;

    public static final String IMG_URL = "imgUrl";
    public static final String CAMERA_FILE = "cameraFile";
    /**
     * MSF_REQUEST and SIGN_MSF_REQUEST differ only by one; any new request code must avoid both
     * values.
     */
    public static final int MSF_REQUEST = 0x2767;
    public static final int SIGN_MSF_REQUEST = 0x2766;




    public static final String GOTO_MONEY_DETAIL = "gotoMoneyDetail";
    public static final String SRC_ACTIVITY = "srcActivity";
    public static final String TPID = "2011492230";

    /** 刷新待办prompt*/
    public static final String REFRESH_TO_DO_TASKNUM = "refreshToDoTaskNum";

    public static final int SERVICE_TYPE = 3;

    public static final String TASK_TODO_TYPE = "taskTodoType";//任务待办类型
    public static final String TO_DO_TASK_ID = "todoTaskId";
    public static final String TASK_TRANCE = "taskTrance";
    /**
     * Day codes are the strings "0", "1" and "2". The text "1" is also used by
     * TYPE_INSTALL_BEFORE, TASK_APPO_TYPE_CHANGE and MSF_STEP_ARRIVE, so compare a value only
     * against constants of the same group.
     */
    public static final String TYPE_TASK_TODAY = "0";//当日任务
    public static final String TYPE_TASK_TOMORROW = "1";//次日任务
    public static final String TYPE_TASK_DAY_AFTER_TOM = "2";//两日后任务
    /**
     * "1" and "2" here have the same text as MSF_STEP_ARRIVE and MSF_STEP_INSTALL below, so these
     * constants cannot be told apart by value alone.
     */
    public static final String TYPE_INSTALL_BEFORE = "1";//安装前
    public static final String TYPE_INSTALL_AFTER = "2";//安装后
    public static final String TASK_APPO_TYPE_APPO   = "0";//约定类型
    public static final String TASK_APPO_TYPE_CHANGE   = "1";//修改类型

    public static final String TASK_RUN_WORKER_NAME  = "runWorkerName";

    /**
     * The stored text of this key ends with a space, as does IS_FEED_BACK's. A retyped literal
     * without the space would not match, so always refer to the constants.
     */
    public static final String IS_CLOSED_ORDERLIST = "isClosedOrderList ";//是否闭合订单号
    public static final String IS_FEED_BACK = "isFeedback ";//是否反馈
    // 天猫电子回访单到达和安装
    public static final String MSF_STEP_ARRIVE = "1";
    public static final String MSF_STEP_INSTALL = "2";
    // 安排签名单
    public static final String SIGNATURE_ORDER_BEAN = "SignatureOrderBean";
    public static final String SIGNATURE_ORDER_TYPE_BEAN = "SignatureOderTypeBean";

    public static final String SAVE_FACE_SIGN_FINISH = "saveFaceSignFinish";
}
