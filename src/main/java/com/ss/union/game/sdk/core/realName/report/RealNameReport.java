package com.ss.union.game.sdk.core.realName.report;

import com.ss.union.game.sdk.log.GameLogger;

/**
 * The real-name's analytics. No analytics service is here: each report is written to the SDK's log.
 */
public class RealNameReport {

    public static void reportGuestDyAuthSelect() {
        GameLogger.log("event real_name_dy_auth_select type=guest");
    }

    public static void reportAccountDyAuthSelect() {
        GameLogger.log("event real_name_dy_auth_select type=account");
    }

    public static void reportLinkTips(boolean isAdult) {
        GameLogger.log("event real_name_link_tips adult=" + isAdult);
    }

    public static void reportDouYinConnection() {
        GameLogger.log("event real_name_connection source=douyin");
    }

    public static void reportOhayooConnection() {
        GameLogger.log("event real_name_connection source=sdk");
    }
}
