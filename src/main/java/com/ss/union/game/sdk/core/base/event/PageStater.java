package com.ss.union.game.sdk.core.base.event;

import com.ss.union.game.sdk.log.GameLogger;

import java.util.Arrays;

/**
 * The SDK's page events. No analytics service is here: each event is written to the SDK's log.
 */
public class PageStater {

    public static class V1 {
        public static void onEvent(String event, Object... params) {
            GameLogger.log("event " + event + " " + Arrays.toString(params));
        }
    }
}
