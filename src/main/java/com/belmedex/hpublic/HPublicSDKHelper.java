/*
 * Static pass-through from the game's activity and page calls to LianyunSDK. onCreate must come
 * first, because it stores the activity that onStart through onDestroy and onNewIntent later hand
 * on. The remaining calls forward only their own arguments. login and the advert calls give their
 * listener to LianyunSDK, which reports results through it. onCloseApp only writes a log line.
 */
package com.belmedex.hpublic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.belmedex.lianyun.LianyunSDK;

/**
 * 游戏与渠道 SDK（LianyunSDK）之间的转接：生命周期使用 onCreate 传入的 Activity
 */
public class HPublicSDKHelper {

	/**
	 * Set only by onCreate and shared by every caller. Until onCreate runs it is null, and the
	 * lifecycle calls pass null to LianyunSDK.
	 */
	private static Activity mActivity;

	public static void onCreate(Activity activity) {
		mActivity = activity;
		LianyunSDK.doOnCreate(null, activity, null);
	}

	public static void init(Context context, String openConf) {
		LianyunSDK.initSDK(context, openConf);
	}

	public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
		LianyunSDK.doOnRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	public static void onStart() {
		LianyunSDK.doOnStart(mActivity);
	}

	public static void onStop() {
		LianyunSDK.doOnStop(mActivity);
	}

	public static void onRestart() {
		LianyunSDK.doOnRestart(mActivity);
	}

	public static void onPause() {
		LianyunSDK.doOnPause(mActivity);
	}

	public static void onResume() {
		LianyunSDK.doOnResume(mActivity);
	}

	public static void onDestroy() {
		LianyunSDK.doOnDestroy(mActivity);
	}

	/**
	 * The line appears only when HPublicDebugLog logging is on. AccountTest expects it after the
	 * page calls closeApp.
	 */
	public static void onCloseApp() {
		HPublicDebugLog.i("hpublic closeApp");
	}

	public static void onNewIntent(Intent intent) {
		LianyunSDK.doOnNewIntent(mActivity, intent);
	}

	public static void onActivityResult(int requestCode, int resultCode, Intent data) {
		LianyunSDK.doOnActivityResult(requestCode, resultCode, data);
	}

	public static void onConfigurationChanged(Configuration newConfig) {
		LianyunSDK.doOnConfigurationChanged(newConfig);
	}

	public static void onSaveInstanceState(Bundle outState) {
		LianyunSDK.doOnSaveInstanceState(outState);
	}

	public static void onRestoreInstanceState(Bundle savedInstanceState) {
		LianyunSDK.doOnRestoreInstanceState(savedInstanceState);
	}

	public static void onWindowFocusChanged(boolean hasFocus) {
		LianyunSDK.doOnWindowFocusChanged(hasFocus);
	}

	public static void onWindowAttributesChanged(WindowManager.LayoutParams params) {
		LianyunSDK.doOnWindowAttributesChanged(params);
	}

	/**
	 * Returns what LianyunSDK.doOnKeyDown reports, so the activity can tell whether the key was
	 * consumed.
	 */
	public static boolean onKeyDown(int keyCode, KeyEvent event) {
		return LianyunSDK.doOnKeyDown(keyCode, event);
	}

	public static void login(HPublicSDKEventsListener listener) {
		LianyunSDK.login(listener);
	}

	public static void switchAccount(HPublicSDKEventsListener listener) {
		LianyunSDK.switchAccount();
	}

	public static void backToGame(HPublicSDKEventsListener listener) {
		LianyunSDK.backToGame();
	}

	public static void promotoVideoExpose(HPublicSDKEventsListener listener) {
		LianyunSDK.promotoVideoExpose(listener);
	}

	public static void promotoBannerExpose(HPublicSDKEventsListener listener) {
		LianyunSDK.promotoBannerExpose(listener);
	}

	public static void promotoBannerClose(HPublicSDKEventsListener listener) {
		LianyunSDK.promotoBannerClose(listener);
	}

	public static void promotoInterstitialAdExpose(HPublicSDKEventsListener listener) {
		LianyunSDK.promotoInterstitialAdExpose(listener);
	}

	public static void promotoSplashExpose(HPublicSDKEventsListener listener) {
		LianyunSDK.promotoSplashExpose(listener);
	}
}
