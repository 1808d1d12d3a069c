/*
 * Declares phone login as two calls: the presenter first requests a code for a number, then logs
 * in with that code. The view receives the code-sent result with a resend delay in seconds, code
 * failures and the login outcome.
 */
package com.ss.union.game.sdk.account.login;

import com.ss.union.game.sdk.common.mvp.IPresenter;
import com.ss.union.game.sdk.common.mvp.IView;
import com.ss.union.game.sdk.core.base.account.model.User;

public interface PhoneLoginContract {
    interface PhoneLoginView extends IView {
        void onLoginFail(int code, String msg);

        void onLoginSuccess(User user);

        void onCodeSent(String phoneNum, String countryCode, int resendDuration);

        void onCodeFailed(int errCode, String errTips);
    }

    interface PhoneLoginPresenterBase<T extends PhoneLoginView> extends IPresenter<T> {
        void loginByPhone(String phoneNum, String countryCode);

        void loginByPhoneCode(String phone, String countryCode, String code);
    }

    interface PhoneLoginPresenter extends PhoneLoginPresenterBase<PhoneLoginView> {

    }
}
