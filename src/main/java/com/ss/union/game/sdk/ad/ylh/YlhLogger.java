package com.ss.union.game.sdk.ad.ylh;

import com.ss.union.game.sdk.log.GameLogger;

/**
 * The YLH adapters' log lines, each with its tag and ad position.
 */
public class YlhLogger {

    public static void log(String tag, String posId, String msg) {
        GameLogger.log(tag + " posId = " + posId + " " + msg);
    }
}
