package com.ss.union.game.sdk.core.base.router.service;

import com.ss.union.game.sdk.common.util.ResourceUtils;

/**
 * The SDK's services, looked up by the parts that use them.
 */
public class ServiceRouterManager {

    private static final PermissionRouter PERMISSION_ROUTER = new PermissionRouter();

    public static PermissionRouter getPermissionRouter() {
        return PERMISSION_ROUTER;
    }

    /**
     * The tip texts shown while the system asks for a permission.
     */
    public static class PermissionRouter {

        public String getPermissionPhoneStateTipText() {
            return ResourceUtils.getString("lg_permission_tip_phone_state");
        }

        public String getPermissionExternalStorageTipText() {
            return ResourceUtils.getString("lg_permission_tip_external_storage");
        }

        public String getPermissionLocationTipText() {
            return ResourceUtils.getString("lg_permission_tip_location");
        }
    }
}
