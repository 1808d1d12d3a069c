package com.bytedance.sdk.adnet.game.ok3.okhttp3;

import java.util.List;
import java.util.Map;

/**
 * Stand-in for the OkHttp response that the SDK maker's HTTP library carries under its own package
 * (that library cannot be had): an answer of OkHttp's with its body read.
 */
public class Response {

    private final okhttp3.Response response;
    private final byte[] body;

    public Response(okhttp3.Response response, byte[] body) {
        this.response = response;
        this.body = body;
    }

    public int code() {
        return response.code();
    }

    public String message() {
        return response.message();
    }

    /**
     * Header names in lower case.
     */
    public Map<String, List<String>> headers() {
        return response.headers().toMultimap();
    }

    public byte[] body() {
        return body;
    }
}
