/*
 * Relays NetCallback events for an OkTraceBuilder whose result is the library's okhttp Response to
 * an untyped ICoreNetCallback. Start and end go to the delegate with outer.trace. Error and
 * success first convert the response with outer.proxy.wrapRawResponse. It has no progress
 * override, so progress events get only the NetCallback base behaviour and never reach the
 * delegate. Each override casts to OkTraceBuilder and calls a handle method that runs the
 * superclass hook first.
 */
package com.ss.union.game.sdk.common.net;

import com.bytedance.sdk.adnet.game.http.cb.NetCallback;
import com.bytedance.sdk.adnet.game.http.cb.NetResponse;
import com.bytedance.sdk.adnet.game.http.req.OkTraceBuilder;
import com.bytedance.sdk.adnet.game.http.req.base.NetBuilder;
import com.bytedance.sdk.adnet.game.ok3.okhttp3.Response;
import com.ss.union.game.sdk.common.net.http.base.in.ICoreNetCallback;

/**
 * okhttp3:response -> base:trace
 */
class TraceResponseCallback extends NetCallback {
    TraceResponseCallback(OkTraceRequest outer, ICoreNetCallback delegate) {
        this.outer = outer;
        this.delegate = delegate;
    }

    final OkTraceRequest outer;
    /**
     * Declared with a raw type, so the body type it receives is not checked at compile time. May
     * be null; each handler tests it.
     */
    final ICoreNetCallback delegate;

    @Override
    public void onNetStart(NetBuilder builder) {
        // Throws ClassCastException if the builder is not an OkTraceBuilder.
        handleStart((OkTraceBuilder) builder);
    }

    public void handleStart(OkTraceBuilder builder) {
        super.onNetStart(builder);
        if (delegate != null) {
            // Reports outer.trace, the SDK request, in place of the library builder.
            delegate.onNetStart(outer.trace);
        }
    }

    @Override
    public void onNetEnd(NetBuilder builder) {
        handleEnd((OkTraceBuilder) builder);
    }

    public void handleEnd(OkTraceBuilder builder) {
        super.onNetEnd(builder);
        if (delegate != null) {
            delegate.onNetEnd(outer.trace);
        }
    }

    @Override
    public void onNetError(NetBuilder builder, NetResponse response) {
        handleError((OkTraceBuilder) builder, response);
    }

    public void handleError(OkTraceBuilder builder, NetResponse<Response, OkTraceBuilder> response) {
        super.onNetError(builder, response);
        if (delegate != null) {
            // The okhttp Response is wrapped by wrapRawResponse, so the delegate receives a
            // CoreNetResponse instead of okhttp types.
            delegate.onNetError(outer.trace, outer.proxy.wrapRawResponse(outer.trace, response));
        }
    }

    @Override
    public void onNetSuccess(NetBuilder builder, NetResponse response) {
        handleSuccess((OkTraceBuilder) builder, response);
    }

    public void handleSuccess(OkTraceBuilder builder, NetResponse<Response, OkTraceBuilder> response) {
        super.onNetSuccess(builder, response);
        if (delegate != null) {
            // Success is converted the same way as error, through wrapRawResponse.
            delegate.onNetSuccess(outer.trace, outer.proxy.wrapRawResponse(outer.trace, response));
        }
    }
}
