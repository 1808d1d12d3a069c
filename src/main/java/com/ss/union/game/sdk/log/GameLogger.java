/*
 * Writes each message at debug level under the fixed LGSDK tag.
 */
package com.ss.union.game.sdk.log;

import android.util.Log;

/**
 * The SDK's log.
 */
public class GameLogger {

    public static final String TAG = "LGSDK";

    public static void log(String msg) {
        Log.d(TAG, msg);
    }
}
