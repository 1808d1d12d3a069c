package com.ss.union.game.sdk.core.base.third;

import android.app.Activity;

import com.ss.union.game.sdk.stub.douyin.Douyin;

/**
 * Sign-in through Douyin: the Douyin user's authorization gives the open id that the backend logs in with.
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
}
