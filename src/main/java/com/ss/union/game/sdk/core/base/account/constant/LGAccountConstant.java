package com.ss.union.game.sdk.core.base.account.constant;

public class LGAccountConstant {

    /**
     * The ways into an account; the name is the backend's login_type.
     */
    public enum LoginType {
        LOGIN_TYPE_GUEST("guest"),
        LOGIN_TYPE_DY("douyin"),
        LOGIN_TYPE_CLOUD_PHONE("cloud_phone");

        private final String name;

        LoginType(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }
}
