/*
 * Base activity that builds the game web view and connects the page with native code. loadUrl
 * creates the view and adds it to game_layout. It then wires in a GameSDKAndroid bridge backed by
 * a new message queue, and only then loads the page.
 */
package com.games.hywl.sdk;

import android.app.Activity;
import android.view.ViewGroup;

import com.games.hywl.R;
import com.games.hywl.sdk.browser.GameInterface;
import com.games.hywl.sdk.browser.base.GameBaseFactory;
import com.games.hywl.sdk.browser.base.GameWebView;
import com.games.hywl.sdk.plugin.core.NativeToJsMessageQueue;

/**
 * 游戏容器 Activity：创建游戏 WebView，注入 GameSDKAndroid 并加载游戏页面
 */
public class GameBaseActivity extends Activity implements GameInterface {

    public void loadUrl(String url, GameBaseFactory.HGameCoreType coreType) {
        GameWebView webView = GameBaseFactory.createWebView(this, coreType);
        ((ViewGroup) findViewById(R.id.game_layout)).addView(webView);
        NativeToJsMessageQueue queue = new NativeToJsMessageQueue(this, webView);
        // Registered before loadUrl so the page can reach GameSDKAndroid from its first script.
        webView.addJavascriptInterface(new GameSDKAndroid(this, queue), "GameSDKAndroid");
        webView.loadUrl(url);
    }

    /**
     * 前端关闭游戏
     */
    public void onCloseApp() {
        finish();
    }

    @Override
    public Activity getActivity() {
        return this;
    }
}
