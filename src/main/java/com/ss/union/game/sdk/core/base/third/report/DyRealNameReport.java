package com.ss.union.game.sdk.core.base.third.report;

import com.ss.union.game.sdk.log.GameLogger;

/**
 * The Douyin real-name experiment's analytics, written to the SDK's log (no analytics service is here).
 */
public class DyRealNameReport {

    public static void reportExperimentGroup() {
        GameLogger.log("event dy_real_name_experiment group=A");
    }

    public static void reportControlGroup() {
        GameLogger.log("event dy_real_name_experiment group=B");
    }
}
