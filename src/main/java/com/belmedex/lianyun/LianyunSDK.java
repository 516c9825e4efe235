/*
 * Connects a game's platform calls to the PaymentCenterInstance payment and user-center SDK. These
 * calls cover lifecycle hooks, login, pay, ads and role logs. initSDK must run first: it parses
 * the third-party ids from the config, initializes the payment center and starts the ad plugin.
 * login registers login and logout callbacks and opens the login screen. A successful login
 * creates the shared user-center controller, which the lifecycle hooks, pay and the exit dialog
 * then use. A login failure or a logout tells the game to refresh its login through
 * GameSDKAndroid.onPostResult.
 */
package com.belmedex.lianyun;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.games.hywl.BuildConfig;
import com.games.hywl.sdk.GameSDKAndroid;
import com.games.hywl.sdk.plugin.core.GamePluginResult;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.belmedex.hpublic.HPublicDebugLog;
import com.belmedex.hpublic.HPublicSDKEventsListener;
import com.belmedex.hpublic.UserInfo;
import com.mumayi.paymentmain.business.ILoginCallback;
import com.mumayi.paymentmain.business.ILogoutCallback;
import com.mumayi.paymentmain.business.ITradeCallback;
import com.mumayi.paymentmain.ui.PaymentCenterInstance;
import com.mumayi.paymentmain.ui.PaymentUsercenterContro;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Callback;

import org.json.JSONException;
import org.json.JSONObject;

public class LianyunSDK {

    private static Gson gson = new Gson();

    private static Context mContext;
    /**
     * Set by initSDK through a cast, so a Context that is not an Activity throws
     * ClassCastException there.
     */
    private static Activity mActivity;
    private static String mOpenConfStr;

    /**
     * Only enterGameLog stores role data here.
     */
    private static Map<String, String> roleMap;

    private static Callback callback;
    private static Handler handler = new Handler();

    private static HPublicSDKEventsListener sdkEventsListener;
    private static HPublicSDKEventsListener logoutEventsListener;

    private static String token = "";
    private static String adid = "";
    private static String platform = "";
    private static String userAgent = "";
    private static Map<String, String> mArgsMap;

    private static String thirdAppId = "";
    private static String thirdAppKey = "";
    private static String thirdGameId = "";
    private static String thirdGameKey = "";
    private static String thirdGameName = "";

    /**
     * Set to true by doLogout, and not reset anywhere in this class.
     */
    private static boolean isRefreshLogin = false;

    private static PaymentCenterInstance paymentCenterInstance = null;
    /**
     * Stays null until a login succeeds. The lifecycle hooks and the exit dialog check for null,
     * but pay does not, so pay needs a completed login.
     */
    private static PaymentUsercenterContro paymentUsercenterContro = null;

    public static void doOnCreateApplication(Context context, Map<String, String> argsMap) {
        HPublicDebugLog.i("ly doOnCreateApplication");
    }

    public static void doOnCreate(Bundle bundle, Context context, Map<String, String> argsMap) {
        HPublicDebugLog.i("ly oncreate");
    }

    public static void doOnStop(Context context) {
        HPublicDebugLog.i("ly onStop");
        // Hides the floating user-center entry while the game is stopped. doOnStart and doOnResume
        // show it again.
        if(paymentUsercenterContro != null) {
            paymentUsercenterContro.closeFloat();
        }
    }

    public static void doOnResume(Context context) {
        HPublicDebugLog.i("ly onResume");
        if (paymentUsercenterContro != null) {
            // Re-checks the login state before showing the floating entry when the game comes
            // back.
            paymentUsercenterContro.checkLogin();
            paymentUsercenterContro.showFloat();
        }
    }

    public static void doOnPause(Context context) {
        HPublicDebugLog.i("ly onPause");
    }

    public static void doOnStart(Context context) {
        HPublicDebugLog.i("ly onStart");
        if (paymentUsercenterContro != null) {
            paymentUsercenterContro.showFloat();
        }
    }

    public static void doOnRestart(Context context) {
        HPublicDebugLog.i("ly onRestart");
    }
	
    public static void doOnDestroy(Context context) {
        HPublicDebugLog.i("ly onDestroy");
    }
	
    public static void doOnBackPressed(Context context) {
        HPublicDebugLog.i("ly onBackPressed");
    }
	
    public static void doOnNewIntent(Context context, Intent intent) {
        HPublicDebugLog.i("ly onNewIntent");
    }
	
    public static void doOnActivityResult(int requestCode, int resultCode, Intent data) {
        HPublicDebugLog.i("ly onActivityResult");
    }

    public static void doOnConfigurationChanged(Configuration configuration) {}
	
    public static void doOnRestoreInstanceState(Bundle bundle) {}

    public static void doOnSaveInstanceState(Bundle bundle) {}
	
    public static void doOnRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        HPublicDebugLog.i("ly onRequestPermissionsResult");
    }
	
    /**
     * Every key code returns true, so all key events count as handled. The back key shows an exit
     * confirmation dialog instead of its default action.
     */
    public static boolean doOnKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Builds on mContext, so initSDK must have run before the back key is pressed.
                AlertDialog dialog = new AlertDialog.Builder(mContext).create();
                dialog.setTitle("游戏提示");
                dialog.setMessage("确定要退出此游戏吗");
                // Both buttons share the listener below, which tells them apart by the which
                // value.
                dialog.setButton(DialogInterface.BUTTON_POSITIVE, "确定", listener);
                dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消", listener);
                dialog.show();
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * 退出游戏按钮响应函数
     */
    private static DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            HPublicDebugLog.i(" click: " + which);
            switch (which) {
                case DialogInterface.BUTTON_POSITIVE:
                    // Closes the floating entry and the user center before System.exit ends the
                    // process. Both calls are skipped if no login has happened.
                    if (paymentUsercenterContro != null) {
                        paymentUsercenterContro.closeFloat();
                        paymentUsercenterContro.finish();
                    }
                    System.exit(0);
                    break;
                case DialogInterface.BUTTON_NEGATIVE:
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    break;
                default:
                    break;
            }
        }
    };
	
    public static void initSDK(Context context, String openConf) {
        HPublicDebugLog.i("ly init.");

        // Parsing runs before any field is set, so malformed config throws with no state stored.
        setConstConf(openConf);

        mContext = context;
        mActivity = (Activity) context;
        mOpenConfStr = openConf;

        // Order matters: initial receives the game key and name parsed just above. Test mode then
        // follows the build's DEBUG flag, before the stored user info and the float permission are
        // checked.
        paymentCenterInstance = PaymentCenterInstance.getInstance(context);
        paymentCenterInstance.initial(thirdGameKey, thirdGameName);
        paymentCenterInstance.setTestMode(BuildConfig.DEBUG);
        paymentCenterInstance.findUserInfo();
        paymentCenterInstance.checkFloatPermission();

        // The ad plugin parses the same config string again for its own fields.
        LianyunAdmonetizationPlugin.initPlugin(context, openConf);
    }
	
    private static void setConstConf(String data) {
        JsonElement element = new JsonParser().parse(data);
        JsonObject mSdkObject = element.getAsJsonObject();

        JsonElement clientConfElement = mSdkObject.get("lianyun_client_conf");
        // The same lianyun_client_conf object also holds the ad plugin's keys. A missing third_
        // key throws a NullPointerException at getAsString.
        JsonObject clientConf = clientConfElement.getAsJsonObject();
        if (clientConf != null) {
            thirdAppId = clientConf.get("third_appid").getAsString();
            thirdAppKey = clientConf.get("third_appkey").getAsString();
            thirdGameId = clientConf.get("third_gameid").getAsString();
            thirdGameKey = clientConf.get("third_gamekey").getAsString();
            thirdGameName = clientConf.get("third_gamename").getAsString();
        }

        // Logs the ids and name but not the app key or game key.
        HPublicDebugLog.i(thirdAppId + "," + thirdGameId + "," + thirdGameName);
    }

    public static void bindphone(HPublicSDKEventsListener listener) {}
    public static void realverify(HPublicSDKEventsListener listener) {}

    public static void login(HPublicSDKEventsListener listener) {
        HPublicDebugLog.i("ly login");

        // Kept so the ad hooks and later calls can reach the latest listener.
        sdkEventsListener = listener;

        if(isRefreshLogin) {
            doLogin(listener);
        } else {
            doLogin(listener);
        }
    }

    private static ILoginCallback iLoginCallback = null;
    private static ILogoutCallback iLogoutCallback = null;

    private static void doLogin(final HPublicSDKEventsListener sdkEventsListener) {
        // Captured by the login callback built in this call, so each doLogin gets its own result
        // map.
        final Map<String, String> result = new HashMap<>();

        // Each call builds new callbacks and replaces the ones stored in the static fields and in
        // the payment center.
        iLoginCallback = new ILoginCallback() {
            @Override
            public void onLoginSuccess(String loginResult) {
                HPublicDebugLog.i("iLoginCallback onLoginSuccess");
                try {
                    JSONObject loginResultJson = new JSONObject(loginResult);
                    // A missing key throws JSONException, which is only printed, so the listener
                    // gets nothing. Any state other than "success" is also ignored.
                    String loginState = loginResultJson.getString("login_state");
                    if (loginState != null) {
                        if (loginState.equals("success")) {
                            // The controller is created here, which enables pay and the non-null
                            // branches of the lifecycle hooks.
                            paymentUsercenterContro = paymentCenterInstance.getUsercenterApi(mContext);
                            paymentUsercenterContro.checkLogin();
                            paymentUsercenterContro.getForumInfo();
                            paymentUsercenterContro.showFloat();

                            // The nickname, user id and sign come from the uname, uid and token
                            // fields of the login result.
                            UserInfo info = new UserInfo();
                            String uname = loginResultJson.getString("uname");
                            String uid = loginResultJson.getString("uid");
                            String utoken = loginResultJson.getString("token");
                            info.setThirdNickname(uname);
                            info.setThirdUserId(uid);
                            info.setThirdSign(utoken);

                            result.put("code", "0");
                            // info is serialized first, so "data" holds a JSON string inside the
                            // outer JSON, for example {"code":"0","data":"{...}"}. A consumer must
                            // parse it twice.
                            result.put("data", gson.toJson(info));
                            String strResult = gson.toJson(result);
                            sdkEventsListener.onEventDispatch(strResult);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onLoginFail(String error, String message) {
                HPublicDebugLog.i("iLoginCallback onLoginFail: "+error+", "+message);
                // A failed login takes the same path as a logout: the game is asked to refresh its
                // login.
                doLogout();
            }
        };
        iLogoutCallback = new ILogoutCallback() {
            @Override
            public void onLogoutSuccess(String message) {
                HPublicDebugLog.i("iLogoutCallback onLogoutSuccess "+message);
                doLogout();
            }

            @Override
            public void onLogoutFail(String message) {
                HPublicDebugLog.i("iLogoutCallback onLogoutFail "+message);
            }
        };

        // Registered before go2Login so that the login screen's result reaches these callbacks.
        paymentCenterInstance.setLoginCallBack(iLoginCallback);
        paymentCenterInstance.setLogoutCallback(iLogoutCallback);

        paymentCenterInstance.go2Login(mContext);
    }

    private static void doLogout() {
        isRefreshLogin = true;
        // Posted under the name AppLoginRefreshCallback with SUCCESS status and "refresh login" as
        // its text, so the game starts a new login.
        GameSDKAndroid.onPostResult(
                "AppLoginRefreshCallback",
                new GamePluginResult(GamePluginResult.Status.SUCCESS, "refresh login", "refresh login", ""));
    }

    public static void setLoginCallbackData(String s) {}

    public static void setLogoutCallback(HPublicSDKEventsListener listener) {
        // Only stored; the logout path in doLogout does not read it.
        logoutEventsListener = listener;
    }

    public static void switchAccount() {
        HPublicDebugLog.i("ly switchAccount");
    }

    public static void backToGame() {
        HPublicDebugLog.i("ly backToGame");
    }

    public static void cancelAccount() {
        HPublicDebugLog.i("ly cancelAccount");
    }

    public static void doOnWindowAttributesChanged(WindowManager.LayoutParams params) {}
    public static void doOnWindowFocusChanged(boolean hasFocus) {}


    public static void pay(HPublicSDKEventsListener listener, Map<String, String> payMap) {
        HPublicDebugLog.i("ly pay." + gson.toJson(payMap));
        // Both trade results are only logged, so the listener passed to pay receives no outcome.
        ITradeCallback tradeCallback = new ITradeCallback() {
            @Override
            public void onTradeSuccess(String orderId, int code, Intent data) {
                HPublicDebugLog.i("onTradeSuccess " + orderId + ", " + code);
            }

            @Override
            public void onTradeFail(String orderId, int code, Intent data) {
                HPublicDebugLog.i("onTradeFail " + orderId + ", " + code);
            }
        };

        // The order id handed to the SDK is the productName value, and the amount is productPrice
        // as a string.
        String payOrderId = payMap.get("productName");
        String payAmount = payMap.get("productPrice");
        String payOrderBody = payMap.get("productDesc");
        // 游戏分区id
        String userArea = payMap.get("serverId");
        // 面板显示的游戏角色名称或者ID
        String userName = payMap.get("roleName");
        // Integer.parseInt turns "12" into 12. A missing or non-numeric roleLevel throws
        // NumberFormatException before any SDK call.
        int rolelevel = Integer.parseInt(payMap.get("roleLevel"));

        // The callback, area, name and level are set on the payment center before pay, so they
        // apply to this order.
        paymentCenterInstance.setTradeCallback(tradeCallback);

        paymentCenterInstance.setUserArea(userArea);
        paymentCenterInstance.setUserName(userName);
        paymentCenterInstance.setUserLevel(rolelevel);

        // Uses the controller from the last successful login and mContext from initSDK.
        paymentUsercenterContro.pay(mContext, payOrderId, payAmount, payOrderBody);
    }

    /**
     * enterGameLog, createRoleLog and levelUpLog all pass their data here, with a tag naming the
     * event.
     */
    private static void sendRole(Map<String, String> roleData, String tab) {

    }

    public static void shareCallback(String result, boolean success) {}

    public static void share(HPublicSDKEventsListener listener, Map<String, String> shareMap) {}

    /**
     * Apart from video, these ad hooks only store the listener.
     */
    public static void promotoSplashExpose(HPublicSDKEventsListener listener) {
        sdkEventsListener = listener;
    }

    public static void promotoVideoExpose(HPublicSDKEventsListener listener) {
        sdkEventsListener = listener;
        // The listener is stored both here and in the ad plugin, which sends the video results to
        // it.
        LianyunAdmonetizationPlugin.promotoVideoExpose(listener);
    }

    public static void promotoBannerExpose(HPublicSDKEventsListener listener) {
        sdkEventsListener = listener;
    }

    public static void promotoBannerClose(HPublicSDKEventsListener listener) {
        sdkEventsListener = listener;
    }

    public static void promotoInterstitialAdExpose(HPublicSDKEventsListener listener) {
        sdkEventsListener = listener;
    }

    public static void enterGameLog(HPublicSDKEventsListener listener, Map<String, String> roleData) {
        // Stores the role data before passing it on, so it stays available after entering the
        // game.
        roleMap = roleData;
        sendRole(roleData, "enterGameLog");
    }

    public static void createRoleLog(HPublicSDKEventsListener listener, Map<String, String> roleData) {
        sendRole(roleData, "createRoleLog");
    }

    public static void levelUpLog(HPublicSDKEventsListener listener, Map<String, String> roleData) {
        sendRole(roleData, "levelUpLog");
    }

    private static void doCancelAccount(Bundle bundle) {

    }
}
