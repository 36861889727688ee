package com.garlatia.hbhforworkers.widget.jsbridge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A WebView whose pages can call the app. A page calls
 * WebViewJavascriptBridge.callHandler(name, data, callback) and the handler registered under that
 * name runs on the main thread; its answer goes to the page's callback. Answers sent before the
 * page has the bridge wait for it.
 * The bridge script is put into each page by BridgeWebViewClient, which stays in place as long as
 * any client set on this view extends it.
 */
public class BridgeWebView extends WebView {

    private final Map<String, BridgeHandler> handlers = new HashMap<>();
    private List<String> startupMessages = new ArrayList<>();

    public BridgeWebView(Context context) {
        super(context);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void init() {
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
        addJavascriptInterface(new NativeBridge(), BridgeUtil.NATIVE_OBJECT);
        setWebViewClient(new BridgeWebViewClient(this));
    }

    /** Handles page calls made under name. */
    public void registerHandler(String name, BridgeHandler handler) {
        if (handler != null) {
            handlers.put(name, handler);
        }
    }

    /** Puts the bridge into the page that just loaded and sends what was waiting for it. */
    void onPageLoaded() {
        evaluate(BridgeUtil.BRIDGE_SCRIPT);
        List<String> waiting = startupMessages;
        startupMessages = null;
        if (waiting != null) {
            for (String message : waiting) {
                dispatch(message);
            }
        }
    }

    /** A new page is loading: messages wait again until it has the bridge. */
    void onPageLoading() {
        if (startupMessages == null) {
            startupMessages = new ArrayList<>();
        }
    }

    private void dispatch(String message) {
        if (startupMessages != null) {
            startupMessages.add(message);
            return;
        }
        evaluate(BridgeUtil.JS_HANDLE_MESSAGE + "(" + JSONObject.quote(message) + ");");
    }

    private void evaluate(String script) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            evaluateJavascript(script, null);
        } else {
            loadUrl("javascript:" + script);
        }
    }

    /** Runs a call the page posted, answering its callback through the handler's function. */
    private void handlePageMessage(String json) {
        try {
            JSONObject message = new JSONObject(json);
            final String callbackId = message.optString("callbackId", null);
            CallBackFunction reply = new CallBackFunction() {
                @Override
                public void onCallBack(String data) {
                    if (callbackId == null) {
                        return;
                    }
                    try {
                        JSONObject response = new JSONObject();
                        response.put("responseId", callbackId);
                        response.put("responseData", data);
                        dispatch(response.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            };
            String name = valueOf(message, "handlerName");
            BridgeHandler handler = name == null ? null : handlers.get(name);
            if (handler != null) {
                handler.handler(valueOf(message, "data"), reply);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /** A message field as text: objects as their JSON, null when missing. */
    private static String valueOf(JSONObject message, String key) {
        Object value = message.opt(key);
        if (value == null || value == JSONObject.NULL) {
            return null;
        }
        return value.toString();
    }

    /** The object the page posts to; its calls come on a background thread. */
    private class NativeBridge {
        @JavascriptInterface
        public void postMessage(final String json) {
            post(new Runnable() {
                @Override
                public void run() {
                    handlePageMessage(json);
                }
            });
        }
    }
}
