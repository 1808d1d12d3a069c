package com.ss.union.game.sdk.account.virtualnumber;

import android.text.TextUtils;

import com.ss.union.game.sdk.core.LGSDKCore;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Virtual numbers: the phone numbers the remote settings list (virtual_number.phones), which log in with
 * the settings' code (virtual_number.code) and get no SMS.
 */
public class VirtualNumberHelper {

    public static boolean isVirtualNumber(String phone) {
        JSONArray phones = settings().optJSONArray("phones");
        for (int i = 0; phones != null && i < phones.length(); i++) {
            if (phones.optString(i).equals(phone)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isVirtualCode(String code) {
        String virtualCode = settings().optString("code");
        return !TextUtils.isEmpty(virtualCode) && virtualCode.equals(code);
    }

    private static JSONObject settings() {
        JSONObject settings = LGSDKCore.getRemoteSettings().optJSONObject("virtual_number");
        return settings == null ? new JSONObject() : settings;
    }
}
