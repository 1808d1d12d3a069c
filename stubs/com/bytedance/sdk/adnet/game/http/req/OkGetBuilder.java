package com.bytedance.sdk.adnet.game.http.req;

import com.bytedance.sdk.adnet.game.http.req.base.NetBuilder;

import java.util.Map;

/**
 * Stand-in for the GET request builder of the SDK maker's HTTP library (that library cannot be had).
 */
public class OkGetBuilder extends NetBuilder<OkGetBuilder> {

    public OkGetBuilder(String baseUrl, Map<String, String> commonHeaders, Map<String, String> commonParams) {
        super("GET", baseUrl, commonHeaders, commonParams);
    }
}
