/*
 * Relays JSON-array download events from the network library's NetCallback to an optional
 * ICoreNetCallback, reporting them against the owning OkDownloadRequest rather than the library
 * builder. The five onNet* overrides cast the generic builder to OkDownloadBuilder and delegate to
 * typed handle* methods. Each handle* method calls the NetCallback base implementation first. When
 * a callback exists, it then forwards the event with outer.self. Responses carrying the parsed
 * JSONArray go through outer.proxy.wrapResponse.
 */
package com.ss.union.game.sdk.common.net;

import com.bytedance.sdk.adnet.game.http.cb.NetCallback;
import com.bytedance.sdk.adnet.game.http.cb.NetResponse;
import com.bytedance.sdk.adnet.game.http.req.OkDownloadBuilder;
import com.bytedance.sdk.adnet.game.http.req.base.NetBuilder;
import com.ss.union.game.sdk.common.net.http.base.in.ICoreNetCallback;

import org.json.JSONArray;

class DownloadJsonArrayCallback extends NetCallback {


    /**
     * Optional; when null, the events still reach the base NetCallback but go no further.
     */
    final ICoreNetCallback callback;

    /**
     * Only its self and proxy fields are read, and only when an event fires.
     */
    final OkDownloadRequest outer;

    DownloadJsonArrayCallback(OkDownloadRequest outer,ICoreNetCallback callback) {
        this.outer = outer;
        this.callback = callback;
    }

    @Override
    public void onNetEnd(NetBuilder netBuilder) {
        this.handleEnd((OkDownloadBuilder) netBuilder);
    }

    @Override
    public void onNetError(NetBuilder netBuilder, NetResponse netResponse) {
        // The raw NetResponse is passed on unchecked, so handleError sees it as
        // NetResponse<JSONArray, OkDownloadBuilder>.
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

    public void handleError(OkDownloadBuilder builder, NetResponse<JSONArray,OkDownloadBuilder> response) {
        super.onNetError(builder,response);
        if (callback != null) {
            // Error and success share the same wrapping path, so the callback sees one response
            // type for both outcomes.
            callback.onNetError(outer.self, outer.proxy.wrapResponse(outer.self ,response));
        }
    }

    public void handleSuccess(OkDownloadBuilder builder, NetResponse<JSONArray,OkDownloadBuilder> response) {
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
