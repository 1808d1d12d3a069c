/*
 * Runs a two-step third-party login: the OAuth flow on the top activity yields an openId, which is
 * then exchanged with the account backend for a User. Loading is shown once at the start and
 * hidden in whichever callback ends the chain. Each result reaches the view tagged as
 * LOGIN_TYPE_DY.
 */
package com.ss.union.game.sdk.account.login;

import com.ss.union.game.sdk.account.net.AccountNetCallback;
import com.ss.union.game.sdk.account.net.AccountNetManager;
import com.ss.union.game.sdk.common.mvp.BasePresenter;
import com.ss.union.game.sdk.common.util.ActivityHelper;
import com.ss.union.game.sdk.core.base.account.constant.LGAccountConstant;
import com.ss.union.game.sdk.core.base.account.model.User;
import com.ss.union.game.sdk.core.base.debug.behaviour_check.common.BehaviourCheckReporter;
import com.ss.union.game.sdk.core.base.third.OauthManager;
import com.ss.union.game.sdk.log.GameLogger;

public class OauthLoginPresenter extends BasePresenter<OauthLoginContract.OauthLoginView> implements OauthLoginContract.OauthLoginPresenterContract {
    /**
     * Holds the int LoginPresenter passes in, which is its loginType; it is sent to the backend
     * with the openId.
     */
    private int appId;

    public OauthLoginPresenter(int appId) { this.appId = appId; }

    @Override
    public void loginWithOauth() {
        showLoading();
        // The flow runs on the current top activity; if this first step fails, the flow ends
        // without contacting the backend.
        OauthManager.init().dyOauthLogin(ActivityHelper.getTopActivity(),new OauthManager.OauthCallback() {
            @Override
            public void onFail(int code, String errMsg) {
                GameLogger.log("OauthManager.init().dyOauthLogin fail code " + code + " msg " + errMsg);

                hideLoading();

                if (mView != null) {
                    mView.onLoginFail(code, errMsg, LGAccountConstant.LoginType.LOGIN_TYPE_DY);
                }
            }

            @Override
            public void onSuc(String openId) {
                GameLogger.log("OauthManager.init().dyOauthLogin success ");
                // 调用后台接口
                AccountNetManager.tikTokLogin(openId, appId, new AccountNetCallback() {
                    @Override
                    public void onFail(int code, String msg) {
                        GameLogger.log("LGAccountNetManager.tikTokLogin fail code " + code + " msg " + msg);
                        hideLoading();
                        if (mView != null) {
                            mView.onLoginFail(code, msg, LGAccountConstant.LoginType.LOGIN_TYPE_DY);
                        }

                        // Only backend failures go to the behaviour check reporter; OAuth failures
                        // above are only logged.
                        BehaviourCheckReporter.handleAccountApiError(code, msg);
                    }

                    @Override
                    public void onSuccess(User user) {
                        GameLogger.log("LGAccountNetManager.tikTokLogin success ");
                        hideLoading();
                        if (mView != null) {
                            mView.onLoginSuccess(user, LGAccountConstant.LoginType.LOGIN_TYPE_DY);
                        }
                    }
                });
            }
        });
    }
}
