/*
 * Receives the result of one SMS code request sent by PhoneLoginPresenter.sendSmsCode and turns it
 * into view callbacks. It keeps the presenter, number and country code, so a captcha demand can be
 * answered with the slider and the same request sent again through SliderCaptchaCallback. Each
 * outcome hides the loading that sendSmsCode showed before the request.
 */
package com.ss.union.game.sdk.account.login;

import com.bytedance.sdk.account.api.call.BaseApiResponse;
import com.bytedance.sdk.account.api.call.MobileApiResponse;
import com.bytedance.sdk.account.mobile.query.SendCodeQueryObj;
import com.bytedance.sdk.account.mobile.thread.call.SendCodeCallback;
import com.ss.union.game.sdk.account.analytics.AccountAnalyticsUtil;
import com.ss.union.game.sdk.common.util.ActivityHelper;
import com.ss.union.game.sdk.core.base.event.PageStater;

class SendCodeCallbackImpl extends SendCodeCallback {

    /**
     * Its package-visible members are read directly: mView, captchaManager, getLoginType and
     * getErrorMessage.
     */
    final PhoneLoginPresenter presenter;

    final String phone;
    final String countryCode;

    SendCodeCallbackImpl(PhoneLoginPresenter presenter,  String phone, String countryCode) {
        this.presenter = presenter;
        this.phone = phone;
        this.countryCode = countryCode;
    }

    /**
     * Runs when the server asks for a captcha. It hides loading, records the event, then shows the
     * slider on the top activity if captchaManager exists; without it the view gets the network-error text.
     */
    public void handleNeedSecureCaptcha(MobileApiResponse<SendCodeQueryObj> response) {
        presenter.hideLoading();

        // Counted as a failed mobile login with code 3, even though the slider may still lead to a
        // successful send.
        AccountAnalyticsUtil.reportLogin("mobile_phone", false, 3);

        PageStater.V1.onEvent("verification_code", "new_show_slider_verification_code",
                "",
                0, presenter.getLoginType());

        if (presenter.captchaManager != null) {
            presenter.captchaManager.f(ActivityHelper.getTopActivity(), 2, new SliderCaptchaCallback(this));
        } else if (presenter.mView != null) {
            presenter.mView.onLoginFail(-1, presenter.getErrorMessage(-1, ""));
        }
    }

    @Override
    public void onNeedSecureCaptcha(BaseApiResponse baseApiResponse) {
        // The cast means this callback expects a MobileApiResponse carrying SendCodeQueryObj here.
        handleNeedSecureCaptcha((MobileApiResponse<SendCodeQueryObj>) baseApiResponse);
    }

    @Override
    public void onError(MobileApiResponse<SendCodeQueryObj> response, int error) {
        presenter.hideLoading();
        // Defaults used when the response or its mobileObj is null: code -1 and an empty text,
        // which getErrorMessage turns into the network-error string.
        int errorCode = -1;
        String errorMsg = "";
        if (response != null && response.mobileObj != null) {
            errorCode = response.mobileObj.mError;
            errorMsg = response.mobileObj.mErrorMsg;
        }

        AccountAnalyticsUtil.reportLogin("mobile_phone", false, errorCode);

        if (presenter.mView != null) {
            presenter.mView.onLoginFail(errorCode, presenter.getErrorMessage(errorCode, errorMsg));
        }
    }

    @Override
    public void onSuccess(MobileApiResponse<SendCodeQueryObj> sendCodeResponse) {
        PageStater.V1.onEvent("send_message",
                "success",
                "sms_code_page", 0, presenter.getLoginType());
        presenter.hideLoading();
        if (presenter.mView != null) {
            // A positive server resend time is used as given; zero, negative or missing falls back
            // to RESEND_SECONDS, e.g. 60 stays 60 and 0 becomes 30.
            if (sendCodeResponse != null && sendCodeResponse.mobileObj != null && sendCodeResponse.mobileObj.mResendTime > 0) {
                presenter.mView.onCodeSent(phone, countryCode, sendCodeResponse.mobileObj.mResendTime);
            } else {
                presenter.mView.onCodeSent(phone, countryCode, PhoneLoginPresenter.RESEND_SECONDS);
            }

        }
    }
}
