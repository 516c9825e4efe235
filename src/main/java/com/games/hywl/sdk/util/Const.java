/*
 * Mutable static settings shared across the process. isDebugLog gates LOG at every call. The
 * open-config URL is fixed when the class initializes, so Launcher sets hywl.server first, while
 * tests assign the field directly.
 */
package com.games.hywl.sdk.util;

/**
 * 全局配置：启动时由服务器的 open config 覆盖
 */
public class Const {

    /** The game server's open-config address: the server that the hywl.server property names, this machine by default. */
    public static String URL_GETCONF_WHEN_OPEN = System.getProperty("hywl.server", "http://localhost:8090") + "/api/getconf";

    public static boolean isHttps = false;
    public static String localProtocol = "http://";
    public static boolean isDebugLog = true;

    public static String shareTitle = "";
    public static String shareDesc = "";
    public static String shareImg = "";
    public static String shareUrl = "";
}
