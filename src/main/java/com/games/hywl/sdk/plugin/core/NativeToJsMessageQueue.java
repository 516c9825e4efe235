/*
 * Collects JavaScript for the web view from any thread and runs it on the UI thread. Callers add
 * either a raw statement or a plugin result bound to a page callback. Unless the queue is paused,
 * each enqueue posts toJsRunnable to the activity's UI thread. That runnable drains the whole
 * queue into one script and loads it as a javascript: URL. All queue access is synchronized on
 * this instance, and a posted run may find the queue already drained, in which case it loads
 * nothing.
 */
package com.games.hywl.sdk.plugin.core;

import android.text.TextUtils;
import android.util.Log;

import com.games.hywl.sdk.browser.GameInterface;
import com.games.hywl.sdk.browser.base.GameWebView;
import com.games.hywl.sdk.util.LOG;

import java.util.LinkedList;
import java.util.Objects;

/**
 * js消息队列，用于插件将消息发送给前端
 */
public class NativeToJsMessageQueue {

    private static final String TAG = "NativeToJsMessageQueue";
    private static final boolean DISABLE_EXEC_CHAINING = false;

    // New data can be added from any thread 数据列队
    private final LinkedList<JsMessage> queue = new LinkedList<>();

    /**
     * 用于返回js的消息对象
     */
    private static class JsMessage {
        /**
         * Holds the raw statement in the statement form. For plugin results it holds the callback
         * id, which encodeAsJsMessage does not use.
         */
        final String jsPayloadOrCallbackId;//在js端的方法名
        final GamePluginResult pluginResult; //插件返回的参数
        final String jsCallbackName;

        public JsMessage(String jsPayloadOrCallbackId, GamePluginResult pluginResult, String jsCallbackName) {
            if (jsPayloadOrCallbackId == null || pluginResult == null || jsCallbackName == null) {
                throw new NullPointerException();
            }
            this.jsPayloadOrCallbackId = jsPayloadOrCallbackId;
            this.pluginResult = pluginResult;
            this.jsCallbackName = jsCallbackName;
        }

        /**
         * Statement form: only js is checked for null, and jsCallbackName is ignored during
         * encoding.
         */
        public JsMessage(String js, String jsCallbackName) {
            Objects.requireNonNull(js);
            jsPayloadOrCallbackId = js;
            pluginResult = null;
            this.jsCallbackName = jsCallbackName;
        }

        protected void encodeAsJsMessage(StringBuilder builder) {
            if (pluginResult == null) { //前端调用JS
                builder.append(jsPayloadOrCallbackId);
            } else { //插件回调JS
                // A plugin result becomes a call like cb('{...}'), with the packaged result JSON
                // text as its single string argument.
                if(TextUtils.isEmpty(pluginResult.getPackageResultStr())  ) {
                    builder.append(jsCallbackName + "()");
                }else{
                    // 转义后放入单引号字符串，防止结果内容破坏JS语句
                    String escaped = pluginResult.getPackageResultStr().replace("\\", "\\\\").replace("'", "\\'");
                    // Backslashes are doubled before quotes are escaped. In the reverse order, the
                    // backslash just added before each quote would itself be doubled. Example:
                    // a'b\c becomes a\'b\\c.
                    builder.append(jsCallbackName + "('").append(escaped).append("')");
                }
            }
        }

        private void encodeAsMessage(StringBuilder builder) {
        }
    }

    private final GameInterface mInterface;
    private final GameWebView mWebView;

    public NativeToJsMessageQueue(GameInterface gameInterface, GameWebView webView) {
        this.mInterface = gameInterface;
        this.mWebView = webView;
    }

    //region-----  插件回调 app 提供的方法  -----
    public void reset() {
        // Drops pending messages without running them.
        synchronized (this) {
            queue.clear();
        }
    }

    private void packMessage(JsMessage message, StringBuilder sb) {
        message.encodeAsMessage(sb);
    }

    public String popAndEncode() {
        synchronized (this) {
            if (queue.isEmpty()) {
                return null;
            }
            int numMessagesToSend = 0;
            for (JsMessage message : queue) {
                ++numMessagesToSend;
            }

            for (int i = 0; i < numMessagesToSend; ++i) {
                JsMessage message = queue.removeFirst();
            }
        }
        return null;
    }

    private String popAndEncodeAsJs() {
        synchronized (this) {
            int length = queue.size();
            if (length == 0) {
                return null;
            }
            // The count always equals queue.size(), so every queued message is sent and
            // willSendAllMessages is true.
            int numMessagesToSend = 0;
            for (JsMessage message : queue) {
                ++numMessagesToSend;
            }
            boolean willSendAllMessages = numMessagesToSend == queue.size();
            StringBuilder sb = new StringBuilder();
            // Chains messages so each later one runs even if an earlier one throws. A, B and C
            // become try{A}finally{try{B}finally{C}}: the last message is left bare and gets one
            // closing brace per earlier message. A single message is emitted as is.
            for (int i = 0; i < numMessagesToSend; ++i) {
                JsMessage message = queue.removeFirst();
                if (willSendAllMessages && (i + 1 == numMessagesToSend)) {
                    message.encodeAsJsMessage(sb);
                } else {
                    sb.append("try{");
                    message.encodeAsJsMessage(sb);
                    sb.append("}finally{");
                }
            }
            int i = willSendAllMessages ? 1 : 0;
            for (; i < numMessagesToSend; ++i) {
                sb.append("}");
            }

            return sb.toString();
        }
    }

    public void addJavaScript(String statement, String jsCallbackName) {
        enqueueMessage(new JsMessage(statement, jsCallbackName));
    }

    /**
     * jsCallbackName is the JS function that is called. callbackId is only checked for null and
     * never reaches the output.
     */
    public void addPluginResult(GamePluginResult result, String jsCallbackName, String callbackId) {
        // A result with no callback id is logged and dropped, never queued.
        if (callbackId == null) {
            LOG.d(TAG, "got plugin result with no callback id");
            return;
        }

        enqueueMessage(new JsMessage(callbackId, result, jsCallbackName));
    }

    private void enqueueMessage(JsMessage message) {
        synchronized (this) {
            queue.add(message);
            // Each enqueue posts its own runnable. While paused, messages just accumulate until
            // setPaused(false).
            if (!paused) {
                onNativeToJsMessageAvailable();
            }
        }
    }
    //endregion 插件回调

    //region----- 执行线程管理 -----
    private boolean paused;

    public void setPaused(boolean value) {
        paused = value;
        // On resume, one flush is posted if anything was queued during the pause.
        if (!value) {
            synchronized (this) {
                if (!queue.isEmpty()) {
                    onNativeToJsMessageAvailable();
                }
            }
        }
    }

    private void onNativeToJsMessageAvailable() {
        mInterface.getActivity().runOnUiThread(toJsRunnable);

    }

    final Runnable toJsRunnable = new Runnable() {
        @Override
        public void run() {
            // Returns null when an earlier posted run already drained the queue, so loadUrl is
            // skipped.
            String js = popAndEncodeAsJs();
            if (!TextUtils.isEmpty(js)) {
                Log.d(TAG, "loadUrl:" + js);
                mWebView.loadUrl("javascript:" + js);
            }
        }
    };
    //endregion 执行线程管理

}
