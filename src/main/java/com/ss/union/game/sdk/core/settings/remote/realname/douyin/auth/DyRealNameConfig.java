package com.ss.union.game.sdk.core.settings.remote.realname.douyin.auth;

import com.ss.union.game.sdk.core.LGSDKCore;

import org.json.JSONObject;

/**
 * The real-name settings from the remote settings: real_name{real_name_first}.
 */
public class DyRealNameConfig {

    /**
     * Whether an account without a real name must give one before the check.
     */
    public static boolean isRealNameFirst() {
        JSONObject realName = LGSDKCore.getRemoteSettings().optJSONObject("real_name");
        return realName != null && realName.optBoolean("real_name_first");
    }
}
