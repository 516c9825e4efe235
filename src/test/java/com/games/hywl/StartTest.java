/*
 * Tests the start path. A normal start loads the index URL from the open config and applies its
 * settings. A server that knows no app, or that answers with something other than JSON, stops the
 * start without loading a page or raising an error.
 */
package com.games.hywl;

import com.games.hywl.sdk.util.Const;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import gameserver.GameServer;
import rx.plugins.RxJavaHooks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class StartTest extends GameRun {

    @Rule
    public TemporaryFolder data = new TemporaryFolder();

    @Test
    public void startLoadsTheIndexUrlWithTheOpenConfig() throws Exception {
        startGame();
        assertEquals("https://h5.hywl.example/2001/index.html", lastUrl());
        assertTrue(Const.isHttps);
        assertEquals("幻域乐园", Const.shareTitle);
        assertTrue(logged("mmy_app_1001,mmy_game_2001,幻域乐园"));
        assertTrue(logged("initial mmy_gamekey_2001, 幻域乐园"));
    }

    @Test
    public void anUnknownAppOrAnAnswerThatIsNotJsonStopsTheStartWithoutAnError() throws Exception {
        List<Throwable> errors = new CopyOnWriteArrayList<>();
        // Collects errors that RxJava would otherwise report globally. They are reset in finally
        // so later tests get the default hooks.
        RxJavaHooks.setOnError(errors::add);
        try {
            // A server over the empty temporary folder has no data, so the first start fails with
            // the unknown-id message.
            String server = GameServer.start(0, data.getRoot());
            start(server);
            assertTrue(logged("error.unknown app_id or game_id"));
            data.newFile("1001_2001.json"); // an empty data file makes the answer no JSON
            // The same server now finds the new, empty file.
            start(server);
            assertTrue(loaded().isEmpty());
            assertEquals(List.of(), errors);
        } finally {
            RxJavaHooks.reset();
        }
    }
}
