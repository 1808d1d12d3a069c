package com.bytedance.sdk.adnet.game.http.cookie;

import com.bytedance.sdk.adnet.game.ok3.okhttp3.Cookie;
import com.bytedance.sdk.adnet.game.ok3.okhttp3.HttpUrl;

import java.util.List;

/**
 * Stand-in for the cookie store of the SDK maker's HTTP library (that library cannot be had): the
 * cookies its client keeps, sends and receives.
 */
public interface ICookieStore {

    /**
     * The cookies stored for the URL's host.
     */
    List<Cookie> getCookie(HttpUrl url);

    /**
     * The cookies a request to the URL sends: those that match it and have not expired.
     */
    List<Cookie> loadCookie(HttpUrl url);

    List<Cookie> getAllCookie();

    /**
     * Stores the cookie in place of one with its name, domain and path; an expired one only removes.
     */
    void saveCookie(HttpUrl url, Cookie cookie);

    void saveCookie(HttpUrl url, List<Cookie> cookies);

    /**
     * Removes the cookies stored for the URL's host; true when there were some.
     */
    boolean removeCookie(HttpUrl url);

    /**
     * Removes the cookie with this one's name, domain and path; true when there was one.
     */
    boolean removeCookie(HttpUrl url, Cookie cookie);

    boolean removeAllCookie();
}
