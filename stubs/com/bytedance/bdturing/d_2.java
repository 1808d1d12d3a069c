package com.bytedance.bdturing;

/**
 * Stand-in for the slider captcha's result (a verification service that cannot be had): passed
 * (region, verify token, captcha id) or failed (code).
 */
public interface d_2 {
    void a(int env, String verify, String captchaId);

    void a(int code);
}
