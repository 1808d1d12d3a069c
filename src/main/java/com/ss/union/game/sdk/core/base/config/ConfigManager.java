package com.ss.union.game.sdk.core.base.config;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * The game's own SDK config: meta-data in its manifest's application element (lg_app_id,
 * lg_ap_app_id, lg_app_name, lg_app_channel, lg_allow_guest_login), read at the SDK's start.
 */
public class ConfigManager {

    private static volatile Bundle config = new Bundle();

    public static void init(Context context) {
        Bundle metaData = null;
        try {
            metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        config = metaData == null ? new Bundle() : metaData;
    }

    /**
     * The value as text ("" when not set); a number or boolean the manifest holds gives its text.
     */
    static String get(String key) {
        Object value = config.get(key);
        return value == null ? "" : String.valueOf(value);
    }

    public static class AppConfig {
        public static String appName() {
            return get("lg_app_name");
        }

        public static String appChannel() {
            return get("lg_app_channel");
        }
    }

    public static class LoginConfig {
        /**
         * Guest login is allowed unless the game sets lg_allow_guest_login to false.
         */
        public static boolean isAllowGuestLoginSwitch() {
            return !"false".equals(get("lg_allow_guest_login"));
        }
    }
}
