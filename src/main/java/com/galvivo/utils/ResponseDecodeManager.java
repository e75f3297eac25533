package com.galvivo.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Endpoints whose query is sent encoded (and whose data comes back encoded): Base64 of the UTF-8 text.
 */
public class ResponseDecodeManager {
    public static final ResponseDecodeManager INSTANCE = new ResponseDecodeManager();

    // whether the endpoint path carries an encoded query
    public boolean isEncoded(String path) {
        // Only this one path is encoded. It must match the request path exactly, with no query.
        return "/api/ex/v3/security/videoUsableUrl".equals(path);
    }

    // decode
    public String decode(String text) {
        return new String(Base64.decode(text, Base64.NO_WRAP), StandardCharsets.UTF_8);
    }

    // encode
    public String encode(String text) {
        // NO_WRAP means no line breaks in the output, so "abc" encodes to "YWJj".
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }
}
