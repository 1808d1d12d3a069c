/*
 * Implements ACoreRequestHead as a thin layer over an OkHeadBuilder, which holds all request
 * state. Setters write to the builder and return this request for chaining, and getters read each
 * value back from it. Synchronous fetches wrap the builder's result with proxy.wrapResponse or
 * wrapRawResponse. Asynchronous fetches wrap the caller's callback in a type-specific adapter that
 * reports against the request field. api2 stacks two adapters, HeadApiCallback inside
 * HeadDataCallback, so results pass the proxy's dispatch methods before reaching an ApiCallback.
 */
package com.ss.union.game.sdk.common.net;

import com.bytedance.sdk.adnet.game.http.req.OkHeadBuilder;
import com.ss.union.game.sdk.common.net.http.base.in.ACoreRequestHead;
import com.ss.union.game.sdk.common.net.http.base.in.ApiCallback;
import com.ss.union.game.sdk.common.net.http.base.in.ICoreNetCallback;
import com.ss.union.game.sdk.common.net.http.base.in.ICoreNetRequest;
import com.ss.union.game.sdk.common.net.http.base.response.CoreNetResponse;
import com.ss.union.game.sdk.common.net.http.base.response.CoreRawResponse;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

class HeadRequest extends ACoreRequestHead {

    /**
     * Neither argument is checked. Every later call dereferences builder or proxy, so both must be
     * non-null.
     */
    HeadRequest(CoreNetProxy proxy, OkHeadBuilder builder) {
        this.proxy = proxy;
        this.builder = builder;
    }

    // Request handed to callbacks and response conversion
    ACoreRequestHead request = this;
    /**
     * Sole holder of url, params, headers, timeouts and flags; headers() returns whatever map the
     * builder returns.
     */
    final OkHeadBuilder builder;
    /**
     * Converts the builder's NetResponse results into CoreNetResponse and dispatches api results.
     */
    final CoreNetProxy proxy;

    @Override
    public Object tag() {
        return builder.tag();
    }

    @Override
    public String url() {
        return builder.url();
    }

    @Override
    public Map<String, String> urlParam() {
        return builder.urlParam();
    }

    @Override
    public CoreNetResponse<JSONObject, ACoreRequestHead> json() {
        // Returns the builder's own result converted by the proxy and paired with request, so
        // callers see this object rather than the builder.
        return proxy.wrapResponse(request, builder.json());
    }

    @Override
    public CoreNetResponse<JSONArray, ACoreRequestHead> jsonArray() {
        return proxy.wrapResponse(request, builder.jsonArray());
    }

    @Override
    public CoreNetResponse<String, ACoreRequestHead> string() {
        return proxy.wrapResponse(request, builder.string());
    }

    @Override
    public CoreNetResponse<CoreRawResponse, ACoreRequestHead> response() {
        // Raw responses go through wrapRawResponse instead of wrapResponse, matching the
        // CoreRawResponse result type.
        return proxy.wrapRawResponse(request, builder.response());
    }

    @Override
    public void json(ICoreNetCallback<JSONObject, ACoreRequestHead> callback) {
        // Each asynchronous form hands the builder an adapter holding this request and the
        // caller's callback, not the callback itself.
        builder.json(new JsonResponseCallback(this, callback));
    }

    @Override
    public void string(ICoreNetCallback<String, ACoreRequestHead> callback) {
        builder.string(new StringResponseCallback(this, callback));
    }

    @Override
    public void response(ICoreNetCallback<CoreRawResponse, ACoreRequestHead> callback) {
        builder.response(new OkHttpResponseCallback(this, callback));
    }

    @Override
    public void jsonArray(ICoreNetCallback<JSONArray, ACoreRequestHead> callback) {
        builder.jsonArray(new JsonArrayResponseCallback(this, callback));
    }

    @Override
    public void api(ICoreNetCallback<JSONObject, ACoreRequestHead> callback) {
        // api parses JSON like json(callback), but HeadDataCallback hands success and error to the
        // proxy's dispatchApiSuccess and dispatchApiError.
        builder.json(new HeadDataCallback(this, callback));
    }

    @Override
    public void api2(ApiCallback callback) {
        // HeadDataCallback passes the HeadApiCallback to the proxy's dispatch methods.
        // HeadApiCallback in turn reduces what it receives to onSuccess with the "data" object or
        // onError with code and message.
        api(new HeadApiCallback(this, callback));
    }

    @Override
    public ICoreNetRequest tag(Object tag) {
        // Interface setters forward to the apply methods, which write to the builder and return
        // this same object. For example, url(u).header(k, v) changes one builder twice, and both
        // calls return this request.
        return applyTag(tag);
    }

    @Override
    public ICoreNetRequest allowResponseNull(boolean allow) {
        return applyAllowResponseNull(allow);
    }

    @Override
    public ICoreNetRequest url(String url) {
        return applyUrl(url);
    }

    @Override
    public ICoreNetRequest header(String key, String value) {
        return applyHeader(key, value);
    }

    @Override
    public Map<String, String> headers() {
        return builder.headers();
    }

    @Override
    public ICoreNetRequest urlParam(String key, String value) {
        return applyUrlParam(key, value);
    }

    @Override
    public ICoreNetRequest timeoutReadSecond(int timeout) {
        return applyReadTimeout(timeout);
    }

    @Override
    public ICoreNetRequest enableCommonHeader(boolean use) {
        return applyCommonHeader(use);
    }

    @Override
    public boolean isEnableCommonHeader() {
        // Reads from the builder rather than a local field, so the answer is whatever
        // enableCommonHeader last stored there.
        return builder.enableCommonHeader();
    }

    @Override
    public ICoreNetRequest enableCommonParam(boolean use) {
        return applyCommonParam(use);
    }

    @Override
    public boolean isEnableCommonParam() {
        return builder.enableCommonParam();
    }

    @Override
    public ICoreNetRequest timeoutConnSecond(int timeout) {
        return applyConnTimeout(timeout);
    }

    @Override
    public ICoreNetRequest timeoutWriteSecond(int timeout) {
        return applyWriteTimeout(timeout);
    }

    /**
     * The apply methods are public and return ACoreRequestHead rather than ICoreNetRequest,
     * keeping the narrower type for callers holding this class directly.
     */
    public ACoreRequestHead applyTag(Object tag) {
        builder.tag(tag);
        return this;
    }

    public ACoreRequestHead applyAllowResponseNull(boolean allow) {
        builder.allowResponseNull(allow);
        return this;
    }

    public ACoreRequestHead applyUrl(String url) {
        builder.url(url);
        return this;
    }

    public ACoreRequestHead applyHeader(String key, String value) {
        builder.header(key, value);
        return this;
    }

    public ACoreRequestHead applyUrlParam(String key, String value) {
        builder.urlParam(key, value);
        return this;
    }

    public ACoreRequestHead applyReadTimeout(int timeout) {
        // The value goes to the builder unchanged, with no range check; the connect and write
        // timeouts below behave the same.
        builder.timeoutReadSecond(timeout);
        return this;
    }

    public ACoreRequestHead applyConnTimeout(int timeout) {
        builder.timeoutConnSecond(timeout);
        return this;
    }

    public ACoreRequestHead applyWriteTimeout(int timeout) {
        builder.timeoutWriteSecond(timeout);
        return this;
    }

    public ACoreRequestHead applyCommonParam(boolean use) {
        builder.enableCommonParam(use);
        return this;
    }

    public ACoreRequestHead applyCommonHeader(boolean use) {
        builder.enableCommonHeader(use);
        return this;
    }
}
