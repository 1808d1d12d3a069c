package com.ss.union.game.sdk.core.base.utils;

import com.ss.union.game.sdk.log.GameLogger;

public class LogCoreUtils {

    /**
     * The Douyin authorization's log, in the SDK's log.
     */
    public static void logDyAuthorization(String msg) {
        GameLogger.log("dy_authorization: " + msg);
    }
}
