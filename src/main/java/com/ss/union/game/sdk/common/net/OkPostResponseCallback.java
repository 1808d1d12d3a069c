/*
 * Relays the library's events for a POST request whose result is an okhttp3 Response to an SDK
 * ICoreNetCallback. Each on* override casts the builder to OkPostBuilder and calls a notify*
 * method. That method runs the superclass hook and then, if a callback was given, notifies it
 * using wrapper.request. Success and error responses are converted with
 * wrapper.proxy.wrapRawResponse, the converter the GET wrapper uses for CoreRawResponse results.
 */
package com.ss.union.game.sdk.common.net;

import com.bytedance.sdk.adnet.game.http.cb.NetCallback;
import com.bytedance.sdk.adnet.game.http.cb.NetResponse;
import com.bytedance.sdk.adnet.game.http.req.OkPostBuilder;
import com.bytedance.sdk.adnet.game.http.req.base.NetBuilder;
import com.bytedance.sdk.adnet.game.ok3.okhttp3.Response;
import com.ss.union.game.sdk.common.net.http.base.in.ICoreNetCallback;

class OkPostResponseCallback extends NetCallback {
    final OkPostRequestWrapper wrapper;
    final ICoreNetCallback callback;

    OkPostResponseCallback(OkPostRequestWrapper wrapper, ICoreNetCallback callback) {

        this.wrapper = wrapper;
        this.callback = callback;
    }

    public void notifyEnd(OkPostBuilder builder) {
        super.onNetEnd(builder);
        if (callback != null) callback.onNetEnd(wrapper.request);
    }

    public void notifyError(OkPostBuilder builder, NetResponse<Response, OkPostBuilder> response) {
        super.onNetError(builder, response);
        // Errors pass through the same raw converter as successes, so both arrive in one response
        // shape.
        if (callback != null)
            callback.onNetError(wrapper.request, wrapper.proxy.wrapRawResponse(wrapper.request, response));
    }

    /**
     * No progress hook is overridden in this class, unlike the other POST callbacks, so progress
     * events stop at the NetCallback superclass and never reach the SDK callback.
     */
    public void notifyStart(OkPostBuilder builder) {
        super.onNetStart(builder);
        if (callback != null) callback.onNetStart(wrapper.request);
    }

    public void notifySuccess(OkPostBuilder builder, NetResponse<Response, OkPostBuilder> response) {
        super.onNetSuccess(builder, response);
        if (callback != null)
            callback.onNetSuccess(wrapper.request, wrapper.proxy.wrapRawResponse(wrapper.request, response));
    }

    @Override
    public void onNetEnd(NetBuilder builder) {
        notifyEnd((OkPostBuilder) builder);
    }

    @Override
    public void onNetError(NetBuilder builder, NetResponse response) {
        notifyError((OkPostBuilder) builder, response);
    }

    @Override
    public void onNetStart(NetBuilder builder) {
        notifyStart((OkPostBuilder) builder);
    }

    @Override
    public void onNetSuccess(NetBuilder builder, NetResponse response) {
        notifySuccess((OkPostBuilder) builder, response);
    }
}
