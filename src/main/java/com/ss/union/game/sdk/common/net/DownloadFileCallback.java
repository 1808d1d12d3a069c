/*
 * Relays the events of a file download from the network library's NetCallback to an optional
 * ICoreNetCallback, presenting them as events of the owning OkDownloadRequest. Each onNet*
 * override casts the builder to OkDownloadBuilder and hands off to the matching handle* method.
 * That method first runs the base NetCallback handler, then forwards the event with outer.self as
 * the request. Success and error responses are wrapped by outer.proxy.wrapResponse before they
 * reach the callback.
 */
package com.ss.union.game.sdk.common.net;

import com.bytedance.sdk.adnet.game.http.cb.NetCallback;
import com.bytedance.sdk.adnet.game.http.cb.NetResponse;
import com.bytedance.sdk.adnet.game.http.req.OkDownloadBuilder;
import com.bytedance.sdk.adnet.game.http.req.base.NetBuilder;
import com.ss.union.game.sdk.common.net.http.base.in.ICoreNetCallback;

import java.io.File;

class DownloadFileCallback extends NetCallback {

    /**
     * May be null; each handler then stops after the base NetCallback call.
     */
    final ICoreNetCallback callback;

    /**
     * Read on each event: self is reported to the callback as the request, and proxy wraps the
     * responses.
     */
    final OkDownloadRequest outer;
    
    DownloadFileCallback(OkDownloadRequest outer,ICoreNetCallback callback) {
        this.outer = outer;
        this.callback = callback;
    }

    @Override
    public void onNetEnd(NetBuilder netBuilder) {
        // The cast throws ClassCastException if the library delivers a builder that is not an
        // OkDownloadBuilder.
        this.handleEnd((OkDownloadBuilder) netBuilder);
    }

    @Override
    public void onNetError(NetBuilder netBuilder, NetResponse netResponse) {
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

    public void handleError(OkDownloadBuilder builder, NetResponse<File,OkDownloadBuilder> response) {
        super.onNetError(builder,response);
        if (callback != null) {
            // The File result reaches the callback inside the wrapped response, tagged with
            // outer.self instead of the library builder.
            callback.onNetError(outer.self, outer.proxy.wrapResponse(outer.self ,response));
        }
    }

    public void handleSuccess(OkDownloadBuilder builder, NetResponse<File,OkDownloadBuilder> response) {
        super.onNetSuccess(builder,response);
        if (callback != null) {
            callback.onNetSuccess(outer.self, outer.proxy.wrapResponse(outer.self ,response));
        }
    }

    public void handleProgress(OkDownloadBuilder builder, float percent, float total, float speedKbs) {
        super.onNetProgress(builder,percent, total, speedKbs);
        if (callback != null) {
            // Progress values are passed through unchanged, with no scaling.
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
