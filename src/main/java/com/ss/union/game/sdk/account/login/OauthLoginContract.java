/*
 * Declares OAuth login: view callbacks carry the login type so a shared view can tell this path
 * apart from phone login, and the presenter exposes loginWithOauth through a generic base bound to
 * a view type.
 */
package com.ss.union.game.sdk.account.login;

import com.ss.union.game.sdk.common.mvp.IPresenter;
import com.ss.union.game.sdk.common.mvp.IView;
import com.ss.union.game.sdk.core.base.account.constant.LGAccountConstant;
import com.ss.union.game.sdk.core.base.account.model.User;

public interface OauthLoginContract {
    interface OauthLoginView extends IView {
        void onLoginSuccess(User user, LGAccountConstant.LoginType type);

        void onLoginFail(int code, String msg, LGAccountConstant.LoginType type);
    }

    interface OauthLoginPresenterBase<T extends OauthLoginView> extends IPresenter<T> {
        void loginWithOauth();
    }

    interface OauthLoginPresenterContract extends OauthLoginPresenterBase<OauthLoginView> {
    }
}
