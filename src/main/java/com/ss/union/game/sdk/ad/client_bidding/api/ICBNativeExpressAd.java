package com.ss.union.game.sdk.ad.client_bidding.api;

import android.content.Context;

import com.ss.union.game.sdk.ad.client_bidding.bean.CBLGNativeExpressAdView;
import com.ss.union.game.sdk.ad.client_bidding.bean.NativeExpressAdConfig;
import com.ss.union.game.sdk.ad.client_bidding.util.CBThreadUtils;

import java.util.List;
import java.util.concurrent.Callable;

/**
 * A native express ad source under client bidding: it loads off the UI thread and hands the
 * loaded ads, or the failure, to the caller's listener.
 */
public abstract class ICBNativeExpressAd {

    public interface LoadListener {
        void onAdLoaded(List<CBLGNativeExpressAdView> ads);

        void onAdLoadFailed(int code, String msg);
    }

    private LoadListener listener;

    public void loadAd(final Context context, final NativeExpressAdConfig config, LoadListener listener) {
        this.listener = listener;
        CBThreadUtils.runOnThreadPool(new Callable<Void>() {
            @Override
            public Void call() {
                loadInThread(context, config);
                return null;
            }
        });
    }

    protected abstract void loadInThread(Context context, Object loadData);

    protected void callAdLoaded(List<CBLGNativeExpressAdView> ads) {
        listener.onAdLoaded(ads);
    }

    protected void callAdLoadFailed(int code, String msg) {
        listener.onAdLoadFailed(code, msg);
    }
}
