package com.garlatia.hbhforworkers.basemodule.utils.encoder;

import android.util.Base64;

/**
 * Standard Base64 (RFC 4648 alphabet, with padding, no line breaks) for request bodies and
 * pictures sent as text.
 */
public class BASE64Encoder {

    public String encode(byte[] data) {
        if (data == null) {
            return "";
        }
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
