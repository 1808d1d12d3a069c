/*
 * Handles the Dy real-name authorization result for the task reached through selectCallback.
 * Success with a stored user copies the verification and adult flags into that user, saves it,
 * dispatches the result, and goes straight to startAntiAddiction, so needDouYinRealName is not
 * re-evaluated. A missing user or a failed authorization falls back to the emitter's
 * startRealNameFlow.
 */
package com.ss.union.game.sdk.antiAddiction;

import com.ss.union.game.sdk.core.base.account.model.User;
import com.ss.union.game.sdk.core.base.account.AccountManager;
import com.ss.union.game.sdk.core.base.third.callback.DyRealNameCallback;
import com.ss.union.game.sdk.core.base.third.entity.DyRealNameEntity;
import com.ss.union.game.sdk.core.base.utils.LogCoreUtils;
import com.ss.union.game.sdk.core.realName.RealNameResultDispatcher;

class DyRealNameCallbackImpl implements DyRealNameCallback {

    final DyAuthSelectCallbackImpl selectCallback;

    DyRealNameCallbackImpl(DyAuthSelectCallbackImpl selectCallback) {
        this.selectCallback = selectCallback;
    }

    @Override
    public void onSuccess(DyRealNameEntity dyRealNameEntity) {
        User user = AccountManager.getUser();
        if (user != null) {
            // The authorization result replaces the saved user's flags, so later AccountManager
            // checks in the anti-addiction path see the new state.
            user.is_identify_validated = dyRealNameEntity.has_identify_validated;
            user.is_adult = dyRealNameEntity.is_adult;
            AccountManager.saveUser(user);
            RealNameResultDispatcher.getInstance().dispatch(user.is_identify_validated, user.is_adult, null);
            // The real-name window is skipped here, because verification was just handled by
            // authorization.
            selectCallback.task.emitter.startAntiAddiction(selectCallback.task.callback);
        } else {
            selectCallback.task.emitter.startRealNameFlow(selectCallback.task.callback);
        }
    }

    @Override
    public void onFail(int code, String message) {
        LogCoreUtils.logDyAuthorization("account dyRealName onFail code = " + code + "---message = " + message);
        selectCallback.task.emitter.startRealNameFlow(selectCallback.task.callback);
    }
}
