package com.bytedance.sdk.account.mobile.thread.call;

import com.bytedance.sdk.account.api.call.BaseApiResponse;
import com.bytedance.sdk.account.api.call.MobileApiResponse;
import com.bytedance.sdk.account.mobile.query.SendCodeQueryObj;

/**
 * Stand-in for the account SDK's send-code events (a sign-in service that cannot be had), on the main
 * thread: sent, failed (error code), or the slider captcha asked for first.
 */
public abstract class SendCodeCallback {

    public abstract void onSuccess(MobileApiResponse<SendCodeQueryObj> response);

    public abstract void onError(MobileApiResponse<SendCodeQueryObj> response, int error);

    public abstract void onNeedSecureCaptcha(BaseApiResponse response);
}
