package com.sigmob.sdk.base.models;

/**
 * Stand-in for Sigmob's loaded ad unit: the request it answers.
 */
public class BaseAdUnit {
    private final String requestId;

    public BaseAdUnit(String requestId) {
        this.requestId = requestId;
    }

    public String getRequestId() {
        return requestId;
    }
}
