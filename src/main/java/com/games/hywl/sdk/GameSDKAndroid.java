/*
 * The object the page calls under the name GameSDKAndroid. Its annotated methods forward login
 * calls to GameLoginHandle, advert calls to AdmonetizationHandle and closeApp to the activity.
 * Each handle gets a callback context over the same queue, tagged login or admonetization, so
 * results go back to the page through that queue. The static fields keep the values given to
 * initWX and setMicroClientInfo, plus the queue of the most recent bridge, which onPostResult
 * uses.
 */
package com.games.hywl.sdk;

import android.webkit.JavascriptInterface;

import com.games.hywl.sdk.plugin.core.GamePluginCallbackContext;
import com.games.hywl.sdk.plugin.core.GamePluginResult;
import com.games.hywl.sdk.plugin.core.NativeToJsMessageQueue;
import com.games.hywl.sdk.plugin.ext.admonetization.AdmonetizationHandle;
import com.games.hywl.sdk.plugin.ext.login.GameLoginHandle;

/**
 * 游戏页面调用的原生接口（注入名 "GameSDKAndroid"），结果经 NativeToJsMessageQueue 回调给页面
 */
public class GameSDKAndroid {

    private static String wxAppId = "";
    private static String wxAppKey = "";

    private static String microClientAppId = "";
    private static String microClientGameId = "";
    private static String microClientAdid = "";
    private static String microClientName = "";
    private static String microClientCoreType = "";

    // 当前游戏页面的消息队列
    private static NativeToJsMessageQueue messageQueue;

    private final GameBaseActivity mActivity;
    private final GameLoginHandle mLoginHandle;
    private final AdmonetizationHandle mAdmonetizationHandle;

    public GameSDKAndroid(GameBaseActivity activity, NativeToJsMessageQueue queue) {
        // Overwrites the static queue, so once a second bridge is built, onPostResult answers
        // through the newer page's queue.
        messageQueue = queue;
        mActivity = activity;
        mLoginHandle = new GameLoginHandle(activity, new GamePluginCallbackContext("login", queue));
        mAdmonetizationHandle = new AdmonetizationHandle(activity, new GamePluginCallbackContext("admonetization", queue));
    }

    public static void initWX(String appId, String appKey) {
        wxAppId = appId;
        wxAppKey = appKey;
    }

    public static void setMicroClientInfo(String appId, String gameId, String adid, String name, String coreType) {
        microClientAppId = appId;
        microClientGameId = gameId;
        microClientAdid = adid;
        microClientName = name;
        microClientCoreType = coreType;
    }

    public static String gethGameMicroClientGameId() {
        return microClientGameId;
    }

    /**
     * 回调页面的 callbackName 方法
     */
    public static void onPostResult(String callbackName, GamePluginResult result) {
        // Passes callbackName as both the name and the id. Before any bridge is constructed,
        // messageQueue is null and this throws NullPointerException.
        messageQueue.addPluginResult(result, callbackName, callbackName);
    }

    /**
     * Only methods carrying this annotation are reachable from page script; Launcher.callPage
     * applies the same check.
     */
    @JavascriptInterface
    public void login() {
        mLoginHandle.login();
    }

    @JavascriptInterface
    public void switchAccount() {
        mLoginHandle.switchAccount();
    }

    @JavascriptInterface
    public void backToGame() {
        mLoginHandle.backToGame();
    }

    @JavascriptInterface
    public void promotoVideoExpose() {
        mAdmonetizationHandle.promotoVideoExpose();
    }

    @JavascriptInterface
    public void promotoBannerExpose() {
        mAdmonetizationHandle.promotoBannerExpose();
    }

    @JavascriptInterface
    public void promotoBannerClose() {
        mAdmonetizationHandle.promotoBannerClose();
    }

    @JavascriptInterface
    public void promotoInterstitialAdExpose() {
        mAdmonetizationHandle.promotoInterstitialAdExpose();
    }

    @JavascriptInterface
    public void promotoSplashExpose() {
        mAdmonetizationHandle.promotoSplashExpose();
    }

    @JavascriptInterface
    public void closeApp() {
        mActivity.onCloseApp();
    }
}
