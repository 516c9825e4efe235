/*
 * Debug and info logging, each checked against Const.isDebugLog at call time. d takes the caller's
 * tag, and i uses a fixed one.
 */
package com.games.hywl.sdk.util;

import android.util.Log;

/**
 * 日志：is_debuglog 关闭时不输出
 */
public class LOG {

    private static final String TAG = "hywlapk";

    public static void d(String tag, String msg) {
        if (Const.isDebugLog) {
            Log.d(tag, msg);
        }
    }

    public static void i(String msg) {
        if (Const.isDebugLog) {
            Log.i(TAG, msg);
        }
    }
}
