package com.ss.union.game.sdk.core.base.config;

/**
 * The game's app ids from its SDK config: the SDK's (lg_app_id) and the account services' (lg_ap_app_id).
 */
public class AppIdManager {

    public static String lgAppID() {
        return ConfigManager.get("lg_app_id");
    }

    public static String apAppID() {
        return ConfigManager.get("lg_ap_app_id");
    }
}
