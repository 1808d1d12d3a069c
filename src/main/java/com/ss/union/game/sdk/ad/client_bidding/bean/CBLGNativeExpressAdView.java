/*
 * Base class for one native express ad. render stores the caller's listener and runs
 * renderInUIThread on the UI thread. The adapter then reports events through the notify methods,
 * which forward them to that listener. After onDestroy clears the listener, every notify call does
 * nothing. onPause and onResume do nothing unless a subclass overrides them.
 */
package com.ss.union.game.sdk.ad.client_bidding.bean;

import android.view.View;

import com.ss.union.game.sdk.common.util.ThreadUtils;

import java.util.Map;

/**
 * One native express ad of a client-bidding load. The caller renders it with its listener; the
 * ad source reports the ad's events through the notify methods.
 */
public abstract class CBLGNativeExpressAdView {

    public enum AdImageMode {
        IMAGE_MODE_UNKNOWN, IMAGE_MODE_LARGE_IMG, IMAGE_MODE_GROUP_IMG, IMAGE_MODE_VIDEO
    }

    public enum InteractionType {
        INTERACTION_TYPE_LANDING_PAGE
    }

    public interface ExpressAdListener {
        void onAdClicked();

        void onAdShow();

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(int width, int height);

        void onVideoStart();

        void onVideoPause();

        void onVideoComplete();

        void onVideoError(int code, String msg);
    }

    /**
     * The field is volatile so that a write by render or onDestroy is seen by notify calls made on
     * any other thread.
     */
    private volatile ExpressAdListener listener;

    public abstract AdImageMode getAdImageMode();

    public abstract String getDescription();

    public abstract double getECPM();

    public abstract View getExpressView();

    public abstract InteractionType getInteractionType();

    public abstract String getAdId();

    public abstract String getTitle();

    public abstract boolean hasDislike();

    public abstract boolean isAdValid();

    /**
     * Unlike ICBRewardAd.receiveBidResult, nothing here moves this call to the UI thread, so it
     * runs on the caller's thread.
     */
    public abstract void receiveBidResult(boolean winResult, double cpm, int lossCode, Map<String, Object> extraObject);

    /**
     * Only render calls this, on the UI thread and after the listener is set, so its notifyRender
     * calls reach the caller.
     */
    protected abstract void renderInUIThread();

    /**
     * Keeps the listener for this ad's events and renders the ad on the UI thread.
     */
    public void render(ExpressAdListener listener) {
        this.listener = listener;
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                renderInUIThread();
            }
        });
    }

    /**
     * Drops the listener: no event reaches the caller after this.
     */
    public void onDestroy() {
        listener = null;
    }

    /**
     * These are no-op hooks; subclasses override them when the ad SDK needs lifecycle calls.
     */
    public void onPause() {
    }

    public void onResume() {
    }

    public void notifyAdClicked() {
        // The field is read once into a local, so an onDestroy on another thread cannot null it
        // between the check and the call; every notify method does the same.
        ExpressAdListener l = listener;
        if (l != null) {
            l.onAdClicked();
        }
    }

    public void notifyAdExposure() {
        ExpressAdListener l = listener;
        if (l != null) {
            l.onAdShow();
        }
    }

    public void notifyRenderFail(View view, String msg, int code) {
        ExpressAdListener l = listener;
        if (l != null) {
            l.onRenderFail(view, msg, code);
        }
    }

    public void notifyRenderSuccess(int width, int height) {
        ExpressAdListener l = listener;
        if (l != null) {
            l.onRenderSuccess(width, height);
        }
    }

    public void notifyVideoStart() {
        ExpressAdListener l = listener;
        if (l != null) {
            l.onVideoStart();
        }
    }

    public void notifyVideoPause() {
        ExpressAdListener l = listener;
        if (l != null) {
            l.onVideoPause();
        }
    }

    public void notifyVideoComplete() {
        ExpressAdListener l = listener;
        if (l != null) {
            l.onVideoComplete();
        }
    }

    public void notifyVideoError(int code, String msg) {
        ExpressAdListener l = listener;
        if (l != null) {
            l.onVideoError(code, msg);
        }
    }
}
