/*
 * Runs the game activity interactively from the command line. main starts the game server over
 * stubs/gameserver, puts its address in the hywl.server property and runs this class's single test
 * through JUnit. The test builds MainActivity with Robolectric and waits for the web view's first
 * URL. It then reads commands from standard input: each one drives the SDK classes, the activity
 * lifecycle or a dialog, or calls a bridge method as the page would. After every command the main
 * looper is drained and any URLs that RecordingWebView has collected since the last print are
 * printed.
 */
package com.games.hywl;

import android.content.DialogInterface;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.belmedex.lianyun.LianyunSDK;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mumayi.paymentmain.ui.PaymentCenterInstance;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWebView;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import gameserver.GameServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: the stand-in game server from stubs/, then MainActivity under Robolectric, which acts for Android and
 * for the game page. It reads a line at a time from standard input (see the README), runs the main looper until
 * idle, and prints each javascript: URL the web view loads; the log goes to standard output.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Launcher.RecordingWebView.class)
public class Launcher {

    public static void main(String[] args) throws Exception {
        // Const reads hywl.server when its class initializes, so the property has to be set before
        // the test starts.
        System.setProperty("hywl.server", GameServer.start(0, new File("stubs/gameserver")));
        // Failures are printed, not rethrown. System.exit then ends the process with status 0
        // whatever the outcome, even if other threads are still running.
        for (Failure failure : new JUnitCore().run(Launcher.class).getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(0);
    }

    /**
     * Keeps every URL that a web view loads.
     */
    @Implements(WebView.class)
    public static class RecordingWebView extends ShadowWebView {
        /**
         * Static, so one list collects URLs from every web view in the process. GameRun clears it
         * before each test, and printLoaded tracks its position with printed.
         */
        static final List<String> loaded = new ArrayList<>();

        @Implementation
        @Override
        protected void loadUrl(String url) {
            loaded.add(url);
            super.loadUrl(url);
        }
    }

    private ActivityController<MainActivity> controller;
    /**
     * Index of the first entry in loaded that has not been printed yet.
     */
    private int printed = 0;

    @Test
    public void start() throws Exception {
        ShadowLog.stream = System.out;
        // setup() takes the activity through create, start, post-create, resume and visible.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Waits at most 100 rounds for the first page URL, each with a sleep of at least 100 ms,
        // so about ten seconds. If no URL arrives, the session still starts.
        for (int i = 0; i < 100 && RecordingWebView.loaded.isEmpty(); i++) {
            idle();
        }
        printLoaded();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        // Input ends at end of stream or at a line that reads quit after trimming. The split limit
        // of 2 keeps the command word apart from the rest, so "signin 42 alice tokA" becomes
        // ["signin", "42 alice tokA"].
        for (String line; (line = in.readLine()) != null && !line.trim().equals("quit"); ) {
            if (line.trim().isEmpty()) {
                continue;
            }
            try {
                run(line.trim().split("\\s+", 2));
            } catch (Exception e) {
                System.out.println("> " + line + ": " + e);
            }
            // Drains the work the command queued before printing, so the callbacks it triggered
            // appear as loadUrl lines.
            idle();
            printLoaded();
            if (controller.get().isFinishing()) {
                System.out.println("MainActivity is finishing");
            }
        }
    }

    private void run(String[] words) throws Exception {
        MainActivity activity = controller.get();
        switch (words[0]) {
            case "signin":
                // Needs three whitespace-separated values after signin, passed to signIn in order.
                // With fewer, the indexing throws and start prints the error.
                String[] account = words[1].split("\\s+");
                PaymentCenterInstance.signIn(account[0], account[1], account[2]);
                break;
            case "logout":
                PaymentCenterInstance.getInstance(activity).getUsercenterApi(activity).logout();
                break;
            case "pay":
                // The rest of the line must be a JSON object of strings, for example
                // {"productName":"gem60","productPrice":"6"}.
                Map<String, String> payMap = new Gson().fromJson(words[1], new TypeToken<Map<String, String>>() {}.getType());
                LianyunSDK.pay(null, payMap);
                break;
            case "back":
                activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                // Reads the latest dialog right after the key press. If no dialog has been shown,
                // this line throws and the error is printed.
                ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
                System.out.println("dialog: " + dialog.getTitle() + " / " + dialog.getMessage());
                break;
            case "ok":
                ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
                break;
            case "cancel":
                ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
                // Idles before reading isShowing so that the dismissal queued by the click has
                // been processed.
                idle();
                System.out.println("dialog showing: " + ShadowAlertDialog.getLatestAlertDialog().isShowing());
                break;
            case "pause":
                controller.pause();
                break;
            case "stop":
                controller.stop();
                break;
            case "restart":
                controller.restart();
                break;
            case "start":
                controller.start();
                break;
            case "resume":
                controller.resume();
                break;
            default:
                // Any other word is taken as a bridge method name; an unknown name ends in
                // NoSuchMethodException.
                callPage(activity, words[0]);
        }
    }

    /**
     * The game page calls a method of the bridge that the activity added to its web view.
     */
    static void callPage(MainActivity activity, String name) throws Exception {
        // Relies on the game web view being the first child of game_layout, which is where
        // GameBaseActivity adds it.
        WebView webView = (WebView) ((ViewGroup) activity.findViewById(R.id.game_layout)).getChildAt(0);
        Object bridge = shadowOf(webView).getJavascriptInterface("GameSDKAndroid");
        // getMethod finds only public methods without parameters, including inherited ones such as
        // toString. The annotation check then limits calls to methods the page itself could reach.
        Method method = bridge.getClass().getMethod(name);
        if (!method.isAnnotationPresent(JavascriptInterface.class)) {
            throw new NoSuchMethodException(name);
        }
        method.invoke(bridge);
    }

    private void idle() throws InterruptedException {
        try {
            // Runs every task queued on the main looper. An exception from a task is printed so
            // the session continues.
            shadowOf(Looper.getMainLooper()).idle();
        } catch (RuntimeException e) {
            System.out.println("main looper: " + e);
        }
        // The sleep lets other threads run; whatever they post to the main looper runs at the next
        // idle.
        Thread.sleep(100);
    }

    private void printLoaded() {
        // Prints only entries added since the last call and moves printed past them.
        for (; printed < RecordingWebView.loaded.size(); printed++) {
            System.out.println("loadUrl: " + RecordingWebView.loaded.get(printed));
        }
    }
}
