package com.bytedance.sdk.account.api;

import com.bytedance.sdk.account.mobile.thread.call.QuickLoginCallback;
import com.bytedance.sdk.account.mobile.thread.call.SendCodeCallback;

/**
 * Stand-in for the maker's account SDK API (a sign-in service that cannot be had): SMS-code sign-in.
 * A mobile is "countryCode-number", such as 86-13800000000.
 */
public interface IBDAccountAPIV3 {

    /**
     * Sends a code by SMS for the scene (type).
     */
    void sendCode2(String mobile, int type, SendCodeCallback callback);

    /**
     * Signs in with the code sent; the passport session then belongs to the mobile.
     */
    void quickLogin(String mobile, String code, String captcha, QuickLoginCallback callback);
}
