package com.ss.union.game.sdk.account.net;

import com.ss.union.game.sdk.core.base.account.model.User;

/**
 * The result of one account request, on the main thread.
 */
public interface AccountNetCallback {
    void onSuccess(User user);

    void onFail(int code, String msg);
}
