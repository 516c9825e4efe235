/*
 * Gson target for server answers. data stays a JsonElement so each caller can parse its own shape.
 */
package com.games.hywl.sdk.okhttp;

import com.google.gson.JsonElement;

/**
 * 服务器返回：{"code":0,"msg":"","data":{...}}
 */
public class HttpReturnData {
    public int code;
    public String msg;
    public JsonElement data;
}
