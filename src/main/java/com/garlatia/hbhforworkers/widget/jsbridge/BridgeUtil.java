package com.garlatia.hbhforworkers.widget.jsbridge;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * Helpers of the JS bridge: reading a bundled asset as text, and the script that gives a page its
 * window.WebViewJavascriptBridge object (init, send, registerHandler, callHandler) on top of the
 * native object the BridgeWebView adds. The page is told by a "WebViewJavascriptBridgeReady"
 * document event once the object is there.
 */
public class BridgeUtil {

    /** Name of the native object the page posts its messages to. */
    static final String NATIVE_OBJECT = "__hbhNativeBridge";

    /** Page function that takes a message from the app. */
    static final String JS_HANDLE_MESSAGE = "WebViewJavascriptBridge._handleMessageFromNative";

    static final String BRIDGE_SCRIPT = "(function(){"
            + "if(window.WebViewJavascriptBridge){return;}"
            + "var handlers={},callbacks={},uid=0,defaultHandler=null;"
            + "function post(msg){window." + NATIVE_OBJECT + ".postMessage(JSON.stringify(msg));}"
            + "function callHandler(name,data,cb){var msg={handlerName:name,data:data};"
            + "if(cb){var id='cb_'+(++uid)+'_'+new Date().getTime();callbacks[id]=cb;msg.callbackId=id;}"
            + "post(msg);}"
            + "function send(data,cb){callHandler(null,data,cb);}"
            + "function registerHandler(name,fn){handlers[name]=fn;}"
            + "function init(fn){defaultHandler=fn;}"
            + "function handleMessageFromNative(json){var msg=typeof json==='string'?JSON.parse(json):json;"
            + "if(msg.responseId){var cb=callbacks[msg.responseId];"
            + "if(cb){delete callbacks[msg.responseId];cb(msg.responseData);}return;}"
            + "var reply;if(msg.callbackId){var cid=msg.callbackId;"
            + "reply=function(data){post({responseId:cid,responseData:data});};}"
            + "var h=msg.handlerName?handlers[msg.handlerName]:defaultHandler;"
            + "if(h){h(msg.data,reply||function(){});}}"
            + "window.WebViewJavascriptBridge={init:init,send:send,registerHandler:registerHandler,"
            + "callHandler:callHandler,_handleMessageFromNative:handleMessageFromNative};"
            + "var e=document.createEvent('Events');e.initEvent('WebViewJavascriptBridgeReady');"
            + "e.bridge=window.WebViewJavascriptBridge;document.dispatchEvent(e);"
            + "})();";

    private BridgeUtil() {
    }

    /**
     * The text of the asset file at path, read as UTF-8, or null when it cannot be read.
     */
    public static String assetFile2Str(Context context, String path) {
        InputStream in = null;
        try {
            in = context.getAssets().open(path);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return out.toString("UTF-8");
        } catch (Exception e) {
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            }
        }
    }
}
