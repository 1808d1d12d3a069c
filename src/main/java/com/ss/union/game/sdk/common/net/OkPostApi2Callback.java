/*
 * Turns the ICoreNetCallback results of a POST api request into the simpler ApiCallback. On
 * success the ApiCallback gets only the inner "data" object; on error it gets a code and a
 * message. Both overridden hooks cast the request to ACoreRequestPost and pass it to a notify*
 * method, which runs the superclass hook first and then the ApiCallback, if one is set.
 */
package com.ss.union.game.sdk.common.net;

import com.ss.union.game.sdk.common.net.http.base.in.ACoreRequestPost;
import com.ss.union.game.sdk.common.net.http.base.in.ApiCallback;
import com.ss.union.game.sdk.common.net.http.base.in.ICoreNetCallback;
import com.ss.union.game.sdk.common.net.http.base.in.ICoreNetRequest;
import com.ss.union.game.sdk.common.net.http.base.response.CoreNetResponse;

import org.json.JSONObject;

class OkPostApi2Callback extends ICoreNetCallback {
    final OkPostRequestWrapper wrapper;
    final ApiCallback callback;

    OkPostApi2Callback(OkPostRequestWrapper wrapper, ApiCallback callback) {

        this.wrapper = wrapper;
        this.callback = callback;
    }

    /**
     * onError receives only the code and message from the response, not its body.
     */
    public void notifyError(ACoreRequestPost request, CoreNetResponse<JSONObject, ACoreRequestPost> coreNetResponse) {
        // The superclass hook runs even when no ApiCallback was supplied; the null check only
        // skips the ApiCallback.
        super.onNetError(request, coreNetResponse);
        if (callback != null)
            callback.onError(coreNetResponse.code(), coreNetResponse.message());
    }

    public void notifySuccess(ACoreRequestPost request, CoreNetResponse<JSONObject, ACoreRequestPost> coreNetResponse) {
        super.onNetSuccess(request, coreNetResponse);
        JSONObject json = coreNetResponse.data;
        // A null body leads to onSuccess(null). A body with no "data" object also gives null,
        // since optJSONObject returns null when the key is missing or is not an object.
        if (callback != null)
            callback.onSuccess(json == null ? null : json.optJSONObject("data"));
    }

    @Override
    public void onNetError(ICoreNetRequest request, CoreNetResponse coreNetResponse) {
        notifyError((ACoreRequestPost) request, coreNetResponse);
    }

    @Override
    public void onNetSuccess(ICoreNetRequest request, CoreNetResponse coreNetResponse) {
        notifySuccess((ACoreRequestPost) request, coreNetResponse);
    }
}
