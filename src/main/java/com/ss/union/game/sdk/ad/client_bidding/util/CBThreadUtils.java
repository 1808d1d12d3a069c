package com.ss.union.game.sdk.ad.client_bidding.util;

import com.ss.union.game.sdk.common.util.ThreadUtils;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Threads of the client-bidding ads: a shared pool for loads and checks, and the UI thread.
 */
public class CBThreadUtils {

    private static final ExecutorService POOL = Executors.newCachedThreadPool();

    /**
     * Posts the task to the UI thread; it runs later even when called there.
     */
    public static void runOnUIThreadByThreadPool(Runnable runnable) {
        ThreadUtils.postDelayed(runnable, 0);
    }

    public static <T> Future<T> runOnThreadPool(Callable<T> callable) {
        return POOL.submit(callable);
    }
}
