package com.ss.union.game.sdk.common.net.http.base.in;

import com.ss.union.game.sdk.common.net.http.base.response.UploadFileInfo;

import java.io.File;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A POST request: form params (multipart once a file is among them, or when forced), or one body set
 * by an up* call (JSON, then string, bytes, file, in that order when several are set).
 */
public interface ICoreNetRequestPost<R extends ICoreNetRequest> extends ICoreNetRequest<R> {

    ICoreNetRequestPost param(String key, String value);

    ICoreNetRequestPost param(String key, int value);

    ICoreNetRequestPost param(String key, long value);

    ICoreNetRequestPost param(String key, float value);

    ICoreNetRequestPost param(String key, double value);

    ICoreNetRequestPost param(String key, boolean value);

    ICoreNetRequestPost param(String key, File file);

    ICoreNetRequestPost param(String key, File file, UploadFileInfo.ContentTypeSpec type);

    /**
     * Several files under one key.
     */
    ICoreNetRequestPost param(String key, List files);

    Map<String, String> param();

    Map<String, UploadFileInfo> fileParam();

    Map<String, List<UploadFileInfo>> fileParams();

    ICoreNetRequestPost upJson(String json);

    ICoreNetRequestPost upJson(JSONObject json);

    ICoreNetRequestPost upJson(JSONArray json);

    String upJson();

    ICoreNetRequestPost upString(String content);

    ICoreNetRequestPost upString(String content, UploadFileInfo.ContentTypeSpec type);

    String upString();

    ICoreNetRequestPost upBytes(byte[] bytes);

    ICoreNetRequestPost upBytes(byte[] bytes, UploadFileInfo.ContentTypeSpec type);

    byte[] upBytes();

    ICoreNetRequestPost upFile(File file);

    ICoreNetRequestPost upFile(File file, UploadFileInfo.ContentTypeSpec type);

    File upFile();

    /**
     * The body is sent gzip-compressed, with Content-Encoding: gzip.
     */
    ICoreNetRequestPost enableGzip(boolean enable);

    boolean isEnableGzip();

    ICoreNetRequestPost forceMultipart(boolean force);

    boolean isForceMultipart();
}
