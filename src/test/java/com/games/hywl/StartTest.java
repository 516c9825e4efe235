package com.games.hywl;

import com.games.hywl.sdk.util.Const;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import gameserver.GameServer;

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
    public void anUnknownAppLogsTheServerError() throws Exception {
        start(GameServer.start(0, data.getRoot()));
        assertTrue(logged("error.unknown app_id or game_id"));
        assertTrue(loaded().isEmpty());
    }
}
