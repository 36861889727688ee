/*
 * Stand-in for the Baidu cloud OCR SDK, which no package registry serves: the callback of its
 * requests.
 */
package com.baidu.ocr.sdk;

import com.baidu.ocr.sdk.exception.OCRError;

/**
 * Gets either the result or the error of one request, on the main thread.
 */
public interface OnResultListener<T> {

    void onResult(T result);

    void onError(OCRError error);
}
