/*
 * Decides whether the logged-in account may keep playing under the anti-addiction rules, and
 * reports each verdict through one static global result callback. antiAddictionStart lets verified
 * adults through at once. For anyone else, queryAntiAddictionInfo posts the account data to the
 * server, stores the resulting bean in AntiAddictionManager and hands it to
 * checkAntiAddictionTime. That chain shows AntiAddictionFragment when the minor limit applies or
 * no minutes remain, opens real-name verification when the account is unverified and no emitter
 * flow is running, and otherwise starts the countdown. Real-name results call antiAddictionStart
 * again, so a completed verification re-runs the whole check.
 */
package com.ss.union.game.sdk.antiAddiction;

import com.ss.union.game.sdk.log.GameLogger;
import com.ss.union.game.sdk.common.dialog.BaseFragment;
import com.ss.union.game.sdk.common.net.CoreNetFacade;
import com.ss.union.game.sdk.common.net.http.base.in.ACoreRequestPost;
import com.ss.union.game.sdk.common.net.http.base.in.ICoreNetCallback;
import com.ss.union.game.sdk.common.net.http.base.in.ICoreNetRequest;
import com.ss.union.game.sdk.common.net.http.base.response.CoreNetResponse;
import com.ss.union.game.sdk.core.antiAddiction.bean.AntiAddictionBean;
import com.ss.union.game.sdk.core.antiAddiction.callback.InnerAntiAddictionGlobalResultCallback;
import com.ss.union.game.sdk.core.antiAddiction.fragment.AntiAddictionFragment;
import com.ss.union.game.sdk.core.base.account.AccountManager;
import com.ss.union.game.sdk.core.base.config.AppIdManager;
import com.ss.union.game.sdk.core.base.constant.CoreUrls;
import com.ss.union.game.sdk.core.addiction.account.BaseAntiAddictionAccount;
import com.ss.union.game.sdk.core.addiction.store.AntiAddictionManager;
import com.ss.union.game.sdk.core.base.ui.navigation.FragmentNavigationCallback;
import com.ss.union.game.sdk.core.realName.RealNameManager;
import com.ss.union.game.sdk.core.realName.callback.LGRealNameCallback;
import com.ss.union.game.sdk.core.realName.entity.LGRealNameRewardInfo;

import org.json.JSONObject;

public class AntiAddictionAccount extends BaseAntiAddictionAccount {
    private static final String TAG = "AntiAddictionAccount";
    /**
     * Shared by every instance and replaced through setAntiAddictionGlobalResultCallback. It gets
     * true when the account is an adult or a countdown was started, and false when the limit
     * fragment or the real-name window was shown. While it is null, verdicts are dropped.
     */
    private static InnerAntiAddictionGlobalResultCallback sAntiAddictionGlobalResultCallback;

    /**
     * 检查是否还有可用提醒时长
     */
    private void checkAntiAddictionCountdown(AntiAddictionBean antiAddictionBean) {
        GameLogger.log("checkAntiAddictionCountdown");
        // Verified adults reached through the server query path also get no timer and are reported
        // as allowed.
        if (hasRealName() && isAdult()) {
            GameLogger.log("checkAntiAddictionCountdown has real name and adult");
            if (sAntiAddictionGlobalResultCallback != null) {
                sAntiAddictionGlobalResultCallback.onTriggerAntiAddictionResult(true);
            }
            return;
        }
        checkRemindingCountdown(antiAddictionBean);
    }

    /**
     * 检查防沉迷时段受限还是计时结束
     *
     * @param antiAddictionBean 防沉迷bean对象
     */
    private void checkAntiAddictionTime(AntiAddictionBean antiAddictionBean) {
        // The server's minor-limit flag wins over any remaining minutes, so a restricted time
        // period blocks play even with time left.
        if (antiAddictionBean.isInMinorLimit) {
            GameLogger.log("isInMinorLimit = true, show AntiAddictionFragment");
            AntiAddictionFragment.show();
            if (sAntiAddictionGlobalResultCallback != null) {
                sAntiAddictionGlobalResultCallback.onTriggerAntiAddictionResult(false);
            }
        } else {
            checkAntiAddictionCountdown(antiAddictionBean);
        }
    }

    /**
     * 检查防沉迷计时器
     *
     * @param antiAddictionBean 防沉迷bean对象
     */
    private void checkRemindingCountdown(AntiAddictionBean antiAddictionBean) {
        // Remaining minutes are read back from AntiAddictionManager, not from the bean, and
        // converted to seconds. For example, 3 minutes gives 180, which is passed to
        // startAntiAddiction. Only exactly zero is treated as used up.
        int remainingTime = AntiAddictionManager.INSTANCE.getRemainingMinutes() * 60;
        GameLogger.log("checkRemindingCountdown，remainingTime = " + remainingTime);
        if (remainingTime == 0) {
            // The emitter singleton's in-progress flag stops this from opening a second real-name
            // window while an emitter flow is already running. In that case, or when the account
            // is already verified, the limit fragment is shown instead.
            if (!hasRealName() && !AntiAddictionAccountEmitter.getInstance().isRealNameInProgress()) {
                GameLogger.log("checkRemindingCountdown unRealName and hasShowRealNameWindow = false -- start show RealName window");
                // Type 105 goes through loginRealNameSelect, and its outcome re-enters
                // antiAddictionStart through handleRealNameSuccess or handleRealNameFail.
                toRealName(105, antiAddictionBean.adultRequired);
                if (sAntiAddictionGlobalResultCallback != null) {
                    sAntiAddictionGlobalResultCallback.onTriggerAntiAddictionResult(false);
                }
            } else {
                AntiAddictionFragment.show();
                if (sAntiAddictionGlobalResultCallback != null) {
                    sAntiAddictionGlobalResultCallback.onTriggerAntiAddictionResult(false);
                }
            }
        } else {
            startAntiAddiction(remainingTime);
            if (sAntiAddictionGlobalResultCallback != null) {
                sAntiAddictionGlobalResultCallback.onTriggerAntiAddictionResult(true);
            }
        }
    }

    private boolean hasRealName() {
        return AccountManager.isIdentifyValidated();
    }

    private boolean isAdult() {
        return AccountManager.isAdult();
    }

    private boolean hasVerifiedAndAdult() {
        return hasRealName() && isAdult();
    }

    private void queryAntiAddictionInfo() {
        GameLogger.log("queryAntiAdditionInfo");
        // Identifies the account by app id, user id and login token, with type ACCOUNT. The result
        // arrives asynchronously through the callback below.
        ACoreRequestPost request = (ACoreRequestPost) CoreNetFacade.postRequest(CoreUrls.RealName.URL_GET_ANTI_ADDICTION_INFO)
                .param("type", "ACCOUNT")
                .param("app_id", AppIdManager.lgAppID())
                .param("user_id", AccountManager.getUserId())
                .param("token", AccountManager.getLoginToken());
        // The generic onNetError and onNetSuccess cast the request to ACoreRequestPost and
        // delegate to the typed handle methods.
        request.api(new ICoreNetCallback() {
            public void handleNetError(ACoreRequestPost request, CoreNetResponse<JSONObject, ACoreRequestPost> response) {
                super.onNetError(request, response);
                GameLogger.log("updateAntiAddictionTime error code = " + response.code() + " msg = " + response.message());
                // When the server cannot be reached, the cached bean is restamped with the current
                // time in seconds (millis / 1000) and the current user id. It is stored, then
                // evaluated, so local data decides the verdict.
                AntiAddictionBean antiAddictionBean = AntiAddictionManager.INSTANCE.getAntiAddictionBean();
                antiAddictionBean.updateTime = System.currentTimeMillis() / 1000L;
                antiAddictionBean.userId = AccountManager.getUserId();
                AntiAddictionManager.INSTANCE.update(antiAddictionBean);
                checkAntiAddictionTime(antiAddictionBean);

            }

            public void handleNetSuccess(ACoreRequestPost request, CoreNetResponse<JSONObject, ACoreRequestPost> response) {
                super.onNetSuccess(request, response);
                queryAntiAddictionInfoSuccess(request, response);
            }

            @Override
            public void onNetError(ICoreNetRequest request, CoreNetResponse response) {
                handleNetError((ACoreRequestPost) request, response);
            }

            @Override
            public void onNetSuccess(ICoreNetRequest request, CoreNetResponse response) {
                handleNetSuccess((ACoreRequestPost) request, response);
            }
        });
    }

    private void queryAntiAddictionInfoSuccess(ACoreRequestPost request, CoreNetResponse<JSONObject, ACoreRequestPost> response) {
        AntiAddictionBean antiAddictionBean = new AntiAddictionBean();
        // A fresh bean is built from the response data, the server timestamp in seconds and the
        // user id. It is stored before checkAntiAddictionTime runs, because the countdown check
        // reads remaining minutes from the manager.
        antiAddictionBean.fillFromResponse(response.data, response.serverTimestampS, AccountManager.getUserId());
        AntiAddictionManager.INSTANCE.update(antiAddictionBean);
        GameLogger.log("updateAntiAddictionTime success remainingTime = " + antiAddictionBean.remainingTime);
        checkAntiAddictionTime(antiAddictionBean);
    }

    /**
     * Replaces any earlier callback for every instance. Passing null silences the verdicts.
     */
    public static void setAntiAddictionGlobalResultCallback(InnerAntiAddictionGlobalResultCallback antiAddictionGlobalResultCallback) {
        sAntiAddictionGlobalResultCallback = antiAddictionGlobalResultCallback;
    }

    /**
     * Entry point, also re-entered after each real-name result. Verified adults are reported as
     * allowed without any network call.
     */
    @Override
    public void antiAddictionStart() {
        if (hasVerifiedAndAdult()) {
            GameLogger.log("antiAddictionStart hasVerifiedAndAdult");
            if (sAntiAddictionGlobalResultCallback != null) {
                sAntiAddictionGlobalResultCallback.onTriggerAntiAddictionResult(true);
            }
        } else {
            queryAntiAddictionInfo();
        }
    }

    /**
     * Uses type 103 with the caller's own callback. Unlike toRealName, the result does not restart
     * the anti-addiction check automatically.
     */
    public void guestCreateFail(LGRealNameCallback realNameCallback) {
        loginRealNameSelect(103, realNameCallback);
    }

    private void toRealName(final int realNameType, final boolean adultRequired) {
        loginRealNameSelect(realNameType, new LGRealNameCallback() {
            @Override
            public void onFail(int errorCode, String errorMsg) {
                handleRealNameFail(realNameType, adultRequired, errorCode, errorMsg);
            }

            @Override
            public void onSuccess(boolean isRealNameValid, boolean isAdult, LGRealNameRewardInfo realNameRewardInfo) {
                handleRealNameSuccess(realNameType, isRealNameValid, isAdult);
            }
        });
    }

    private void handleRealNameFail(int realNameType, boolean adultRequired, int errorCode, String errorMsg) {
        GameLogger.log("showRealNameWindow onFail，errorCode = " + errorCode + "--errorMsg = " + errorMsg);
        // Error code -1004 shows the limit fragment without retrying. Any other error reruns
        // antiAddictionStart, which can open the window again if the account is still unverified.
        if (errorCode != -1004) {
            antiAddictionStart();
        } else {
            AntiAddictionFragment.show();
        }
    }

    /**
     * Re-checking after success lets a newly verified adult be reported as allowed at once, while
     * a minor goes back through the server query.
     */
    private void handleRealNameSuccess(int realNameType, boolean isRealNameValid, boolean isAdult) {
        GameLogger.log("showRealNameWindow onSuccess，isRealNameValid = " + isRealNameValid + "--isAdult = " + isAdult);
        antiAddictionStart();
    }

    private boolean isGuestLogin() {
        return AccountManager.isGuestLogin();
    }

    /**
     * When RealNameSelector accepts this type, the selector is shown first and navigates into a
     * real-name fragment built with the same type and callback. Otherwise the real-name window
     * opens directly.
     */
    private void loginRealNameSelect(int realNameType, LGRealNameCallback realNameCallback) {
        if (RealNameSelector.isSelectable(realNameType)) {
            RealNameSelector.show(realNameType, new FragmentNavigationCallback() {
                @Override
                public boolean onNavigate(BaseFragment baseFragment) {
                    baseFragment.navigation(RealNameManager.createRealNameFragment(realNameType, false, realNameCallback));
                    return true;
                }
            });
        } else {
            RealNameManager.showRealNameWindow(realNameType, realNameCallback);
        }
    }

    /**
     * Base-class hook for when the countdown ends. It shows the limit fragment, then clears the
     * stored anti-addiction data in AntiAddictionManager.
     */
    @Override
    protected void antiAddictionFinished() {
        AntiAddictionFragment.show();
        AntiAddictionManager.INSTANCE.reset();
    }
}
