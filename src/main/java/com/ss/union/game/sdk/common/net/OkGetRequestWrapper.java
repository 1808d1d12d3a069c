/*
 * Adapts the OkGetBuilder from the network library to the SDK's ACoreRequestGet request type.
 * Every option setter forwards to the builder and returns this wrapper, and the interface-named
 * overloads simply call those setters. The asynchronous json, jsonArray, response, string and api
 * calls wrap the caller's ICoreNetCallback in a matching OkGet*Callback adapter before handing it
 * to the builder. The no-argument forms take the builder's result and have the proxy turn it into
 * a CoreNetResponse tied to this request.
 */
package com.ss.union.game.sdk.common.net;

import com.bytedance.sdk.adnet.game.http.req.OkGetBuilder;
import com.ss.union.game.sdk.common.net.http.base.in.ACoreRequestGet;
import com.ss.union.game.sdk.common.net.http.base.in.ApiCallback;
import com.ss.union.game.sdk.common.net.http.base.in.ICoreNetCallback;
import com.ss.union.game.sdk.common.net.http.base.in.ICoreNetRequest;
import com.ss.union.game.sdk.common.net.http.base.response.CoreNetResponse;
import com.ss.union.game.sdk.common.net.http.base.response.CoreRawResponse;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

class OkGetRequestWrapper extends ACoreRequestGet {
    final CoreNetProxy proxy;
    final OkGetBuilder builder;
    /**
     * Starts out pointing at this wrapper, because the initializer runs before the constructor
     * body. The synchronous json(), jsonArray(), response() and string() pass this field rather
     * than this to the proxy, so each response is tied to whatever request the field holds.
     */
    ACoreRequestGet request = this;

    OkGetRequestWrapper(CoreNetProxy proxy, OkGetBuilder builder) {
        this.proxy = proxy;
        this.builder = builder;
    }

    @Override
    public ICoreNetRequest allowResponseNull(boolean allowed) {
        return setAllowResponseNull(allowed);
    }

    @Override
    public void api(ICoreNetCallback<JSONObject, ACoreRequestGet> callback) {
        // The caller's callback is not given to the builder directly; OkGetApiJsonCallback sits
        // between them and receives the builder's events first.
        builder.json(new OkGetApiJsonCallback(this, callback));
    }

    @Override
    public void api2(ApiCallback callback) {
        // api2 is layered on api. The ApiCallback is adapted into an ICoreNetCallback, which api
        // then wraps again, so results flow from the builder to OkGetApiJsonCallback, then to
        // OkGetApi2Callback, then to the ApiCallback.
        api(new OkGetApi2Callback(this, callback));
    }

    /**
     * Each set* method changes one option on the shared builder and returns this for chaining.
     * Because of that, settings made through either method family end up on the same builder.
     */
    public ACoreRequestGet setConnTimeout(int seconds) {
        builder.timeoutConnSecond(seconds);
        return this;
    }

    public ACoreRequestGet setAllowResponseNull(boolean allowed) {
        builder.allowResponseNull(allowed);
        return this;
    }

    public ACoreRequestGet setReadTimeout(int seconds) {
        builder.timeoutReadSecond(seconds);
        return this;
    }

    public ACoreRequestGet setCommonHeaderEnabled(boolean enabled) {
        builder.enableCommonHeader(enabled);
        return this;
    }

    public ACoreRequestGet setCommonParamEnabled(boolean enabled) {
        builder.enableCommonParam(enabled);
        return this;
    }

    @Override
    public boolean isEnableCommonHeader() {
        // When called with no argument, the builder's enableCommonHeader reads the flag back
        // instead of setting it; enableCommonParam below works the same way.
        return builder.enableCommonHeader();
    }

    @Override
    public boolean isEnableCommonParam() {
        return builder.enableCommonParam();
    }

    public ACoreRequestGet setWriteTimeout(int seconds) {
        builder.timeoutWriteSecond(seconds);
        return this;
    }

    public ACoreRequestGet setHeader(String key, String value) {
        builder.header(key, value);
        return this;
    }

    public ACoreRequestGet setTag(Object tag) {
        builder.tag(tag);
        return this;
    }

    public ACoreRequestGet setUrl(String url) {
        builder.url(url);
        return this;
    }

    public ACoreRequestGet setUrlParam(String key, String value) {
        builder.urlParam(key, value);
        return this;
    }

    @Override
    public void json(ICoreNetCallback<JSONObject, ACoreRequestGet> callback) {
        builder.json(new OkGetJsonCallback(this, callback));
    }

    @Override
    public void jsonArray(ICoreNetCallback<JSONArray, ACoreRequestGet> callback) {
        builder.jsonArray(new OkGetJsonArrayCallback(this, callback));
    }

    @Override
    public void response(ICoreNetCallback<CoreRawResponse, ACoreRequestGet> callback) {
        builder.response(new OkGetResponseCallback(this, callback));
    }

    @Override
    public void string(ICoreNetCallback<String, ACoreRequestGet> callback) {
        builder.string(new OkGetStringCallback(this, callback));
    }

    /**
     * The interface overloads return the same object as the set* methods, only typed as
     * ICoreNetRequest, so a chain of either kind keeps configuring this one builder.
     */
    @Override
    public ICoreNetRequest tag(Object tag) {
        return setTag(tag);
    }

    @Override
    public ICoreNetRequest timeoutConnSecond(int seconds) {
        return setConnTimeout(seconds);
    }

    @Override
    public ICoreNetRequest timeoutReadSecond(int seconds) {
        return setReadTimeout(seconds);
    }

    @Override
    public ICoreNetRequest timeoutWriteSecond(int seconds) {
        return setWriteTimeout(seconds);
    }

    @Override
    public ICoreNetRequest enableCommonHeader(boolean enabled) {
        return setCommonHeaderEnabled(enabled);
    }

    @Override
    public ICoreNetRequest enableCommonParam(boolean enabled) {
        return setCommonParamEnabled(enabled);
    }

    @Override
    public ICoreNetRequest header(String key, String value) {
        return setHeader(key, value);
    }

    @Override
    public ICoreNetRequest url(String url) {
        return setUrl(url);
    }

    @Override
    public ICoreNetRequest urlParam(String key, String value) {
        return setUrlParam(key, value);
    }

    @Override
    public CoreNetResponse<JSONObject, ACoreRequestGet> json() {
        // The builder's no-argument json() supplies the result, and the proxy converts it into a
        // CoreNetResponse that carries request.
        return proxy.wrapResponse(request, builder.json());
    }

    @Override
    public CoreNetResponse<JSONArray, ACoreRequestGet> jsonArray() {
        return proxy.wrapResponse(request, builder.jsonArray());
    }

    @Override
    public CoreNetResponse<CoreRawResponse, ACoreRequestGet> response() {
        // Raw results go through wrapRawResponse rather than wrapResponse, matching the
        // CoreRawResponse data type.
        return proxy.wrapRawResponse(request, builder.response());
    }

    @Override
    public CoreNetResponse<String, ACoreRequestGet> string() {
        return proxy.wrapResponse(request, builder.string());
    }

    /**
     * These getters read their values back from the builder, so they reflect anything set through
     * either setter family.
     */
    @Override
    public Object tag() {
        return builder.tag();
    }

    @Override
    public String url() {
        return builder.url();
    }

    @Override
    public Map<String, String> headers() {
        return builder.headers();
    }

    @Override
    public Map<String, String> urlParam() {
        return builder.urlParam();
    }
}
