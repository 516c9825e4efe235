/*
 * Tests the login bridge against the account signed in through PaymentCenterInstance. A signed-in
 * account yields AppLoginCallback, while no account or a logout yields AppLoginRefreshCallback.
 * switchAccount, backToGame and closeApp must reach the channel SDK or the activity.
 */
package com.games.hywl;

import com.mumayi.paymentmain.ui.PaymentCenterInstance;

import org.junit.Test;

import static org.junit.Assert.assertTrue;

public class AccountTest extends GameRun {

    private static final String LOGIN = "javascript:AppLoginCallback('{";
    private static final String REFRESH = "javascript:AppLoginRefreshCallback('{";

    @Test
    public void loginAnswersWithTheSignedInAccount() throws Exception {
        startGame();
        PaymentCenterInstance.signIn("42", "alice", "tokA");
        page("login");
        assertTrue(lastUrl().startsWith(LOGIN));
        assertTrue(lastUrl().contains("\"code\":\"0\""));
        // The account JSON arrives escaped twice: once as a string inside the result JSON, and
        // again inside the javascript: string literal. That is why two backslashes come before
        // each quote.
        assertTrue(lastUrl().contains("thirdUserId\\\\\":\\\\\"42"));
        assertTrue(lastUrl().contains("alice") && lastUrl().contains("tokA"));
    }

    @Test
    public void loginWithNoAccountAsksForARefresh() throws Exception {
        startGame();
        page("login");
        assertTrue(lastUrl().startsWith(REFRESH));
        assertTrue(lastUrl().contains("refresh login"));
    }

    @Test
    public void logoutFromTheFloatAsksForARefreshAndLoginWorksAgain() throws Exception {
        startGame();
        PaymentCenterInstance.signIn("7", "bob", "tokB");
        page("login");
        // Logs out as the floating user center would. idle then delivers the refresh callback
        // before it is checked.
        PaymentCenterInstance.getInstance(activity).getUsercenterApi(activity).logout();
        idle();
        assertTrue(lastUrl().startsWith(REFRESH));
        page("login");
        assertTrue(lastUrl().startsWith(LOGIN) && lastUrl().contains("bob"));
    }

    @Test
    public void switchAccountAndBackToGameReachTheChannelSdk() throws Exception {
        startGame();
        page("switchAccount");
        page("backToGame");
        assertTrue(logged("ly switchAccount"));
        assertTrue(logged("ly backToGame"));
    }

    @Test
    public void closeAppFinishesTheActivity() throws Exception {
        startGame();
        page("closeApp");
        assertTrue(activity.isFinishing());
        // The log line shows that the close also reaches HPublicSDKHelper.onCloseApp, with its
        // logging switched on.
        assertTrue(logged("hpublic closeApp"));
    }
}
