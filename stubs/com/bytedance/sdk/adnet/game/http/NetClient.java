package com.bytedance.sdk.adnet.game.http;

import com.bytedance.sdk.adnet.game.http.cookie.ICookieStore;
import com.bytedance.sdk.adnet.game.http.cookie.MemoryCookieStore;
import com.bytedance.sdk.adnet.game.ok3.okhttp3.Cookie;
import com.bytedance.sdk.adnet.game.ok3.okhttp3.HttpUrl;
import com.bytedance.sdk.adnet.game.ok3.okhttp3.Interceptor;

import java.util.ArrayList;
import java.util.List;

import okhttp3.CookieJar;
import okhttp3.OkHttpClient;

/**
 * Stand-in for the client of the SDK maker's HTTP library (that library cannot be had): one OkHttp
 * client for the process, whose cookies live in one shared cookie store.
 */
public class NetClient {

    private static final NetClient INSTANCE = new NetClient();

    private final ICookieStore cookieStore = new MemoryCookieStore();

    private volatile OkHttpClient client = new OkHttpClient.Builder().cookieJar(new CookieJar() {
        @Override
        public void saveFromResponse(okhttp3.HttpUrl url, List<okhttp3.Cookie> cookies) {
            for (okhttp3.Cookie cookie : cookies) {
                cookieStore.saveCookie(new HttpUrl(url), new Cookie(cookie));
            }
        }

        @Override
        public List<okhttp3.Cookie> loadForRequest(okhttp3.HttpUrl url) {
            List<okhttp3.Cookie> cookies = new ArrayList<>();
            for (Cookie cookie : cookieStore.loadCookie(new HttpUrl(url))) {
                cookies.add(cookie.cookie);
            }
            return cookies;
        }
    }).build();

    public static NetClient getInstance() {
        return INSTANCE;
    }

    public ICookieStore cookieStore() {
        return cookieStore;
    }

    public OkHttpClient okHttpClient() {
        return client;
    }

    /**
     * Every request sent afterwards passes through the interceptor.
     */
    public synchronized void addInterceptor(Interceptor interceptor) {
        client = client.newBuilder().addInterceptor(interceptor).build();
    }
}
