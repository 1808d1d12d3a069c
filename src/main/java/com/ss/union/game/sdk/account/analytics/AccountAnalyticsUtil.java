package com.ss.union.game.sdk.account.analytics;

import com.ss.union.game.sdk.log.GameLogger;

/**
 * The account's analytics. No analytics service is here: each report is written to the SDK's log.
 */
public class AccountAnalyticsUtil {

    /**
     * method: how the login ran ("auto", "mobile_phone"); code: 0, or the failure's.
     */
    public static void reportLogin(String method, boolean success, int code) {
        GameLogger.log("event login method=" + method + " success=" + success + " code=" + code);
    }
}
