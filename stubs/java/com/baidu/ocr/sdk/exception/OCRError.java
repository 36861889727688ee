/*
 * Stand-in for the Baidu cloud OCR SDK, which no package registry serves: the error its requests
 * report.
 */
package com.baidu.ocr.sdk.exception;

/**
 * A failed OCR request; the code is part of its message.
 */
public class OCRError extends Exception {

    public OCRError(int errorCode, String message) {
        super("[" + errorCode + "] " + message);
    }
}
