/*
 * Runs the SDK login and turns its reply into a GameLoginResult, which GameSDKAndroid.onPostResult
 * posts to the page under AppLoginCallback. login builds the listener that parses the reply.
 * switchAccount and backToGame pass that same listener, so login must run first or they pass null.
 */
package com.games.hywl.sdk.plugin.ext.login;

import android.content.Context;

import com.games.hywl.sdk.GameSDKAndroid;
import com.games.hywl.sdk.plugin.core.GamePluginCallbackContext;
import com.games.hywl.sdk.plugin.core.GamePluginResult;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.belmedex.hpublic.HPublicDebugLog;
import com.belmedex.hpublic.HPublicSDKEventsListener;
import com.belmedex.hpublic.HPublicSDKHelper;
import com.belmedex.hpublic.UserInfo;

public class GameLoginHandle {
    public Context mContext;
    private GamePluginCallbackContext mCallbackContext;
    HPublicSDKEventsListener hPublicSDKEventsListener;

    /**
     * Leaves the context and callback context null; login does not use them.
     */
    public GameLoginHandle() {
    }

    public GameLoginHandle(Context context, GamePluginCallbackContext callbackContext) {
        this.mContext = context;
        this.mCallbackContext = callbackContext;
    }

    public void login() {
        HPublicDebugLog.i("handlelogin.");
        // Each login call replaces the previous listener, and switchAccount and backToGame use
        // whichever one is current.
        hPublicSDKEventsListener = new HPublicSDKEventsListener() {
            @Override
            public void onEventDispatch(String data) {
                HPublicDebugLog.i("handlelogin onEventDispatch " + data);
                JsonParser parser = new JsonParser();
                JsonObject object = parser.parse(data).getAsJsonObject();
                String code = object.get("code").getAsString();
                // code is compared as text, so only the exact string "0" counts as success.
                if (code.equals("0")) {//成功
                    // data must be a JSON string holding the user info JSON, which Gson then
                    // parses a second time into UserInfo.
                    String userinfo = object.get("data").getAsString();
                    UserInfo info = new Gson().fromJson(userinfo, UserInfo.class);
                    onSdkLoginSuccess(info);
                } else {
                    onSdkLoginFail(data);
                }
            }
        };
        HPublicSDKHelper.login(hPublicSDKEventsListener);
    }

    /***
     * 切换账号
     */
    public void switchAccount() {
        HPublicSDKHelper.switchAccount(hPublicSDKEventsListener);
    }

    /***
     * 回到游戏
     */
    public void backToGame() {
        HPublicSDKHelper.backToGame(hPublicSDKEventsListener);
    }

    /**
     * 返回给GameSDKAndroid 【登录】成功信息
     */
    public void onSdkLoginSuccess(UserInfo resultData) {
        HPublicDebugLog.i("onSdkLoginSuccess ");
        // Only the four third-party fields are copied from UserInfo into the result sent to the
        // page.
        GameLoginResult.GameLoginResultData loginInfo = new GameLoginResult.GameLoginResultData();
        loginInfo.setThirdUserId(resultData.getThirdUserId());
        loginInfo.setThirdNickname(resultData.getThirdNickname());
        loginInfo.setThirdSign(resultData.getThirdSign());
        loginInfo.setThirdResult(resultData.getThirdResult());

        GameLoginResult result = new GameLoginResult(GamePluginResult.Status.SUCCESS, loginInfo);
        GameSDKAndroid.onPostResult("AppLoginCallback", result);
    }

    /**
     * 返回给GameSDKAndroid 【登录】失败信息
     */
    public void onSdkLoginFail(String data) {
        HPublicDebugLog.i("onSdkLoginFail " + data);
        // The SDK reply is only logged. The page gets fixed fail data with code RESULT_CODE_FAIL
        // (-2) and ERROR status.
        GameLoginResult.GameLoginFailData failData = new GameLoginResult.GameLoginFailData("h5app", GamePluginResult.RESULT_CODE_FAIL);
        GameLoginResult result = new GameLoginResult(GamePluginResult.Status.ERROR,  failData);
        GameSDKAndroid.onPostResult("AppLoginCallback", result);
        HPublicDebugLog.i("handle loginfail: " + result);
    }

}
