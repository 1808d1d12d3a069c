/*
 * This is the result of OauthManager.dyRealName: Douyin's real-name answer, or the failure's code
 * and message.
 */
package com.ss.union.game.sdk.core.base.third.callback;

import com.ss.union.game.sdk.core.base.third.entity.DyRealNameEntity;

public interface DyRealNameCallback {
    void onSuccess(DyRealNameEntity dyRealNameEntity);

    void onFail(int code, String message);
}
