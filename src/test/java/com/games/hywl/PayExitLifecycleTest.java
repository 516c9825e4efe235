/*
 * Tests payment, the back-key exit dialog and lifecycle forwarding. LianyunSDK.pay gets an order
 * map, and the logged trade answer is checked for both answers PaymentUsercenterContro can give.
 * The back key must show an exit dialog that cancel dismisses. Stop, restart and resume must reach
 * the channel SDK and the floating user center.
 */
package com.games.hywl;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;

import com.belmedex.lianyun.LianyunSDK;
import com.mumayi.paymentmain.ui.PaymentCenterInstance;
import com.mumayi.paymentmain.ui.PaymentUsercenterContro;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

public class PayExitLifecycleTest extends GameRun {

    /**
     * Signs in before the page's login, so the login succeeds and later steps run with an account.
     */
    private void startAndLogin() throws Exception {
        startGame();
        PaymentCenterInstance.signIn("7", "bob", "tokB");
        page("login");
    }

    @Test
    public void payHandsTheOrderToTheUserCenterAndLogsItsAnswer() throws Exception {
        startAndLogin();
        Map<String, String> order = new HashMap<>();
        order.put("productName", "gem60");
        order.put("productPrice", "6");
        order.put("productDesc", "60 gems");
        order.put("serverId", "s1");
        order.put("roleName", "bob");
        order.put("roleLevel", "12");
        LianyunSDK.pay(null, order);
        // The log shows how order keys map onto the user-center order: productName to order,
        // productPrice to amount, productDesc to body, serverId to area, roleName to name and
        // roleLevel to level.
        assertTrue(logged("pay order gem60, amount 6, body 60 gems, area s1, name bob, level 12"));
        assertTrue(logged("onTradeFail gem60, -1"));
        assertFalse(logged("test pay"));

        // With a paid answer, the same order now ends in onTradeSuccess with code 0.
        PaymentUsercenterContro.setAnswerPaid(true);
        LianyunSDK.pay(null, order);
        assertTrue(logged("onTradeSuccess gem60, 0"));

        ShadowLog.clear();
        order.put("roleLevel", "high");
        try {
            // roleLevel must parse as an integer. "high" throws NumberFormatException before the
            // order line is logged, which the cleared log confirms.
            LianyunSDK.pay(null, order);
            fail();
        } catch (NumberFormatException expected) {
            assertFalse(logged("pay order"));
        }
    }

    @Test
    public void backAsksBeforeExitAndCancelDismisses() throws Exception {
        startGame();
        // True means the key press is consumed, so the activity does not close straight away.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("游戏提示", shadowOf(dialog).getTitle());
        assertEquals("确定要退出此游戏吗", shadowOf(dialog).getMessage());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void theFloatClosesOnStopAndShowsAgainOnStartAndResume() throws Exception {
        startAndLogin();
        ShadowLog.clear();
        controller.pause().stop();
        assertTrue(logged("float closed"));
        ShadowLog.clear();
        // Robolectric's restart runs onRestart and then onStart, so both the SDK's onStart and a
        // new float show are expected.
        controller.restart();
        assertTrue(logged("ly onStart") && logged("float shown"));
        ShadowLog.clear();
        controller.resume();
        assertTrue(logged("ly onResume") && logged("float shown"));
    }
}
