package com.bytedance.sdk.adnet.game.http.req.base;

import android.os.Handler;
import android.os.Looper;

import com.bytedance.sdk.adnet.game.http.NetClient;
import com.bytedance.sdk.adnet.game.http.cb.NetCallback;
import com.bytedance.sdk.adnet.game.http.cb.NetResponse;
import com.bytedance.sdk.adnet.game.ok3.okhttp3.Response;

import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the request builder base of the SDK maker's HTTP library (that library cannot be had):
 * one request's settings, sent through OkHttp either on the calling thread (the forms that return a
 * NetResponse) or in the background with the callback's events posted to the main thread. A relative
 * URL resolves against the base URL; the common headers and params join each request unless it opts out.
 */
public abstract class NetBuilder<B extends NetBuilder<B>> {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final String method;
    private final String baseUrl;
    private final Map<String, String> commonHeaders;
    private final Map<String, String> commonParams;
    private final Map<String, String> headers = new LinkedHashMap<>();
    private final Map<String, String> urlParams = new LinkedHashMap<>();
    private String url;
    private Object tag;
    private int connSecond;
    private int readSecond;
    private int writeSecond;
    private boolean allowResponseNull;
    private boolean enableCommonHeader = true;
    private boolean enableCommonParam = true;

    protected NetBuilder(String method, String baseUrl, Map<String, String> commonHeaders, Map<String, String> commonParams) {
        this.method = method;
        this.baseUrl = baseUrl;
        this.commonHeaders = commonHeaders;
        this.commonParams = commonParams;
    }

    public void url(String url) {
        this.url = url;
    }

    public String url() {
        return url;
    }

    public void urlParam(String key, String value) {
        urlParams.put(key, value);
    }

    public Map<String, String> urlParam() {
        return urlParams;
    }

    public void header(String key, String value) {
        headers.put(key, value);
    }

    public Map<String, String> headers() {
        return headers;
    }

    public void tag(Object tag) {
        this.tag = tag;
    }

    public Object tag() {
        return tag;
    }

    public void timeoutConnSecond(int seconds) {
        connSecond = seconds;
    }

    public void timeoutReadSecond(int seconds) {
        readSecond = seconds;
    }

    public void timeoutWriteSecond(int seconds) {
        writeSecond = seconds;
    }

    public void allowResponseNull(boolean allow) {
        allowResponseNull = allow;
    }

    public void enableCommonHeader(boolean enable) {
        enableCommonHeader = enable;
    }

    public boolean enableCommonHeader() {
        return enableCommonHeader;
    }

    public void enableCommonParam(boolean enable) {
        enableCommonParam = enable;
    }

    public boolean enableCommonParam() {
        return enableCommonParam;
    }

    public NetResponse<JSONObject, B> json() {
        return execute(JSON, null);
    }

    public void json(NetCallback callback) {
        enqueue(JSON, callback);
    }

    public NetResponse<JSONArray, B> jsonArray() {
        return execute(JSON_ARRAY, null);
    }

    public void jsonArray(NetCallback callback) {
        enqueue(JSON_ARRAY, callback);
    }

    public NetResponse<String, B> string() {
        return execute(STRING, null);
    }

    public void string(NetCallback callback) {
        enqueue(STRING, callback);
    }

    public NetResponse<Response, B> response() {
        return execute(RESPONSE, null);
    }

    public void response(NetCallback callback) {
        enqueue(RESPONSE, callback);
    }

    /**
     * The request body; none here.
     */
    protected RequestBody body() throws Exception {
        return null;
    }

    /**
     * Reads a successful answer's body into the data asked for; null stands for an empty body.
     */
    protected interface Reader<T> {
        T read(okhttp3.Response response, NetCallback callback) throws Exception;
    }

    /**
     * Sends the request on the calling thread; the callback, if any, gets progress.
     */
    @SuppressWarnings("unchecked")
    protected <T> NetResponse<T, B> execute(Reader<T> reader, NetCallback callback) {
        B self = (B) this;
        okhttp3.Response response;
        try {
            RequestBody body = body();
            HttpUrl.Builder target = (baseUrl == null ? HttpUrl.get(url) : HttpUrl.get(baseUrl).resolve(url)).newBuilder();
            Request.Builder request = new Request.Builder().tag(tag);
            if (enableCommonParam) {
                addParams(target, commonParams);
            }
            addParams(target, urlParams);
            if (enableCommonHeader) {
                addHeaders(request, commonHeaders);
            }
            addHeaders(request, headers);
            response = client().newCall(request.url(target.build()).method(method, body).build()).execute();
        } catch (Exception e) {
            return new NetResponse<>(self, NetResponse.NET_ERROR, String.valueOf(e), null, 0);
        }
        try {
            Date date = response.headers().getDate("Date");
            long serverTime = date == null ? 0 : date.getTime();
            if (!response.isSuccessful()) {
                return new NetResponse<>(self, response.code(), response.message(), null, serverTime);
            }
            T data = reader.read(response, callback);
            if (data == null && !allowResponseNull) {
                return new NetResponse<>(self, NetResponse.READ_ERROR, "response is null", null, serverTime);
            }
            return new NetResponse<>(self, response.code(), response.message(), data, serverTime);
        } catch (Exception e) {
            return new NetResponse<>(self, NetResponse.READ_ERROR, String.valueOf(e), null, 0);
        } finally {
            response.close();
        }
    }

    /**
     * Sends the request in the background: start, then success or error, then end on the main thread.
     */
    @SuppressWarnings("unchecked")
    protected <T> void enqueue(final Reader<T> reader, final NetCallback callback) {
        final B self = (B) this;
        post(new Runnable() {
            @Override
            public void run() {
                callback.onNetStart(self);
            }
        });
        client().dispatcher().executorService().execute(new Runnable() {
            @Override
            public void run() {
                final NetResponse<T, B> response = execute(reader, callback);
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (response.isSuccessful()) {
                            callback.onNetSuccess(self, response);
                        } else {
                            callback.onNetError(self, response);
                        }
                        callback.onNetEnd(self);
                    }
                });
            }
        });
    }

    protected static void post(Runnable runnable) {
        MAIN.post(runnable);
    }

    private OkHttpClient client() {
        OkHttpClient client = NetClient.getInstance().okHttpClient();
        if (connSecond <= 0 && readSecond <= 0 && writeSecond <= 0) {
            return client;
        }
        OkHttpClient.Builder builder = client.newBuilder();
        if (connSecond > 0) {
            builder.connectTimeout(connSecond, TimeUnit.SECONDS);
        }
        if (readSecond > 0) {
            builder.readTimeout(readSecond, TimeUnit.SECONDS);
        }
        if (writeSecond > 0) {
            builder.writeTimeout(writeSecond, TimeUnit.SECONDS);
        }
        return builder.build();
    }

    private static void addParams(HttpUrl.Builder target, Map<String, String> params) {
        for (Map.Entry<String, String> param : params.entrySet()) {
            target.addQueryParameter(param.getKey(), param.getValue());
        }
    }

    private static void addHeaders(Request.Builder request, Map<String, String> headers) {
        for (Map.Entry<String, String> header : headers.entrySet()) {
            request.header(header.getKey(), header.getValue());
        }
    }

    private static final Reader<JSONObject> JSON = new Reader<JSONObject>() {
        @Override
        public JSONObject read(okhttp3.Response response, NetCallback callback) throws Exception {
            String body = response.body().string();
            return body.isEmpty() ? null : new JSONObject(body);
        }
    };

    private static final Reader<JSONArray> JSON_ARRAY = new Reader<JSONArray>() {
        @Override
        public JSONArray read(okhttp3.Response response, NetCallback callback) throws Exception {
            String body = response.body().string();
            return body.isEmpty() ? null : new JSONArray(body);
        }
    };

    private static final Reader<String> STRING = new Reader<String>() {
        @Override
        public String read(okhttp3.Response response, NetCallback callback) throws Exception {
            String body = response.body().string();
            return body.isEmpty() ? null : body;
        }
    };

    private static final Reader<Response> RESPONSE = new Reader<Response>() {
        @Override
        public Response read(okhttp3.Response response, NetCallback callback) throws Exception {
            return new Response(response, response.body().bytes());
        }
    };
}
