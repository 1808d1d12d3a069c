/*
 * Adapts the generic core-net callback to the simpler ApiCallback: errors are passed on as a code
 * and message, and successes are cut down to the "data" object of the JSON body. On each event the
 * inherited handler runs first, then the wrapped callback if one was given.
 */
package com.ss.union.game.sdk.common.net;

import com.ss.union.game.sdk.common.net.http.base.in.ACoreRequestDownload;
import com.ss.union.game.sdk.common.net.http.base.in.ApiCallback;
import com.ss.union.game.sdk.common.net.http.base.in.ICoreNetCallback;
import com.ss.union.game.sdk.common.net.http.base.in.ICoreNetRequest;
import com.ss.union.game.sdk.common.net.http.base.response.CoreNetResponse;

import org.json.JSONObject;

class ApiCallbackAdapter extends ICoreNetCallback {
    final OkDownloadRequest request;
    final ApiCallback callback;

    ApiCallbackAdapter(OkDownloadRequest request, ApiCallback callback) {
        this.request = request;
        this.callback = callback;
    }

    public void notifyError(ACoreRequestDownload request, CoreNetResponse<JSONObject, ACoreRequestDownload> response) {
        // The inherited error handling runs first; with a null callback the event reaches only the
        // base class.
        super.onNetError(request, response);
        if (callback != null) {
            callback.onError(response.code(), response.message());
        }
    }

    public void notifySuccess(ACoreRequestDownload request, CoreNetResponse<JSONObject, ACoreRequestDownload> response) {
        super.onNetSuccess(request, response);
        JSONObject resp = response.data;
        if (callback != null) {
            // A null body, or one without a "data" object, gives null to onSuccess: a body of
            // {"code":0} yields null rather than an exception.
            JSONObject data = resp == null ? null : resp.optJSONObject("data");
            callback.onSuccess(data);
        }
    }

    @Override
    public void onNetError(ICoreNetRequest request, CoreNetResponse response) {
        // The request is cast to the download type, so any other ICoreNetRequest throws
        // ClassCastException here.
        notifyError((ACoreRequestDownload) request, response);
    }

    @Override
    public void onNetSuccess(ICoreNetRequest request, CoreNetResponse response) {
        notifySuccess((ACoreRequestDownload) request, response);
    }
}
