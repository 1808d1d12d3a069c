package com.ss.union.game.sdk.core.base.utils;

import android.content.Context;

import com.ss.union.game.sdk.common.util.ContextHolder;

public class DanJuanUtils {

    /**
     * Whether the game runs inside a virtual app environment, which keeps the game's files in a data
     * folder of its own rather than the game's.
     */
    public static boolean isRunningDanJuanVirtual() {
        Context context = ContextHolder.getContext();
        return !context.getFilesDir().getAbsolutePath().contains(context.getPackageName());
    }
}
