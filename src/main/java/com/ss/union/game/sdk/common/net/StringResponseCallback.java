/*
 * Adapts network-library callback events for a request whose body is read as a String into calls
 * on an SDK-level ICoreNetCallback. Each on* override casts the builder to OkHeadBuilder and the
 * response to a String-typed NetResponse, then calls the matching notify* method. Those methods
 * run the base NetCallback handler first. When a wrapped callback is set, they report the event
 * with headRequest.request and a response converted by headRequest.proxy.
 */
package com.ss.union.game.sdk.common.net;

import com.bytedance.sdk.adnet.game.http.cb.NetCallback;
import com.bytedance.sdk.adnet.game.http.cb.NetResponse;
import com.bytedance.sdk.adnet.game.http.req.OkHeadBuilder;
import com.bytedance.sdk.adnet.game.http.req.base.NetBuilder;
import com.ss.union.game.sdk.common.net.http.base.in.ICoreNetCallback;

/**
 * Forwards the events of a HEAD request's string response to the wrapped {@link ICoreNetCallback}.
 */
class StringResponseCallback extends NetCallback {

    /**
     * Optional; a null value turns every notify* method into base handling only.
     */
    final ICoreNetCallback wrappedCallback;
    final HeadRequest headRequest;

    StringResponseCallback(HeadRequest headRequest, ICoreNetCallback wrappedCallback) {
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
        // A builder that is not an OkHeadBuilder makes this cast throw ClassCastException; the
        // other overrides cast the same way.
        this.notifyEnd((OkHeadBuilder) builder);
    }

    @Override
    public void onNetError(NetBuilder builder, NetResponse response) {
        // The String type argument is not checked at run time, so a wrong payload type surfaces
        // only when the wrapped side reads it.
        this.notifyError((OkHeadBuilder) builder, (NetResponse<String, OkHeadBuilder>) response);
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
        this.notifySuccess((OkHeadBuilder) builder, (NetResponse<String, OkHeadBuilder>) response);
    }

    public void notifyError(OkHeadBuilder builder, NetResponse<String, OkHeadBuilder> response) {
        super.onNetError(builder, response);
        if (this.wrappedCallback != null) {
            this.wrappedCallback.onNetError(this.headRequest.request, this.headRequest.proxy.wrapResponse(this.headRequest.request, response));
        }
    }

    public void notifySuccess(OkHeadBuilder builder, NetResponse<String, OkHeadBuilder> response) {
        super.onNetSuccess(builder, response);
        if (this.wrappedCallback != null) {
            // Success and error share the same conversion, so the wrapped callback sees both
            // through one SDK response type.
            this.wrappedCallback.onNetSuccess(this.headRequest.request, this.headRequest.proxy.wrapResponse(this.headRequest.request, response));
        }
    }

    /**
     * The progress values reach the wrapped callback unchanged, after the base handler has
     * seen them.
     */
    public void notifyProgress(OkHeadBuilder builder, float percent, float total, float speedKbs) {
        super.onNetProgress(builder, percent, total, speedKbs);
        if (this.wrappedCallback != null) {
            this.wrappedCallback.onNetProgress(this.headRequest.request, percent, total, speedKbs);
        }
    }
}
