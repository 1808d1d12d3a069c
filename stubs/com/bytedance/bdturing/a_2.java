package com.bytedance.bdturing;

import android.app.Activity;

import com.ss.union.game.sdk.common.net.CoreNetFacade;
import com.ss.union.game.sdk.common.net.http.base.in.ApiCallback;

import org.json.JSONObject;

/**
 * Stand-in for the maker's slider captcha (a verification service that cannot be had), under the
 * names the SDK calls: b() the captcha, c(config) its setup, f(...) one check. The slide a person would
 * make is taken as passed, and the pass is told to the backend's passport for the session in the SDK's
 * cookie store, through the SDK's HTTP layer.
 */
public class a_2 {

    private static final a_2 INSTANCE = new a_2();

    private c_2 config;

    public static a_2 b() {
        return INSTANCE;
    }

    public a_2 c(c_2 config) {
        this.config = config;
        return this;
    }

    /**
     * One check for the scene (type), no slider drawn over the activity; the result comes on the main
     * thread: d_2.a(region, verify token, captcha id) once passed, d_2.a(code) when the pass could not be told.
     */
    public void f(Activity activity, int type, final d_2 callback) {
        CoreNetFacade.postRequest("/passport/captcha/verify").param("type", type).api2(new ApiCallback() {
            @Override
            public void onSuccess(JSONObject data) {
                callback.a(config.settings.region.ordinal(), data.optString("verify_token"), data.optString("captcha_id"));
            }

            @Override
            public void onError(int code, String message) {
                callback.a(code);
            }
        });
    }
}
