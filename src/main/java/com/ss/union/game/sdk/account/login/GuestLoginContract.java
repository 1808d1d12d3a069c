/*
 * Declares the view callbacks and presenter entry point for guest login, with a generic presenter
 * base so a combined view type can reuse login() while GuestLoginPresenter fixes the view to
 * GuestLoginView.
 */
package com.ss.union.game.sdk.account.login;

import com.ss.union.game.sdk.common.mvp.IPresenter;
import com.ss.union.game.sdk.common.mvp.IView;
import com.ss.union.game.sdk.core.base.account.model.User;

public interface GuestLoginContract {
    interface GuestLoginView extends IView {
        void onLoginSuccess2(User user);

        void onLoginFail2(int code, String msg);

        void onAccountLocked();
    }

    interface GuestPresenterBase<T extends GuestLoginView> extends IPresenter<T> {
        void login();
    }

    interface GuestLoginPresenter extends GuestPresenterBase<GuestLoginView> {

    }
}
