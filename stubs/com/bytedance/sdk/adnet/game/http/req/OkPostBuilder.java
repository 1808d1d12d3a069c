/*
 * Params keep their order, and a later value for the same key replaces the earlier one; numbers
 * and booleans go as their String.valueOf text. When JSON, a string, bytes or a file is the body,
 * params and file params are left out. A file with no content type goes as
 * application/octet-stream, a string as UTF-8 plain text, and JSON always as UTF-8
 * application/json. Each file in a list becomes its own part under that list's key. With gzip the
 * whole body is compressed in memory and a Content-Encoding gzip header is set, while the original
 * content type is kept.
 */
package com.bytedance.sdk.adnet.game.http.req;

import com.bytedance.sdk.adnet.game.http.bean.FileWrapper;
import com.bytedance.sdk.adnet.game.http.req.base.NetBuilder;
import com.bytedance.sdk.adnet.game.ok3.okhttp3.MediaType;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.GzipSink;
import okio.Okio;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the POST request builder of the SDK maker's HTTP library (that library cannot be had).
 * The body is the first one set of JSON, string, bytes and file; else the params, as a multipart form
 * when files are among them or it is forced, else as a url-encoded form. Gzip compresses it.
 */
public class OkPostBuilder extends NetBuilder<OkPostBuilder> {

    private static final String OCTET_STREAM = "application/octet-stream";

    private final Map<String, String> params = new LinkedHashMap<>();
    private final Map<String, FileWrapper> fileParam = new LinkedHashMap<>();
    private final Map<String, List<FileWrapper>> fileParams = new LinkedHashMap<>();
    private String upJson;
    private String upString;
    private MediaType upStringType;
    private byte[] upBytes;
    private MediaType upBytesType;
    private File upFile;
    private MediaType upFileType;
    private boolean gzip;
    private boolean forceMultipart;

    public OkPostBuilder(String baseUrl, Map<String, String> commonHeaders, Map<String, String> commonParams) {
        super("POST", baseUrl, commonHeaders, commonParams);
    }

    public void param(String key, String value) {
        params.put(key, value);
    }

    public void param(String key, int value) {
        param(key, String.valueOf(value));
    }

    public void param(String key, long value) {
        param(key, String.valueOf(value));
    }

    public void param(String key, float value) {
        param(key, String.valueOf(value));
    }

    public void param(String key, double value) {
        param(key, String.valueOf(value));
    }

    public void param(String key, boolean value) {
        param(key, String.valueOf(value));
    }

    public void param(String key, File file) {
        param(key, file, null);
    }

    public void param(String key, File file, MediaType type) {
        fileParam.put(key, new FileWrapper(file, type));
    }

    public void param(String key, List<File> files) {
        List<FileWrapper> wrappers = new ArrayList<>();
        for (File file : files) {
            wrappers.add(new FileWrapper(file, null));
        }
        fileParams.put(key, wrappers);
    }

    public Map<String, String> param() {
        return params;
    }

    public Map<String, FileWrapper> fileParam() {
        return fileParam;
    }

    public Map<String, List<FileWrapper>> fileParams() {
        return fileParams;
    }

    public void upJson(String json) {
        upJson = json;
    }

    public void upJson(JSONObject json) {
        upJson(json.toString());
    }

    public void upJson(JSONArray json) {
        upJson(json.toString());
    }

    public String upJson() {
        return upJson;
    }

    public void upString(String content) {
        upString(content, null);
    }

    public void upString(String content, MediaType type) {
        upString = content;
        upStringType = type;
    }

    public String upString() {
        return upString;
    }

    public void upBytes(byte[] bytes) {
        upBytes(bytes, null);
    }

    public void upBytes(byte[] bytes, MediaType type) {
        upBytes = bytes;
        upBytesType = type;
    }

    public byte[] upBytes() {
        return upBytes;
    }

    public void upFile(File file) {
        upFile(file, null);
    }

    public void upFile(File file, MediaType type) {
        upFile = file;
        upFileType = type;
    }

    public File upFile() {
        return upFile;
    }

    public void enableGzip(boolean enable) {
        gzip = enable;
    }

    public boolean isEnableGzip() {
        return gzip;
    }

    public void forceMultipart(boolean force) {
        forceMultipart = force;
    }

    public boolean isForceMultipart() {
        return forceMultipart;
    }

    @Override
    protected RequestBody body() throws Exception {
        RequestBody body;
        if (upJson != null) {
            body = RequestBody.create(upJson, okhttp3.MediaType.get("application/json; charset=utf-8"));
        } else if (upString != null) {
            body = RequestBody.create(upString, type(upStringType, "text/plain; charset=utf-8"));
        } else if (upBytes != null) {
            body = RequestBody.create(upBytes, type(upBytesType, OCTET_STREAM));
        } else if (upFile != null) {
            body = RequestBody.create(upFile, type(upFileType, OCTET_STREAM));
        } else if (forceMultipart || !fileParam.isEmpty() || !fileParams.isEmpty()) {
            MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, String> param : params.entrySet()) {
                multipart.addFormDataPart(param.getKey(), param.getValue());
            }
            for (Map.Entry<String, FileWrapper> file : fileParam.entrySet()) {
                addFile(multipart, file.getKey(), file.getValue());
            }
            for (Map.Entry<String, List<FileWrapper>> files : fileParams.entrySet()) {
                for (FileWrapper file : files.getValue()) {
                    addFile(multipart, files.getKey(), file);
                }
            }
            body = multipart.build();
        } else {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> param : params.entrySet()) {
                form.add(param.getKey(), param.getValue());
            }
            body = form.build();
        }
        if (!gzip) {
            return body;
        }
        header("Content-Encoding", "gzip");
        Buffer zipped = new Buffer();
        BufferedSink sink = Okio.buffer(new GzipSink(zipped));
        body.writeTo(sink);
        sink.close();
        return RequestBody.create(zipped.readByteString(), body.contentType());
    }

    private static void addFile(MultipartBody.Builder multipart, String key, FileWrapper file) {
        multipart.addFormDataPart(key, file.fileName, RequestBody.create(file.file, type(file.contentType, OCTET_STREAM)));
    }

    private static okhttp3.MediaType type(MediaType type, String otherwise) {
        return okhttp3.MediaType.get(type == null ? otherwise : type.toString());
    }
}
