/*
 * Adapts network-library callback events for a request whose result is the raw okhttp Response
 * into calls on an SDK-level ICoreNetCallback. The on* overrides cast their arguments and call
 * notify* methods, which run the base NetCallback handler and then forward to the wrapped callback
 * when it is non-null. Progress is not overridden, so the wrapped callback receives start,
 * success, error and end events only.
 */
package com.ss.union.game.sdk.common.net;

import com.bytedance.sdk.adnet.game.http.cb.NetCallback;
import com.bytedance.sdk.adnet.game.http.cb.NetResponse;
import com.bytedance.sdk.adnet.game.http.req.OkHeadBuilder;
import com.bytedance.sdk.adnet.game.http.req.base.NetBuilder;
import com.bytedance.sdk.adnet.game.ok3.okhttp3.Response;
import com.ss.union.game.sdk.common.net.http.base.in.ICoreNetCallback;

/**
 * Forwards the events of a HEAD request's raw response to the wrapped {@link ICoreNetCallback}.
 */
class OkHttpResponseCallback extends NetCallback {

    /**
     * May be null, in which case only the base NetCallback handling runs.
     */
    final ICoreNetCallback wrappedCallback;
    final HeadRequest headRequest;

    OkHttpResponseCallback(HeadRequest headRequest, ICoreNetCallback wrappedCallback) {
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
        this.notifyEnd((OkHeadBuilder) builder);
    }

    @Override
    public void onNetError(NetBuilder builder, NetResponse response) {
        // Unchecked generic cast to a Response payload; the builder cast throws ClassCastException
        // for any builder that is not an OkHeadBuilder.
        this.notifyError((OkHeadBuilder) builder, (NetResponse<Response, OkHeadBuilder>) response);
    }

    @Override
    public void onNetStart(NetBuilder builder) {
        this.notifyStart((OkHeadBuilder) builder);
    }

    @Override
    public void onNetSuccess(NetBuilder builder, NetResponse response) {
        this.notifySuccess((OkHeadBuilder) builder, (NetResponse<Response, OkHeadBuilder>) response);
    }

    public void notifyError(OkHeadBuilder builder, NetResponse<Response, OkHeadBuilder> response) {
        super.onNetError(builder, response);
        if (this.wrappedCallback != null) {
            // wrapRawResponse is used rather than wrapResponse because the payload is the unparsed
            // Response, matching response() in OkPostRequestWrapper.
            this.wrappedCallback.onNetError(this.headRequest.request, this.headRequest.proxy.wrapRawResponse(this.headRequest.request, response));
        }
    }

    public void notifySuccess(OkHeadBuilder builder, NetResponse<Response, OkHeadBuilder> response) {
        super.onNetSuccess(builder, response);
        if (this.wrappedCallback != null) {
            this.wrappedCallback.onNetSuccess(this.headRequest.request, this.headRequest.proxy.wrapRawResponse(this.headRequest.request, response));
        }
    }
}
