/*
 * createWebView returns a new GameWebView, with JavaScript enabled, for the given context.
 * HGameCoreType lists the two core choices.
 */
package com.games.hywl.sdk.browser.base;

import android.content.Context;

/**
 * 按内核类型创建游戏 WebView。
 * The X5 core is a renderer that is not bundled here: the system WebView stands in for it.
 */
public class GameBaseFactory {

    public enum HGameCoreType {
        SYSTEM_WEB_VIEW,
        X5_WEB_VIEW
    }

    public static GameWebView createWebView(Context context, HGameCoreType coreType) {
        return new GameWebView(context);
    }
}
