/*
 * Handles phone-number login in two calls. loginByPhone validates and normalizes the number, then
 * either reports a code as sent for virtual numbers or sends a real SMS through the account API;
 * loginByPhoneCode then logs in with the entered code. Virtual numbers log in through the SDK's
 * own backend, while real numbers do an account API quick login followed by a cloud-phone login on
 * the backend. The two remote switches are checked in the constructor and again before each real
 * request. SendCodeCallbackImpl and SliderCaptchaCallback reach back into sendSmsCode,
 * getLoginType, getErrorMessage and captchaManager.
 */
package com.ss.union.game.sdk.account.login;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.sdk.account.api.IBDAccountAPIV3;
import com.bytedance.sdk.account.api.call.MobileApiResponse;
import com.bytedance.sdk.account.impl.BDAccountAPIV3Impl;
import com.bytedance.sdk.account.mobile.query.QuickLoginQueryObj;
import com.bytedance.sdk.account.mobile.thread.call.QuickLoginCallback;
import com.ss.union.game.sdk.account.country.CountryCode;
import com.ss.union.game.sdk.account.net.AccountNetCallback;
import com.ss.union.game.sdk.account.net.AccountNetManager;
import com.ss.union.game.sdk.account.virtualnumber.VirtualNumberHelper;
import com.ss.union.game.sdk.common.mvp.BasePresenter;
import com.ss.union.game.sdk.common.service_config.SdkServiceConfig;
import com.ss.union.game.sdk.common.util.ContextHolder;
import com.ss.union.game.sdk.common.util.ResourceUtils;
import com.ss.union.game.sdk.core.applog.AppLogManager;
import com.ss.union.game.sdk.core.base.account.constant.LGAccountConstant;
import com.ss.union.game.sdk.core.base.account.model.User;
import com.ss.union.game.sdk.core.base.config.AppIdManager;
import com.ss.union.game.sdk.core.base.config.ConfigManager;
import com.ss.union.game.sdk.core.base.debug.behaviour_check.common.BehaviourCheckReporter;
import com.ss.union.game.sdk.core.base.account.AccountManager;
import com.ss.union.game.sdk.log.GameLogger;

public class PhoneLoginPresenter extends BasePresenter<PhoneLoginContract.PhoneLoginView> implements PhoneLoginContract.PhoneLoginPresenter {

    /**
     * Stays null when either switch is off at construction or initAccountApi throws before
     * assigning it; sendSmsCode skips the request in that case.
     */
    private IBDAccountAPIV3 accountApi;

    /**
     * Raw value from LoginPresenter; getLoginType remaps it for events, while login requests send
     * it unchanged.
     */
    private int loginType;//用于统计

    /**
     * Fallback resend delay in seconds, used for virtual numbers and when the server returns no
     * positive resend time.
     */
    public static final int RESEND_SECONDS = 30;

    /**
     * Built in initAccountApi; SendCodeCallbackImpl uses it to show the slider when the server
     * demands a captcha.
     */
    com.bytedance.bdturing.a_2 captchaManager;

    public PhoneLoginPresenter(int loginType) {
        this.loginType = loginType;

        // Returning early leaves accountApi and captchaManager null; the same switches are read
        // again at request time in sendSmsCode and quickLoginByCloudPhone.
        if (SdkServiceConfig.getDefault().accountComponentConfig.accountDisabled) {
            GameLogger.log("PhoneLoginPresenter code = 7001000---msg = 线上关闭账号功能");
            return;
        }
        
        if (SdkServiceConfig.getDefault().accountComponentConfig.mobileLoginDisabled) {
            GameLogger.log("PhoneLoginPresenter code = 7001002---msg = 线上关闭手机号");
            return;
        }

        initAccountApi();
    }

    private void initAccountApi() {
        // Any Throwable is swallowed. accountApi is assigned before the captcha setup, so it can
        // be set while captchaManager stays null; a slider demand then fails with the network-error text.
        try {
            Context context = ContextHolder.getContext();
            accountApi = BDAccountAPIV3Impl.instance();
            com.bytedance.bdturing.c_2 config = new com.bytedance.bdturing.c_2.c_3()
                    .b(AppIdManager.apAppID())
                    .f(ConfigManager.AppConfig.appName())
                    .i("2.7.4.2")
                    .k(context.getResources()
                            .getConfiguration().locale.getLanguage())
                    .m(ConfigManager.AppConfig.appChannel())
                    .a(com.bytedance.bdturing.c_2.b_2.REGION_CHINA)
                    .u(AppLogManager.getInstance().getDid())
                    .s(AppLogManager.getInstance().getIid())
                    .e(context.getApplicationContext())
                    .b(1105);
            captchaManager = com.bytedance.bdturing.a_2.b().c(config);
        } catch (Throwable e) {

        }
    }

    @Override
    public void loginByPhone(String phoneNum, String countryCode) {
        // Null or empty input fails with -1 before any other work; spaces are stripped only after
        // this check, so a value of only spaces gets past it and is left to isValidPhone.
        if (TextUtils.isEmpty(phoneNum)) {
            if (mView != null) {
                mView.onLoginFail(-1, "手机号不能为空");
            }
            return;
        }
        phoneNum = phoneNum.replace(" ", "");
        if (!CountryCode.isValidPhone(phoneNum, countryCode)) {
            if (mView != null) {
                mView.onLoginFail(-1, "手机号错误");
            }
            return;
        }

        // Runs after validation, so the check above sees the form with the 0. Example: 0912345678
        // with the TWN code is 10 digits starting with 0 and becomes 912345678; other lengths or
        // countries are left as they are.
        if (CountryCode.TWN.code.equals(countryCode)
                && phoneNum.length() == 10
                && phoneNum.startsWith("0")) {
            //台湾手机号去掉开头的0
            phoneNum = phoneNum.substring(1, phoneNum.length());
        }

        // A virtual number sends no SMS: the view is told a code was sent with the default
        // 30-second delay, and loginWithVirtualNumber later checks the code locally.
        if (VirtualNumberHelper.isVirtualNumber(phoneNum)) {
            onSmsCodeSent(phoneNum, countryCode);
        } else {
            sendSmsCode(phoneNum, countryCode);
        }
    }

    private void onSmsCodeSent(String phoneNum, String countryCode) {
        if (mView != null) {
            mView.onCodeSent(phoneNum, countryCode, RESEND_SECONDS);
        }
    }

    @Override
    public void loginByPhoneCode(final String phone, final String countryCode, String code) {
        // Uses the same isVirtualNumber test as loginByPhone, so a number normalized there and
        // passed back unchanged takes the matching path here.
        if (VirtualNumberHelper.isVirtualNumber(phone)) {
            loginWithVirtualNumber(phone, countryCode, code);
        } else {
            quickLoginByCloudPhone(phone, countryCode, code);
        }
    }

    private void loginWithVirtualNumber(final String phone, final String countryCode, String code) {
        // A code that isVirtualCode rejects fails locally with -1 and no request; only an accepted
        // code reaches the backend.
        if (VirtualNumberHelper.isVirtualCode(code)) {
            showLoading();
            AccountNetManager.virtualNumberLogin(phone, code, loginType, new AccountNetCallback() {
                @Override
                public void onFail(int errorCode, String msg) {
                    hideLoading();
                    if (mView != null) {
                        mView.onCodeFailed(errorCode, msg);
                    }
                }

                @Override
                public void onSuccess(User user) {
                    // The mobile field of the returned user is overwritten with the formatted
                    // number, spaces removed, before the view sees it.
                    user.mobile = AccountManager.formatMobile(phone.replace(" ", ""));
                    hideLoading();
                    if (mView != null) {
                        mView.onLoginSuccess(user);
                    }
                }
            });
        } else {
            if (mView != null) {
                mView.onCodeFailed(-1, ResourceUtils.getStringOrDefault("lg_virtual_sms_code_error","验证码输入错误"));
            }
        }
    }

    private void quickLoginByCloudPhone(final String phone, final String countryCode, String code) {
        // Switches are read at call time; failures here go to onLoginFail, not onCodeFailed.
        if (SdkServiceConfig.getDefault().accountComponentConfig.accountDisabled) {
            if (mView != null) {
                mView.onLoginFail(7001000, "线上关闭账号功能");
            }
            return;
        }

        if (SdkServiceConfig.getDefault().accountComponentConfig.mobileLoginDisabled) {
            if (mView != null) {
                mView.onLoginFail(7001002, "线上关闭手机号");
            }
            return;
        }

        showLoading();
        // The account API takes the number as country code, a hyphen, then the number, e.g. "86"
        // and "123" give "86-123".
        accountApi.quickLogin(countryCode + "-" + phone, code, null, new QuickLoginCallback() {
            @Override
            public void onError(final MobileApiResponse<QuickLoginQueryObj> quickLoginResponse, final int err) {
                hideLoading();
                if (mView != null) {
                    // The error text comes from the response and the error code from err; both go
                    // to onCodeFailed.
                    mView.onCodeFailed(err, quickLoginResponse.errorMsg);
                }
            }

            @Override
            public void onSuccess(MobileApiResponse<QuickLoginQueryObj> quickLoginResponse) {
                // The quick-login response is not read; the backend cloud-phone login is sent with
                // loginType and the cloud-phone type, and loading stays shown until it answers.
                AccountNetManager.cloudPhoneLogin(loginType, LGAccountConstant.LoginType.LOGIN_TYPE_CLOUD_PHONE, new AccountNetCallback() {
                    @Override
                    public void onFail(int code, String msg) {
                        hideLoading();
                        if (mView != null) {
                            mView.onCodeFailed(code, msg);
                        }

                        // Backend failures also go to the behaviour check reporter; quick-login
                        // errors above do not.
                        BehaviourCheckReporter.handleAccountApiError(code, msg);
                    }

                    @Override
                    public void onSuccess(User user) {
                        user.mobile = AccountManager.formatMobile(phone.replace(" ", ""));
                        hideLoading();
                        if (mView != null) {
                            mView.onLoginSuccess(user);
                        }
                    }
                });
            }
        });
    }

    /**
     * Package-visible because SliderCaptchaCallback calls it again after a solved slider, which
     * re-runs both switch checks and sends a new request.
     */
    final void sendSmsCode(final String phoneNum, final String countryCode) {
        if (SdkServiceConfig.getDefault().accountComponentConfig.accountDisabled) {
            if (mView != null) {
                mView.onLoginFail(7001000, "线上关闭账号功能");
            }
            return;
        }

        if (SdkServiceConfig.getDefault().accountComponentConfig.mobileLoginDisabled) {
            if (mView != null) {
                mView.onLoginFail(7001002, "线上关闭手机号");
            }
            return;
        }
        // With no accountApi the call ends without loading or any view callback.
        if (accountApi != null) {
            showLoading();
            // The callback keeps the number and country code so it can report them in onCodeSent
            // or resend the request after a captcha.
            accountApi.sendCode2(countryCode + "-" + phoneNum, 24, new SendCodeCallbackImpl(this, phoneNum, countryCode));
        }
    }

    // 统计用的登录类型映射
    int getLoginType() {
        // Maps 1 to 1, 2 to 3 and 3 to 2; any other value, including 0, falls back to 1.
        int result = 1;
        if (this.loginType == 1) {
            result = 1;
        } else if (this.loginType == 2) {
            result = 3;
        } else if (this.loginType == 3) {
            result = 2;
        }
        return result;
    }

    // 描述为空时按错误码给出提示
    String getErrorMessage(int errCode, String desc) {
        String errorTips = desc;
        if (TextUtils.isEmpty(errorTips)) {
            // A non-empty desc skips the switch and is returned as it is. Example: code 1206 with
            // an empty desc gives the too-frequent text.
            switch (errCode) {
                case 1203:
                    errorTips = "确认验证码正确性，请稍后重试";
                    break;
                case 1204:
                    errorTips = "确认验证码发送场景的正确性，联系值周人员";
                    break;
                case 1205:
                    errorTips = "验证码发送失败,请稍后重试";
                    break;
                case 1206:
                    errorTips = "验证码发送太频繁,请稍后再试";
                    break;
                case 1201:
                    errorTips = "验证码为空，请重试";
                    break;
                case 1202:
                    errorTips = "验证码错误,请重新输入";
                    break;
                default:
                    if (!TextUtils.isEmpty(desc)) {
                        return desc;
                    }
                    // Unlisted codes, such as -1, fall back to the lg_net_work_error resource
                    // string or its built-in default.
                    errorTips = ResourceUtils.getStringOrDefault("lg_net_work_error","网络请求失败，请重试");
                    break;
            }
        }
        return errorTips;
    }
}
