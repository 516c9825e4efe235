package com.mumayi.paymentmain.ui;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the Mumayi user center (a sign-in and billing service that is not bundled here): its float and pay.
 * Pay answers unpaid unless a test's own call to setAnswerPaid has set it to pay; in test mode its log says "test pay".
 */
public class PaymentUsercenterContro {

    private static final String TAG = PaymentCenterInstance.TAG;
    private static boolean answerPaid = false;

    private final PaymentCenterInstance center;
    private boolean floatShown = false;

    PaymentUsercenterContro(PaymentCenterInstance center) {
        this.center = center;
    }

    public static void setAnswerPaid(boolean paid) {
        answerPaid = paid;
    }

    public void checkLogin() {
    }

    public void getForumInfo() {
    }

    public void showFloat() {
        floatShown = true;
        Log.i(TAG, "float shown");
    }

    public void closeFloat() {
        floatShown = false;
        Log.i(TAG, "float closed");
    }

    public void finish() {
        Log.i(TAG, "user center finished");
    }

    /**
     * The person taps logout on the float; nothing happens while the float is not shown.
     */
    public void logout() {
        if (floatShown) {
            closeFloat();
            center.logoutCallback.onLogoutSuccess("logout");
        }
    }

    public void pay(Context context, String orderId, String amount, String body) {
        Log.i(TAG, (center.testMode ? "test " : "") + "pay order " + orderId + ", amount " + amount + ", body " + body + ", area " + center.userArea
                + ", name " + center.userName + ", level " + center.userLevel);
        if (answerPaid) {
            center.tradeCallback.onTradeSuccess(orderId, 0, null);
        } else {
            center.tradeCallback.onTradeFail(orderId, -1, null);
        }
    }
}
