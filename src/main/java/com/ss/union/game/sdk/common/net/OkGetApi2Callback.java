package com.ss.union.game.sdk.common.net;

import com.ss.union.game.sdk.common.net.http.base.in.ApiCallback;
import com.ss.union.game.sdk.common.net.http.base.in.ICoreNetCallback;
import com.ss.union.game.sdk.common.net.http.base.in.ICoreNetRequest;
import com.ss.union.game.sdk.common.net.http.base.response.CoreNetResponse;

import org.json.JSONObject;

/**
 * Adapts an ApiCallback to ICoreNetCallback for a GET's api2: an error gives the code and message, a
 * success the body's "data" object (null when it is missing or not an object).
 */
class OkGetApi2Callback extends ICoreNetCallback {
    final OkGetRequestWrapper wrapper;
    final ApiCallback callback;

    OkGetApi2Callback(OkGetRequestWrapper wrapper, ApiCallback callback) {
        this.wrapper = wrapper;
        this.callback = callback;
    }

    @Override
    public void onNetError(ICoreNetRequest request, CoreNetResponse response) {
        super.onNetError(request, response);
        if (callback != null) callback.onError(response.code(), response.message());
    }

    @Override
    public void onNetSuccess(ICoreNetRequest request, CoreNetResponse response) {
        super.onNetSuccess(request, response);
        if (callback != null) callback.onSuccess(response.data == null ? null : ((JSONObject) response.data).optJSONObject("data"));
    }
}
