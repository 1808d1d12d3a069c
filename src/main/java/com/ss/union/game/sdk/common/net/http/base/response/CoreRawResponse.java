package com.ss.union.game.sdk.common.net.http.base.response;

import java.util.List;
import java.util.Map;

/**
 * An HTTP answer as it came: status, message, headers (names in lower case) and body.
 */
public class CoreRawResponse {

    public final int code;
    public final String message;
    public final Map<String, List<String>> headers;
    public final byte[] body;

    public CoreRawResponse(int code, String message, Map<String, List<String>> headers, byte[] body) {
        this.code = code;
        this.message = message;
        this.headers = headers;
        this.body = body;
    }
}
