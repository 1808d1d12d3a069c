/*
 * Reduces the JSON-level callbacks of a head request to an ApiCallback. An error becomes onError
 * with the response's code and message, and a success passes on only the "data" object of the
 * parsed body. HeadRequest.api2 gives an instance to api, which makes it the delegate of a
 * HeadDataCallback. Each handler runs the superclass hook first and does nothing further when
 * delegate is null.
 */
package com.ss.union.game.sdk.common.net;

import com.ss.union.game.sdk.common.net.http.base.in.ACoreRequestHead;
import com.ss.union.game.sdk.common.net.http.base.in.ApiCallback;
import com.ss.union.game.sdk.common.net.http.base.in.ICoreNetCallback;
import com.ss.union.game.sdk.common.net.http.base.in.ICoreNetRequest;
import com.ss.union.game.sdk.common.net.http.base.response.CoreNetResponse;

import org.json.JSONObject;

class HeadApiCallback extends ICoreNetCallback {
    final ApiCallback delegate;

    HeadApiCallback(HeadRequest outer, ApiCallback delegate) {
        this.outer = outer;
        this.delegate = delegate;
    }

    final HeadRequest outer;

    @Override
    public void onNetError(ICoreNetRequest request, CoreNetResponse response) {
        // Casts the untyped request to ACoreRequestHead; a request of any other type throws
        // ClassCastException here.
        handleError((ACoreRequestHead) request, response);
    }

    public void handleError(ACoreRequestHead request, CoreNetResponse<JSONObject, ACoreRequestHead> response) {
        super.onNetError(request, response);
        if (delegate != null) {
            delegate.onError(response.code(), response.message());
        }
    }

    @Override
    public void onNetSuccess(ICoreNetRequest request, CoreNetResponse response) {
        handleSuccess((ACoreRequestHead) request, response);
    }

    public void handleSuccess(ACoreRequestHead request, CoreNetResponse<JSONObject, ACoreRequestHead> response) {
        super.onNetSuccess(request, response);
        JSONObject body = response.data;
        if (delegate != null) {
            // optJSONObject gives null when "data" is missing or not an object: {"data":{"id":1}}
            // yields {"id":1}, while {"data":"x"} or a null body yields null.
            JSONObject resultData = body == null ? null : body.optJSONObject("data");
            delegate.onSuccess(resultData);
        }
    }
}
