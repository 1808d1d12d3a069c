/*
 * Receives the device real-name query's outcome: the parsed info on success, otherwise the
 * backend's error code and message.
 */
package com.ss.union.game.sdk.core.realName.callback;

import com.ss.union.game.sdk.core.realName.entity.CheckDeviceRealNameInfo;

public interface CheckDeviceRealNameCallback {
    void onSuccess(CheckDeviceRealNameInfo checkDeviceRealNameInfo);

    void onFail(int errorCode, String errorMsg);
}
