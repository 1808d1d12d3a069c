package com.bytedance.sdk.account.impl;

import com.bytedance.sdk.account.api.IBDAccountAPIV3;
import com.bytedance.sdk.account.api.call.MobileApiResponse;
import com.bytedance.sdk.account.mobile.query.QuickLoginQueryObj;
import com.bytedance.sdk.account.mobile.query.SendCodeQueryObj;
import com.bytedance.sdk.account.mobile.thread.call.QuickLoginCallback;
import com.bytedance.sdk.account.mobile.thread.call.SendCodeCallback;
import com.ss.union.game.sdk.common.net.CoreNetFacade;
import com.ss.union.game.sdk.common.net.http.base.in.ApiCallback;

import org.json.JSONObject;

/**
 * Stand-in for the maker's account SDK (a sign-in service that cannot be had): calls the passport
 * endpoints of the SDK's backend through the SDK's HTTP layer, so the passport session's cookie is kept
 * in the SDK's one cookie store (NetClient's) and the SDK's own later requests carry it.
 */
public class BDAccountAPIV3Impl implements IBDAccountAPIV3 {

    /**
     * The passport's answer to a send-code that wants the slider captcha passed first.
     */
    public static final int NEED_CAPTCHA = 1110;

    private static final BDAccountAPIV3Impl INSTANCE = new BDAccountAPIV3Impl();

    public static IBDAccountAPIV3 instance() {
        return INSTANCE;
    }

    @Override
    public void sendCode2(String mobile, int type, final SendCodeCallback callback) {
        CoreNetFacade.postRequest("/passport/mobile/send_code/").param("mobile", mobile).param("type", type).api2(new ApiCallback() {
            @Override
            public void onSuccess(JSONObject data) {
                SendCodeQueryObj result = new SendCodeQueryObj();
                result.mResendTime = data.optInt("retry_time");
                callback.onSuccess(new MobileApiResponse<>("", result));
            }

            @Override
            public void onError(int code, String message) {
                SendCodeQueryObj result = new SendCodeQueryObj();
                result.mError = code;
                result.mErrorMsg = message;
                // A negative code: no answer came, so there is no result.
                MobileApiResponse<SendCodeQueryObj> response = new MobileApiResponse<>(message, code < 0 ? null : result);
                if (code == NEED_CAPTCHA) {
                    callback.onNeedSecureCaptcha(response);
                } else {
                    callback.onError(response, code);
                }
            }
        });
    }

    @Override
    public void quickLogin(String mobile, String code, String captcha, final QuickLoginCallback callback) {
        CoreNetFacade.postRequest("/passport/mobile/quick_login/").param("mobile", mobile).param("code", code).api2(new ApiCallback() {
            @Override
            public void onSuccess(JSONObject data) {
                callback.onSuccess(new MobileApiResponse<>("", new QuickLoginQueryObj()));
            }

            @Override
            public void onError(int code, String message) {
                callback.onError(new MobileApiResponse<QuickLoginQueryObj>(message, null), code);
            }
        });
    }
}
