package com.bytedance.sdk.adnet.game.http.cb;

import com.bytedance.sdk.adnet.game.http.req.base.NetBuilder;

/**
 * Stand-in for the result of the SDK maker's HTTP library (that library cannot be had): the HTTP
 * status and message, or NET_ERROR when no answer came and READ_ERROR when the body could not be read
 * as asked; the data read from a successful body; the server's Date header in milliseconds (0 when
 * none).
 */
public class NetResponse<T, B extends NetBuilder> {

    public static final int NET_ERROR = -1;
    public static final int READ_ERROR = -2;

    public final B builder;
    public final int code;
    public final String message;
    public final T data;
    public final long serverTimeMillis;

    public NetResponse(B builder, int code, String message, T data, long serverTimeMillis) {
        this.builder = builder;
        this.code = code;
        this.message = message;
        this.data = data;
        this.serverTimeMillis = serverTimeMillis;
    }

    public boolean isSuccessful() {
        return code >= 200 && code < 300;
    }
}
