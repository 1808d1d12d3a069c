/*
 * Bridges the network library's NetCallback for a POST api call to the SDK's ICoreNetCallback.
 * Each library hook casts the NetBuilder to OkPostBuilder and calls a matching notify* method.
 * That method runs the superclass hook, then reports the event using wrapper.request in place of
 * the builder. Start, progress and end go straight to the callback when it is non-null. Success
 * and error instead go through wrapper.proxy's dispatchApiSuccess and dispatchApiError.
 */
package com.ss.union.game.sdk.common.net;

import com.bytedance.sdk.adnet.game.http.cb.NetCallback;
import com.bytedance.sdk.adnet.game.http.cb.NetResponse;
import com.bytedance.sdk.adnet.game.http.req.OkPostBuilder;
import com.bytedance.sdk.adnet.game.http.req.base.NetBuilder;
import com.ss.union.game.sdk.common.net.http.base.in.ICoreNetCallback;

import org.json.JSONObject;

class OkPostApiJsonCallback extends NetCallback {
    final OkPostRequestWrapper wrapper;
    final ICoreNetCallback callback;

    OkPostApiJsonCallback(OkPostRequestWrapper wrapper, ICoreNetCallback callback) {

        this.wrapper = wrapper;
        this.callback = callback;
    }

    public void notifyEnd(OkPostBuilder builder) {
        super.onNetEnd(builder);
        if (callback != null) callback.onNetEnd(wrapper.request);
    }

    public void notifyError(OkPostBuilder builder, NetResponse<JSONObject, OkPostBuilder> response) {
        super.onNetError(builder, response);
        // The callback is passed on unchecked, so what happens when it is null is left to
        // dispatchApiError; the same holds for dispatchApiSuccess below.
        wrapper.proxy.dispatchApiError(wrapper.request, response, callback);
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

    public void notifySuccess(OkPostBuilder builder, NetResponse<JSONObject, OkPostBuilder> response) {
        super.onNetSuccess(builder, response);
        wrapper.proxy.dispatchApiSuccess(wrapper.request, response, callback);
    }

    @Override
    public void onNetEnd(NetBuilder builder) {
        // Any NetBuilder that is not an OkPostBuilder makes this cast throw ClassCastException,
        // before any notification is sent.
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
