/*
 * Carries the network library's events for a POST request read as a String over to an SDK
 * ICoreNetCallback. Each overridden on* hook casts the generic NetBuilder to OkPostBuilder and
 * hands off to a typed notify* method. Each notify* runs the matching superclass hook first and
 * then, only when a callback exists, repeats the event with wrapper.request standing in for the
 * builder. Success and error responses are both passed through wrapper.proxy.wrapResponse, so the
 * callback receives a CoreNetResponse holding the string.
 */
package com.ss.union.game.sdk.common.net;

import com.bytedance.sdk.adnet.game.http.cb.NetCallback;
import com.bytedance.sdk.adnet.game.http.cb.NetResponse;
import com.bytedance.sdk.adnet.game.http.req.OkPostBuilder;
import com.bytedance.sdk.adnet.game.http.req.base.NetBuilder;
import com.ss.union.game.sdk.common.net.http.base.in.ICoreNetCallback;

class OkPostStringCallback extends NetCallback {
    final OkPostRequestWrapper wrapper;
    final ICoreNetCallback callback;

    OkPostStringCallback(OkPostRequestWrapper wrapper, ICoreNetCallback callback) {

        this.wrapper = wrapper;
        this.callback = callback;
    }

    public void notifyEnd(OkPostBuilder builder) {
        super.onNetEnd(builder);
        // End is reported after the superclass hook, and nothing here checks whether start was
        // seen first.
        if (callback != null) callback.onNetEnd(wrapper.request);
    }

    public void notifyError(OkPostBuilder builder, NetResponse<String, OkPostBuilder> response) {
        super.onNetError(builder, response);
        // Even on error the response is wrapped before delivery, so the callback never receives a
        // null request or the raw NetResponse from this path.
        if (callback != null)
            callback.onNetError(wrapper.request, wrapper.proxy.wrapResponse(wrapper.request, response));
    }

    public void notifyProgress(OkPostBuilder builder, float percent, float total, float speedKbs) {
        super.onNetProgress(builder, percent, total, speedKbs);
        if (callback != null)
            callback.onNetProgress(wrapper.request, percent, total, speedKbs);
    }

    public void notifyStart(OkPostBuilder builder) {
        super.onNetStart(builder);
        if (callback != null) callback.onNetStart(wrapper.request);
    }

    public void notifySuccess(OkPostBuilder builder, NetResponse<String, OkPostBuilder> response) {
        super.onNetSuccess(builder, response);
        // Only the wrapped response reaches the callback; the builder itself is not passed on.
        if (callback != null)
            callback.onNetSuccess(wrapper.request, wrapper.proxy.wrapResponse(wrapper.request, response));
    }

    @Override
    public void onNetEnd(NetBuilder builder) {
        notifyEnd((OkPostBuilder) builder);
    }

    @Override
    public void onNetError(NetBuilder builder, NetResponse response) {
        notifyError((OkPostBuilder) builder, response);
    }

    @Override
    public void onNetProgress(NetBuilder builder, float percent, float total, float speedKbs) {
        notifyProgress((OkPostBuilder) builder, percent, total, speedKbs);
    }

    @Override
    public void onNetStart(NetBuilder builder) {
        notifyStart((OkPostBuilder) builder);
    }

    @Override
    public void onNetSuccess(NetBuilder builder, NetResponse response) {
        notifySuccess((OkPostBuilder) builder, response);
    }
}
