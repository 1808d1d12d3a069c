/*
 * Adapts the network library's NetCallback events for one GET into ICoreNetCallback calls, and
 * each override runs the base NetCallback handling before it forwards. Start, end and progress go
 * straight to the listener when one is set. Error and success always go through wrapper.proxy,
 * which is handed the listener even when it is null.
 */
package com.ss.union.game.sdk.common.net;

import com.bytedance.sdk.adnet.game.http.cb.NetCallback;
import com.bytedance.sdk.adnet.game.http.cb.NetResponse;
import com.bytedance.sdk.adnet.game.http.req.base.NetBuilder;
import com.ss.union.game.sdk.common.net.http.base.in.ICoreNetCallback;

/**
 * Bridges a GET's JSONObject events to an ICoreNetCallback for api: errors and successes go to the
 * proxy's dispatchApiError and dispatchApiSuccess, which apply the envelope. wrapper.request is
 * reported in place of the builder.
 */
class OkGetApiJsonCallback extends NetCallback {
    /**
     * Supplies the request reported to the listener and the proxy that turns each NetResponse into
     * the listener's result.
     */
    final OkGetRequestWrapper wrapper;
    final ICoreNetCallback callback;

    OkGetApiJsonCallback(OkGetRequestWrapper wrapper, ICoreNetCallback callback) {
        this.wrapper = wrapper;
        this.callback = callback;
    }

    @Override
    public void onNetStart(NetBuilder builder) {
        super.onNetStart(builder);
        if (callback != null) callback.onNetStart(wrapper.request);
    }

    @Override
    public void onNetEnd(NetBuilder builder) {
        super.onNetEnd(builder);
        if (callback != null) callback.onNetEnd(wrapper.request);
    }

    @Override
    public void onNetProgress(NetBuilder builder, float percent, float total, float speedKbs) {
        super.onNetProgress(builder, percent, total, speedKbs);
        if (callback != null) callback.onNetProgress(wrapper.request, percent, total, speedKbs);
    }

    @Override
    public void onNetError(NetBuilder builder, NetResponse response) {
        super.onNetError(builder, response);
        // Unlike the other events, this has no null check: dispatchApiError receives the callback
        // as it is, so the proxy decides what a null listener gets.
        wrapper.proxy.dispatchApiError(wrapper.request, response, callback);
    }

    @Override
    public void onNetSuccess(NetBuilder builder, NetResponse response) {
        super.onNetSuccess(builder, response);
        wrapper.proxy.dispatchApiSuccess(wrapper.request, response, callback);
    }
}
