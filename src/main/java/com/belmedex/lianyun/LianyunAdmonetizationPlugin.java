/*
 * Reads ad settings from a JSON config string and runs a rewarded video ad, turning its finish,
 * fail and close events into JSON results for a caller's listener. initPlugin stores the context
 * and parses the config into static fields. When is_promoto_video is "1", it then initializes and
 * preloads the video. promotoVideoExpose stores the listener and shows the ad. The shared
 * isVideoFinish flag makes a close that follows a finish report nothing, while a close without a
 * finish reports failure. The splash, banner and interstitial calls only log.
 */
package com.belmedex.lianyun;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.belmedex.hpublic.HPublicDebugLog;
import com.belmedex.hpublic.HPublicSDKEventsListener;

import java.util.HashMap;
import java.util.Map;

import videoad.RewardVideoAd;

public class LianyunAdmonetizationPlugin {

	private static Context mContext;
	
	private static String ourAdid = "";
	private static String ourAppId = "";
	private static String ourGameId = "";

	private static Gson gson = new Gson();

	/**
	 * Each init overwrites this default from the config, so the config alone decides whether the
	 * video is set up.
	 */
	private static boolean isPromotoVideo = true;

	private static String admonetizationName = "";
	private static String admonetizationAppId = "";
	private static String admonetizationAppKey = "";
	private static String admonetizationSplashKey = "";
	private static String admonetizationVideoKey = "";
	private static String admonetizationBannerKey = "";
	private static String admonetizationInteradKey = "";

	private static boolean isInit = false;
	/**
	 * A finish event sets this and the next close clears it, so one completed viewing yields a
	 * single "0" result rather than "0" followed by "-1".
	 */
	private static boolean isVideoFinish = false;
	

	/**
	 * These values go into the "code" field of the JSON sent to the listener.
	 */
	private static String codeVideoCallbackFinish = "0";
	private static String codeVideoCallbackFail = "-1";
	private static String codeVideoCallbackOutlimit = "-2";
	public static HPublicSDKEventsListener callbackEventListener;

	public static void initPlugin(Context context, String openConf) {
		HPublicDebugLog.i("ly ad init.");

		mContext = context;

		// Must run before initPromotoVideo, which reads the app id, app key and video key filled
		// in here.
		setConstConf(openConf);

		if(admonetizationName.equals("")) {
		}
		if (isPromotoVideo) {
			initPromotoVideo();
		}
	}

	private static void setConstConf(String data) {
		JsonElement element = new JsonParser().parse(data);
		JsonObject mSdkObject = element.getAsJsonObject();

		// A missing key makes get return null, so getAsString throws and init stops before any ad
		// setup.
		String isConPromotoVideo = mSdkObject.get("is_promoto_video").getAsString();
		// Only the exact string "1" enables video; "0", "true" or "" all disable it.
		isPromotoVideo = isConPromotoVideo.equals("1");

		JsonElement clientConfElement = mSdkObject.get("lianyun_client_conf");
		JsonObject clientConf = clientConfElement.getAsJsonObject();
		if (clientConf != null) {
			admonetizationName = clientConf.get("admonetization_name").getAsString();
			admonetizationAppId = clientConf.get("admonetization_appid").getAsString();
			admonetizationAppKey = clientConf.get("admonetization_appkey").getAsString();
			admonetizationSplashKey = clientConf.get("admonetization_splashkey").getAsString();
			admonetizationVideoKey = clientConf.get("admonetization_videokey").getAsString();
			admonetizationBannerKey = clientConf.get("admonetization_bannerkey").getAsString();
			admonetizationInteradKey = clientConf.get("admonetization_interadkey").getAsString();
			HPublicDebugLog.i("ly ad cf: " + admonetizationName + "," + admonetizationAppId
					+ "," + admonetizationSplashKey + "," + admonetizationVideoKey + "," + admonetizationBannerKey + "," + admonetizationInteradKey);

		}
	}

	private static void initPromotoVideo() {
		HPublicDebugLog.i("ly ad video init: " + isInit);
		// Loading right after init prepares the ad before any show call.
		RewardVideoAd.init(mContext, admonetizationAppId, admonetizationAppKey);
		RewardVideoAd.load(admonetizationVideoKey);
		isInit = true;
	}

	public static void promotoSplashExpose(final HPublicSDKEventsListener callbackEventListener) {
		HPublicDebugLog.i("ly ad splashexpose");
	}

	public static void promotoVideoExpose(final HPublicSDKEventsListener callbackEventListener) {
		HPublicDebugLog.i("ly ad videoexpose ");
		// Kept in a static field because the ad events arrive later on videoListener; each new
		// call replaces the previous listener.
		LianyunAdmonetizationPlugin.callbackEventListener = callbackEventListener;
		RewardVideoAd.show(videoListener);
	}

	/**
	 * For code "-2" this sends {"code":"-2","message":"video expose -2","data":""}, with key order
	 * set by HashMap. With no listener stored, the result is dropped.
	 */
	private static void promotoVideoExposeCallback(String code) {
		if(callbackEventListener != null) {
			Map<String, String> eventMap = new HashMap<>();
			eventMap.put("code", code);
			eventMap.put("message", "video expose " + code);
			eventMap.put("data", "");
			callbackEventListener.onEventDispatch(gson.toJson(eventMap));
		}
	}
	private static void promotoVideoExposeCallbackWhenFinish() {
		// The flag is set before dispatch so the close event that follows sees it.
		isVideoFinish = true;
		promotoVideoExposeCallback(codeVideoCallbackFinish);
	}

	private static void promotoVideoExposeCallbackWhenFail() {
		// A failure reports "-2" and leaves isVideoFinish unchanged.
		promotoVideoExposeCallback(codeVideoCallbackOutlimit);
	}

	private static void promotoVideoExposeCallbackWhenClose() {
		if(isVideoFinish) {
			// finish.
			isVideoFinish = false;
		} else {
			// close.
			promotoVideoExposeCallback(codeVideoCallbackFail);
		}
	}

	// The ad network's events go to the video callbacks above.
	private static RewardVideoAd.Listener videoListener = new RewardVideoAd.Listener() {
		@Override
		public void onFinish() {
			// Finish, fail and close map to the finish, outlimit and fail codes.
			promotoVideoExposeCallbackWhenFinish();
		}

		@Override
		public void onFail(String reason) {
			HPublicDebugLog.i("ly ad video fail: " + reason);
			promotoVideoExposeCallbackWhenFail();
		}

		@Override
		public void onClose() {
			promotoVideoExposeCallbackWhenClose();
		}
	};

	/**
	 * This, promotoBannerClose and promotoInterstitialAdExpose ignore their listener, so no result
	 * is dispatched.
	 */
	public static void promotoBannerExpose(final HPublicSDKEventsListener callbackEventListener) {
		HPublicDebugLog.i("ly ad bannerexpose");
	}

	public static void promotoBannerClose(HPublicSDKEventsListener callbackEventListener) {
		HPublicDebugLog.i("ly ad bannerclose");
	}

	public static void promotoInterstitialAdExpose(final HPublicSDKEventsListener callbackEventListener) {
		HPublicDebugLog.i("ly ad interadexpose");
	}

}
