package com.bytedance.sdk.adnet.game.ok3.okhttp3;

/**
 * Stand-in for the OkHttp interceptor that the SDK maker's HTTP library carries under its own package
 * (that library cannot be had): OkHttp's own.
 */
public interface Interceptor extends okhttp3.Interceptor {
}
