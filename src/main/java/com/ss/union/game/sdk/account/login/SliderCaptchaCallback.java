/*
 * Receives the slider captcha result for one SMS request: a solved slider records an event and
 * calls sendSmsCode again with the saved number, and a failure records the code and reports it to
 * the view.
 */
package com.ss.union.game.sdk.account.login;

import com.ss.union.game.sdk.core.base.event.PageStater;

class SliderCaptchaCallback implements com.bytedance.bdturing.d_2 {

    final SendCodeCallbackImpl callback;

    SliderCaptchaCallback(SendCodeCallbackImpl callback) {
        this.callback = callback;
    }

    @Override
    public void a(int env, String verify, String captchaId) {
        PageStater.V1.onEvent("slide_verification_code_result", "new_slide_verification_code_success",
                "",
                0, callback.presenter.getLoginType());

        callback.presenter.sendSmsCode(callback.phone, callback.countryCode);
    }

    @Override
    public void a(int code) {
        PageStater.V1.onEvent("slide_verification_code_result", "new_slide_verification_code_fail",
                "",
                code, callback.presenter.getLoginType());
        if (callback.presenter.mView != null) {
            // The text built here is never empty, so getErrorMessage returns it unchanged, with
            // the code appended.
            callback.presenter.mView.onLoginFail(code, callback.presenter.getErrorMessage(code, "验证失败 " + code));
        }
    }
}
