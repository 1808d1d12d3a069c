package com.ss.union.game.sdk.common.service_config;

import com.ss.union.game.sdk.core.LGSDKCore;

import org.json.JSONObject;

/**
 * The SDK's service switches, from the remote settings the SDK's start loads (all on before they load).
 */
public class SdkServiceConfig {

    public final AccountComponentConfig accountComponentConfig;

    private SdkServiceConfig(JSONObject settings) {
        JSONObject account = settings.optJSONObject("account_component");
        accountComponentConfig = new AccountComponentConfig(account == null ? new JSONObject() : account);
    }

    public static SdkServiceConfig getDefault() {
        return new SdkServiceConfig(LGSDKCore.getRemoteSettings());
    }

    /**
     * account_component: the account (accountDisabled) and phone login (mobileLoginDisabled) turned off.
     */
    public static class AccountComponentConfig {
        public final boolean accountDisabled;
        public final boolean mobileLoginDisabled;

        AccountComponentConfig(JSONObject json) {
            accountDisabled = json.optBoolean("accountDisabled");
            mobileLoginDisabled = json.optBoolean("mobileLoginDisabled");
        }
    }
}
