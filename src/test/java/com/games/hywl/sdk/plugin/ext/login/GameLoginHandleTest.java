/*
 * Checks that after login() a non-zero channel code reaches AppLoginCallback as -2 with fixed fail
 * data instead of the raw data.
 */
package com.games.hywl.sdk.plugin.ext.login;

import com.games.hywl.GameRun;

import org.junit.Test;

import static org.junit.Assert.assertTrue;

public class GameLoginHandleTest extends GameRun {

    @Test
    public void aNonZeroCodeAnswersTheFixedFailData() throws Exception {
        startGame();
        GameLoginHandle handle = new GameLoginHandle(activity, null);
        handle.login();
        handle.hPublicSDKEventsListener.onEventDispatch("{\"code\":\"-1\",\"data\":\"raw\"}");
        idle();
        assertTrue(lastUrl().startsWith("javascript:AppLoginCallback('{"));
        assertTrue(lastUrl().contains("\"code\":\"-2\""));
        // The fail data's quotes are escaped twice, once as a JSON string and again inside the JS
        // string.
        assertTrue(lastUrl().contains("{\\\\\"source\\\\\":\\\\\"h5app\\\\\",\\\\\"code\\\\\":-2}"));
    }
}
