/*
 * Turns the network library's NetCallback events for one GET that expects a JSONArray into
 * ICoreNetCallback calls. Each override runs the base NetCallback handling first. It then forwards
 * to the listener, with wrapper.request in place of the NetBuilder. Error and success responses
 * are converted by wrapper.proxy.wrapResponse before delivery, and the proxy is consulted only
 * when a listener is set.
 */
package com.ss.union.game.sdk.common.net;

import com.bytedance.sdk.adnet.game.http.cb.NetCallback;
import com.bytedance.sdk.adnet.game.http.cb.NetResponse;
import com.bytedance.sdk.adnet.game.http.req.base.NetBuilder;
import com.ss.union.game.sdk.common.net.http.base.in.ICoreNetCallback;

/**
 * Bridges a GET's JSONArray events to an ICoreNetCallback, errors and successes wrapped by the proxy.
 * wrapper.request is reported in place of the builder; a null listener receives nothing.
 */
class OkGetJsonArrayCallback extends NetCallback {
    /**
     * Holds the request passed in every listener call and the proxy that converts responses.
     */
    final OkGetRequestWrapper wrapper;
    final ICoreNetCallback callback;

    OkGetJsonArrayCallback(OkGetRequestWrapper wrapper, ICoreNetCallback callback) {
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
        // Failure and success share the same wrapResponse conversion, so the listener tells them
        // apart only by which method is called.
        if (callback != null) callback.onNetError(wrapper.request, wrapper.proxy.wrapResponse(wrapper.request, response));
    }

    @Override
    public void onNetSuccess(NetBuilder builder, NetResponse response) {
        super.onNetSuccess(builder, response);
        if (callback != null) callback.onNetSuccess(wrapper.request, wrapper.proxy.wrapResponse(wrapper.request, response));
    }
}
