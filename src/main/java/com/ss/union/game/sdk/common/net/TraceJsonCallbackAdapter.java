/*
 * Adapts a JSON request's ICoreNetCallback events to an ApiCallback. The onNet* overrides cast the
 * request to ACoreRequestTrace and call handle* methods, which run the base ICoreNetCallback
 * handler first. Errors reach the ApiCallback as a code and a message. Successes deliver only the
 * data member of the JSON body.
 */
package com.ss.union.game.sdk.common.net;

import com.ss.union.game.sdk.common.net.http.base.in.ACoreRequestTrace;
import com.ss.union.game.sdk.common.net.http.base.in.ApiCallback;
import com.ss.union.game.sdk.common.net.http.base.in.ICoreNetCallback;
import com.ss.union.game.sdk.common.net.http.base.in.ICoreNetRequest;
import com.ss.union.game.sdk.common.net.http.base.response.CoreNetResponse;

import org.json.JSONObject;

/**
 * 把 JSON 结果中的 data 转交给 ApiCallback 的适配器
 */
class TraceJsonCallbackAdapter extends ICoreNetCallback {
    
    final OkTraceRequest outer;
    /**
     * May be null, in which case only the base handlers run.
     */
    final ApiCallback callback;
    TraceJsonCallbackAdapter(OkTraceRequest outer,ApiCallback callback) {
        this.outer = outer;
        this.callback = callback;
    }

    public void handleError(ACoreRequestTrace request,CoreNetResponse<JSONObject, ACoreRequestTrace> response) {
        super.onNetError(request,response);
        if (callback != null) callback.onError(response.code(), response.message());
    }

    public void handleSuccess(ACoreRequestTrace request,CoreNetResponse<JSONObject, ACoreRequestTrace> response) {
        super.onNetSuccess(request, response);
        final JSONObject data = response.data;
        if (callback != null) {
            // For a body {"code":0,"data":{"id":1}} this yields {"id":1}. A null body, a missing
            // data key or a data value that is not an object gives null, which is still passed to
            // onSuccess.
            final JSONObject dataObject = data == null ? null : data.optJSONObject("data");
            callback.onSuccess(dataObject);
        }
    }


    @Override
    public void onNetError(ICoreNetRequest request, CoreNetResponse response) {
        this.handleError((ACoreRequestTrace) request, response);
    }

    @Override
    public void onNetSuccess(ICoreNetRequest request, CoreNetResponse response) {
        this.handleSuccess((ACoreRequestTrace) request, response);
    }
}
