/*
 * Connects the network library's NetCallback for an OkTraceBuilder to an ICoreNetCallback of JSON
 * objects tied to ACoreRequestTrace. Start, end and progress reach the delegate directly, with
 * outer.trace in place of the builder. Error and success go to outer.proxy's dispatchApiError and
 * dispatchApiSuccess along with the delegate. Every override casts to OkTraceBuilder and calls a
 * handle method that runs the superclass hook before forwarding.
 */
package com.ss.union.game.sdk.common.net;

import com.bytedance.sdk.adnet.game.http.cb.NetCallback;
import com.bytedance.sdk.adnet.game.http.cb.NetResponse;
import com.bytedance.sdk.adnet.game.http.req.OkTraceBuilder;
import com.bytedance.sdk.adnet.game.http.req.base.NetBuilder;
import com.ss.union.game.sdk.common.net.http.base.in.ACoreRequestTrace;
import com.ss.union.game.sdk.common.net.http.base.in.ICoreNetCallback;

import org.json.JSONObject;

/**
 * okhttp3:trace -> base:JSONObject
 */
class TraceDataCallback extends NetCallback {
    /**
     * This has the same shape as TraceJsonCallback, except that error and success go through the
     * proxy's dispatchApi* methods instead of wrapResponse.
     */
    final OkTraceRequest outer;
    /**
     * Nullable. Only the start, end and progress paths test it, and the dispatch calls receive it
     * as is.
     */
    final ICoreNetCallback<JSONObject, ACoreRequestTrace> delegate;

    TraceDataCallback(OkTraceRequest outer, ICoreNetCallback<JSONObject, ACoreRequestTrace> delegate) {
        this.outer = outer;
        this.delegate = delegate;
    }

    @Override
    public void onNetStart(NetBuilder builder) {
        // A builder of any type other than OkTraceBuilder would throw ClassCastException in this
        // cast.
        handleStart((OkTraceBuilder) builder);
    }

    public void handleStart(OkTraceBuilder builder) {
        // The superclass hook runs first and runs even when delegate is null, so base-class
        // handling never depends on the delegate.
        super.onNetStart(builder);
        if (delegate != null) {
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

    public void handleError(OkTraceBuilder builder, NetResponse<JSONObject, OkTraceBuilder> response) {
        super.onNetError(builder, response);
        // Uses outer.trace, not the builder, as the request the proxy reports against.
        outer.proxy.dispatchApiError(outer.trace, response, delegate);
    }

    @Override
    public void onNetSuccess(NetBuilder builder, NetResponse response) {
        handleSuccess((OkTraceBuilder) builder, response);
    }

    public void handleSuccess(OkTraceBuilder builder, NetResponse<JSONObject, OkTraceBuilder> response) {
        super.onNetSuccess(builder, response);
        // The success path mirrors the error path: the unconverted NetResponse and the delegate
        // both go to the proxy.
        outer.proxy.dispatchApiSuccess(outer.trace, response, delegate);
    }

    @Override
    public void onNetProgress(NetBuilder builder, float percent, float total, float speedKbs) {
        handleProgress((OkTraceBuilder) builder, percent, total, speedKbs);
    }

    public void handleProgress(OkTraceBuilder builder, float percent, float total, float speedKbs) {
        // Progress figures pass through unchanged, with no scaling or range check.
        super.onNetProgress(builder, percent, total, speedKbs);
        if (delegate != null) {
            delegate.onNetProgress(outer.trace, percent, total, speedKbs);
        }
    }
}
