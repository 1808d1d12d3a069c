package com.ss.union.game.sdk.core.base.init.callback;

import java.util.List;

/**
 * The result of a permission request: the permissions granted and those denied.
 */
public interface LGRequestPermissionCallback {
    void onRequestPermissionResult(List<String> granted, List<String> denied);
}
