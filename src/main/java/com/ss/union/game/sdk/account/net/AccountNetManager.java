package com.ss.union.game.sdk.account.net;

import com.ss.union.game.sdk.common.net.CoreNetFacade;
import com.ss.union.game.sdk.common.net.http.base.in.ApiCallback;
import com.ss.union.game.sdk.common.net.http.base.in.ICoreNetRequestPost;
import com.ss.union.game.sdk.common.util.ContextHolder;
import com.ss.union.game.sdk.core.applog.AppLogManager;
import com.ss.union.game.sdk.core.base.account.AccountManager;
import com.ss.union.game.sdk.core.base.account.constant.LGAccountConstant;
import com.ss.union.game.sdk.core.base.account.model.AccountInfo;
import com.ss.union.game.sdk.core.base.account.model.User;
import com.ss.union.game.sdk.core.base.config.AppIdManager;

import org.json.JSONObject;

/**
 * The account's logins on the SDK's backend. Each answers with the user; a login that succeeds is kept
 * as the account, with auto login on, before the callback hears of it.
 */
public class AccountNetManager {

    static final String URL_GUEST_LOGIN = "/sdk/account/guest_login";
    static final String URL_TOKEN_LOGIN = "/sdk/account/token_login";
    static final String URL_DOUYIN_LOGIN = "/sdk/account/douyin_login";
    static final String URL_VIRTUAL_NUMBER_LOGIN = "/sdk/account/virtual_number_login";
    static final String URL_CLOUD_PHONE_LOGIN = "/sdk/account/cloud_phone_login";

    /**
     * The visitor account of this device (made at its first login).
     */
    public static void guestLogin(AccountNetCallback callback) {
        login(CoreNetFacade.postRequest(URL_GUEST_LOGIN).param("app_id", AppIdManager.lgAppID())
                .param("did", AppLogManager.getInstance().getDid()), callback);
    }

    public static void tokenLogin(String token, AccountNetCallback callback) {
        login(CoreNetFacade.postRequest(URL_TOKEN_LOGIN).param("token", token), callback);
    }

    /**
     * The account of the Douyin user with this open id.
     */
    public static void tikTokLogin(String openId, int appId, AccountNetCallback callback) {
        login(CoreNetFacade.postRequest(URL_DOUYIN_LOGIN).param("open_id", openId).param("app_id", appId), callback);
    }

    /**
     * loginType is the login screen's kind, for statistics.
     */
    public static void virtualNumberLogin(String phone, String code, int loginType, AccountNetCallback callback) {
        login(CoreNetFacade.postRequest(URL_VIRTUAL_NUMBER_LOGIN).param("mobile", phone).param("code", code)
                .param("entry", loginType), callback);
    }

    /**
     * The account of the phone that the passport session (its cookie, in the SDK's cookie store) logged in.
     */
    public static void cloudPhoneLogin(int loginType, LGAccountConstant.LoginType type, AccountNetCallback callback) {
        login(CoreNetFacade.postRequest(URL_CLOUD_PHONE_LOGIN).param("login_type", type.getName())
                .param("entry", loginType), callback);
    }

    private static void login(ICoreNetRequestPost request, final AccountNetCallback callback) {
        request.api2(new ApiCallback() {
            @Override
            public void onSuccess(JSONObject data) {
                User user = User.fromJson(data);
                AccountManager.saveAccountInfo(ContextHolder.getContext(), new AccountInfo(user, true));
                callback.onSuccess(user);
            }

            @Override
            public void onError(int code, String message) {
                callback.onFail(code, message);
            }
        });
    }
}
