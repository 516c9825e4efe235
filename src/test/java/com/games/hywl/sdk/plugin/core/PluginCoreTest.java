/*
 * Checks, under Robolectric, how plugin results reach JavaScript: GamePluginResult packs a status
 * into a string code, a message and a data string, and NativeToJsMessageQueue turns queued results
 * into javascript: URLs loaded into a GameWebView. The queue test's steps must keep their order,
 * because the pause state and the last loaded URL carry over from one step to the next.
 */
package com.games.hywl.sdk.plugin.core;

import android.app.Activity;

import com.games.hywl.sdk.browser.GameInterface;
import com.games.hywl.sdk.browser.base.GameWebView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PluginCoreTest {

    @Test
    public void statusesCollapseToThreeStringCodes() throws Exception {
        for (GamePluginResult.Status status : GamePluginResult.Status.values()) {
            // SUCCESS gives 0, CANCEL gives -1 and every other status gives -2, compared as the
            // string "0", not the number.
            int expected = status == GamePluginResult.Status.SUCCESS ? 0 : status == GamePluginResult.Status.CANCEL ? -1 : -2;
            JSONObject json = new GamePluginResult(status).getPackageResultJSON();
            assertEquals(String.valueOf(expected), json.get("code"));
            assertEquals(GamePluginResult.StatusMessages[status.ordinal()], json.get("message"));
            assertEquals("", json.get("data"));
        }
        JSONObject data = new JSONObject().put("k", 1);
        // A JSONObject given as data comes back as its serialized text, {"k":1}, not as a nested
        // object.
        assertEquals("{\"k\":1}", new GamePluginResult(GamePluginResult.Status.ERROR, "m", "s", data).getPackageResultJSON().get("data"));
    }

    @Test
    public void queuedResultsAreEscapedAndChained() {
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        GameWebView webView = new GameWebView(activity);
        NativeToJsMessageQueue queue = new NativeToJsMessageQueue(new GameInterface() {
            @Override
            public Activity getActivity() {
                return activity;
            }
        }, webView);
        queue.addPluginResult(new GamePluginResult(GamePluginResult.Status.SUCCESS), "A", null);
        // A null third argument loads nothing, even while the queue is unpaused.
        assertNull(shadowOf(webView).getLastLoadedUrl());

        queue.setPaused(true);
        queue.addPluginResult(new GamePluginResult(GamePluginResult.Status.SUCCESS, "it's"), "A", "id");
        queue.addPluginResult(new GamePluginResult(GamePluginResult.Status.CANCEL, "a\\b"), "B", "id");
        queue.addPluginResult(new GamePluginResult(GamePluginResult.Status.ERROR), "C", "id");
        assertNull(shadowOf(webView).getLastLoadedUrl());
        // Resuming sends all three held results in one load, so checking the last loaded URL
        // covers them all.
        queue.setPaused(false);
        String js = shadowOf(webView).getLastLoadedUrl();
        // Each call sits in a try whose finally holds the next call, so B and C still run if A
        // throws.
        assertTrue(js, js.matches("javascript:try\\{A\\('\\{.*'\\)}finally\\{try\\{B\\('\\{.*'\\)}finally\\{C\\('\\{.*'\\)}}"));
        assertTrue(js.contains("\"message\":\"it\\'s\""));
        // The message holds one backslash; JSON escaping makes it two and the single-quoted JS
        // string doubles that to four.
        assertTrue(js.contains("\"message\":\"a\\\\\\\\b\""));
    }
}
