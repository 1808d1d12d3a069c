package com.ss.union.game.sdk.common.net.http.base.in;

import android.content.Context;

import java.util.Map;

/**
 * What CoreNetFacade hands its calls to: the base URL that relative request URLs resolve against,
 * the common headers and params, and the five kinds of request.
 */
public interface CoreNetClient {

    void init(Context context, String baseUrl);

    void setBaseUrl(String baseUrl);

    void setCommonHeader(String key, String value);

    Map<String, String> getCommonHeaders();

    void setCommonParam(String key, String value);

    Map<String, String> getCommonParams();

    void clearCommonParams();

    ACoreRequestGet getRequest(String url);

    ACoreRequestPost postRequest(String url);

    ACoreRequestHead headRequest(String url);

    ACoreRequestTrace traceRequest(String url);

    ACoreRequestDownload downloadRequest(String url);
}
