package com.garlatia.hbhforworkers.widget;

import android.content.Context;

import com.garlatia.hbhforworkers.basemodule.utils.CheckUtil;
import com.garlatia.hbhforworkers.basemodule.utils.ToastUtils;

import cn.udesk.PreferenceHelper;
import cn.udesk.UdeskSDKManager;

/**
 * Customer-service chat over the Udesk SDK. initUdesk makes the signed-in worker the chat
 * customer: the worker's user id is the customer token, kept where the SDK and the unread-count
 * checks read it ("sdktoken" in "init_base_name"). lanuchChatByGroupId opens the chat with a
 * service group, optionally about one order.
 */
public class UdeskUtil {

    /** Preference file and key of the customer token. */
    private static final String PREFERENCE_FILE = "init_base_name";
    private static final String KEY_SDK_TOKEN = "sdktoken";

    private UdeskUtil() {
    }

    /** Registers the worker with this user id as the chat customer. */
    public static void initUdesk(Context context, String userId) {
        if (context == null || CheckUtil.isEmpty(userId)) {
            return;
        }
        PreferenceHelper.write(context, PREFERENCE_FILE, KEY_SDK_TOKEN, userId);
    }

    /** Opens the chat with the service group groupId. */
    public static void lanuchChatByGroupId(Context context, String groupId) {
        lanuchChatByGroupId(context, groupId, null);
    }

    /**
     * Opens the chat with the service group groupId about the order orderNum (none when empty).
     * Before initUdesk has run there is no customer, and only a message shows.
     */
    public static void lanuchChatByGroupId(Context context, String groupId, String orderNum) {
        if (context == null) {
            return;
        }
        String sdkToken = PreferenceHelper.readString(context, PREFERENCE_FILE, KEY_SDK_TOKEN);
        if (CheckUtil.isEmpty(sdkToken)) {
            ToastUtils.showShort("客服正在初始化，请稍后再试");
            return;
        }
        UdeskSDKManager.getInstance().lanuchChatByGroupId(context, sdkToken, groupId, orderNum);
    }
}
