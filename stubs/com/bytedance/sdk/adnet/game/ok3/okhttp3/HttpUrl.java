package com.bytedance.sdk.adnet.game.ok3.okhttp3;

/**
 * Stand-in for the OkHttp URL type that the SDK maker's HTTP library carries under its own package
 * (that library cannot be had): holds OkHttp's.
 */
public class HttpUrl {

    public final okhttp3.HttpUrl url;

    public HttpUrl(okhttp3.HttpUrl url) {
        this.url = url;
    }

    /**
     * Null for a string that is not a well-formed http or https URL.
     */
    public static HttpUrl parse(String url) {
        okhttp3.HttpUrl parsed = okhttp3.HttpUrl.parse(url);
        return parsed == null ? null : new HttpUrl(parsed);
    }

    @Override
    public String toString() {
        return url.toString();
    }
}
