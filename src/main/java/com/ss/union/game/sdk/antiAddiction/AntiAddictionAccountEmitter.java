/*
 * Singleton that drives the real-name and anti-addiction decision around one AntiAddictionAccount.
 * checkAntiAddiction is the entry point: it resets state, shows a one-time notice to verified
 * adults, and otherwise sends guests through a device real-name lookup and accounts straight to
 * the A/B experiment check. The branches end in startAntiAddiction, either directly, after a
 * real-name window, or after the DyAuthTask chain; that runs the account's check and fires
 * onComplete. adultDialogShown lasts for the singleton's lifetime. realNameInProgress is cleared
 * on each check and read by AntiAddictionAccount to avoid a second real-name window.
 */
package com.ss.union.game.sdk.antiAddiction;

import com.ss.union.game.sdk.common.util.ActivityHelper;
import com.ss.union.game.sdk.common.util.ResourceUtils;
import com.ss.union.game.sdk.common.util.logger.ErrorLogger;
import com.ss.union.game.sdk.core.base.account.AccountManager;
import com.ss.union.game.sdk.core.base.config.ab_config.SDKAbConfigManager;
import com.ss.union.game.sdk.core.base.config.ab_config.entity.AbConfigEntity;
import com.ss.union.game.sdk.core.base.config.ab_config.entity.ExperimentStatus;
import com.ss.union.game.sdk.core.base.config.ab_config.entity.ExperimentType;
import com.ss.union.game.sdk.core.base.config.ab_config.entity.Group;
import com.ss.union.game.sdk.core.base.dialog.fragment.StandardFragmentDialog;
import com.ss.union.game.sdk.core.base.ui.dialog.StandardDialogBuilder;
import com.ss.union.game.sdk.core.base.third.report.DyRealNameReport;
import com.ss.union.game.sdk.core.base.utils.DanJuanUtils;
import com.ss.union.game.sdk.core.settings.remote.realname.douyin.auth.DyRealNameConfig;
import com.ss.union.game.sdk.core.realName.RealNameManager;
import com.ss.union.game.sdk.core.realName.callback.CheckDeviceRealNameCallback;
import com.ss.union.game.sdk.core.realName.callback.LGRealNameCallback;
import com.ss.union.game.sdk.core.realName.callback.LGRealNameReminderCallback;
import com.ss.union.game.sdk.core.realName.entity.CheckDeviceRealNameInfo;
import com.ss.union.game.sdk.core.realName.entity.LGRealNameRewardInfo;
import com.ss.union.game.sdk.core.realName.fragment.RealNameReminderFragment;
import com.ss.union.game.sdk.core.realName.report.RealNameReport;

public class AntiAddictionAccountEmitter {

    /**
     * onComplete only signals that the flow has handed off. The play verdict travels through
     * AntiAddictionAccount's global result callback instead.
     */
    public interface AntiAddictionCallback {
        void onComplete();
    }

    private static final String TAG = "LGAntiAddictionAccountEmitter";

    /**
     * The one account instance used by every branch. resetAntiAddiction stops its countdowns.
     */
    private final AntiAddictionAccount antiAddictionAccount = new AntiAddictionAccount();

    private boolean adultDialogShown;
    private boolean realNameInProgress;

    public static AntiAddictionAccountEmitter getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private AntiAddictionAccountEmitter() {
    }

    /**
     * Holder idiom: the instance is created when getInstance first loads this class, and JVM class
     * initialisation makes that creation thread-safe.
     */
    private static class SingletonHolder {
        static AntiAddictionAccountEmitter INSTANCE = new AntiAddictionAccountEmitter();
    }

    /**
     * Success and failure both restart the account check, which reads the new real-name state back
     * from AccountManager.
     */
    private void showRealNameWindow(int realNameType, AntiAddictionCallback antiAddictionCallback) {
        RealNameManager.showRealNameWindow(realNameType, new LGRealNameCallback() {
            @Override
            public void onFail(int errorCode, String errorMsg) {
                antiAddictionAccount.antiAddictionStart();
                if (antiAddictionCallback != null) {
                    antiAddictionCallback.onComplete();
                }
            }

            @Override
            public void onSuccess(boolean isRealNameValid, boolean isAdult, LGRealNameRewardInfo realNameRewardInfo) {
                antiAddictionAccount.antiAddictionStart();
                if (antiAddictionCallback != null) {
                    antiAddictionCallback.onComplete();
                }
            }
        });
    }

    private void fetchDeviceRealName(AntiAddictionCallback antiAddictionCallback) {
        RealNameManager.fetchDeviceRealName(new CheckDeviceRealNameCallback() {

            @Override
            public void onSuccess(CheckDeviceRealNameInfo check_device_real_name_info) {
                // When link tips apply, the adult flag is reported and the reminder is shown.
                // Otherwise the device-level validation flag, not the account's, chooses the
                // experiment branch.
                if (check_device_real_name_info.show_link_tips) {
                    if(check_device_real_name_info.is_adult){
                        RealNameReport.reportLinkTips(true);
                    }else{
                        RealNameReport.reportLinkTips(false);
                    }
                    handleDeviceRealNameTips(check_device_real_name_info, antiAddictionCallback);
                } else {
                    checkAbExperimentGroup(check_device_real_name_info.is_identify_validated, antiAddictionCallback);
                }
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                ErrorLogger.e(TAG, "fetchDeviceRealName onFail errorCode = " + errorCode + "--errorMsg = " + errorMsg);
                // A failed lookup skips the experiment and goes to the standard real-name flow.
                startRealNameFlow(antiAddictionCallback);
            }
        });
    }

    private void handleDeviceRealNameTips(CheckDeviceRealNameInfo check_device_real_name_info, AntiAddictionCallback antiAddictionCallback) {
        // Only the two known connection sources are reported; the reminder is shown for any
        // source.
        int identify_source = check_device_real_name_info.identify_source;
        if (identify_source == CheckDeviceRealNameInfo.DOU_YIN_REAL_NAME_CONNECTION) {
            RealNameReport.reportDouYinConnection();
        } else if (identify_source == CheckDeviceRealNameInfo.OHAYOO_REAL_NAME_CONNECTION) {
            RealNameReport.reportOhayooConnection();
        }
        RealNameReminderFragment.show(check_device_real_name_info.link_tips, new LGRealNameReminderCallback() {
            @Override
            public void close() {
                // Setting the flag before starting means that when time runs out,
                // AntiAddictionAccount shows the limit fragment instead of opening another
                // real-name window.
                realNameInProgress = true;
                startAntiAddiction(antiAddictionCallback);
            }
        });
    }

    private void checkAbExperimentGroup(boolean isIdentifyValidated, AntiAddictionCallback antiAddictionCallback) {
        // Verified users skip the experiment. When it is open, group A gets Dy authorization plus
        // an experiment report, group B gets the standard flow plus a control report, and any
        // other group gets Dy authorization unreported. A closed experiment falls back to the
        // standard flow.
        if (isIdentifyValidated) {
            startRealNameFlow(antiAddictionCallback);
        } else {
            AbConfigEntity abConfigEntity = SDKAbConfigManager.getInstance().getAbConfig(ExperimentType.DY_REAL_NAME_EXPERIMENT);
            if (abConfigEntity.status == ExperimentStatus.OPEN) {
                if (Group.A == abConfigEntity.group_name) {
                    showDouYinAuth(antiAddictionCallback);
                    DyRealNameReport.reportExperimentGroup();
                } else if (Group.B == abConfigEntity.group_name) {
                    startRealNameFlow(antiAddictionCallback);
                    DyRealNameReport.reportControlGroup();
                } else {
                    showDouYinAuth(antiAddictionCallback);
                }
            } else {
                startRealNameFlow(antiAddictionCallback);
            }
        }
    }

    private void showDouYinAuth(AntiAddictionCallback antiAddictionCallback) {
        // DyAuthTask runs once an activity is available, and carries this emitter and the caller's
        // callback for its later fallbacks.
        ActivityHelper.runOnActivity(new DyAuthTask(this, antiAddictionCallback));
    }

    private boolean isGuestLogin() {
        return AccountManager.isGuestLogin();
    }

    /**
     * Package-private so DyAuthTask and its callbacks can fall back here. When needDouYinRealName
     * holds, a real-name window is forced before the check.
     */
    void startRealNameFlow(AntiAddictionCallback antiAddictionCallback) {
        if (needDouYinRealName()) {
            startGuestRealName(antiAddictionCallback);
        } else {
            startAntiAddiction(antiAddictionCallback);
        }
    }

    /**
     * True only when the remote config puts real name first and the account is unverified. For
     * example, config on with an unverified account opens window 102 for guests and 101 otherwise.
     */
    private boolean needDouYinRealName() {
        boolean allowedConfigFirst = DyRealNameConfig.isRealNameFirst();
        boolean hasRealName = AccountManager.isIdentifyValidated();
        return allowedConfigFirst && !hasRealName;
    }

    void startAntiAddiction(AntiAddictionCallback antiAddictionCallback) {
        antiAddictionAccount.antiAddictionStart();
        if (antiAddictionCallback != null) {
            antiAddictionCallback.onComplete();
        }
    }

    public boolean isRealNameInProgress() {
        return realNameInProgress;
    }

    /**
     * All five conditions must hold. The isRunningDanJuanVirtual check suppresses the notice, and
     * adultDialogShown is not cleared by resetAntiAddiction.
     */
    private boolean needAdultDialog() {
        boolean hasRealName = AccountManager.isIdentifyValidated();
        boolean isAdult = AccountManager.isAdult();
        boolean isVerifiedUser = AccountManager.isVerifiedUser();
        boolean runningDanJuanVirtual = DanJuanUtils.isRunningDanJuanVirtual();
        return hasRealName && isAdult && isVerifiedUser && !adultDialogShown && !runningDanJuanVirtual;
    }

    /**
     * Clears the in-progress flag and stops all running countdowns, so every check starts from a
     * clean state.
     */
    private void resetAntiAddiction() {
        this.realNameInProgress = false;
        antiAddictionAccount.stopAllAntiAddictionCountdown();
    }

    private void startGuestRealName(AntiAddictionCallback antiAddictionCallback) {
        // The flag is set before the window opens, so AntiAddictionAccount sees it if its
        // countdown ends first.
        this.realNameInProgress = true;
        if (isGuestLogin()) {
            showRealNameWindow(102, antiAddictionCallback);
        } else {
            showRealNameWindow(101, antiAddictionCallback);
        }
    }

    private void showAdultDialog() {
        // The flag is set first so that later checks skip the notice. The single-button dialog is
        // shown with a null second argument.
        adultDialogShown = true;
        StandardFragmentDialog.show(new StandardDialogBuilder().setTitle(ResourceUtils.getString("lg_real_name_adult_title"))
                .setMessage(ResourceUtils.getString("lg_real_name_adult_dialog_text")).setButtonText(ResourceUtils.getString("lg_real_name_adult_dialog_btn")).setSingleButton(true), null);
    }

    /**
     * On the adult-notice path, onComplete fires without antiAddictionStart, so the global result
     * callback is not notified there.
     */
    public void checkAntiAddiction(AntiAddictionCallback antiAddictionCallback) {
        resetAntiAddiction();
        if (needAdultDialog()) {  // 展示成年弹框
            showAdultDialog();
            if (antiAddictionCallback != null) {
                antiAddictionCallback.onComplete();
            }
        } else {
            if (isGuestLogin()) {
                fetchDeviceRealName(antiAddictionCallback);
            } else {
                checkAbExperimentGroup(AccountManager.isIdentifyValidated(), antiAddictionCallback);
            }
        }
    }

    public void guestCreateFail(LGRealNameCallback realNameCallback) {
        antiAddictionAccount.guestCreateFail(realNameCallback);
    }
}
