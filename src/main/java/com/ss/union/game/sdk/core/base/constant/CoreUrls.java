/*
 * Relative endpoint paths for anti-addiction and real-name requests.
 */
package com.ss.union.game.sdk.core.base.constant;

/**
 * Paths of the SDK's backend, on the base URL.
 */
public class CoreUrls {

    public static class RealName {
        public static final String URL_GET_ANTI_ADDICTION_INFO = "/sdk/anti_addiction/info";
        public static final String URL_REAL_NAME = "/sdk/real_name/submit";
        public static final String URL_DEVICE_REAL_NAME = "/sdk/real_name/device";
        /**
         * OauthManager.dyRealName posts here with user_id, token, open_id and did.
         */
        public static final String URL_DY_REAL_NAME = "/sdk/real_name/douyin";
    }
}
