/*
 * Adapts a download whose body is parsed into a JSONObject. Network library events arrive through
 * NetCallback and are re-issued to an ICoreNetCallback in terms of the owning OkDownloadRequest.
 * Each onNet* method casts its builder and forwards to a handle* method. That method keeps the
 * base NetCallback behaviour by calling super first, then notifies the callback, if any, using
 * outer.self as the request. Success and error results are converted with
 * outer.proxy.wrapResponse.
 */
package com.ss.union.game.sdk.common.net;

import com.bytedance.sdk.adnet.game.http.cb.NetCallback;
import com.bytedance.sdk.adnet.game.http.cb.NetResponse;
import com.bytedance.sdk.adnet.game.http.req.OkDownloadBuilder;
import com.bytedance.sdk.adnet.game.http.req.base.NetBuilder;
import com.ss.union.game.sdk.common.net.http.base.in.ICoreNetCallback;

import org.json.JSONObject;

class DownloadJsonCallback extends NetCallback {

    /**
     * Null is allowed; each handle* method checks it before forwarding.
     */
    final ICoreNetCallback callback;

    final OkDownloadRequest outer;

    DownloadJsonCallback(OkDownloadRequest outer,ICoreNetCallback callback) {
        this.outer = outer;
        this.callback = callback;
    }

    @Override
    public void onNetEnd(NetBuilder netBuilder) {
        this.handleEnd((OkDownloadBuilder) netBuilder);
    }

    @Override
    public void onNetError(NetBuilder netBuilder, NetResponse netResponse) {
        // The raw NetResponse becomes the typed NetResponse<JSONObject, OkDownloadBuilder> of
        // handleError through an unchecked conversion.
        this.handleError((OkDownloadBuilder) netBuilder, netResponse);
    }

    @Override
    public void onNetProgress(NetBuilder netBuilder, float percent, float total, float speedKbs) {
        this.handleProgress((OkDownloadBuilder) netBuilder, percent, total, speedKbs);
    }

    @Override
    public void onNetStart(NetBuilder netBuilder) {
        this.handleStart((OkDownloadBuilder) netBuilder);
    }

    @Override
    public void onNetSuccess(NetBuilder netBuilder, NetResponse netResponse) {
        this.handleSuccess((OkDownloadBuilder) netBuilder, netResponse);
    }

    public void handleError(OkDownloadBuilder builder, NetResponse<JSONObject,OkDownloadBuilder> response) {
        super.onNetError(builder,response);
        if (callback != null) {
            callback.onNetError(outer.self, outer.proxy.wrapResponse(outer.self ,response));
        }
    }

    public void handleSuccess(OkDownloadBuilder builder, NetResponse<JSONObject,OkDownloadBuilder> response) {
        // Calling super before the callback keeps the base class's handling ahead of the caller's
        // code on every event.
        super.onNetSuccess(builder,response);
        if (callback != null) {
            callback.onNetSuccess(outer.self, outer.proxy.wrapResponse(outer.self ,response));
        }
    }

    public void handleProgress(OkDownloadBuilder builder, float percent, float total, float speedKbs) {
        super.onNetProgress(builder,percent, total, speedKbs);
        if (callback != null) {
            callback.onNetProgress(outer.self,percent, total, speedKbs);
        }
    }

    public void handleStart(OkDownloadBuilder builder) {
        super.onNetStart(builder);
        // Start and end events carry no response, so only outer.self is forwarded.
        if (callback != null) {
            callback.onNetStart(outer.self);
        }
    }

    public void handleEnd(OkDownloadBuilder builder) {
        super.onNetEnd(builder);
        if (callback != null) {
            callback.onNetEnd(outer.self);
        }
    }
}
