/*
 * Runs guest login. login() first checks the guest-login config switch, then either retries a
 * saved token through autoLogin or requests a new guest account through loginWithVisitorAccount.
 * Both paths show loading before their network call and hide it in each callback, and they report
 * to the view only when mView is non-null. If the token is rejected with one of four codes, the
 * saved autoLogin flag is cleared and a fresh guest login starts, so the stale token is not tried
 * on the next call.
 */
package com.ss.union.game.sdk.account.login;

import com.ss.union.game.sdk.account.analytics.AccountAnalyticsUtil;
import com.ss.union.game.sdk.account.net.AccountNetCallback;
import com.ss.union.game.sdk.account.net.AccountNetManager;
import com.ss.union.game.sdk.common.mvp.BasePresenter;
import com.ss.union.game.sdk.common.util.ContextHolder;
import com.ss.union.game.sdk.common.util.ResourceUtils;
import com.ss.union.game.sdk.common.util.ToastUtil;
import com.ss.union.game.sdk.core.base.account.constant.LGAccountConstant;
import com.ss.union.game.sdk.core.base.account.model.AccountInfo;
import com.ss.union.game.sdk.core.base.account.model.User;
import com.ss.union.game.sdk.core.base.config.ConfigManager;
import com.ss.union.game.sdk.core.base.event.PageStater;
import com.ss.union.game.sdk.core.base.account.AccountManager;
import com.ss.union.game.sdk.log.GameLogger;

public class GuestLoginPresenterImpl extends BasePresenter<GuestLoginContract.GuestLoginView> implements GuestLoginContract.GuestLoginPresenter {

    @Override
    public void login() {
        // 游客登录之前检查isAllowGuestLogin
        if (!ConfigManager.LoginConfig.isAllowGuestLoginSwitch()) {
            // The toast is the only feedback on this path; no view callback runs and no loading
            // was shown.
            ToastUtil.getInstance().show(ResourceUtils.getString("cp_not_allow_guest_login_tip"));
            GameLogger.log("cp do not allow guest login");
            return;
        }

        AccountInfo accountInfo = AccountManager.getAccountInfo(ContextHolder.getContext());
        // A stored account with autoLogin set takes the token path; no saved info, or autoLogin
        // false, goes straight to a new guest account.
        if (accountInfo != null && accountInfo.autoLogin) {
            GameLogger.log("slient mode SD Auto Login");
            autoLogin(accountInfo.user.token);
            return;
        }
        GameLogger.log("Visitor Login");
        loginWithVisitorAccount();
    }

    private void loginWithVisitorAccount() {
        showLoading();
        AccountNetManager.guestLogin(
                new AccountNetCallback() {
                    @Override
                    public void onFail(int code, String msg) {
                        hideLoading();
                        if (mView != null) {
                            // Code 50000 goes to onAccountLocked instead of onLoginFail2; every
                            // other code uses the generic failure callback.
                            if (50000 == code) {
                                mView.onAccountLocked();
                            }else{
                                mView.onLoginFail2(code, msg);
                            }
                        }
                        // The failure event is recorded even when no view is attached, tagged as a
                        // manual guest login.
                        PageStater.V1.onEvent("login_fail",
                                LGAccountConstant.LoginType.LOGIN_TYPE_GUEST.getName(),
                                "manual",
                                code,
                                6);
                    }

                    @Override
                    public void onSuccess(User user) {
                        hideLoading();
                        if (mView != null) {
                            mView.onLoginSuccess2(user);
                        }
                    }
                }
        );
    }

    /**
     * 自动登录
     */
    private void autoLogin(String token) {
        showLoading();
        // The attempt is recorded before the request, so it is counted whether the token login
        // succeeds or fails.
        PageStater.V1.onEvent("new_auto_login", LGAccountConstant.LoginType.LOGIN_TYPE_GUEST.getName());
        AccountNetManager.tokenLogin(token,
                new AccountNetCallback() {
                    @Override
                    public void onFail(int code, String msg) {
                        hideLoading();
                        // For these four codes the autoLogin flag is cleared and saved, so the
                        // next login() skips the token path, and a visitor login starts at once.
                        if (code == 10000
                                || code == 10001
                                || code == 10010
                                || code == 10012) {
                            // token 无效，需要弹出登录界面
                            AccountInfo accountInfo = AccountManager.getAccountInfo(ContextHolder.getContext());
                            if (accountInfo != null) {
                                accountInfo.autoLogin = false;
                                AccountManager.saveAccountInfo(ContextHolder.getContext(), accountInfo);
                            }
                            // No failure callback reaches the view on this branch; the outcome
                            // comes from the visitor login's own callbacks, which show and hide
                            // loading again.
                            loginWithVisitorAccount();
                            GameLogger.log("handleMsg() auto login fail ,token invalid and go to pop login");
                        } else {
                            if (mView != null) {
                                mView.onLoginFail2(code, msg);
                            }
                        }
                        // Failure analytics run on both branches, including when a visitor login
                        // was just started.
                        AccountAnalyticsUtil.reportLogin("auto", false, code);
                        // 登录失败打点
                        PageStater.V1.onEvent("login_fail", AccountManager.getLoginTypeName(), "auto", code, 6);
                    }

                    @Override
                    public void onSuccess(User user) {
                        hideLoading();
                        if (mView != null) {
                            mView.onLoginSuccess2(user);
                        }

                        // Success reports code 0, and like the failure path uses AccountManager's
                        // current login type name rather than the fixed guest type of the manual
                        // path.
                        AccountAnalyticsUtil.reportLogin("auto", true, 0);
                        // 登录成功打点
                        PageStater.V1.onEvent("login_success", AccountManager.getLoginTypeName(), "auto");
                    }
                }
        );
    }
}
