/*
 * Forwards every reward video ad operation (loading, callbacks, readiness, teardown and request
 * data) to one engine built in the constructor.
 */
package com.sigmob.sdk.rewardVideoAd;

import com.sigmob.sdk.base.models.BaseAdUnit;
import com.sigmob.sdk.base.models.LoadAdRequest;

import java.util.List;

public class RewardVideoAdWrapper {

    /**
     * Set once per wrapper and never replaced, so all calls act on the same engine and its state.
     */
    private final RewardVideoAdEngine delegate;

    /**
     * The serverSideReward flag goes straight to the engine and cannot be changed afterwards.
     */
    public RewardVideoAdWrapper(boolean serverSideReward) {
        this.delegate = new RewardVideoAdEngine(serverSideReward);
    }

    public void loadAd(LoadAdRequest request) {
        delegate.loadAd(request);
    }

    public void loadAdWithListener(LoadAdRequest request, AdLoadListener listener) {
        delegate.loadAdWithListener(request, listener);
    }

    public void setCallback(AdCallback callback) {
        delegate.setCallback(callback);
    }

    public boolean isReady() {
        return delegate.isReady();
    }

    public void destroy() {
        if (delegate != null) {
            delegate.destroy();
        }
    }

    public String getRequestId() {
        if (delegate != null) {
            return delegate.getRequestId();
        }
        return null;
    }

    /**
     * Returns the engine's list as given, with no copy made here.
     */
    public List<BaseAdUnit> getAdUnits() {
        if (delegate != null) {
            return delegate.getAdUnits();
        }
        return null;
    }
}
