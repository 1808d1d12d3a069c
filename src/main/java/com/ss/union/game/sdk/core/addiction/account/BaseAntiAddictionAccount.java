package com.ss.union.game.sdk.core.addiction.account;

import android.os.Handler;
import android.os.Looper;

/**
 * An anti-addiction check with its countdown: real time on the main thread, ending in
 * antiAddictionFinished().
 */
public abstract class BaseAntiAddictionAccount {

    private final Handler handler = new Handler(Looper.getMainLooper());

    private final Runnable finish = new Runnable() {
        @Override
        public void run() {
            antiAddictionFinished();
        }
    };

    public abstract void antiAddictionStart();

    protected abstract void antiAddictionFinished();

    /**
     * Starts a countdown of the given seconds in place of any running one.
     */
    public void startAntiAddiction(int seconds) {
        stopAllAntiAddictionCountdown();
        handler.postDelayed(finish, seconds * 1000L);
    }

    public void stopAllAntiAddictionCountdown() {
        handler.removeCallbacks(finish);
    }
}
