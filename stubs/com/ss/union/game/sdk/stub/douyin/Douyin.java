package com.ss.union.game.sdk.stub.douyin;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

/**
 * Stand-in for the Douyin open SDK (a sign-in service that cannot be had): the Douyin app on this
 * device, signed in as one Douyin user, whose authorization (sign-in or real name) a person grants at once.
 */
public class Douyin {

    public interface AuthCallback {
        void onSuccess(String openId);

        void onError(int code, String message);
    }

    /**
     * The open id of the Douyin user signed in on the device; null when no one is.
     */
    public static volatile String signedInOpenId = UUID.randomUUID().toString().replace("-", "");

    /**
     * Whether the Douyin app on the device is one that can authorize.
     */
    public static volatile boolean installed = true;

    public static boolean isAppSupportAuthorization(Activity activity) {
        return installed && activity != null;
    }

    /**
     * Asks for the user's authorization in the activity; the answer comes on the main thread.
     */
    public static void authorize(final Activity activity, final AuthCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                String openId = signedInOpenId;
                if (activity == null || activity.isFinishing()) {
                    callback.onError(-1, "no activity to authorize in");
                } else if (openId == null) {
                    callback.onError(-2, "no Douyin user signed in");
                } else {
                    callback.onSuccess(openId);
                }
            }
        });
    }
}
