/*
 * Debug logging helper that writes each message at debug level under one fixed tag.
 */
package com.galvivo.utils.debug;

import android.util.Log;

public class DLog {
    private static final String TAG = "DLog";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }
}
