/*
 * Bridges the networking library's NetCallback events to the SDK's ICoreNetCallback for one
 * OkDownloadRequest. Each library event is cast to the download builder type, run through the
 * inherited handler, then passed on: start, end and progress go straight to the callback with the
 * request's self reference, while success and error are handed to the request's proxy for
 * dispatch.
 */
package com.ss.union.game.sdk.common.net;

import com.bytedance.sdk.adnet.game.http.cb.NetCallback;
import com.bytedance.sdk.adnet.game.http.cb.NetResponse;
import com.bytedance.sdk.adnet.game.http.req.OkDownloadBuilder;
import com.bytedance.sdk.adnet.game.http.req.base.NetBuilder;
import com.ss.union.game.sdk.common.net.http.base.in.ICoreNetCallback;

import org.json.JSONObject;

class JsonCallbackAdapter extends NetCallback {

    /**
     * Supplies both the self reference passed to the callback and the proxy used to dispatch
     * results.
     */
    final OkDownloadRequest request;
    final ICoreNetCallback callback;

    JsonCallbackAdapter(OkDownloadRequest request, ICoreNetCallback callback) {
        this.request = request;
        this.callback = callback;
    }

    public void notifyStart(OkDownloadBuilder builder) {
        super.onNetStart(builder);
        if (callback != null) {
            // request.self is passed rather than the builder, so callers see the SDK request
            // object.
            callback.onNetStart(request.self);
        }
    }

    public void notifyEnd(OkDownloadBuilder builder) {
        super.onNetEnd(builder);
        if (callback != null) {
            callback.onNetEnd(request.self);
        }
    }

    @Override
    public void onNetEnd(NetBuilder builder) {
        // Casting assumes the library only calls back with an OkDownloadBuilder; any other builder
        // throws ClassCastException.
        notifyEnd((OkDownloadBuilder) builder);
    }

    @Override
    public void onNetError(NetBuilder builder, NetResponse response) {
        notifyError((OkDownloadBuilder) builder, response);
    }

    @Override
    public void onNetProgress(NetBuilder builder, float percent, float total, float speedKbs) {
        notifyProgress((OkDownloadBuilder) builder, percent, total, speedKbs);
    }

    @Override
    public void onNetStart(NetBuilder builder) {
        notifyStart((OkDownloadBuilder) builder);
    }

    @Override
    public void onNetSuccess(NetBuilder builder, NetResponse response) {
        notifySuccess((OkDownloadBuilder) builder, response);
    }

    public void notifyError(OkDownloadBuilder builder, NetResponse<JSONObject, OkDownloadBuilder> response) {
        super.onNetError(builder, response);
        // Unlike start, end and progress, no null check is made here; the callback, possibly null,
        // goes to the proxy, which decides how to deliver it.
        request.proxy.dispatchApiError(request.self, response, callback);
    }

    public void notifySuccess(OkDownloadBuilder downloadBuilder, NetResponse<JSONObject, OkDownloadBuilder> response) {
        super.onNetSuccess(downloadBuilder, response);
        request.proxy.dispatchApiSuccess(request.self, response, callback);
    }

    public void notifyProgress(OkDownloadBuilder builder, float percent, float total, float speedKbs) {
        super.onNetProgress(builder, percent, total, speedKbs);
        if (callback != null) {
            // Percent, total and speed reach the callback unchanged.
            callback.onNetProgress(request.self, percent, total, speedKbs);
        }
    }
}
