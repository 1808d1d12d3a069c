package com.ss.union.game.sdk.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.ss.union.game.sdk.common.util.ActivityHelper;
import com.ss.union.game.sdk.common.util.ContextHolder;
import com.ss.union.game.sdk.log.GameLogger;

/**
 * The SDK's start: the one call a game makes, with its context, before any other.
 */
public class LGSDKCore {

    private static volatile boolean sdkInitSuccess;

    public static void init(Context context) {
        ContextHolder.init(context);
        ActivityHelper.init((Application) context.getApplicationContext(),
                context instanceof Activity ? (Activity) context : null);
        sdkInitSuccess = true;
        GameLogger.log("LGSDKCore init success");
    }

    public static boolean isSdkInitSuccess() {
        return sdkInitSuccess;
    }
}
