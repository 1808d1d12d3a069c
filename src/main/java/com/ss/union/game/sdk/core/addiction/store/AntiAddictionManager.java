/*
 * Stores one anti-addiction state as JSON under a single key in the private preferences file
 * lg_anti_addiction. update writes the bean's toJson form, getAntiAddictionBean parses it back
 * through fillFromResponse, and reset removes it. Each call opens the preferences through the
 * SDK's context, so that context must be set before any member is used.
 */
package com.ss.union.game.sdk.core.addiction.store;

import android.content.Context;
import android.content.SharedPreferences;

import com.ss.union.game.sdk.common.util.ContextHolder;
import com.ss.union.game.sdk.common.util.logger.ErrorLogger;
import com.ss.union.game.sdk.core.antiAddiction.bean.AntiAddictionBean;
import com.ss.union.game.sdk.log.GameLogger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The last anti-addiction state, kept in the app's SharedPreferences so that it outlives the process.
 */
public enum AntiAddictionManager {
    INSTANCE;

    private static final String KEY = "anti_addiction_bean";

    /**
     * Gives 0 when nothing is stored or the stored text can't be parsed, since the empty bean then
     * comes back.
     */
    public int getRemainingMinutes() {
        return getAntiAddictionBean().remainingTime;
    }

    /**
     * The stored state; an empty one (no time left) when none is stored.
     */
    public AntiAddictionBean getAntiAddictionBean() {
        AntiAddictionBean bean = new AntiAddictionBean();
        String json = prefs().getString(KEY, null);
        if (json != null) {
            try {
                JSONObject stored = new JSONObject(json);
                // The stored form nests the state under "data" beside update_time and user_id, the
                // same envelope the backend answers with, so one reader serves both. A missing
                // user_id gives null.
                bean.fillFromResponse(stored, stored.optLong("update_time"), stored.optString("user_id", null));
            } catch (JSONException e) {
                ErrorLogger.e(GameLogger.TAG, "stored anti-addiction state unreadable: " + e);
            }
        }
        return bean;
    }

    public void update(AntiAddictionBean bean) {
        try {
            // apply writes to disk in the background, but a read that follows still sees the new
            // value.
            prefs().edit().putString(KEY, bean.toJson().toString()).apply();
        } catch (JSONException e) {
            ErrorLogger.e(GameLogger.TAG, "anti-addiction state not saved: " + e);
        }
    }

    public void reset() {
        prefs().edit().remove(KEY).apply();
    }

    private SharedPreferences prefs() {
        return ContextHolder.getContext().getSharedPreferences("lg_anti_addiction", Context.MODE_PRIVATE);
    }
}
