/*
 * Error-level logging under one fixed tag. It stays silent until enableLog(true) is called, and
 * that static switch is shared by every caller.
 */
package com.live.tidemedia.juxian.util;

import android.util.Log;

/**
 * 日志工具类
 */
public class LogUtils {
    private static final String TAG = "JxLive";
    private static boolean enable = false;

    public static void enableLog(boolean enableLog) {
        enable = enableLog;
    }

    public static void e(String msg) {
        if (enable) {
            Log.e(TAG, String.valueOf(msg));
        }
    }
}
