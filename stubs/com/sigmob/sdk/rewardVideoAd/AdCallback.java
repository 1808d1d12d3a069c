package com.sigmob.sdk.rewardVideoAd;

/**
 * Stand-in for Sigmob's reward video events: the result of each load.
 */
public interface AdCallback {
    void onAdLoadSuccess(String requestId);

    void onAdLoadFail(int code, String msg);
}
