/*
 * Stand-in for the Baidu cloud OCR SDK, which no package registry serves: its entry point. The
 * OCR service cannot be reached and no licence is held, so every request is refused.
 */
package com.baidu.ocr.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.AccessToken;
import com.baidu.ocr.sdk.model.IDCardParams;
import com.baidu.ocr.sdk.model.IDCardResult;

/**
 * The licence and token calls and the card recognition all answer onError, on the main thread,
 * after the caller's current task.
 */
public class OCR {

    /**
     * Code given when no access token could be had.
     */
    private static final int ERROR_ACCESS_TOKEN = 110;
    /**
     * Code given when a recognition is asked for without an access token.
     */
    private static final int ERROR_NO_TOKEN = 283501;

    private static OCR sInstance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private OCR() {
    }

    public static synchronized OCR getInstance() {
        if (sInstance == null) {
            sInstance = new OCR();
        }
        return sInstance;
    }

    /**
     * The licence held for the on-device card reader: none.
     */
    public String getLicense() {
        return null;
    }

    /**
     * Asks for an access token with the app's licence. Always refused.
     */
    public void initAccessToken(OnResultListener<AccessToken> listener, Context context) {
        refuse(listener, new OCRError(ERROR_ACCESS_TOKEN, "OCR授权校验失败：没有授权"));
    }

    /**
     * Reads an ID card from the picture in params. Refused, as no access token is held.
     */
    public void recognizeIDCard(IDCardParams params, OnResultListener<IDCardResult> listener) {
        refuse(listener, new OCRError(ERROR_NO_TOKEN, "OCR不可用：没有访问令牌"));
    }

    private void refuse(final OnResultListener<?> listener, final OCRError error) {
        if (listener == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onError(error);
            }
        });
    }
}
