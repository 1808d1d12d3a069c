package com.ss.union.game.sdk.common.net.http.base.in;

import com.ss.union.game.sdk.common.net.http.base.response.CoreNetResponse;
import com.ss.union.game.sdk.common.net.http.base.response.CoreRawResponse;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A request being built. Its settings chain; a blocking form (json(), string(), ...) then sends it on
 * the calling thread, a callback form sends it in the background and calls back on the main thread.
 * R is the request type that callbacks and responses name.
 */
public interface ICoreNetRequest<R extends ICoreNetRequest> {

    ICoreNetRequest url(String url);

    String url();

    ICoreNetRequest urlParam(String key, String value);

    Map<String, String> urlParam();

    ICoreNetRequest header(String key, String value);

    Map<String, String> headers();

    ICoreNetRequest tag(Object tag);

    Object tag();

    ICoreNetRequest timeoutConnSecond(int seconds);

    ICoreNetRequest timeoutReadSecond(int seconds);

    ICoreNetRequest timeoutWriteSecond(int seconds);

    ICoreNetRequest enableCommonHeader(boolean enable);

    boolean isEnableCommonHeader();

    ICoreNetRequest enableCommonParam(boolean enable);

    boolean isEnableCommonParam();

    /**
     * An empty body then succeeds with null data instead of failing.
     */
    ICoreNetRequest allowResponseNull(boolean allow);

    CoreNetResponse<JSONObject, R> json();

    void json(ICoreNetCallback<JSONObject, R> callback);

    CoreNetResponse<JSONArray, R> jsonArray();

    void jsonArray(ICoreNetCallback<JSONArray, R> callback);

    CoreNetResponse<String, R> string();

    void string(ICoreNetCallback<String, R> callback);

    CoreNetResponse<CoreRawResponse, R> response();

    void response(ICoreNetCallback<CoreRawResponse, R> callback);

    /**
     * The backend's envelope {"code":0,"message":...,"data":...}: a body whose code is not 0 reaches
     * onNetError with that code and message.
     */
    void api(ICoreNetCallback<JSONObject, R> callback);

    /**
     * api reduced to the envelope's "data" object, or the code and message.
     */
    void api2(ApiCallback callback);
}
