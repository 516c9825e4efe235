/*
 * Binds a fixed callback id to one message queue. setCallbackName must run before
 * sendPluginResult, because each send passes the current name, which is null until set.
 */
package com.games.hywl.sdk.plugin.core;

/**
 * 插件回调上下文：把结果交给消息队列，回调页面的 callbackName 方法
 */
public class GamePluginCallbackContext {

    private final String callbackId;
    private final NativeToJsMessageQueue queue;
    private String callbackName;

    public GamePluginCallbackContext(String callbackId, NativeToJsMessageQueue queue) {
        this.callbackId = callbackId;
        this.queue = queue;
    }

    public void setCallbackName(String callbackName) {
        this.callbackName = callbackName;
    }

    public void sendPluginResult(GamePluginResult result) {
        queue.addPluginResult(result, callbackName, callbackId);
    }
}
