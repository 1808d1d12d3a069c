package com.bytedance.sdk.adnet.game.http.req;

import com.bytedance.sdk.adnet.game.http.req.base.NetBuilder;

import java.util.Map;

/**
 * Stand-in for the HEAD request builder of the SDK maker's HTTP library (that library cannot be had).
 */
public class OkHeadBuilder extends NetBuilder<OkHeadBuilder> {

    public OkHeadBuilder(String baseUrl, Map<String, String> commonHeaders, Map<String, String> commonParams) {
        super("HEAD", baseUrl, commonHeaders, commonParams);
    }
}
