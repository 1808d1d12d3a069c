package com.bytedance.sdk.adnet.game.http.req;

import com.bytedance.sdk.adnet.game.http.req.base.NetBuilder;

import java.util.Map;

/**
 * Stand-in for the TRACE request builder of the SDK maker's HTTP library (that library cannot be had).
 */
public class OkTraceBuilder extends NetBuilder<OkTraceBuilder> {

    public OkTraceBuilder(String baseUrl, Map<String, String> commonHeaders, Map<String, String> commonParams) {
        super("TRACE", baseUrl, commonHeaders, commonParams);
    }
}
