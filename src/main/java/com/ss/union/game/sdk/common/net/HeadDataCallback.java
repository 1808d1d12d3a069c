/*
 * Connects the network library's NetCallback for an OkHeadBuilder to the SDK's ICoreNetCallback;
 * HeadRequest.api creates it. Start, end and progress go straight to the delegate, with
 * outer.request standing in for the builder. Error and success are instead handed to outer.proxy's
 * dispatchApiError and dispatchApiSuccess together with the delegate, so the proxy decides how the
 * delegate hears of the result. Every override casts the builder to OkHeadBuilder and calls a
 * handle method that runs the superclass hook first.
 */
package com.ss.union.game.sdk.common.net;

import com.bytedance.sdk.adnet.game.http.cb.NetCallback;
import com.bytedance.sdk.adnet.game.http.cb.NetResponse;
import com.bytedance.sdk.adnet.game.http.req.OkHeadBuilder;
import com.bytedance.sdk.adnet.game.http.req.base.NetBuilder;
import com.ss.union.game.sdk.common.net.http.base.in.ACoreRequestHead;
import com.ss.union.game.sdk.common.net.http.base.in.ICoreNetCallback;

import org.json.JSONObject;

class HeadDataCallback extends NetCallback {
    /**
     * May be null. Start, end and progress check it, while error and success pass it to the proxy
     * unchecked.
     */
    final ICoreNetCallback<JSONObject, ACoreRequestHead> delegate;

    HeadDataCallback(HeadRequest outer, ICoreNetCallback<JSONObject, ACoreRequestHead> delegate) {
        this.outer = outer;
        this.delegate = delegate;
    }

    @Override
    public void onNetStart(NetBuilder builder) {
        // A builder that is not an OkHeadBuilder would throw ClassCastException in this cast.
        handleStart((OkHeadBuilder) builder);
    }

    /**
     * Supplies the request object the delegate receives and the proxy used for result dispatch.
     */
    final HeadRequest outer;

    public void handleStart(OkHeadBuilder builder) {
        super.onNetStart(builder);
        if (delegate != null) {
            delegate.onNetStart(outer.request);
        }
    }

    @Override
    public void onNetEnd(NetBuilder builder) {
        handleEnd((OkHeadBuilder) builder);
    }

    public void handleEnd(OkHeadBuilder builder) {
        super.onNetEnd(builder);
        if (delegate != null) {
            delegate.onNetEnd(outer.request);
        }
    }

    @Override
    public void onNetError(NetBuilder builder, NetResponse response) {
        handleError((OkHeadBuilder) builder, response);
    }

    public void handleError(OkHeadBuilder builder, NetResponse<JSONObject, OkHeadBuilder> response) {
        super.onNetError(builder, response);
        // Reports against outer.request rather than the builder, so the proxy and delegate only
        // ever see the SDK request type.
        outer.proxy.dispatchApiError(outer.request,response,delegate);
    }

    @Override
    public void onNetSuccess(NetBuilder builder, NetResponse response) {
        handleSuccess((OkHeadBuilder) builder, response);
    }

    public void handleSuccess(OkHeadBuilder builder, NetResponse<JSONObject, OkHeadBuilder> response) {
        super.onNetSuccess(builder, response);
        outer.proxy.dispatchApiSuccess(outer.request, response, delegate);
    }

    @Override
    public void onNetProgress(NetBuilder builder, float percent, float total, float speedKbs) {
        handleProgress((OkHeadBuilder) builder, percent, total, speedKbs);
    }

    public void handleProgress(OkHeadBuilder builder, float percent, float total, float speedKbs) {
        super.onNetProgress(builder, percent, total, speedKbs);
        if (delegate != null) {
            // Percent, total and speed are forwarded unchanged, with no range check.
            delegate.onNetProgress(outer.request, percent, total, speedKbs);
        }
    }
}
