/*
 * Writes info messages under one fixed tag, but only after setIsShowLog(true); by default nothing
 * is written.
 */
package com.belmedex.hpublic;

import android.util.Log;

/**
 * 渠道 SDK 日志
 */
public class HPublicDebugLog {

	private static final String TAG = "HPublicSDK";
	private static boolean isShowLog = false;

	public static void setIsShowLog(boolean showLog) {
		isShowLog = showLog;
	}

	public static void i(String msg) {
		if (isShowLog) {
			Log.i(TAG, msg);
		}
	}
}
