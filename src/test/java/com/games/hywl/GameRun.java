/*
 * Base for the Robolectric tests. resetStandIns clears static state shared within the test JVM
 * before each test, and startGame builds MainActivity against one game server started once per
 * process. The helpers idle the main looper, read recorded URLs, call bridge methods and search
 * the Robolectric log.
 */
package com.games.hywl;

import android.os.Looper;

import com.games.hywl.sdk.util.Const;
import com.mumayi.paymentmain.ui.PaymentCenterInstance;
import com.mumayi.paymentmain.ui.PaymentUsercenterContro;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.IOException;
import java.util.List;

import gameserver.GameServer;
import videoad.RewardVideoAd;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts MainActivity as the program does, against the stand-in game server, and acts as the game page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Launcher.RecordingWebView.class)
public abstract class GameRun {

    /**
     * Static, so the server started by the first startGame is reused by every later test in the
     * process.
     */
    private static String server;
    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;

    @Before
    public void resetStandIns() {
        Launcher.RecordingWebView.loaded.clear();
        // SDK state is static and survives between tests in one JVM, so each test starts signed
        // out, with unpaid trades and closeEarly false.
        PaymentCenterInstance.signIn(null, null, null);
        PaymentUsercenterContro.setAnswerPaid(false);
        RewardVideoAd.closeEarly = false;
        // as a new process has them
        Const.localProtocol = "http://";
        MicroClientManager.openConfStr = "";
    }

    protected void startGame() throws IOException {
        if (server == null) {
            server = GameServer.start(0, new File("stubs/gameserver"));
        }
        start(server);
    }

    protected void start(String serverUrl) {
        // Set before the activity is built, since setup runs the start path that requests the open
        // config.
        Const.URL_GETCONF_WHEN_OPEN = serverUrl + "/api/getconf";
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // Waits up to 100 idles, at least five seconds, for the first URL. A start that loads
        // nothing still returns, which StartTest relies on.
        for (int i = 0; i < 100 && loaded().isEmpty(); i++) {
            idle();
        }
    }

    protected static void idle() {
        // Unlike Launcher.idle, an exception from a looper task propagates here and fails the
        // test.
        shadowOf(Looper.getMainLooper()).idle();
        try {
            Thread.sleep(50);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    protected static List<String> loaded() {
        return Launcher.RecordingWebView.loaded;
    }

    protected static String lastUrl() {
        // Throws IndexOutOfBoundsException when nothing has been loaded.
        return loaded().get(loaded().size() - 1);
    }

    /** The game page calls a method of its bridge. */
    protected void page(String method) throws Exception {
        Launcher.callPage(activity, method);
        idle();
    }

    /**
     * Searches every entry since the last ShadowLog.clear(), so tests clear the log to check only
     * what a later step writes.
     */
    protected static boolean logged(String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }
}
