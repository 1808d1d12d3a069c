/*
 * Presents an OkPostBuilder as the SDK's ACoreRequestPost, so request setup and execution go
 * through the SDK interface while the builder holds all state. Configuration calls (URL, headers,
 * form and file parameters, body uploads, timeouts, flags) pass their arguments straight to the
 * builder and return this wrapper for chaining. The interface-named overrides only delegate to
 * add*, set* and upload* helpers. Execution comes in two forms: callback methods wrap the caller's
 * callback in a per-type adapter that holds this wrapper and give it to the builder, while no-arg
 * methods take the builder's result and convert it through the proxy. Getters read values back
 * from the builder, translating file entries into UploadFileInfo.
 */
package com.ss.union.game.sdk.common.net;

import com.bytedance.sdk.adnet.game.http.bean.FileWrapper;
import com.bytedance.sdk.adnet.game.http.req.OkPostBuilder;
import com.bytedance.sdk.adnet.game.ok3.okhttp3.MediaType;
import com.ss.union.game.sdk.common.net.http.base.in.ACoreRequestPost;
import com.ss.union.game.sdk.common.net.http.base.in.ApiCallback;
import com.ss.union.game.sdk.common.net.http.base.in.ICoreNetCallback;
import com.ss.union.game.sdk.common.net.http.base.in.ICoreNetRequest;
import com.ss.union.game.sdk.common.net.http.base.in.ICoreNetRequestPost;
import com.ss.union.game.sdk.common.net.http.base.response.CoreNetResponse;
import com.ss.union.game.sdk.common.net.http.base.response.CoreRawResponse;
import com.ss.union.game.sdk.common.net.http.base.response.UploadFileInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Adapts an {@link OkPostBuilder} to the {@link ACoreRequestPost} request interface.
 */
class OkPostRequestWrapper extends ACoreRequestPost {

    /**
     * Holds every setting; this wrapper caches nothing, so getters reflect the builder's current
     * state.
     */
    final OkPostBuilder builder;
    /**
     * Converts builder results into CoreNetResponse values, and FileWrapper content types into
     * ContentTypeSpec values.
     */
    final CoreNetProxy proxy;
    /**
     * Set to this wrapper in the constructor and not reassigned in this class; the no-arg
     * execution methods pass it to the proxy as the request the response belongs to.
     */
    ACoreRequestPost request;

    OkPostRequestWrapper(CoreNetProxy proxy, OkPostBuilder builder) {
        this.request = this;
        this.proxy = proxy;
        this.builder = builder;
    }

    /**
     * Each helper of this kind forwards its argument unchanged to the builder and returns this
     * wrapper; interface overrides such as urlParam(k, v), header and param(k, v) delegate to
     * these helpers.
     */
    public ACoreRequestPost addUrlParam(String k, String v) {
        this.builder.urlParam(k, v);
        return this;
    }

    public ACoreRequestPost setCommonHeaderEnabled(boolean enabled) {
        this.builder.enableCommonHeader(enabled);
        return this;
    }

    public ACoreRequestPost setCommonParamEnabled(boolean enabled) {
        this.builder.enableCommonParam(enabled);
        return this;
    }

    public ACoreRequestPost setResponseNullAllowed(boolean allowed) {
        this.builder.allowResponseNull(allowed);
        return this;
    }

    /**
     * Timeouts are whole seconds and reach the builder without range checks here; the connect and
     * write setters behave the same.
     */
    public ACoreRequestPost setReadTimeoutSecond(int seconds) {
        this.builder.timeoutReadSecond(seconds);
        return this;
    }

    @Override
    public ICoreNetRequest allowResponseNull(boolean allowed) {
        return this.setResponseNullAllowed(allowed);
    }

    @Override
    public void api(ICoreNetCallback<JSONObject, ACoreRequestPost> callback) {
        // Executes through the builder's JSON-object path, adapting the caller's callback with
        // OkPostApiJsonCallback, which receives this wrapper.
        this.builder.json(new OkPostApiJsonCallback(this, callback));
    }

    @Override
    public void api2(ApiCallback callback) {
        // The ApiCallback is adapted into an ICoreNetCallback and sent through api, so api2 also
        // ends in builder.json and parses a JSONObject.
        this.api(new OkPostApi2Callback(this, callback));
    }

    public ACoreRequestPost uploadFile(File f) {
        this.builder.upFile(f);
        return this;
    }

    public ACoreRequestPost uploadFileWithType(File f, UploadFileInfo.ContentTypeSpec type) {
        if (type != null) {
            // A non-null type becomes a media type parsed from its string form; null falls back to
            // the builder's untyped overload. uploadStringWithType, uploadBytesWithType and
            // addFileParamWithType follow the same rule.
            this.builder.upFile(f, MediaType.parse(type.toString()));
        } else {
            this.builder.upFile(f);
        }
        return this;
    }

    public ACoreRequestPost setTag(Object tag) {
        this.builder.tag(tag);
        return this;
    }

    public ACoreRequestPost uploadString(String content) {
        this.builder.upString(content);
        return this;
    }

    @Override
    public ICoreNetRequest enableCommonHeader(boolean enabled) {
        return this.setCommonHeaderEnabled(enabled);
    }

    @Override
    public ICoreNetRequest enableCommonParam(boolean enabled) {
        return this.setCommonParamEnabled(enabled);
    }

    @Override
    public ICoreNetRequestPost enableGzip(boolean enabled) {
        // Interface override that returns this wrapper typed as ICoreNetRequestPost; the gzip flag
        // is read back with isEnableGzip.
        return this.setGzipEnabled(enabled);
    }

    public ACoreRequestPost setGzipEnabled(boolean enabled) {
        this.builder.enableGzip(enabled);
        return this;
    }

    public ACoreRequestPost addDoubleParam(String k, double v) {
        this.builder.param(k, v);
        return this;
    }

    @Override
    public Map<String, UploadFileInfo> fileParam() {
        // Builds a new map on every call, so edits to the result do not reach the builder's file
        // parameters.
        Map<String, FileWrapper> wrappers = this.builder.fileParam();
        Map<String, UploadFileInfo> result = new HashMap<>();
        // A null or empty builder map yields an empty map, never null.
        if (wrappers != null && !wrappers.isEmpty()) {
            for (Map.Entry<String, FileWrapper> entry : wrappers.entrySet()) {
                // Entries with a null FileWrapper are skipped, so the result can have fewer keys
                // than the builder map; each kept content type is converted by the proxy.
                if (entry != null && entry.getValue() != null) {
                    FileWrapper v = entry.getValue();
                    result.put(entry.getKey(), new UploadFileInfo(v.file, v.fileName, this.proxy.toContentTypeSpec(v.contentType), v.fileSize));
                }
            }
        }
        return result;
    }

    @Override
    public Map<String, List<UploadFileInfo>> fileParams() {
        // Same conversion as fileParam, for keys that map to lists of files.
        Map<String, List<FileWrapper>> wrapperLists = this.builder.fileParams();
        Map<String, List<UploadFileInfo>> result = new HashMap<>();
        if (wrapperLists != null && !wrapperLists.isEmpty()) {
            for (Map.Entry<String, List<FileWrapper>> entry : wrapperLists.entrySet()) {
                if (entry != null && entry.getValue() != null) {
                    List<UploadFileInfo> files = new ArrayList<>();
                    List<FileWrapper> wrappers = entry.getValue();
                    if (wrappers.size() > 0) {
                        for (FileWrapper v : wrappers) {
                            // Null wrappers inside a list are dropped, while the rest keep their
                            // order.
                            if (v != null) {
                                files.add(new UploadFileInfo(v.file, v.fileName, this.proxy.toContentTypeSpec(v.contentType), v.fileSize));
                            }
                        }
                    }
                    // The key is kept even if its list ends up empty: {a: [w1, null], b: []}
                    // becomes {a: [info1], b: []}.
                    result.put(entry.getKey(), files);
                }
            }
        }
        return result;
    }

    @Override
    public ICoreNetRequestPost forceMultipart(boolean enabled) {
        // Stores the flag on the builder; isForceMultipart reads the same flag back.
        return this.setForceMultipartEnabled(enabled);
    }

    public ACoreRequestPost addFloatParam(String k, float v) {
        this.builder.param(k, v);
        return this;
    }

    public ACoreRequestPost addIntParam(String k, int v) {
        this.builder.param(k, v);
        return this;
    }

    @Override
    public ICoreNetRequest header(String k, String v) {
        return this.addHeaderValue(k, v);
    }

    @Override
    public Map<String, String> headers() {
        // Returns whatever map the builder gives; this wrapper makes no copy.
        return this.builder.headers();
    }

    public ACoreRequestPost addLongParam(String k, long v) {
        this.builder.param(k, v);
        return this;
    }

    @Override
    public boolean isEnableCommonHeader() {
        // The builder's no-arg enableCommonHeader reads the flag that setCommonHeaderEnabled
        // stored.
        return this.builder.enableCommonHeader();
    }

    @Override
    public boolean isEnableCommonParam() {
        return this.builder.enableCommonParam();
    }

    @Override
    public boolean isEnableGzip() {
        return this.builder.isEnableGzip();
    }

    @Override
    public boolean isForceMultipart() {
        return this.builder.isForceMultipart();
    }

    public ACoreRequestPost uploadStringWithType(String content, UploadFileInfo.ContentTypeSpec type) {
        if (type != null) {
            this.builder.upString(content, MediaType.parse(type.toString()));
        } else {
            this.builder.upString(content);
        }
        return this;
    }

    @Override
    public void json(ICoreNetCallback<JSONObject, ACoreRequestPost> callback) {
        // Same builder call as api, but the caller's callback is adapted by OkPostJsonCallback
        // instead of OkPostApiJsonCallback.
        this.builder.json(new OkPostJsonCallback(this, callback));
    }

    @Override
    public void jsonArray(ICoreNetCallback<JSONArray, ACoreRequestPost> callback) {
        // Callback form for a JSONArray body, adapted by OkPostJsonArrayCallback.
        this.builder.jsonArray(new OkPostJsonArrayCallback(this, callback));
    }

    public ACoreRequestPost addFileParam(String k, File file) {
        // Each typed add*Param helper calls the builder's param overload that matches its
        // argument's static type.
        this.builder.param(k, file);
        return this;
    }

    public ACoreRequestPost addFileParamWithType(String k, File file, UploadFileInfo.ContentTypeSpec type) {
        if (type != null) {
            this.builder.param(k, file, MediaType.parse(type.toString()));
        } else {
            this.builder.param(k, file);
        }
        return this;
    }

    public ACoreRequestPost addStringParam(String k, String v) {
        this.builder.param(k, v);
        return this;
    }

    public ACoreRequestPost addFileListParam(String k, List<File> files) {
        // A null or empty list is passed through unchanged; no check happens here.
        this.builder.param(k, files);
        return this;
    }

    public ACoreRequestPost addBooleanParam(String k, boolean v) {
        this.builder.param(k, v);
        return this;
    }

    public ACoreRequestPost uploadJsonArray(JSONArray array) {
        // The JSON upload setters take a JSONArray, JSONObject or String, and each passes it to
        // the builder's matching upJson overload.
        this.builder.upJson(array);
        return this;
    }

    @Override
    public ICoreNetRequestPost param(String k, double v) {
        return this.addDoubleParam(k, v);
    }

    public ACoreRequestPost uploadJsonObject(JSONObject object) {
        this.builder.upJson(object);
        return this;
    }

    @Override
    public void response(ICoreNetCallback<CoreRawResponse, ACoreRequestPost> callback) {
        // Callback form for the unparsed response; OkPostResponseCallback adapts it for a callback
        // typed on CoreRawResponse.
        this.builder.response(new OkPostResponseCallback(this, callback));
    }

    public ACoreRequestPost uploadBytes(byte[] bytes) {
        this.builder.upBytes(bytes);
        return this;
    }

    @Override
    public void string(ICoreNetCallback<String, ACoreRequestPost> callback) {
        // Callback form for a String body, adapted by OkPostStringCallback.
        this.builder.string(new OkPostStringCallback(this, callback));
    }

    public ACoreRequestPost uploadBytesWithType(byte[] bytes, UploadFileInfo.ContentTypeSpec type) {
        if (type != null) {
            this.builder.upBytes(bytes, MediaType.parse(type.toString()));
        } else {
            this.builder.upBytes(bytes);
        }
        return this;
    }

    @Override
    public ICoreNetRequest tag(Object tag) {
        return this.setTag(tag);
    }

    @Override
    public ICoreNetRequest timeoutConnSecond(int seconds) {
        return this.setConnTimeoutSecond(seconds);
    }

    @Override
    public ICoreNetRequest timeoutReadSecond(int seconds) {
        return this.setReadTimeoutSecond(seconds);
    }

    @Override
    public ICoreNetRequest timeoutWriteSecond(int seconds) {
        return this.setWriteTimeoutSecond(seconds);
    }

    public ACoreRequestPost setWriteTimeoutSecond(int seconds) {
        this.builder.timeoutWriteSecond(seconds);
        return this;
    }

    @Override
    public ICoreNetRequestPost upBytes(byte[] bytes) {
        return this.uploadBytes(bytes);
    }

    @Override
    public ICoreNetRequestPost upFile(File file) {
        return this.uploadFile(file);
    }

    @Override
    public ICoreNetRequestPost upJson(String json) {
        return this.uploadJsonString(json);
    }

    @Override
    public ICoreNetRequestPost upString(String content) {
        return this.uploadString(content);
    }

    @Override
    public ICoreNetRequest url(String url) {
        return this.setUrl(url);
    }

    @Override
    public ICoreNetRequest urlParam(String k, String v) {
        return this.addUrlParam(k, v);
    }

    public ACoreRequestPost uploadJsonString(String json) {
        this.builder.upJson(json);
        return this;
    }

    public ACoreRequestPost addHeaderValue(String k, String v) {
        this.builder.header(k, v);
        return this;
    }

    public ACoreRequestPost setForceMultipartEnabled(boolean enabled) {
        this.builder.forceMultipart(enabled);
        return this;
    }

    public ACoreRequestPost setConnTimeoutSecond(int seconds) {
        this.builder.timeoutConnSecond(seconds);
        return this;
    }

    public ACoreRequestPost setUrl(String url) {
        this.builder.url(url);
        return this;
    }

    @Override
    public CoreNetResponse<JSONObject, ACoreRequestPost> json() {
        // No-arg form: the builder's result is converted by the proxy and paired with request;
        // jsonArray() and string() take the same path.
        return this.proxy.wrapResponse(this.request, this.builder.json());
    }

    @Override
    public CoreNetResponse<JSONArray, ACoreRequestPost> jsonArray() {
        // Array counterpart of json(): the builder's JSONArray result is converted by
        // wrapResponse.
        return this.proxy.wrapResponse(this.request, this.builder.jsonArray());
    }

    @Override
    public ICoreNetRequestPost param(String k, float v) {
        return this.addFloatParam(k, v);
    }

    @Override
    public CoreNetResponse<CoreRawResponse, ACoreRequestPost> response() {
        // Uses wrapRawResponse because the builder's response() result is the unparsed response
        // rather than a parsed body.
        return this.proxy.wrapRawResponse(this.request, this.builder.response());
    }

    @Override
    public CoreNetResponse<String, ACoreRequestPost> string() {
        return this.proxy.wrapResponse(this.request, this.builder.string());
    }

    /**
     * Getter counterpart of tag(Object); the value comes back from the builder.
     */
    @Override
    public Object tag() {
        return this.builder.tag();
    }

    @Override
    public ICoreNetRequestPost upBytes(byte[] bytes, UploadFileInfo.ContentTypeSpec type) {
        return this.uploadBytesWithType(bytes, type);
    }

    @Override
    public ICoreNetRequestPost upFile(File file, UploadFileInfo.ContentTypeSpec type) {
        return this.uploadFileWithType(file, type);
    }

    @Override
    public ICoreNetRequestPost upJson(JSONArray array) {
        return this.uploadJsonArray(array);
    }

    @Override
    public ICoreNetRequestPost upString(String content, UploadFileInfo.ContentTypeSpec type) {
        return this.uploadStringWithType(content, type);
    }

    @Override
    public String url() {
        return this.builder.url();
    }

    @Override
    public Map<String, String> urlParam() {
        return this.builder.urlParam();
    }

    @Override
    public ICoreNetRequestPost param(String k, int v) {
        return this.addIntParam(k, v);
    }

    @Override
    public byte[] upBytes() {
        // Body getters return the builder's stored values directly; nothing is converted here.
        return this.builder.upBytes();
    }

    @Override
    public File upFile() {
        return this.builder.upFile();
    }

    @Override
    public ICoreNetRequestPost upJson(JSONObject object) {
        return this.uploadJsonObject(object);
    }

    @Override
    public String upString() {
        return this.builder.upString();
    }

    @Override
    public ICoreNetRequestPost param(String k, long v) {
        return this.addLongParam(k, v);
    }

    /**
     * Returns a String even when the body was set from a JSONObject or JSONArray, because the
     * builder's getter is String-typed.
     */
    @Override
    public String upJson() {
        return this.builder.upJson();
    }

    @Override
    public ICoreNetRequestPost param(String k, File v) {
        return this.addFileParam(k, v);
    }

    @Override
    public ICoreNetRequestPost param(String k, File v, UploadFileInfo.ContentTypeSpec type) {
        return this.addFileParamWithType(k, v, type);
    }

    @Override
    public ICoreNetRequestPost param(String k, String v) {
        return this.addStringParam(k, v);
    }

    @Override
    public ICoreNetRequestPost param(String k, List v) {
        return this.addFileListParam(k, v);
    }

    @Override
    public ICoreNetRequestPost param(String k, boolean v) {
        return this.addBooleanParam(k, v);
    }

    @Override
    public Map<String, String> param() {
        // String-valued parameters only; file parameters are read through fileParam and
        // fileParams.
        return this.builder.param();
    }
}
