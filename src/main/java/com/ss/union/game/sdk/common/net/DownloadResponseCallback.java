/*
 * Forwards events of a download whose result is the library's raw okhttp3 Response to an optional
 * ICoreNetCallback, so callers observe them as events of the owning OkDownloadRequest. The onNet*
 * overrides cast the builder to OkDownloadBuilder and call the matching handle* method. That
 * method runs the NetCallback base handler and then notifies the callback with outer.self. Unlike
 * the file, string and JSON variants, this class wraps success and error results with
 * outer.proxy.wrapRawResponse.
 */
package com.ss.union.game.sdk.common.net;

import com.bytedance.sdk.adnet.game.http.cb.NetCallback;
import com.bytedance.sdk.adnet.game.http.cb.NetResponse;
import com.bytedance.sdk.adnet.game.http.req.OkDownloadBuilder;
import com.bytedance.sdk.adnet.game.http.req.base.NetBuilder;
import com.bytedance.sdk.adnet.game.ok3.okhttp3.Response;
import com.ss.union.game.sdk.common.net.http.base.in.ICoreNetCallback;

class DownloadResponseCallback extends NetCallback  {


    /**
     * When null, the handlers do only the base NetCallback work.
     */
    final ICoreNetCallback callback;

    /**
     * Provides self, the request identity given to the callback, and proxy, which builds the
     * wrapped responses.
     */
    final OkDownloadRequest outer;

    DownloadResponseCallback(OkDownloadRequest outer,ICoreNetCallback callback) {
        this.outer = outer;
        this.callback = callback;
    }

    @Override
    public void onNetEnd(NetBuilder netBuilder) {
        this.handleEnd((OkDownloadBuilder) netBuilder);
    }

    @Override
    public void onNetError(NetBuilder netBuilder, NetResponse netResponse) {
        // The cast assumes the library passes an OkDownloadBuilder to this callback; any other
        // builder throws ClassCastException.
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

    public void handleError(OkDownloadBuilder builder, NetResponse<Response,OkDownloadBuilder> response) {
        // The base handler runs before forwarding. Wrapping uses wrapRawResponse because the payload is a
        // Response, not parsed data.
        super.onNetError(builder,response);
        if (callback != null) {
            callback.onNetError(outer.self, outer.proxy.wrapRawResponse(outer.self ,response));
        }
    }

    public void handleSuccess(OkDownloadBuilder builder, NetResponse<Response,OkDownloadBuilder> response) {
        super.onNetSuccess(builder,response);
        if (callback != null) {
            // Success uses the same raw wrapping as the error path, so the callback receives the
            // Response in wrapped form in both cases.
            callback.onNetSuccess(outer.self, outer.proxy.wrapRawResponse(outer.self ,response));
        }
    }

    public void handleProgress(OkDownloadBuilder builder, float percent, float total, float speedKbs) {
        super.onNetProgress(builder,percent, total, speedKbs);
        if (callback != null) {
            // Percent, total and speed are handed over exactly as received.
            callback.onNetProgress(outer.self,percent, total, speedKbs);
        }
    }

    public void handleStart(OkDownloadBuilder builder) {
        super.onNetStart(builder);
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
