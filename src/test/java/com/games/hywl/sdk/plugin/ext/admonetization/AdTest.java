/*
 * Drives the ad-monetization plugin through the GameRun harness, calling ad entry points with page
 * and reading the javascript: URLs that follow. A rewarded video must answer exactly once through
 * AppPromotoVideoExposeCallback: 0 when watched, -1 when closed early and -2 when the config has
 * no video key. Other ad kinds only hand AdmonetizationHandle's listener to LianyunSDK, and events
 * sent later to that listener answer through the callback of the latest ad call.
 */
package com.games.hywl.sdk.plugin.ext.admonetization;

import com.belmedex.lianyun.LianyunSDK;
import com.games.hywl.GameRun;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;

import gameserver.GameServer;
import videoad.RewardVideoAd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class AdTest extends GameRun {

    private static final String VIDEO = "javascript:AppPromotoVideoExposeCallback('{";

    @Rule
    public TemporaryFolder data = new TemporaryFolder();

    /**
     * Comparing counts before and after the call proves exactly one load, so a video that answered
     * on both finish and close would fail.
     */
    private void assertOneVideoResult(String code) throws Exception {
        int before = loaded().size();
        page("promotoVideoExpose");
        assertEquals(before + 1, loaded().size());
        assertTrue(lastUrl().startsWith(VIDEO) && lastUrl().contains("\"code\":\"" + code + "\""));
    }

    @Test
    public void aWatchedVideoAnswersOnce() throws Exception {
        startGame();
        assertOneVideoResult("0");
    }

    @Test
    public void aVideoClosedBeforeItsEndIsCancelled() throws Exception {
        startGame();
        RewardVideoAd.closeEarly = true;
        assertOneVideoResult("-1");
    }

    @Test
    public void aConfigWithNoVideoKeyFails() throws Exception {
        // the second game's config, which has no video key, served for the app in res
        Files.copy(new File("stubs/gameserver/1002_2002.json").toPath(), data.getRoot().toPath().resolve("1001_2001.json"));
        start(GameServer.start(0, data.getRoot()));
        assertOneVideoResult("-2");
    }

    @Test
    public void otherAdsReachTheChannelSdkAndAnswerNothing() throws Exception {
        startGame();
        for (String ad : new String[]{"promotoBannerExpose", "promotoBannerClose", "promotoInterstitialAdExpose", "promotoSplashExpose"}) {
            // Clearing the static listener first means assertSame can pass only if this very call
            // set it.
            ReflectionHelpers.setStaticField(LianyunSDK.class, "sdkEventsListener", null);
            page(ad);
            assertSame(ad, AdmonetizationHandle.hPublicSDKEventsListener,
                    ReflectionHelpers.getStaticField(LianyunSDK.class, "sdkEventsListener"));
        }
        // After all four calls loaded() still holds one entry, so none of these ads answered the
        // page.
        assertEquals(1, loaded().size());
    }

    @Test
    public void eventCodesMapToStatusesForTheLatestCallbackType() throws Exception {
        startGame();
        page("promotoVideoExpose");
        page("promotoBannerExpose");
        // Each pair is the code dispatched and the code expected back; 3, which is not a known
        // code, comes back as -1.
        String[][] codes = {{"0", "0"}, {"-1", "-1"}, {"-2", "-2"}, {"3", "-1"}};
        for (String[] code : codes) {
            AdmonetizationHandle.hPublicSDKEventsListener.onEventDispatch("{\"code\":\"" + code[0] + "\",\"message\":\"m\"}");
            assertTrue(lastUrl().startsWith("javascript:AppPromotoBannerExposeCallback('{"));
            assertTrue(lastUrl().contains("\"code\":\"" + code[1] + "\""));
        }
    }
}
