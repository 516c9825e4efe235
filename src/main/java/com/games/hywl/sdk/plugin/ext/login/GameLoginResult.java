/*
 * Plugin result for login. Both constructors take the message from StatusMessages at the status's
 * ordinal and serialize the data object with Gson. The page therefore gets the success or failure
 * details as a JSON string inside the result.
 */
package com.games.hywl.sdk.plugin.ext.login;

import com.games.hywl.sdk.plugin.core.GamePluginResult;
import com.google.gson.Gson;

/**
 * 登录结果：data 为登录信息的 json 字符串
 */
public class GameLoginResult extends GamePluginResult {

    private static final Gson gson = new Gson();

    public GameLoginResult(Status status, GameLoginResultData data) {
        // The status message fills both message arguments. StatusMessages needs an entry for every
        // Status constant, or this throws ArrayIndexOutOfBoundsException.
        super(status, StatusMessages[status.ordinal()], StatusMessages[status.ordinal()], gson.toJson(data));
    }

    public GameLoginResult(Status status, GameLoginFailData data) {
        super(status, StatusMessages[status.ordinal()], StatusMessages[status.ordinal()], gson.toJson(data));
    }

    /**
     * 登录成功信息
     */
    public static class GameLoginResultData {
        /**
         * Gson reads these private fields directly and by default leaves out any that are still
         * null.
         */
        private String thirdUserId;
        private String thirdNickname;
        private String thirdSign;
        private String thirdResult;

        public void setThirdUserId(String thirdUserId) {
            this.thirdUserId = thirdUserId;
        }

        public void setThirdNickname(String thirdNickname) {
            this.thirdNickname = thirdNickname;
        }

        public void setThirdSign(String thirdSign) {
            this.thirdSign = thirdSign;
        }

        public void setThirdResult(String thirdResult) {
            this.thirdResult = thirdResult;
        }
    }

    /**
     * 登录失败信息
     */
    public static class GameLoginFailData {
        private final String source;
        private final int code;

        public GameLoginFailData(String source, int code) {
            this.source = source;
            this.code = code;
        }
    }
}
