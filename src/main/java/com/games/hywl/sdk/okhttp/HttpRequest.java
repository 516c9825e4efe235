/*
 * Process-wide OkHttp client and request builder. getBody turns a parameter map into a
 * form-encoded body with one field per entry, in the map's iteration order; an empty map gives an
 * empty form.
 */
package com.games.hywl.sdk.okhttp;

import java.util.Map;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * 共用的 http 客户端
 */
public class HttpRequest {

    public static OkHttpClient okHttpClient = new OkHttpClient();

    public static Request.Builder requestBuilder = new Request.Builder();

    /**
     * 参数以表单提交
     */
    public static RequestBody getBody(Map<String, String> params) {
        FormBody.Builder builder = new FormBody.Builder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            builder.add(entry.getKey(), entry.getValue());
        }
        return builder.build();
    }
}
