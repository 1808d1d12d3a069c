package com.ss.union.game.sdk.common.net.http.base.response;

/**
 * One request's result: the request, the HTTP status (an api envelope's code for its errors, -1 when
 * no answer came, -2 when the body could not be read as asked) with its message, the data read from the
 * body, and the server's time from its Date header.
 */
public class CoreNetResponse<T, R> {

    public final R request;
    public final T data;
    public final long serverTimestampS;
    private final int code;
    private final String message;

    public CoreNetResponse(R request, int code, String message, T data, long serverTimestampS) {
        this.request = request;
        this.code = code;
        this.message = message;
        this.data = data;
        this.serverTimestampS = serverTimestampS;
    }

    public int code() {
        return code;
    }

    public String message() {
        return message;
    }
}
