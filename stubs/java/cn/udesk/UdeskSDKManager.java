/*
 * Stand-in for the Udesk customer-service chat SDK, which no package registry serves: the SDK's
 * entry point. No chat service can be reached, so no message ever arrives.
 */
package cn.udesk;

import android.content.Context;
import android.widget.Toast;

/**
 * The SDK's single instance.
 */
public class UdeskSDKManager {

    private static final UdeskSDKManager INSTANCE = new UdeskSDKManager();

    private UdeskSDKManager() {
    }

    public static UdeskSDKManager getInstance() {
        return INSTANCE;
    }

    /**
     * Would open the chat of the customer sdkToken with the service group groupId, about the order
     * orderNum when one is given. No chat service can be reached, so it only tells the user so.
     */
    public void lanuchChatByGroupId(Context context, String sdkToken, String groupId, String orderNum) {
        Toast.makeText(context.getApplicationContext(), "在线客服暂时无法连接，请稍后再试", Toast.LENGTH_SHORT).show();
    }

    /**
     * Unread messages of the customer with this token. The stand-in is connected to no chat
     * service and receives nothing, so there are none.
     */
    public int getCurrentConnectUnReadMsgCount(Context context, String sdkToken) {
        return 0;
    }
}
