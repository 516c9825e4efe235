package com.mumayi.paymentmain.ui;

import android.content.Context;
import android.util.Log;

import com.mumayi.paymentmain.business.ILoginCallback;
import com.mumayi.paymentmain.business.ILogoutCallback;
import com.mumayi.paymentmain.business.ITradeCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the Mumayi payment center (a sign-in and billing service that is not bundled here).
 * Its login page answers for the account that the person there gave with signIn, and fails when none was given.
 */
public class PaymentCenterInstance {

    static final String TAG = "MumayiStandIn";

    private static PaymentCenterInstance instance;
    // The account given at the login page: uid, name, token; null when none
    private static String[] account;

    ILogoutCallback logoutCallback;
    ITradeCallback tradeCallback;
    String userArea;
    String userName;
    int userLevel;
    boolean testMode;
    private ILoginCallback loginCallback;
    private PaymentUsercenterContro usercenter;

    public static synchronized PaymentCenterInstance getInstance(Context context) {
        if (instance == null) {
            instance = new PaymentCenterInstance();
        }
        return instance;
    }

    /**
     * The person at the login page gives an account; a null uid gives none.
     */
    public static void signIn(String uid, String name, String token) {
        account = uid == null ? null : new String[]{uid, name, token};
    }

    public void initial(String gameKey, String gameName) {
        Log.i(TAG, "initial " + gameKey + ", " + gameName);
    }

    public void setTestMode(boolean testMode) {
        this.testMode = testMode;
    }

    public void findUserInfo() {
    }

    public void checkFloatPermission() {
    }

    public void setLoginCallBack(ILoginCallback callback) {
        loginCallback = callback;
    }

    public void setLogoutCallback(ILogoutCallback callback) {
        logoutCallback = callback;
    }

    public void setTradeCallback(ITradeCallback callback) {
        tradeCallback = callback;
    }

    public void setUserArea(String area) {
        userArea = area;
    }

    public void setUserName(String name) {
        userName = name;
    }

    public void setUserLevel(int level) {
        userLevel = level;
    }

    public void go2Login(Context context) {
        if (account == null) {
            loginCallback.onLoginFail("login fail", "no account signed in");
            return;
        }
        try {
            JSONObject result = new JSONObject();
            result.put("login_state", "success");
            result.put("uid", account[0]);
            result.put("uname", account[1]);
            result.put("token", account[2]);
            loginCallback.onLoginSuccess(result.toString());
        } catch (JSONException e) {
            loginCallback.onLoginFail("login fail", e.getMessage());
        }
    }

    public PaymentUsercenterContro getUsercenterApi(Context context) {
        if (usercenter == null) {
            usercenter = new PaymentUsercenterContro(this);
        }
        return usercenter;
    }
}
