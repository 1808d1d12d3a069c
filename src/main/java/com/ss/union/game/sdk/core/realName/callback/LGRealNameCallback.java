package com.ss.union.game.sdk.core.realName.callback;

import com.ss.union.game.sdk.core.realName.entity.LGRealNameRewardInfo;

/**
 * The outcome of a real-name: the backend's answer, or a failure (-1004: the person closed the window).
 */
public interface LGRealNameCallback {
    void onSuccess(boolean isRealNameValid, boolean isAdult, LGRealNameRewardInfo realNameRewardInfo);

    void onFail(int errorCode, String errorMsg);
}
