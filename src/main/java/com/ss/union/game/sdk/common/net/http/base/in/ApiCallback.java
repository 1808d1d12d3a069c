package com.ss.union.game.sdk.common.net.http.base.in;

import org.json.JSONObject;

/**
 * The result of api2: the envelope's "data" object, or an error's code and message.
 */
public interface ApiCallback {

    void onSuccess(JSONObject data);

    void onError(int code, String message);
}
