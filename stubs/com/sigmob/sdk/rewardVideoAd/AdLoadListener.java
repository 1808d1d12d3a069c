package com.sigmob.sdk.rewardVideoAd;

import com.sigmob.sdk.base.models.LoadAdRequest;

/**
 * Stand-in for Sigmob's answer to one load.
 */
public interface AdLoadListener {
    void onLoadSuccess(LoadAdRequest request);

    void onLoadFail(LoadAdRequest request, int code, String msg);
}
