package com.sigmob.sdk.rewardVideoAd;

import com.sigmob.sdk.base.models.BaseAdUnit;
import com.sigmob.sdk.base.models.LoadAdRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

/**
 * Stand-in for Sigmob's reward video engine. There is no ad server: a load for a blank placement
 * fails; any other gets a new request id and one ad unit and makes the engine ready, until
 * destroy. Each load is answered at once to its listener, if any, and to the callback. The
 * server-side reward setting has nothing to reward here.
 */
public class RewardVideoAdEngine {
    private AdCallback callback;
    private String requestId;
    private List<BaseAdUnit> adUnits = new ArrayList<>();

    public RewardVideoAdEngine(boolean serverSideReward) {
    }

    public void loadAd(LoadAdRequest request) {
        loadAdWithListener(request, null);
    }

    public void loadAdWithListener(LoadAdRequest request, AdLoadListener listener) {
        String placementId = request == null ? null : request.getPlacementId();
        if (placementId == null || placementId.isEmpty()) {
            if (listener != null) {
                listener.onLoadFail(request, 4001, "invalid placement");
            }
            if (callback != null) {
                callback.onAdLoadFail(4001, "invalid placement");
            }
            return;
        }
        requestId = UUID.randomUUID().toString();
        adUnits = Collections.singletonList(new BaseAdUnit(requestId));
        if (listener != null) {
            listener.onLoadSuccess(request);
        }
        if (callback != null) {
            callback.onAdLoadSuccess(requestId);
        }
    }

    public void setCallback(AdCallback callback) {
        this.callback = callback;
    }

    public boolean isReady() {
        return !adUnits.isEmpty();
    }

    public void destroy() {
        requestId = null;
        adUnits = new ArrayList<>();
    }

    public String getRequestId() {
        return requestId;
    }

    public List<BaseAdUnit> getAdUnits() {
        return adUnits;
    }
}
