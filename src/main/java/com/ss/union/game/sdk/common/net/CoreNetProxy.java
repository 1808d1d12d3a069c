/*
 * Implements the SDK's network client on the bundled HTTP library. The static block adds one
 * interceptor to the shared NetClient when the class loads. That interceptor looks up
 * InterceptorHolder.interceptor on every request, so the hook can be set or cleared later. Each
 * request factory builds its library builder from the current base URL and the header and param
 * maps kept here, and passes itself to the wrapper. The wrappers can then reach wrapResponse,
 * wrapRawResponse and the dispatch methods, which turn library results into CoreNetResponses.
 */
package com.ss.union.game.sdk.common.net;

import android.content.Context;

import com.bytedance.sdk.adnet.game.http.NetClient;
import com.bytedance.sdk.adnet.game.http.cb.NetResponse;
import com.bytedance.sdk.adnet.game.http.req.OkDownloadBuilder;
import com.bytedance.sdk.adnet.game.http.req.OkGetBuilder;
import com.bytedance.sdk.adnet.game.http.req.OkHeadBuilder;
import com.bytedance.sdk.adnet.game.http.req.OkPostBuilder;
import com.bytedance.sdk.adnet.game.http.req.OkTraceBuilder;
import com.bytedance.sdk.adnet.game.ok3.okhttp3.Interceptor;
import com.bytedance.sdk.adnet.game.ok3.okhttp3.MediaType;
import com.bytedance.sdk.adnet.game.ok3.okhttp3.Response;
import com.ss.union.game.sdk.common.net.http.base.in.ACoreRequestDownload;
import com.ss.union.game.sdk.common.net.http.base.in.ACoreRequestGet;
import com.ss.union.game.sdk.common.net.http.base.in.ACoreRequestHead;
import com.ss.union.game.sdk.common.net.http.base.in.ACoreRequestPost;
import com.ss.union.game.sdk.common.net.http.base.in.ACoreRequestTrace;
import com.ss.union.game.sdk.common.net.http.base.in.CoreNetClient;
import com.ss.union.game.sdk.common.net.http.base.in.ICoreNetCallback;
import com.ss.union.game.sdk.common.net.http.base.in.ICoreNetRequest;
import com.ss.union.game.sdk.common.net.http.base.response.CoreNetResponse;
import com.ss.union.game.sdk.common.net.http.base.response.CoreRawResponse;
import com.ss.union.game.sdk.common.net.http.base.response.UploadFileInfo;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

/**
 * The CoreNetClient over the HTTP library: builds the five request types on its builders with the base
 * URL and the common headers and params kept here, turns the library's results into CoreNetResponses
 * and applies the api envelope. Every request passes through InterceptorHolder.interceptor when one is
 * set as it is sent.
 */
class CoreNetProxy implements CoreNetClient {

    static {
        // This runs once, on the shared singleton. Because the holder is read on every call, the
        // hook can change without adding more interceptors. With no hook set, the chain proceeds
        // with its request unchanged.
        NetClient.getInstance().addInterceptor(new Interceptor() {
            @Override
            public okhttp3.Response intercept(Chain chain) throws IOException {
                // The holder is read once into a local, so a concurrent change cannot null it
                // between the check and the call.
                Interceptor interceptor = InterceptorHolder.interceptor;
                return interceptor != null ? interceptor.intercept(chain) : chain.proceed(chain.request());
            }
        });
    }

    /**
     * The field is volatile so a setBaseUrl on one thread is seen by the request factories on
     * another. Requests built before the change keep the URL string they were given.
     */
    private volatile String baseUrl;
    /**
     * Concurrent maps let setters and request building run on different threads. They reject null
     * keys and values, so a null header or param value throws NullPointerException.
     */
    private final Map<String, String> commonHeaders = new ConcurrentHashMap<>();
    private final Map<String, String> commonParams = new ConcurrentHashMap<>();

    /**
     * The context is not used; init only sets the base URL.
     */
    @Override
    public void init(Context context, String baseUrl) {
        setBaseUrl(baseUrl);
    }

    @Override
    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    @Override
    public void setCommonHeader(String key, String value) {
        commonHeaders.put(key, value);
    }

    /**
     * Returns the field itself, so a change a caller makes to it applies to every later request.
     */
    @Override
    public Map<String, String> getCommonHeaders() {
        return commonHeaders;
    }

    @Override
    public void setCommonParam(String key, String value) {
        commonParams.put(key, value);
    }

    @Override
    public Map<String, String> getCommonParams() {
        return commonParams;
    }

    /**
     * Clears only the params; the common headers stay.
     */
    @Override
    public void clearCommonParams() {
        commonParams.clear();
    }

    @Override
    public ACoreRequestGet getRequest(String url) {
        return new OkGetRequestWrapper(this, new OkGetBuilder(baseUrl, commonHeaders, commonParams)).setUrl(url);
    }

    @Override
    public ACoreRequestPost postRequest(String url) {
        return new OkPostRequestWrapper(this, new OkPostBuilder(baseUrl, commonHeaders, commonParams)).setUrl(url);
    }

    @Override
    public ACoreRequestHead headRequest(String url) {
        return new HeadRequest(this, new OkHeadBuilder(baseUrl, commonHeaders, commonParams)).applyUrl(url);
    }

    @Override
    public ACoreRequestTrace traceRequest(String url) {
        return new OkTraceRequest(this, new OkTraceBuilder(baseUrl, commonHeaders, commonParams)).applyUrl(url);
    }

    @Override
    public ACoreRequestDownload downloadRequest(String url) {
        return new OkDownloadRequest(this, new OkDownloadBuilder(baseUrl, commonHeaders, commonParams)).setUrl(url);
    }

    <T, R extends ICoreNetRequest> CoreNetResponse<T, R> wrapResponse(R request, NetResponse<T, ?> response) {
        // The server time is divided by 1000 because CoreNetResponse takes it in seconds, as
        // serverTimestampS.
        return new CoreNetResponse<>(request, response.code, response.message, response.data, response.serverTimeMillis / 1000);
    }

    <R extends ICoreNetRequest> CoreNetResponse<CoreRawResponse, R> wrapRawResponse(R request, NetResponse<Response, ?> response) {
        Response raw = response.data;
        // A missing raw response becomes null data instead of an exception. Otherwise the status
        // code, message, headers and body are carried into a CoreRawResponse.
        CoreRawResponse data = raw == null ? null : new CoreRawResponse(raw.code(), raw.message(), raw.headers(), raw.body());
        return new CoreNetResponse<>(request, response.code, response.message, data, response.serverTimeMillis / 1000);
    }

    /**
     * The api envelope: a body whose "code" is not 0 reaches onNetError with that code and "message";
     * an empty body that the request allowed is a success with no data.
     */
    <R extends ICoreNetRequest> void dispatchApiSuccess(R request, NetResponse<JSONObject, ?> response, ICoreNetCallback<JSONObject, R> callback) {
        // With no callback, nothing is wrapped or dispatched.
        if (callback == null) {
            return;
        }
        CoreNetResponse<JSONObject, R> wrapped = wrapResponse(request, response);
        // A null body counts as code 0, and optInt also gives 0 when the key is missing, so both
        // cases are successes. For example, {"code":5,"message":"x"} reaches onNetError with 5 and
        // "x", while {"code":0} reaches onNetSuccess.
        int code = wrapped.data == null ? 0 : wrapped.data.optInt("code");
        if (code != 0) {
            // The error response replaces the transport's code and message with the envelope's,
            // but keeps the whole body as data and the server time.
            callback.onNetError(request, new CoreNetResponse<>(request, code, wrapped.data.optString("message"), wrapped.data, wrapped.serverTimestampS));
        } else {
            callback.onNetSuccess(request, wrapped);
        }
    }

    <R extends ICoreNetRequest> void dispatchApiError(R request, NetResponse<JSONObject, ?> response, ICoreNetCallback<JSONObject, R> callback) {
        // A transport failure reaches onNetError with the library's own code and message; the api
        // envelope is not checked.
        if (callback != null) {
            callback.onNetError(request, wrapResponse(request, response));
        }
    }

    /**
     * A null media type gives a null spec; otherwise the spec holds the type's string form, such
     * as "image/png".
     */
    UploadFileInfo.ContentTypeSpec toContentTypeSpec(MediaType type) {
        return type == null ? null : new UploadFileInfo.ContentTypeSpec(type.toString());
    }
}
