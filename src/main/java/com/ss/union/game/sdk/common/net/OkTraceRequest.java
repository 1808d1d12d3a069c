package com.ss.union.game.sdk.common.net;

import com.bytedance.sdk.adnet.game.http.req.OkTraceBuilder;
import com.ss.union.game.sdk.common.net.http.base.in.ACoreRequestTrace;
import com.ss.union.game.sdk.common.net.http.base.in.ApiCallback;
import com.ss.union.game.sdk.common.net.http.base.in.ICoreNetCallback;
import com.ss.union.game.sdk.common.net.http.base.in.ICoreNetRequest;
import com.ss.union.game.sdk.common.net.http.base.response.CoreNetResponse;
import com.ss.union.game.sdk.common.net.http.base.response.CoreRawResponse;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 把请求委托给 OkTraceBuilder 的 ACoreRequestTrace 实现
 */
class OkTraceRequest extends ACoreRequestTrace {

    /**
     * Holds the whole request state; this class keeps no copy, so changes made directly on the
     * builder show up in the getters.
     */
    final OkTraceBuilder builder;
    
    /**
     * Turns the builder's synchronous results into CoreNetResponse objects tied to trace.
     */
    final CoreNetProxy proxy;
    
    /**
     * Points at this request after construction, and is what the synchronous calls hand to the
     * proxy as the request.
     */
    ACoreRequestTrace trace;
    
    
    OkTraceRequest(CoreNetProxy proxy,OkTraceBuilder builder) {
        this.proxy = proxy;
        this.trace = this;
        this.builder = builder;
    }


    /**
     * The value is in seconds and goes to the builder unchanged; returning this lets calls be
     * chained.
     */
    public ACoreRequestTrace setReadTimeout(int second) {
        builder.timeoutReadSecond(second);
        return this;
    }

    @Override
    public ICoreNetRequest allowResponseNull(boolean allow) {
        // Routed through the helper so the flag is stored in the builder like every other setting.
        return applyAllowResponseNull(allow);
    }

    @Override
    public void api(ICoreNetCallback<JSONObject, ACoreRequestTrace> callback) {
        // Uses TraceDataCallback, while json uses TraceJsonCallback, though both issue the request
        // with builder.json.
        builder.json(new TraceDataCallback(this,callback));
    }

    @Override
    public void api2(ApiCallback callback) {
        // The adapter becomes the ICoreNetCallback wrapped inside TraceDataCallback, so
        // ApiCallback is reached through TraceDataCallback and then the adapter.
        this.api(new TraceJsonCallbackAdapter(this,callback));
    }

    public ACoreRequestTrace applyTag(Object tag) {
        builder.tag(tag);
        return this;
    }

    public ACoreRequestTrace applyUrl(String url) {
        builder.url(url);
        return this;
    }

    public ACoreRequestTrace applyHeader(String key, String value) {
        builder.header(key,value);
        return this;
    }

    public ACoreRequestTrace applyCommonHeader(boolean enable) {
        builder.enableCommonHeader(enable);
        return this;
    }

    @Override
    public ICoreNetRequest enableCommonHeader(boolean flag) {
        return applyCommonHeader(flag);
    }

    @Override
    public ICoreNetRequest enableCommonParam(boolean flag) {
        return applyCommonParam(flag);
    }

    public ACoreRequestTrace setWriteTimeout(int second) {
        builder.timeoutWriteSecond(second);
        return this;
    }

    public ACoreRequestTrace applyUrlParam(String key, String value) {
        builder.urlParam(key,value);
        return this;
    }

    public ACoreRequestTrace applyCommonParam(boolean enable) {
        builder.enableCommonParam(enable);
        return this;
    }

    @Override
    public ICoreNetRequest header(String key, String value) {
        return applyHeader(key,value);
    }

    @Override
    public Map<String, String> headers() {
        return builder.headers();
    }

    public ACoreRequestTrace setConnTimeout(int second) {
        builder.timeoutConnSecond(second);
        return this;
    }

    @Override
    public boolean isEnableCommonHeader() {
        // Reads the flag from the builder, so it reflects applyCommonHeader as well as any change
        // made on the builder directly.
        return builder.enableCommonHeader();
    }

    @Override
    public boolean isEnableCommonParam() {
        return builder.enableCommonParam();
    }

    public ACoreRequestTrace applyAllowResponseNull(boolean flag) {
        builder.allowResponseNull(flag);
        return this;
    }

    @Override
    public void json(ICoreNetCallback<JSONObject, ACoreRequestTrace> callback) {
        // Each call wraps a new TraceJsonCallback around this request, so the caller's callback
        // hears about events against this object rather than the builder.
        builder.json(new TraceJsonCallback(this,callback));
    }

    @Override
    public void jsonArray(ICoreNetCallback<JSONArray, ACoreRequestTrace> callback) {
        builder.jsonArray(new TraceJsonArrayCallback(this,callback));
    }

    @Override
    public void response(ICoreNetCallback<CoreRawResponse, ACoreRequestTrace> callback) {
        builder.response(new TraceResponseCallback(this,callback));
    }

    @Override
    public void string(ICoreNetCallback<String, ACoreRequestTrace> callback) {
        builder.string(new TraceStringCallback(this,callback));
    }

    @Override
    public ICoreNetRequest tag(Object tag) {
        return applyTag(tag);
    }

    @Override
    public ICoreNetRequest timeoutConnSecond(int second) {
        return setConnTimeout(second);
    }

    @Override
    public ICoreNetRequest timeoutReadSecond(int second) {
        return setReadTimeout(second);
    }

    @Override
    public ICoreNetRequest timeoutWriteSecond(int second) {
        return setWriteTimeout(second);
    }

    @Override
    public ICoreNetRequest url(String url) {
        return applyUrl(url);
    }

    @Override
    public ICoreNetRequest urlParam(String key, String value) {
        return applyUrlParam(key,value);
    }

    

    @Override
    public CoreNetResponse<JSONObject,ACoreRequestTrace> json() {
        // Returns the result directly instead of through a callback; the builder's response is
        // wrapped with trace as the request.
        return proxy.wrapResponse(trace,builder.json());
    }

    @Override
    public CoreNetResponse<JSONArray,ACoreRequestTrace> jsonArray() {
        return proxy.wrapResponse(trace,builder.jsonArray());
    }

    @Override
    public CoreNetResponse<CoreRawResponse,ACoreRequestTrace> response() {
        // Raw responses go through wrapRawResponse rather than wrapResponse, unlike the JSON and string results.
        return proxy.wrapRawResponse(trace,builder.response());
    }

    @Override
    public CoreNetResponse<String,ACoreRequestTrace> string() {
        return proxy.wrapResponse(trace,builder.string());
    }


    @Override
    public Object tag() {
        // The getters return the builder's values, so they match whatever the setters last stored.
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
}
