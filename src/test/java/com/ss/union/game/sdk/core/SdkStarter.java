package com.ss.union.game.sdk.core;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.ss.union.game.sdk.stub.backend.Backend;

import java.util.concurrent.Callable;

/**
 * For tests: the SDK's start against the backend stand-in, and waiting for work that lands on the
 * main thread.
 */
public class SdkStarter {

    /**
     * Starts the backend stand-in and the SDK over the activity; returns once the start has succeeded.
     */
    public static void start(Activity activity) {
        LGSDKCore.init(activity, Backend.start());
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return LGSDKCore.isSdkInitSuccess();
            }
        });
    }

    /**
     * Runs the main looper's work until the condition holds; fails after ten seconds.
     */
    public static void idleUntil(Callable<Boolean> condition) {
        long deadline = System.currentTimeMillis() + 10000;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > deadline) {
                    throw new AssertionError("timed out");
                }
                Thread.sleep(5);
                shadowOf(Looper.getMainLooper()).idle();
            }
        } catch (AssertionError | RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
