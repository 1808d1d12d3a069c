package com.bytedance.sdk.adnet.game.http.cb;

import com.bytedance.sdk.adnet.game.http.req.base.NetBuilder;

/**
 * Stand-in for the callback of the SDK maker's HTTP library (that library cannot be had): the events
 * of one request, on the main thread: start, progress (downloads), success or error, end.
 */
public abstract class NetCallback {

    public void onNetStart(NetBuilder builder) {
    }

    public void onNetEnd(NetBuilder builder) {
    }

    public void onNetProgress(NetBuilder builder, float percent, float total, float speedKbs) {
    }

    public void onNetError(NetBuilder builder, NetResponse response) {
    }

    public void onNetSuccess(NetBuilder builder, NetResponse response) {
    }
}
