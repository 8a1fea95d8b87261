/*
 * Error-level logging under one fixed tag, so all app log lines can be filtered together.
 */
package cn.ss.mubea_pad_ble.utils;

import android.util.Log;

public class LogCat {
    private static final String TAG = "MSF_PAD";

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
