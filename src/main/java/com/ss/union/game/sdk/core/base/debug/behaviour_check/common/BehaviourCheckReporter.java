package com.ss.union.game.sdk.core.base.debug.behaviour_check.common;

import com.ss.union.game.sdk.log.GameLogger;

/**
 * Reports what a game's integration did wrong. No analytics service is here: it goes to the SDK's log.
 */
public class BehaviourCheckReporter {

    public static void handleAccountApiError(int code, String msg) {
        GameLogger.log("behaviour_check account api error " + code + " " + msg);
    }
}
