/*
 * Lets plugin code get the hosting activity without depending on a concrete activity class.
 */
package com.games.hywl.sdk.browser;

import android.app.Activity;

/**
 * 游戏容器：插件通过它取得当前 Activity
 */
public interface GameInterface {
    Activity getActivity();
}
