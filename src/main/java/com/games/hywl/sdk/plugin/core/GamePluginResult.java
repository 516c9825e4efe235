/*
 * Wraps a plugin outcome for the web page: a Status stored as its ordinal, a message, a message
 * for display and an optional data payload that is either a plain string or JSON text. getStatus
 * collapses the six statuses into three result codes. getPackageResultJSON puts code, message,
 * showMessage and data into one JSON object, and NativeToJsMessageQueue passes that object's text
 * to the page callback.
 */
package com.games.hywl.sdk.plugin.core;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 将插件返回的结果封装成对象，返回给前端页面
 */
public class GamePluginResult {

    /**
     * Result codes seen by the page. getStatus maps every status other than SUCCESS and CANCEL to
     * RESULT_CODE_FAIL, so ERROR, INVALID_ACTION and the rest all report -2.
     */
    public static int RESULT_CODE_SUCCESS = 0;
    public static int RESULT_CODE_CANCEL = -1;
    public static int RESULT_CODE_FAIL = -2;
    protected int status;

    public enum Status {
        SUCCESS,
        CANCEL,
        ERROR,
        CLASS_NOT_FOUND_EXCEPTION,
        INVALID_ACTION,
        JSON_EXCEPTION
    }

    /**
     * Indexed by Status.ordinal(), so the entries must stay in the same order and count as the
     * enum constants.
     */
    public static String[] StatusMessages = new String[]{
            "Success",
            "Cancel",
            "Error",
            "Class not found",
            "Invalid action",
            "JSON error"
    };

    protected String message;
    //显示给前端用的
    protected String showMessage;
    protected String strDataMessage; //返回给前端用的参数

    protected String encodeDataMessage; //返回给前有时候是json，故格式化。

    protected int dataType;

    public GamePluginResult(Status status) {
        this(status, StatusMessages[status.ordinal()]);
    }

    public GamePluginResult(Status status, String message) {
        this(status, message, message);
    }

    public GamePluginResult(Status status, String message, String showMessage) {
        // Passes an empty string rather than null, so results built through the shorter
        // constructors get MESSAGE_TYPE_STRING and an empty data field.
        this(status, message, showMessage, "");
    }

    public GamePluginResult(Status status, String message, String showMessage, String dataMessage) {
        this.status = status.ordinal();
        this.message = message;
        this.showMessage = showMessage;
        this.strDataMessage = dataMessage;
        this.dataType = strDataMessage == null ? MESSAGE_TYPE_NULL : MESSAGE_TYPE_STRING;
    }

    public static final int MESSAGE_TYPE_STRING = 1;
    public static final int MESSAGE_TYPE_JSON = 2;
    public static final int MESSAGE_TYPE_NULL = 3;

    public GamePluginResult(Status status, String message, String showMessage, JSONObject jsonmessage) {
        this.status = status.ordinal();
        this.message = message;
        this.showMessage = showMessage;
        this.dataType = MESSAGE_TYPE_JSON;
        // Only encodeDataMessage is set, so getStrData returns null for JSON results. A null
        // jsonmessage throws NullPointerException here.
        this.encodeDataMessage = jsonmessage.toString();
    }

    /**
     * 返回状态
     */
    public int getStatus() {
        if (status == Status.CANCEL.ordinal()) { //用户取消
            return RESULT_CODE_CANCEL;
        } else if (status == Status.SUCCESS.ordinal()) { //成功
            return RESULT_CODE_SUCCESS;
        }
        //剩余的默认为失败
        return RESULT_CODE_FAIL;
    }

    public int getDataType() {
        return dataType;
    }

    public String getStrData() {
        return this.strDataMessage;
    }

    public String getShowMessage() {
        return this.showMessage;
    }

    public String getEncodeData() {
        // String-data results leave encodeDataMessage null, so this falls back to the raw string.
        if (this.encodeDataMessage == null) {
            return this.strDataMessage;
        }
        return this.encodeDataMessage;
    }

    public String getMessage() {
        return this.message;
    }

    /**
     * 封装返回给js端的参数
     */
    public String getPackageResultStr() {
        return getPackageResultJSON().toString();
    }

    public JSONObject getPackageResultJSON() {
        // Every value is a String, so a JSON payload lands in "data" as quoted text rather than as
        // a nested object. Example: new GamePluginResult(Status.INVALID_ACTION) gives code "-2",
        // message and showMessage "Invalid action", and data "".
        Map<String, String> map = new HashMap<>();
        map.put("code", String.valueOf(this.getStatus()));
        map.put("message", this.getMessage());
        map.put("showMessage", this.getShowMessage());
        map.put("data", this.getEncodeData());
        return new JSONObject(map);
    }
}
