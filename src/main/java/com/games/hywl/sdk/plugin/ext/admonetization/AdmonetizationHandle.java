/*
 * Forwards ad exposure and close notifications to HPublicSDKHelper and reports each SDK reply to
 * the page. Every promoto call passes the same static listener. That listener parses the reply's
 * code and message, names the page callback from currentCallbackType and sends a GamePluginResult
 * through the callback context.
 */
package com.games.hywl.sdk.plugin.ext.admonetization;

import android.content.Context;

import com.games.hywl.sdk.plugin.core.GamePluginCallbackContext;
import com.games.hywl.sdk.plugin.core.GamePluginResult;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.belmedex.hpublic.HPublicDebugLog;
import com.belmedex.hpublic.HPublicSDKEventsListener;
import com.belmedex.hpublic.HPublicSDKHelper;

public class AdmonetizationHandle {
    public Context mContext;
    private GamePluginCallbackContext mCallbackContext;
    /**
     * Static and reassigned by every constructor, so all instances pass the listener built by the
     * latest one. That listener reports through its own instance's callback context and
     * currentCallbackType.
     */
    static HPublicSDKEventsListener hPublicSDKEventsListener;
    private String currentCallbackType;

    public AdmonetizationHandle(Context context, GamePluginCallbackContext callbackContext) {
        this.mContext = context;
        this.mCallbackContext = callbackContext;

        hPublicSDKEventsListener = new HPublicSDKEventsListener() {
            @Override
            public void onEventDispatch(String data) {
                HPublicDebugLog.i("ad onEventDispatch " + data);
                JsonParser parser = new JsonParser();
                JsonObject object = parser.parse(data).getAsJsonObject();
                // code arrives as a string and is parsed with Integer.valueOf. A non-numeric or
                // missing code throws inside the listener.
                int code = Integer.valueOf(object.get("code").getAsString());
                String message = object.get("message").getAsString();

                // currentCallbackType is read when the reply arrives, so it names whichever
                // promoto call set it last.
                mCallbackContext.setCallbackName(currentCallbackType);
                //发送结果
                GamePluginResult result = new GamePluginResult(GamePluginResult.Status.CANCEL,
                        message, message);
                // 0 maps to SUCCESS and -2 to ERROR. Any other code, including -1, keeps the
                // CANCEL result built above. Example: code "-1" reaches the page as result code
                // -1.
                if (code == GamePluginResult.RESULT_CODE_SUCCESS) { //成功
                    result = new GamePluginResult(GamePluginResult.Status.SUCCESS,
                            message,  message);
                } else if (code == GamePluginResult.RESULT_CODE_FAIL) {
                    result = new GamePluginResult(GamePluginResult.Status.ERROR,
                            message,  message);
                }
                mCallbackContext.sendPluginResult(result);
            }
        };
    }

    /**
     * 视频广告曝光通知
     */
    public void promotoVideoExpose() {
        this.currentCallbackType = "AppPromotoVideoExposeCallback";
        HPublicSDKHelper.promotoVideoExpose(hPublicSDKEventsListener);
    }

    /**
     * 横幅广告曝光通知
     */
    public void promotoBannerExpose() {
        this.currentCallbackType = "AppPromotoBannerExposeCallback";
        HPublicSDKHelper.promotoBannerExpose(hPublicSDKEventsListener);
    }

    /**
     * 横幅广告关闭
     */
    public void promotoBannerClose() {
        this.currentCallbackType = "AppPromotoBannerCloseCallback";
        HPublicSDKHelper.promotoBannerClose(hPublicSDKEventsListener);
    }

    /**
     * 插页式广告曝光通知
     */
    public void promotoInterstitialAdExpose() {
        this.currentCallbackType = "AppPromotoInterstitialAdExposeCallback";
        HPublicSDKHelper.promotoInterstitialAdExpose(hPublicSDKEventsListener);
    }

    /**
     * 闪屏广告曝光通知
     */
    public void promotoSplashExpose() {
        HPublicSDKHelper.promotoSplashExpose(hPublicSDKEventsListener);
    }
}
