/*
 * Activity task queued by showDouYinAuth. Once an activity is available, it checks whether the
 * device supports Dy authorization. If so, it reports the selector event, split by guest or
 * account login, and shows the selector, passing a DyAuthSelectCallbackImpl that holds this task.
 * The emitter and caller callback fields carry the flow into those later steps.
 */
package com.ss.union.game.sdk.antiAddiction;

import android.app.Activity;

import com.ss.union.game.sdk.common.util.ActivityHelper;
import com.ss.union.game.sdk.core.base.account.AccountManager;
import com.ss.union.game.sdk.core.base.third.OauthManager;
import com.ss.union.game.sdk.core.base.third.ui.DyQuickAuthSelectFragment;
import com.ss.union.game.sdk.core.settings.remote.realname.douyin.auth.DyAuthSelectConfig;
import com.ss.union.game.sdk.core.realName.report.RealNameReport;

class DyAuthTask implements ActivityHelper.ActivityTaskCallback {

    final AntiAddictionAccountEmitter.AntiAddictionCallback callback;
    final AntiAddictionAccountEmitter emitter;

    DyAuthTask(AntiAddictionAccountEmitter emitter, AntiAddictionAccountEmitter.AntiAddictionCallback callback) {
        this.emitter = emitter;
        this.callback = callback;
    }

    @Override
    public void run(Activity activity) {
        if (OauthManager.init().isSupportDouYinAuthorization(activity)) {
            if (AccountManager.isGuestLogin()) {
                RealNameReport.reportGuestDyAuthSelect();
            } else {
                RealNameReport.reportAccountDyAuthSelect();
            }
            DyQuickAuthSelectFragment.show(DyAuthSelectConfig.getSelectInfo(), new DyAuthSelectCallbackImpl(this, activity));
        } else {
            // Without device support the selector is skipped, and the standard real-name flow
            // continues with the same callback.
            emitter.startRealNameFlow(callback);
        }
    }
}
