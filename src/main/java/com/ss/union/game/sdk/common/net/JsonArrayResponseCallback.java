/*
 * Adapts network-library callback events for a request whose body is parsed as a JSONArray into
 * calls on an SDK-level ICoreNetCallback. Each overridden on* method casts the library builder and
 * response to their concrete types and hands them to the matching notify* method. Every notify*
 * method runs the base NetCallback handler first. Then, only if a wrapped callback exists, it
 * reports the same event against headRequest.request, converting responses through
 * headRequest.proxy.wrapResponse.
 */
package com.ss.union.game.sdk.common.net;

import com.bytedance.sdk.adnet.game.http.cb.NetCallback;
import com.bytedance.sdk.adnet.game.http.cb.NetResponse;
import com.bytedance.sdk.adnet.game.http.req.OkHeadBuilder;
import com.bytedance.sdk.adnet.game.http.req.base.NetBuilder;
import com.ss.union.game.sdk.common.net.http.base.in.ICoreNetCallback;

import org.json.JSONArray;

/**
 * Forwards the events of a HEAD request's JSON array response to the wrapped {@link ICoreNetCallback}.
 */
class JsonArrayResponseCallback extends NetCallback {

    /**
     * May be null; each notify* method checks it, so with no wrapped callback only the base
     * handling runs.
     */
    final ICoreNetCallback wrappedCallback;
    /**
     * Source of the request object the wrapped callback sees, and of the proxy that converts
     * library responses.
     */
    final HeadRequest headRequest;

    JsonArrayResponseCallback(HeadRequest headRequest, ICoreNetCallback wrappedCallback) {
        this.headRequest = headRequest;
        this.wrappedCallback = wrappedCallback;
    }

    public void notifyStart(OkHeadBuilder builder) {
        super.onNetStart(builder);
        if (this.wrappedCallback != null) {
            this.wrappedCallback.onNetStart(headRequest.request);
        }
    }

    public void notifyEnd(OkHeadBuilder builder) {
        super.onNetEnd(builder);
        if (this.wrappedCallback != null) {
            this.wrappedCallback.onNetEnd(headRequest.request);
        }
    }

    @Override
    public void onNetEnd(NetBuilder builder) {
        // The cast throws ClassCastException if the library passes a builder that is not an
        // OkHeadBuilder; every override below casts the same way.
        this.notifyEnd((OkHeadBuilder) builder);
    }

    @Override
    public void onNetError(NetBuilder builder, NetResponse response) {
        // The generic cast is unchecked, so a payload that is not a JSONArray passes here and
        // fails only where it is read as one.
        this.notifyError((OkHeadBuilder) builder, (NetResponse<JSONArray, OkHeadBuilder>) response);
    }

    @Override
    public void onNetProgress(NetBuilder builder, float percent, float total, float speedKbs) {
        this.notifyProgress((OkHeadBuilder) builder, percent, total, speedKbs);
    }

    @Override
    public void onNetStart(NetBuilder builder) {
        this.notifyStart((OkHeadBuilder) builder);
    }

    @Override
    public void onNetSuccess(NetBuilder builder, NetResponse response) {
        this.notifySuccess((OkHeadBuilder) builder, (NetResponse<JSONArray, OkHeadBuilder>) response);
    }

    public void notifyError(OkHeadBuilder builder, NetResponse<JSONArray, OkHeadBuilder> response) {
        super.onNetError(builder, response);
        if (this.wrappedCallback != null) {
            // The wrapped callback gets headRequest.request and the proxy's converted response,
            // not the library builder or NetResponse.
            this.wrappedCallback.onNetError(this.headRequest.request, this.headRequest.proxy.wrapResponse(this.headRequest.request, response));
        }
    }

    public void notifySuccess(OkHeadBuilder builder, NetResponse<JSONArray, OkHeadBuilder> response) {
        super.onNetSuccess(builder, response);
        if (this.wrappedCallback != null) {
            this.wrappedCallback.onNetSuccess(this.headRequest.request, this.headRequest.proxy.wrapResponse(this.headRequest.request, response));
        }
    }

    /**
     * The progress values pass to the wrapped callback unchanged, after the base handler
     * has seen them.
     */
    public void notifyProgress(OkHeadBuilder builder, float percent, float total, float speedKbs) {
        super.onNetProgress(builder, percent, total, speedKbs);
        if (this.wrappedCallback != null) {
            this.wrappedCallback.onNetProgress(this.headRequest.request, percent, total, speedKbs);
        }
    }
}
