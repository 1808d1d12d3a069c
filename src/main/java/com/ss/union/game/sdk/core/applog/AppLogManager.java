package com.ss.union.game.sdk.core.applog;

import android.content.Context;
import android.content.SharedPreferences;

import com.ss.union.game.sdk.common.util.ContextHolder;

import java.util.UUID;

/**
 * The ids the SDK's requests name this device and this install by: made once, kept in the app's storage.
 */
public class AppLogManager {

    private static final AppLogManager INSTANCE = new AppLogManager();

    public static AppLogManager getInstance() {
        return INSTANCE;
    }

    public String getDid() {
        return id("did");
    }

    public String getIid() {
        return id("iid");
    }

    private synchronized String id(String key) {
        SharedPreferences prefs = ContextHolder.getContext().getSharedPreferences("lg_applog", Context.MODE_PRIVATE);
        String id = prefs.getString(key, null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(key, id).apply();
        }
        return id;
    }
}
