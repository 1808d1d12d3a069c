/*
 * Static helpers that fetch the shared NetClient's cookie store anew on each call and pass reads,
 * removals and saves to it, keyed by a parsed URL. When no store is configured, reads return null,
 * removals return false and saves do nothing, so callers must handle those results.
 */
package com.ss.union.game.sdk.common.net;

import com.bytedance.sdk.adnet.game.http.NetClient;
import com.bytedance.sdk.adnet.game.http.cookie.ICookieStore;
import com.bytedance.sdk.adnet.game.ok3.okhttp3.Cookie;
import com.bytedance.sdk.adnet.game.ok3.okhttp3.HttpUrl;

import java.util.List;

public class CookieUtils {

    /**
     * Returns the store's cookies for all URLs, or null when there is no store.
     */
    public static List<Cookie> getAllCookies() {
        ICookieStore store = NetClient.getInstance().cookieStore();
        if (store != null) {
            return store.getAllCookie();
        }
        return null;
    }

    public static List<Cookie> getCookiesForUrl(String url) {
        ICookieStore store = NetClient.getInstance().cookieStore();
        if (store != null) {
            // HttpUrl.parse returns null for a malformed URL string, and that null goes to the
            // store as is.
            return store.getCookie(HttpUrl.parse(url));
        }
        return null;
    }

    public static List<Cookie> loadCookies(String url) {
        ICookieStore store = NetClient.getInstance().cookieStore();
        if (store != null) {
            // Calls the store's loadCookie rather than getCookie; both take the same parsed URL.
            return store.loadCookie(HttpUrl.parse(url));
        }
        return null;
    }

    public static boolean removeAllCookies() {
        ICookieStore store = NetClient.getInstance().cookieStore();
        if (store != null) {
            return store.removeAllCookie();
        }
        return false;
    }

    public static boolean removeCookies(String url) {
        ICookieStore store = NetClient.getInstance().cookieStore();
        if (store != null) {
            return store.removeCookie(HttpUrl.parse(url));
        }
        return false;
    }

    /**
     * Removes only the given cookie under that URL and reports the store's result.
     */
    public static boolean removeCookie(String url, Cookie cookie) {
        ICookieStore store = NetClient.getInstance().cookieStore();
        if (store != null) {
            return store.removeCookie(HttpUrl.parse(url), cookie);
        }
        return false;
    }

    public static void saveCookie(String url, Cookie cookie) {
        ICookieStore store = NetClient.getInstance().cookieStore();
        if (store != null) {
            store.saveCookie(HttpUrl.parse(url), cookie);
        }
    }

    public static void saveCookies(String url, List<Cookie> cookies) {
        ICookieStore store = NetClient.getInstance().cookieStore();
        if (store != null) {
            // The whole list is saved in one call through the list overload of saveCookie.
            store.saveCookie(HttpUrl.parse(url), cookies);
        }
    }

}
