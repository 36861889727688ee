/*
 * Stand-in for the Baidu cloud OCR SDK, which no package registry serves: its card-camera screen.
 * The stand-in has no camera screen and takes no picture.
 */
package com.baidu.ocr.ui.camera;

import android.app.Activity;
import android.os.Bundle;

/**
 * Closes at once with RESULT_CANCELED: nothing is written to KEY_OUTPUT_FILE_PATH.
 */
public class CameraActivity extends Activity {

    /**
     * Where the picture would be saved.
     */
    public static final String KEY_OUTPUT_FILE_PATH = "outputFilePath";
    /**
     * The licence for the on-device card reader.
     */
    public static final String KEY_NATIVE_TOKEN = "nativeToken";
    /**
     * Whether the on-device card reader is used.
     */
    public static final String KEY_NATIVE_ENABLE = "nativeEnable";
    /**
     * Which card side is expected ("IDCardFront" or "IDCardBack").
     */
    public static final String KEY_CONTENT_TYPE = "contentType";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
