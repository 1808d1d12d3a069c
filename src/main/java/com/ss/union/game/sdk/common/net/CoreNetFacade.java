/*
 * Static entry point over a single CoreNetClient, a CoreNetProxy built when the class loads and
 * shared by every caller. Each method forwards to that client: configuration calls set the base
 * URL, common headers and common params, and the request factories return request objects for a
 * URL for download, GET, HEAD, POST and TRACE. Nothing in this class enforces an order between
 * init and the other calls.
 */
package com.ss.union.game.sdk.common.net;

import android.content.Context;

import com.ss.union.game.sdk.common.net.http.base.in.ACoreRequestDownload;
import com.ss.union.game.sdk.common.net.http.base.in.ACoreRequestGet;
import com.ss.union.game.sdk.common.net.http.base.in.ACoreRequestHead;
import com.ss.union.game.sdk.common.net.http.base.in.ACoreRequestPost;
import com.ss.union.game.sdk.common.net.http.base.in.ACoreRequestTrace;
import com.ss.union.game.sdk.common.net.http.base.in.CoreNetClient;

import java.util.Map;

public class CoreNetFacade {
    /**
     * Public and final, so callers can reach the client directly but cannot replace it.
     */
    public static final CoreNetClient client = new CoreNetProxy();

    public static void setBaseUrl(String baseUrl) {
        client.setBaseUrl(baseUrl);
    }

    /**
     * Clears the shared common params, which affects every request made through this client
     * afterward.
     */
    public static void clearCommonParams() {
        client.clearCommonParams();
    }

    public static void setCommonHeader(String key, String value) {
        client.setCommonHeader(key, value);
    }

    public static Map<String, String> getCommonHeaders() {
        return client.getCommonHeaders();
    }

    public static void setCommonParam(String key, String value) {
        client.setCommonParam(key, value);
    }

    public static Map<String, String> getCommonParams() {
        return client.getCommonParams();
    }

    public static ACoreRequestDownload downloadRequest(String url) {
        return client.downloadRequest(url);
    }

    public static ACoreRequestGet getRequest(String url) {
        return client.getRequest(url);
    }

    public static ACoreRequestHead headRequest(String url) {
        return client.headRequest(url);
    }

    public static void init(Context context, String baseUrl) {
        // Hands the context and base URL to the shared client in one call.
        client.init(context, baseUrl);
    }

    public static ACoreRequestPost postRequest(String url) {
        return client.postRequest(url);
    }

    public static ACoreRequestTrace traceRequest(String url) {
        return client.traceRequest(url);
    }
}
