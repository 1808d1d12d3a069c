package com.bytedance.sdk.adnet.game.ok3.okhttp3;

/**
 * Stand-in for the OkHttp cookie type that the SDK maker's HTTP library carries under its own package
 * (that library cannot be had): holds OkHttp's.
 */
public class Cookie {

    public final okhttp3.Cookie cookie;

    public Cookie(okhttp3.Cookie cookie) {
        this.cookie = cookie;
    }

    /**
     * The cookie of a Set-Cookie header value received from url; null when it is not valid.
     */
    public static Cookie parse(HttpUrl url, String setCookie) {
        okhttp3.Cookie parsed = okhttp3.Cookie.parse(url.url, setCookie);
        return parsed == null ? null : new Cookie(parsed);
    }

    @Override
    public String toString() {
        return cookie.toString();
    }
}
