/*
 * Combines the guest, phone and OAuth contracts, so one view type implements every login callback
 * and one presenter type offers all login entry points bound to that view.
 */
package com.ss.union.game.sdk.account.login;

public interface LoginContract {
    interface LoginViewContract extends GuestLoginContract.GuestLoginView, PhoneLoginContract.PhoneLoginView, OauthLoginContract.OauthLoginView {

    }

    interface LoginPresenterContract extends GuestLoginContract.GuestPresenterBase<LoginContract.LoginViewContract>, PhoneLoginContract.PhoneLoginPresenterBase<LoginContract.LoginViewContract>, OauthLoginContract.OauthLoginPresenterBase<LoginViewContract> {

    }
}
