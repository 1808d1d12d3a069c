/*
 * One list of OkHttp cookies, under the store's lock; reads return new wrappers, not the list's
 * entries. Host lookups take a cookie whose domain equals the host or, unless the cookie is
 * host-only, ends the host after a dot. loadCookie instead uses OkHttp's own URL matching.
 */
package com.bytedance.sdk.adnet.game.http.cookie;

import com.bytedance.sdk.adnet.game.ok3.okhttp3.Cookie;
import com.bytedance.sdk.adnet.game.ok3.okhttp3.HttpUrl;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Stand-in for the cookie store of the SDK maker's HTTP library (that library cannot be had): cookies
 * kept in memory for the process, matched by OkHttp.
 */
public class MemoryCookieStore implements ICookieStore {

    private final List<okhttp3.Cookie> cookies = new ArrayList<>();

    @Override
    public synchronized List<Cookie> getCookie(HttpUrl url) {
        List<Cookie> result = new ArrayList<>();
        for (okhttp3.Cookie cookie : cookies) {
            if (url != null && ofHost(cookie, url.url.host())) {
                result.add(new Cookie(cookie));
            }
        }
        return result;
    }

    @Override
    public synchronized List<Cookie> loadCookie(HttpUrl url) {
        List<Cookie> result = new ArrayList<>();
        for (okhttp3.Cookie cookie : cookies) {
            if (url != null && cookie.matches(url.url) && cookie.expiresAt() > System.currentTimeMillis()) {
                result.add(new Cookie(cookie));
            }
        }
        return result;
    }

    @Override
    public synchronized List<Cookie> getAllCookie() {
        List<Cookie> result = new ArrayList<>();
        for (okhttp3.Cookie cookie : cookies) {
            result.add(new Cookie(cookie));
        }
        return result;
    }

    @Override
    public synchronized void saveCookie(HttpUrl url, Cookie cookie) {
        remove(cookie.cookie);
        if (cookie.cookie.expiresAt() > System.currentTimeMillis()) {
            cookies.add(cookie.cookie);
        }
    }

    @Override
    public void saveCookie(HttpUrl url, List<Cookie> cookies) {
        for (Cookie cookie : cookies) {
            saveCookie(url, cookie);
        }
    }

    @Override
    public synchronized boolean removeCookie(HttpUrl url) {
        boolean removed = false;
        for (Iterator<okhttp3.Cookie> it = cookies.iterator(); url != null && it.hasNext(); ) {
            if (ofHost(it.next(), url.url.host())) {
                it.remove();
                removed = true;
            }
        }
        return removed;
    }

    @Override
    public synchronized boolean removeCookie(HttpUrl url, Cookie cookie) {
        return remove(cookie.cookie);
    }

    @Override
    public synchronized boolean removeAllCookie() {
        boolean removed = !cookies.isEmpty();
        cookies.clear();
        return removed;
    }

    private boolean remove(okhttp3.Cookie cookie) {
        boolean removed = false;
        for (Iterator<okhttp3.Cookie> it = cookies.iterator(); it.hasNext(); ) {
            okhttp3.Cookie old = it.next();
            if (old.name().equals(cookie.name()) && old.domain().equals(cookie.domain()) && old.path().equals(cookie.path())) {
                it.remove();
                removed = true;
            }
        }
        return removed;
    }

    private static boolean ofHost(okhttp3.Cookie cookie, String host) {
        return host.equals(cookie.domain()) || (!cookie.hostOnly() && host.endsWith("." + cookie.domain()));
    }
}
