package com.ss.union.game.sdk.ad.common.log;

import com.ss.union.game.sdk.log.GameLogger;

/**
 * The ad parts' log, written to the SDK's log.
 */
public class AdLog {

    public static void log(String msg) {
        GameLogger.log(msg);
    }
}
