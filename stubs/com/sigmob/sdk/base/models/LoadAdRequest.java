package com.sigmob.sdk.base.models;

/**
 * Stand-in for Sigmob's load request: the placement an ad is asked for.
 */
public class LoadAdRequest {
    private final String placementId;

    public LoadAdRequest(String placementId) {
        this.placementId = placementId;
    }

    public String getPlacementId() {
        return placementId;
    }
}
