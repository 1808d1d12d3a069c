package com.ss.union.game.sdk.core.settings.remote.realname.douyin.auth;

import com.ss.union.game.sdk.core.LGSDKCore;

import org.json.JSONObject;

/**
 * The Douyin-authorization screen's settings from the remote settings: dy_auth{select_info{tips}}.
 */
public class DyAuthSelectConfig {

    /**
     * The screen's texts (tips); empty when the settings have none.
     */
    public static JSONObject getSelectInfo() {
        JSONObject dyAuth = LGSDKCore.getRemoteSettings().optJSONObject("dy_auth");
        JSONObject selectInfo = dyAuth == null ? null : dyAuth.optJSONObject("select_info");
        return selectInfo == null ? new JSONObject() : selectInfo;
    }
}
