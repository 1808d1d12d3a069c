package com.ss.union.game.sdk.core.base.third;

import android.app.Activity;

import com.ss.union.game.sdk.common.net.CoreNetFacade;
import com.ss.union.game.sdk.common.net.http.base.in.ApiCallback;
import com.ss.union.game.sdk.core.applog.AppLogManager;
import com.ss.union.game.sdk.core.base.constant.CoreUrls;
import com.ss.union.game.sdk.core.base.third.callback.DyRealNameCallback;
import com.ss.union.game.sdk.core.base.third.entity.DyRealNameEntity;
import com.ss.union.game.sdk.stub.douyin.Douyin;

import org.json.JSONObject;

/**
 * Sign-in and real name through Douyin: the Douyin user's authorization gives the open id that the backend
 * logs in with, or whose real name (held by Douyin) the backend gives the account.
 */
public class OauthManager {

    private static final OauthManager INSTANCE = new OauthManager();

    public interface OauthCallback {
        void onFail(int code, String errMsg);

        void onSuc(String openId);
    }

    public static OauthManager init() {
        return INSTANCE;
    }

    /**
     * Asks Douyin for the user's authorization in the activity; the result comes on the main thread.
     */
    public void dyOauthLogin(Activity activity, final OauthCallback callback) {
        Douyin.authorize(activity, new Douyin.AuthCallback() {
            @Override
            public void onSuccess(String openId) {
                callback.onSuc(openId);
            }

            @Override
            public void onError(int code, String message) {
                callback.onFail(code, message);
            }
        });
    }

    public boolean isSupportDouYinAuthorization(Activity activity) {
        return Douyin.isAppSupportAuthorization(activity);
    }

    /**
     * The account's real name from Douyin: the Douyin user's authorization in the activity, then the
     * backend's answer for the account (userId, token); the result comes on the main thread.
     */
    public void dyRealName(Activity activity, final String userId, final String token, final DyRealNameCallback callback) {
        Douyin.authorize(activity, new Douyin.AuthCallback() {
            @Override
            public void onSuccess(String openId) {
                CoreNetFacade.postRequest(CoreUrls.RealName.URL_DY_REAL_NAME).param("user_id", userId).param("token", token)
                        .param("open_id", openId).param("did", AppLogManager.getInstance().getDid()).api2(new ApiCallback() {
                            @Override
                            public void onSuccess(JSONObject data) {
                                DyRealNameEntity entity = new DyRealNameEntity();
                                entity.has_identify_validated = data.optBoolean("has_identify_validated");
                                entity.is_adult = data.optBoolean("is_adult");
                                callback.onSuccess(entity);
                            }

                            @Override
                            public void onError(int code, String message) {
                                callback.onFail(code, message);
                            }
                        });
            }

            @Override
            public void onError(int code, String message) {
                callback.onFail(code, message);
            }
        });
    }
}
