package com.ss.union.game.sdk.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.ss.union.game.sdk.common.net.CoreNetFacade;
import com.ss.union.game.sdk.common.net.http.base.in.ApiCallback;
import com.ss.union.game.sdk.common.util.ActivityHelper;
import com.ss.union.game.sdk.common.util.ContextHolder;
import com.ss.union.game.sdk.common.util.logger.ErrorLogger;
import com.ss.union.game.sdk.core.base.config.ConfigManager;
import com.ss.union.game.sdk.log.GameLogger;

import org.json.JSONObject;

/**
 * The SDK's start: the one call a game makes, with its context and its backend's base URL, before any
 * other.
 */
public class LGSDKCore {

    /**
     * The backend's remote settings, on the base URL.
     */
    private static final String URL_SETTINGS = "/sdk/settings";

    private static volatile boolean sdkInitSuccess;
    private static volatile JSONObject remoteSettings = new JSONObject();

    /**
     * The local part of the start alone (context, activities, the game's SDK config), without the backend.
     */
    public static void init(Context context) {
        ContextHolder.init(context);
        ConfigManager.init(context);
        ActivityHelper.init((Application) context.getApplicationContext(),
                context instanceof Activity ? (Activity) context : null);
    }

    /**
     * The start: the local part, then the HTTP layer on the backend at baseUrl, then the remote settings
     * loaded from it in the background. isSdkInitSuccess() turns true on the main thread once they have
     * loaded; a failed load leaves it false.
     */
    public static void init(Context context, String baseUrl) {
        init(context);
        sdkInitSuccess = false;
        CoreNetFacade.init(context, baseUrl);
        CoreNetFacade.getRequest(URL_SETTINGS).api2(new ApiCallback() {
            @Override
            public void onSuccess(JSONObject data) {
                remoteSettings = data != null ? data : new JSONObject();
                sdkInitSuccess = true;
                GameLogger.log("LGSDKCore init success");
            }

            @Override
            public void onError(int code, String message) {
                ErrorLogger.e(GameLogger.TAG, "LGSDKCore init failed: " + code + " " + message);
            }
        });
    }

    public static boolean isSdkInitSuccess() {
        return sdkInitSuccess;
    }

    /**
     * The remote settings the start loaded (empty before): service switches, real-name and Douyin-auth
     * settings, A/B experiment groups.
     */
    public static JSONObject getRemoteSettings() {
        return remoteSettings;
    }
}
