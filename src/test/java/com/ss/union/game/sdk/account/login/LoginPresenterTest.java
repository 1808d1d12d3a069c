/*
 * Starts the SDK on a Robolectric activity and attaches one shared view, which turns every
 * callback into a short string in events. next() idles until an event exists and returns the
 * oldest one. Backend behavior is steered through AccountEndpoints' static fields: locked devices,
 * the sent SMS codes and the daily code limit. Each test then checks the view's events in order
 * and what AccountManager stored.
 */
package com.ss.union.game.sdk.account.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.ss.union.game.sdk.core.SdkStarter;
import com.ss.union.game.sdk.core.applog.AppLogManager;
import com.ss.union.game.sdk.core.base.account.AccountManager;
import com.ss.union.game.sdk.core.base.account.constant.LGAccountConstant;
import com.ss.union.game.sdk.core.base.account.model.AccountInfo;
import com.ss.union.game.sdk.core.base.account.model.User;
import com.ss.union.game.sdk.log.GameLogger;
import com.ss.union.game.sdk.stub.backend.AccountEndpoints;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * The ways into an account through the presenters, with a view of the test's own, against the backend
 * stand-in after the SDK's start.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginPresenterTest {

    /**
     * Used first in, first out: next() removes the head, so assertions must follow the order in
     * which callbacks fire.
     */
    private final List<String> events = new ArrayList<>();
    private User user;

    /**
     * Each string format here is what the assertions compare, for example "guest " plus the login
     * type, or "phone " plus the masked mobile.
     */
    private final LoginContract.LoginViewContract view = new LoginContract.LoginViewContract() {
        public void onLoginSuccess2(User u) { user = u; events.add("guest " + u.login_type); }
        public void onLoginFail2(int code, String msg) { events.add("guest fail " + code); }
        public void onAccountLocked() { events.add("locked"); }
        public void onLoginFail(int code, String msg) { events.add("fail " + code + " " + msg); }
        public void onLoginSuccess(User u) { user = u; events.add("phone " + u.mobile); }
        public void onCodeSent(String phone, String countryCode, int seconds) { events.add("sent " + countryCode + "-" + phone + " " + seconds); }
        public void onCodeFailed(int code, String tips) { events.add("code fail " + code + " " + tips); }
        public void onLoginSuccess(User u, LGAccountConstant.LoginType type) { user = u; events.add("oauth " + type); }
        public void onLoginFail(int code, String msg, LGAccountConstant.LoginType type) { events.add("oauth fail " + code); }
    };

    private void start() {
        SdkStarter.start(Robolectric.buildActivity(Activity.class).setup().get());
    }

    private String next() {
        // Waits through SdkStarter.idleUntil until at least one event exists, then takes the
        // oldest.
        SdkStarter.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !events.isEmpty();
            }
        });
        return events.remove(0);
    }

    private LoginPresenter loginPresenter() {
        LoginPresenter presenter = new LoginPresenter(1);
        presenter.attach(view);
        return presenter;
    }

    @Test
    public void guestLoginKeepsVisitorAccountAndLockedDeviceIsTold() {
        start();
        GuestLoginPresenterImpl presenter = new GuestLoginPresenterImpl();
        presenter.attach(view);
        String did = AppLogManager.getInstance().getDid();
        // Marking this device's id as locked makes guest login report onAccountLocked and leave no
        // user.
        AccountEndpoints.LOCKED_DEVICES.add(did);
        presenter.login();
        assertEquals("locked", next());
        assertNull(AccountManager.getUser());

        // After unlocking, the same presenter logs in as a guest; the stored token maps back to
        // the same user id, and auto login is on.
        AccountEndpoints.LOCKED_DEVICES.remove(did);
        presenter.login();
        assertEquals("guest guest", next());
        assertTrue(AccountManager.isGuestLogin());
        assertEquals(user.open_id, AccountManager.getOpenId());
        assertEquals(user.user_id, AccountEndpoints.userByToken(AccountManager.getLoginToken()).optString("user_id"));
        assertTrue(AccountManager.getAccountInfo(RuntimeEnvironment.getApplication()).autoLogin);
    }

    @Test
    public void gameWithGuestLoginOffGetsToastOnly() {
        // The game's manifest meta-data, as a game with guest login off sets it.
        android.app.Application app = RuntimeEnvironment.getApplication();
        // The flag is set before start(), and the test expects only a toast, with no view event.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putBoolean("lg_allow_guest_login", false);
        start();
        loginPresenter().login();
        // Idling the main looper lets the toast post before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("游戏未开启游客登录", ShadowToast.getTextOfLatestToast());
        assertTrue(events.isEmpty());
    }

    @Test
    public void douyinLoginThenGuestLoginLogsInAgainWithStoredToken() {
        start();
        LoginPresenter presenter = loginPresenter();
        presenter.loginWithOauth();
        assertEquals("oauth LOGIN_TYPE_DY", next());
        String userId = user.user_id;
        assertFalse(AccountManager.isGuestLogin());

        // After a Douyin oauth login, login() reports through the guest callback with login type
        // douyin and keeps the same user id.
        presenter.login();
        assertEquals("guest douyin", next());
        assertEquals(userId, user.user_id);
    }

    @Test
    public void autoLoginWithUnknownTokenFallsBackToVisitorLoginOtherCodesFail() {
        start();
        User stale = new User();
        stale.token = "stale";
        // A saved account whose token is unknown, with autoLogin on, falls back to a new visitor
        // login that replaces the token.
        AccountManager.saveAccountInfo(RuntimeEnvironment.getApplication(), new AccountInfo(stale, true));
        LoginPresenter presenter = loginPresenter();
        presenter.login();
        assertEquals("guest guest", next());
        assertNotEquals("stale", user.token);
        assertEquals(user.token, AccountManager.getLoginToken());
        assertTrue(AccountManager.getAccountInfo(RuntimeEnvironment.getApplication()).autoLogin);

        // An empty token instead fails with 1001 through onLoginFail2.
        stale.token = "";
        AccountManager.saveAccountInfo(RuntimeEnvironment.getApplication(), new AccountInfo(stale, true));
        presenter.login();
        assertEquals("guest fail 1001", next());
    }

    @Test
    public void phoneStep1ChecksNumberThenSendsCode() {
        start();
        PhoneLoginPresenter presenter = new PhoneLoginPresenter(1);
        presenter.attach(view);
        // Three calls are queued before reading: an empty number, a short number, and a number
        // with spaces. The spaces are dropped, so the code goes to 86-13800001001 with a 60-second
        // wait and a 4-character code is stored.
        presenter.loginByPhone("", "86");
        presenter.loginByPhone("1380000", "86");
        presenter.loginByPhone("138 0000 1001", "86");
        assertEquals("fail -1 手机号不能为空", next());
        assertEquals("fail -1 手机号错误", next());
        assertEquals("sent 86-13800001001 60", next());
        assertEquals(4, AccountEndpoints.SMS.get("86-13800001001").length());

        // For 886 the leading zero is dropped: 0912001001 is sent as 912001001.
        presenter.loginByPhone("0912001001", "886");
        assertEquals("sent 886-912001001 60", next());
        // This number gets a 30-second wait and no stored SMS code; later it accepts 8888 as its
        // code.
        presenter.loginByPhone("10000000001", "86");
        assertEquals("sent 86-10000000001 30", next());
        assertNull(AccountEndpoints.SMS.get("86-10000000001"));
    }

    @Test
    public void resendBeforeItsTimeTakesSliderThenSends() {
        start();
        PhoneLoginPresenter presenter = new PhoneLoginPresenter(1);
        presenter.attach(view);
        presenter.loginByPhone("13800001002", "86");
        assertEquals("sent 86-13800001002 60", next());
        // Clearing the log lets the check below see only the resend's entries; the resend still
        // ends in a sent event, after the slider step shown by its log line.
        ShadowLog.clear();
        presenter.loginByPhone("13800001002", "86");
        assertEquals("sent 86-13800001002 60", next());
        assertTrue(ShadowLog.getLogsForTag(GameLogger.TAG).toString().contains("new_slide_verification_code_success"));
    }

    @Test
    public void sendCodeErrorWithoutTextGetsTableText() {
        start();
        PhoneLoginPresenter presenter = new PhoneLoginPresenter(1);
        presenter.attach(view);
        // A daily limit of 0 makes the send fail without text, so the expected message is the one
        // supplied for 1206; finally restores 10 for the other tests.
        AccountEndpoints.dailyCodeLimit = 0;
        try {
            presenter.loginByPhone("13800001003", "86");
            assertEquals("fail 1206 验证码发送太频繁,请稍后再试", next());
        } finally {
            AccountEndpoints.dailyCodeLimit = 10;
        }
    }

    @Test
    public void phoneStep2QuickLoginThenCloudPhoneLoginOrVirtualNumber() {
        start();
        LoginPresenter presenter = loginPresenter();
        presenter.loginByPhone("13800001004", "86");
        assertEquals("sent 86-13800001004 60", next());
        String code = AccountEndpoints.SMS.get("86-13800001004");
        // Picks a code guaranteed to differ from the real one, which must fail with 1202.
        presenter.loginByPhoneCode("13800001004", "86", code.equals("0000") ? "0001" : "0000");
        assertEquals("code fail 1202 验证码错误", next());
        presenter.loginByPhoneCode("13800001004", "86", code);
        assertEquals("phone 138****1004", next());
        // The stored user keeps the full mobile and login type cloud_phone, while the view saw the
        // masked number.
        assertEquals("cloud_phone", AccountManager.getLoginTypeName());
        assertEquals("13800001004", AccountManager.getUser().mobile);

        // 1234 fails with -1 and its own message, unlike the 1202 for a wrong real code; 8888 then
        // logs in and replaces the stored user.
        presenter.loginByPhoneCode("10000000001", "86", "1234");
        assertEquals("code fail -1 验证码输入错误", next());
        presenter.loginByPhoneCode("10000000001", "86", "8888");
        assertEquals("phone 100****0001", next());
        assertNotEquals("13800001004", AccountManager.getUser().mobile);
    }
}
