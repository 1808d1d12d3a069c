/*
 * Receives the user's choice from the Dy authorization selector. Declining falls back to the
 * emitter's startRealNameFlow. Accepting starts account authorization with the current user id and
 * login token, and DyRealNameCallbackImpl handles the result through this object's task.
 */
package com.ss.union.game.sdk.antiAddiction;

import android.app.Activity;

import com.ss.union.game.sdk.core.base.account.AccountManager;
import com.ss.union.game.sdk.core.base.third.OauthManager;
import com.ss.union.game.sdk.core.base.third.callback.DyAuthSelectCallback;

class DyAuthSelectCallbackImpl implements DyAuthSelectCallback {

    final Activity activity;
    final DyAuthTask task;

    DyAuthSelectCallbackImpl(DyAuthTask task, Activity activity) {
        this.task = task;
        this.activity = activity;
    }

    @Override
    public void noUseDyAuth() {
        task.emitter.startRealNameFlow(task.callback);
    }

    @Override
    public void useDyAuth() {
        //当前有账号、走账号授权
        OauthManager.init().dyRealName(activity, AccountManager.getUserId(), AccountManager.getLoginToken(), new DyRealNameCallbackImpl(this));
    }
}
