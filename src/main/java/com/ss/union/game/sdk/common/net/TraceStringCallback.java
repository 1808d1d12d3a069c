/*
 * Relays NetCallback events for an OkTraceBuilder to an ICoreNetCallback that receives String
 * bodies and ACoreRequestTrace. Start, end and progress reach the delegate directly with
 * outer.trace as the request. Error and success first turn the library's NetResponse into a
 * CoreNetResponse through outer.proxy.wrapResponse. Every override casts the NetBuilder to
 * OkTraceBuilder and calls a handle method that invokes the superclass hook before the delegate.
 */
package com.ss.union.game.sdk.common.net;

import com.bytedance.sdk.adnet.game.http.cb.NetCallback;
import com.bytedance.sdk.adnet.game.http.cb.NetResponse;
import com.bytedance.sdk.adnet.game.http.req.OkTraceBuilder;
import com.bytedance.sdk.adnet.game.http.req.base.NetBuilder;
import com.ss.union.game.sdk.common.net.http.base.in.ACoreRequestTrace;
import com.ss.union.game.sdk.common.net.http.base.in.ICoreNetCallback;

/**
 * okhttp3:trace -> base:String
 */
class TraceStringCallback extends NetCallback {
    /**
     * Provides trace, the request object every delegate call carries, and proxy, which performs
     * the response conversion.
     */
    final OkTraceRequest outer;
    /**
     * Can be null; each handler checks it, so nothing is delivered and nothing fails when it is
     * absent.
     */
    final ICoreNetCallback<String, ACoreRequestTrace> delegate;

    TraceStringCallback(OkTraceRequest outer, ICoreNetCallback<String, ACoreRequestTrace> delegate) {
        this.outer = outer;
        this.delegate = delegate;
    }

    @Override
    public void onNetStart(NetBuilder builder) {
        // Any builder other than OkTraceBuilder makes this cast throw ClassCastException.
        handleStart((OkTraceBuilder) builder);
    }

    public void handleStart(OkTraceBuilder builder) {
        // The superclass hook runs regardless of whether a delegate is present.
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

    public void handleError(OkTraceBuilder builder, NetResponse<String, OkTraceBuilder> response) {
        super.onNetError(builder, response);
        if (delegate != null) {
            // Errors and successes both pass through wrapResponse, so the delegate gets a
            // CoreNetResponse holding the String body and outer.trace.
            delegate.onNetError(outer.trace, outer.proxy.wrapResponse(outer.trace, response));
        }
    }

    @Override
    public void onNetSuccess(NetBuilder builder, NetResponse response) {
        handleSuccess((OkTraceBuilder) builder, response);
    }

    public void handleSuccess(OkTraceBuilder builder, NetResponse<String, OkTraceBuilder> response) {
        super.onNetSuccess(builder, response);
        if (delegate != null) {
            // Success takes the same wrapResponse path as error, so both reach the delegate as a
            // CoreNetResponse.
            delegate.onNetSuccess(outer.trace, outer.proxy.wrapResponse(outer.trace, response));
        }
    }

    @Override
    public void onNetProgress(NetBuilder builder, float percent, float total, float speedKbs) {
        handleProgress((OkTraceBuilder) builder, percent, total, speedKbs);
    }

    public void handleProgress(OkTraceBuilder builder, float percent, float total, float speedKbs) {
        super.onNetProgress(builder, percent, total, speedKbs);
        if (delegate != null) {
            // The three progress floats are passed on without any change.
            delegate.onNetProgress(outer.trace, percent, total, speedKbs);
        }
    }
}
