/*
 * Fans one combined view out to three sub-presenters and forwards each login call to the matching
 * one, so a single screen can offer phone, guest and OAuth login through one presenter.
 */
package com.ss.union.game.sdk.account.login;

import com.ss.union.game.sdk.common.mvp.BasePresenter;
import com.ss.union.game.sdk.common.mvp.IView;

public class LoginPresenter extends BasePresenter<LoginContract.LoginViewContract> implements LoginContract.LoginPresenterContract {

    private PhoneLoginPresenter phoneLogin;
    private GuestLoginPresenterImpl guestLogin;

    private OauthLoginPresenter oauthLogin;

    /**
     * The same loginType goes to the phone presenter, which uses it for statistics and requests,
     * and to the OAuth presenter, which stores it as its appId.
     */
    public LoginPresenter(int loginType) {
        phoneLogin = new PhoneLoginPresenter(loginType);
        guestLogin = new GuestLoginPresenterImpl();
        oauthLogin = new OauthLoginPresenter(loginType);
    }

    @Override
    public void attach(LoginContract.LoginViewContract loginViewContract) {
        attachView(loginViewContract);
    }

    /**
     * The view is attached here and to each sub-presenter, because their callbacks report through
     * their own mView; attach() routes to this method.
     */
    public void attachView(LoginContract.LoginViewContract loginViewContract) {
        super.attach(loginViewContract);
        phoneLogin.attach(loginViewContract);
        guestLogin.attach(loginViewContract);
        oauthLogin.attach(loginViewContract);
    }

    @Override
    public void loginByPhone(String phoneNum, String countryCode) {
        phoneLogin.loginByPhone(phoneNum, countryCode);
    }

    @Override
    public void login() {
        guestLogin.login();
    }

    @Override
    public void loginWithOauth() { oauthLogin.loginWithOauth(); }

    @Override
    public void loginByPhoneCode(String phoneNum, String countryCode, String pwd) {
        phoneLogin.loginByPhoneCode(phoneNum, countryCode, pwd);
    }

    /**
     * Each sub-presenter is detached as well, since each holds its own reference to the view.
     */
    @Override
    public void detach() {
        super.detach();
        phoneLogin.detach();
        guestLogin.detach();
        oauthLogin.detach();
    }
}
