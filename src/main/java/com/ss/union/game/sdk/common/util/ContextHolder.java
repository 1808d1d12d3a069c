package com.ss.union.game.sdk.common.util;

import android.content.Context;

/**
 * The application context the SDK was started with.
 */
public class ContextHolder {

    private static Context context;

    public static void init(Context ctx) {
        context = ctx.getApplicationContext() == null ? ctx : ctx.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
