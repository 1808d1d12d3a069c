/*
 * Defines the contract for a reward video adapter. loadAd stores the listener and runs
 * loadInThread on the client-bidding pool. showAd and receiveBidResult move to the UI thread
 * before calling their abstract counterparts. The protected call methods pass the adapter's events
 * on to the stored listener. Every call method relies on the listener that loadAd sets, so loadAd
 * has to run first.
 */
package com.ss.union.game.sdk.ad.client_bidding.api;

import android.app.Activity;
import android.content.Context;

import com.ss.union.game.sdk.ad.client_bidding.bean.RewardAdConfig;
import com.ss.union.game.sdk.ad.client_bidding.util.CBThreadUtils;
import com.ss.union.game.sdk.common.util.ThreadUtils;

import java.util.Map;
import java.util.concurrent.Callable;

/**
 * A reward video ad source under client bidding: it loads off the UI thread, shows and takes the
 * bid result on the UI thread, and hands the ad's events to the caller's listener.
 */
public abstract class ICBRewardAd {

    /**
     * The adapter fills these fields and passes the object through callRewardVerify unchanged;
     * this class never reads them.
     */
    public static class RewardVerifyResult {
        public boolean verified;
        public String rewardName;
        public int rewardAmount;
        public Map<String, Object> extraInfo;
    }

    public interface RewardAdListener {
        void onAdLoaded();

        void onAdLoadFailed(int code, String msg);

        void onRewardedAdClick();

        void onRewardedAdClosed();

        void onRewardedAdShow();

        void onRewardVerify(RewardVerifyResult result);

        void onAdVideoCache();

        void onVideoComplete();
    }

    /**
     * Each loadAd sets this field and nothing here clears it, so a second loadAd sends all later
     * events to the newer listener.
     */
    private RewardAdListener listener;

    /**
     * The listener is stored before the task is submitted, so a loadInThread that reports at once
     * already finds it.
     */
    public void loadAd(final Context context, final RewardAdConfig config, RewardAdListener listener) {
        this.listener = listener;
        CBThreadUtils.runOnThreadPool(new Callable<Void>() {
            @Override
            public Void call() {
                loadInThread(context, config);
                return null;
            }
        });
    }

    public void showAd(final Activity activity) {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showInUIThread(activity);
            }
        });
    }

    /**
     * The arguments are final so the Runnable can capture them and pass them to
     * receiveBidResultInUIThread on the UI thread.
     */
    public void receiveBidResult(final boolean winResult, final double cpm, final int lossCode, final Map<String, Object> extraObject) {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                receiveBidResultInUIThread(winResult, cpm, lossCode, extraObject);
            }
        });
    }

    /**
     * Runs on a pool thread. loadData is the RewardAdConfig given to loadAd, passed as an Object,
     * so implementations cast it back.
     */
    protected abstract void loadInThread(Context context, Object loadData);

    protected abstract void showInUIThread(Activity activity);

    protected abstract void receiveBidResultInUIThread(boolean winResult, double cpm, int lossCode, Map<String, Object> extraObject);

    public abstract boolean isReadyStatus();

    public abstract double getECPM();

    public abstract void onDestroy();

    public abstract void onPause();

    public abstract void onResume();

    /**
     * Each call method assumes loadAd has already run; before that the listener is null and the
     * call throws NullPointerException.
     */
    protected void callAdLoaded() {
        listener.onAdLoaded();
    }

    protected void callAdLoadFailed(int code, String msg) {
        listener.onAdLoadFailed(code, msg);
    }

    protected void callRewardedAdClick() {
        listener.onRewardedAdClick();
    }

    protected void callRewardedAdClosed() {
        listener.onRewardedAdClosed();
    }

    protected void callRewardedAdShow() {
        listener.onRewardedAdShow();
    }

    protected void callRewardVerify(RewardVerifyResult result) {
        listener.onRewardVerify(result);
    }

    protected void callAdVideoCache() {
        listener.onAdVideoCache();
    }

    protected void callVideoComplete() {
        listener.onVideoComplete();
    }
}
