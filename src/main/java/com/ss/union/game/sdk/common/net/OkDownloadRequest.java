/*
 * Wraps the library's OkDownloadBuilder as the SDK's download request type. Configuration calls
 * such as headers, URL params, timeouts and tags write straight into the builder and return this
 * request for chaining, each interface method delegating to a setter typed to the narrower class.
 * Asynchronous calls wrap the SDK callback in an adapter for each format, so events come back
 * tagged with this request; synchronous calls run the builder and have the proxy given at
 * construction convert the library response.
 */
package com.ss.union.game.sdk.common.net;

import com.bytedance.sdk.adnet.game.http.req.OkDownloadBuilder;
import com.ss.union.game.sdk.common.net.http.base.in.ACoreRequestDownload;
import com.ss.union.game.sdk.common.net.http.base.in.ApiCallback;
import com.ss.union.game.sdk.common.net.http.base.in.ICoreNetCallback;
import com.ss.union.game.sdk.common.net.http.base.in.ICoreNetRequest;
import com.ss.union.game.sdk.common.net.http.base.response.CoreNetResponse;
import com.ss.union.game.sdk.common.net.http.base.response.CoreRawResponse;

import java.io.File;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

class OkDownloadRequest extends ACoreRequestDownload {
    final CoreNetProxy proxy;
    final OkDownloadBuilder builder;
    /**
     * Initialized to this and read by the adapters and the proxy conversions as the request
     * reported to callers.
     */
    ACoreRequestDownload self = this;

    OkDownloadRequest(CoreNetProxy proxy, OkDownloadBuilder builder) {
        this.proxy = proxy;
        this.builder = builder;
    }

    @Override
    public void api(ICoreNetCallback<JSONObject, ACoreRequestDownload> callback) {
        // api and json both call builder.json, but api wraps the callback in JsonCallbackAdapter,
        // whose success and error go through the proxy's dispatch methods, while json uses
        // DownloadJsonCallback.
        builder.json(new JsonCallbackAdapter(this, callback));
    }

    @Override
    public void api2(ApiCallback callback) {
        // api2 layers on api: the ApiCallbackAdapter becomes the ICoreNetCallback handed to the
        // proxy's dispatch methods, and the caller's ApiCallback sees only the code and message or
        // the "data" object.
        api(new ApiCallbackAdapter(this, callback));
    }

    @Override
    public void download(File saveFile, ICoreNetCallback<File, ACoreRequestDownload> callback) {
        // The file result and its events arrive through DownloadFileCallback, which holds this
        // request and the caller's callback.
        builder.download(saveFile, new DownloadFileCallback(this, callback));
    }

    @Override
    public void json(ICoreNetCallback<JSONObject, ACoreRequestDownload> callback) {
        builder.json(new DownloadJsonCallback(this, callback));
    }

    @Override
    public void jsonArray(ICoreNetCallback<JSONArray, ACoreRequestDownload> callback) {
        builder.jsonArray(new DownloadJsonArrayCallback(this, callback));
    }

    @Override
    public void response(ICoreNetCallback<CoreRawResponse, ACoreRequestDownload> callback) {
        builder.response(new DownloadResponseCallback(this, callback));
    }

    @Override
    public void string(ICoreNetCallback<String, ACoreRequestDownload> callback) {
        builder.string(new DownloadStringCallback(this, callback));
    }

    /**
     * Synchronous variants return the library response after the proxy converts it. Only
     * response() uses wrapRawResponse.
     */
    @Override
    public CoreNetResponse<File, ACoreRequestDownload> download(File saveFile) {
        // Returns only once the builder yields its result, so the calling thread waits for the
        // whole download.
        return proxy.wrapResponse(self, builder.download(saveFile));
    }

    @Override
    public CoreNetResponse<JSONObject, ACoreRequestDownload> json() {
        return proxy.wrapResponse(self, builder.json());
    }

    @Override
    public CoreNetResponse<JSONArray, ACoreRequestDownload> jsonArray() {
        return proxy.wrapResponse(self, builder.jsonArray());
    }

    @Override
    public CoreNetResponse<CoreRawResponse, ACoreRequestDownload> response() {
        return proxy.wrapRawResponse(self, builder.response());
    }

    public ACoreRequestDownload setAllowResponseNull(boolean allowResponseNull) {
        // Each setter writes into the one builder and returns this, so chained calls all configure
        // the same underlying request.
        builder.allowResponseNull(allowResponseNull);
        return this;
    }

    @Override
    public ICoreNetRequest allowResponseNull(boolean allowResponseNull) {
        // The interface method delegates to the setter so that the ICoreNetRequest and
        // ACoreRequestDownload return types reach the same builder call.
        return setAllowResponseNull(allowResponseNull);
    }

    @Override
    public boolean isEnableCommonHeader() {
        // Reads the builder's current flag, so it reflects any earlier enableCommonHeader call on
        // this request.
        return builder.enableCommonHeader();
    }

    @Override
    public boolean isEnableCommonParam() {
        return builder.enableCommonParam();
    }

    @Override
    public CoreNetResponse<String, ACoreRequestDownload> string() {
        // Strings take the same wrapResponse path as files and JSON.
        return proxy.wrapResponse(self, builder.string());
    }

    public ACoreRequestDownload setCommonHeaderEnabled(boolean enable) {
        builder.enableCommonHeader(enable);
        return this;
    }

    @Override
    public ICoreNetRequest enableCommonHeader(boolean enable) {
        return setCommonHeaderEnabled(enable);
    }

    public ACoreRequestDownload setCommonParamEnabled(boolean enable) {
        builder.enableCommonParam(enable);
        return this;
    }

    @Override
    public ICoreNetRequest enableCommonParam(boolean enable) {
        return setCommonParamEnabled(enable);
    }


    public ACoreRequestDownload addHeader(String key, String value) {
        builder.header(key, value);
        return this;
    }

    @Override
    public ICoreNetRequest header(String key, String value) {
        return addHeader(key, value);
    }

    public ACoreRequestDownload addUrlParam(String key, String value) {
        // urlParam(key, value) adds one entry, while urlParam() with no arguments returns the
        // builder's map; both names come from the interface.
        builder.urlParam(key, value);
        return this;
    }

    @Override
    public ICoreNetRequest urlParam(String key, String value) {
        return addUrlParam(key, value);
    }

    public ACoreRequestDownload setUrl(String url) {
        builder.url(url);
        return this;
    }

    @Override
    public ICoreNetRequest url(String url) {
        return setUrl(url);
    }

    @Override
    public Map<String, String> headers() {
        // Returns the builder's header map, which holds the headers added through addHeader or
        // header.
        return builder.headers();
    }

    @Override
    public Map<String, String> urlParam() {
        return builder.urlParam();
    }

    @Override
    public String url() {
        return builder.url();
    }

    public ACoreRequestDownload setConnTimeout(int second) {
        // Timeouts are whole seconds, as the builder method names say; no range check is made
        // here.
        builder.timeoutConnSecond(second);
        return this;
    }

    @Override
    public ICoreNetRequest timeoutConnSecond(int second) {
        return setConnTimeout(second);
    }

    public ACoreRequestDownload setWriteTimeout(int second) {
        builder.timeoutWriteSecond(second);
        return this;
    }

    @Override
    public ICoreNetRequest timeoutWriteSecond(int second) {
        return setWriteTimeout(second);
    }

    public ACoreRequestDownload setReadTimeout(int second) {
        builder.timeoutReadSecond(second);
        return this;
    }

    @Override
    public ICoreNetRequest timeoutReadSecond(int second) {
        return setReadTimeout(second);
    }


    public ACoreRequestDownload setTag(Object tag) {
        builder.tag(tag);
        return this;
    }

    @Override
    public ICoreNetRequest tag(Object tag) {
        return setTag(tag);
    }

    @Override
    public Object tag() {
        // Returns whatever the builder stores, so a tag set through setTag or tag(Object) comes
        // back here.
        return builder.tag();
    }
}
