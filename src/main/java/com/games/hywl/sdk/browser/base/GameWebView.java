/*
 * A WebView that enables JavaScript when it is built; without it the game page could neither run
 * nor call the bridge.
 */
package com.games.hywl.sdk.browser.base;

import android.content.Context;
import android.webkit.WebView;

/**
 * 加载游戏页面的 WebView
 */
public class GameWebView extends WebView {

    public GameWebView(Context context) {
        super(context);
        getSettings().setJavaScriptEnabled(true);
    }
}
