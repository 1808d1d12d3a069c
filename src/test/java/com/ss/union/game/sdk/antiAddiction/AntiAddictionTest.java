/*
 * End-to-end Robolectric tests of the emitter's anti-addiction check and of guest real name. setUp
 * resets Backend.settings and the RealNameEndpoints limits, sets the Douyin class flags, sends
 * every global result into results and starts the SDK. Tests log in, call checkAntiAddiction, then
 * read results in order through next() and wait for the expected screen through screen(). results
 * is one queue fed by login, the global callback, the dispatcher listener and the real-name
 * callback, so each next() must match the oldest entry.
 */
package com.ss.union.game.sdk.antiAddiction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.ss.union.game.sdk.account.net.AccountNetCallback;
import com.ss.union.game.sdk.account.net.AccountNetManager;
import com.ss.union.game.sdk.common.dialog.BaseFragment;
import com.ss.union.game.sdk.common.net.CoreNetFacade;
import com.ss.union.game.sdk.core.SdkStarter;
import com.ss.union.game.sdk.core.addiction.store.AntiAddictionManager;
import com.ss.union.game.sdk.core.antiAddiction.callback.InnerAntiAddictionGlobalResultCallback;
import com.ss.union.game.sdk.core.antiAddiction.fragment.AntiAddictionFragment;
import com.ss.union.game.sdk.core.applog.AppLogManager;
import com.ss.union.game.sdk.core.base.account.AccountManager;
import com.ss.union.game.sdk.core.base.account.model.User;
import com.ss.union.game.sdk.core.base.dialog.fragment.StandardFragmentDialog;
import com.ss.union.game.sdk.core.base.third.ui.DyQuickAuthSelectFragment;
import com.ss.union.game.sdk.core.realName.RealNameResultDispatcher;
import com.ss.union.game.sdk.core.realName.callback.LGRealNameCallback;
import com.ss.union.game.sdk.core.realName.entity.LGRealNameRewardInfo;
import com.ss.union.game.sdk.core.realName.fragment.RealNameFragment;
import com.ss.union.game.sdk.core.realName.fragment.RealNameReminderFragment;
import com.ss.union.game.sdk.log.GameLogger;
import com.ss.union.game.sdk.stub.backend.Backend;
import com.ss.union.game.sdk.stub.backend.RealNameEndpoints;
import com.ss.union.game.sdk.stub.douyin.Douyin;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The anti-addiction check, real-name and Douyin real-name, from the emitter after a login, against the
 * backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class AntiAddictionTest {

    /**
     * Typed into the real-name form; the tests assert AccountManager.isAdult() is true after
     * ADULT_ID and false after MINOR_ID.
     */
    private static final String ADULT_ID = "110101199003070011";
    private static final String MINOR_ID = "110101201503070018";

    /**
     * First in, first out: next() removes index 0.
     */
    private final List<Object> results = new ArrayList<>();
    private final AntiAddictionAccountEmitter emitter = AntiAddictionAccountEmitter.getInstance();
    private Activity activity;

    @Before
    public void setUp() {
        Backend.settings = Backend.defaultSettings();
        // No allowance means no time left, so a plain guest check reports false; a play window
        // from hour 0 to 24 keeps the whole day open.
        RealNameEndpoints.allowanceMinutes = 0;
        RealNameEndpoints.playFromHour = 0;
        RealNameEndpoints.playToHour = 24;
        // A fresh open id per test, so DOUYIN_ID_NUMBERS entries keyed by another test's id do not
        // match.
        Douyin.signedInOpenId = UUID.randomUUID().toString();
        Douyin.installed = true;
        AntiAddictionAccount.setAntiAddictionGlobalResultCallback(new InnerAntiAddictionGlobalResultCallback() {
            public void onTriggerAntiAddictionResult(boolean result) { results.add(result); }
        });
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        SdkStarter.start(activity);
    }

    /** Logs in a guest or a Douyin account, after the SDK's start again (settings changed by the test). */
    private void login(boolean guest) {
        SdkStarter.start(activity);
        AccountNetCallback callback = new AccountNetCallback() {
            public void onSuccess(User user) { results.add("login"); }
            public void onFail(int code, String msg) { results.add("login fail " + code); }
        };
        if (guest) {
            AccountNetManager.guestLogin(callback);
        } else {
            AccountNetManager.tikTokLogin(Douyin.signedInOpenId, 1, callback);
        }
        // A failed login leaves "login fail <code>", which fails this assertion and shows the
        // code.
        assertEquals("login", next());
    }

    private JSONObject setting(String key) throws Exception {
        return Backend.settings.getJSONObject(key);
    }

    private Object next() {
        // Idles until any result arrives; next() then takes the oldest one.
        SdkStarter.idleUntil(new Callable<Boolean>() {
            public Boolean call() { return !results.isEmpty(); }
        });
        return results.remove(0);
    }

    private Fragment top() {
        // Idling first applies pending fragment transactions, so the lookup sees the current top.
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getFragmentManager().findFragmentById(android.R.id.content);
    }

    private <T extends BaseFragment> T screen(final Class<T> type) {
        // Polls until the top fragment is of the given type; cast then returns it.
        SdkStarter.idleUntil(new Callable<Boolean>() {
            public Boolean call() { return type.isInstance(top()); }
        });
        return type.cast(top());
    }

    private void click(BaseFragment fragment, String id) {
        fragment.findViewById(id).performClick();
    }

    private void realName(String name, String idNumber) {
        // Waits for the form before filling it, so the fields exist.
        RealNameFragment fragment = screen(RealNameFragment.class);
        ((TextView) fragment.findViewById("lg_real_name_name")).setText(name);
        ((TextView) fragment.findViewById("lg_real_name_id_number")).setText(idNumber);
        click(fragment, "lg_real_name_submit");
    }

    private String log() {
        // All logger items under the SDK tag as one string; tests search it for substrings.
        return ShadowLog.getLogsForTag(GameLogger.TAG).toString();
    }

    @Test
    public void adultNoticeOnceThenPlayGoesOn() {
        login(false);
        User user = AccountManager.getUser();
        // Saved as a validated adult, so the check has no real-name step.
        user.is_identify_validated = true;
        user.is_adult = true;
        AccountManager.saveUser(user);
        emitter.checkAntiAddiction(null);
        StandardFragmentDialog dialog = screen(StandardFragmentDialog.class);
        assertEquals("温馨提示", ((TextView) dialog.findViewById("lg_standard_dialog_title")).getText().toString());
        assertEquals(View.GONE, dialog.findViewById("lg_standard_dialog_cancel").getVisibility());
        click(dialog, "lg_standard_dialog_confirm");
        assertNull(top());
        // The first check ends with the notice and reports no result.
        assertTrue(results.isEmpty());

        emitter.checkAntiAddiction(null);
        // The second check shows no notice and reports true.
        assertEquals(true, next());
        assertNull(top());
    }

    @Test
    public void guestLinkTipsThenCheckGivesBlockScreen() throws Exception {
        login(true);
        // Stores this device id as real-named with identify_source 1 and not adult, which leads
        // the check to the reminder with source=douyin in the log.
        RealNameEndpoints.DEVICES.put(AppLogManager.getInstance().getDid(),
                new JSONObject().put("identify_source", 1).put("is_adult", false));
        emitter.checkAntiAddiction(null);
        RealNameReminderFragment tips = screen(RealNameReminderFragment.class);
        assertTrue(((TextView) tips.findViewById("lg_real_name_reminder_tips")).getText().toString().contains("抖音"));
        assertTrue(log().contains("real_name_link_tips adult=false") && log().contains("source=douyin"));
        assertTrue(results.isEmpty());
        // No time left while the real name is in progress: the block screen, not a real-name window.
        click(tips, "lg_real_name_reminder_close");
        assertEquals(false, next());
        screen(AntiAddictionFragment.class);
    }

    @Test
    public void douyinExperimentGroupASavesAndDispatchesDouyinRealName() throws Exception {
        // Experiment open for group A; the signed-in open id is mapped to ADULT_ID, so the quick
        // auth yields an adult.
        setting("ab_config").getJSONObject("dy_real_name_experiment").put("status", "open").put("group_name", "A");
        RealNameEndpoints.DOUYIN_ID_NUMBERS.put(Douyin.signedInOpenId, ADULT_ID);
        RealNameResultDispatcher.Listener listener = new RealNameResultDispatcher.Listener() {
            public void onRealNameResult(boolean valid, boolean adult, LGRealNameRewardInfo info) { results.add("dispatch " + valid + adult); }
        };
        RealNameResultDispatcher.getInstance().addListener(listener);
        try {
            login(true);
            emitter.checkAntiAddiction(null);
            click(screen(DyQuickAuthSelectFragment.class), "lg_dy_auth_select_use");
            // The dispatcher listener gets the real-name result before the global callback reports
            // true.
            assertEquals("dispatch truetrue", next());
            assertEquals(true, next());
            assertTrue(AccountManager.isIdentifyValidated() && AccountManager.isAdult());
            assertTrue(log().contains("real_name_dy_auth_select type=guest") && log().contains("group=A"));
        } finally {
            // Removed in finally so later tests do not find "dispatch" entries in results.
            RealNameResultDispatcher.getInstance().removeListener(listener);
        }
    }

    @Test
    public void groupBClosedDeclinedOrUnsupportedDouyinTakeTheCheck() throws Exception {
        // With 5 minutes left, every check in this test reports true once no real-name screen
        // stops it.
        RealNameEndpoints.allowanceMinutes = 5;
        JSONObject experiment = setting("ab_config").getJSONObject("dy_real_name_experiment").put("status", "open");
        experiment.put("group_name", "B");
        login(false);
        emitter.checkAntiAddiction(null);
        // Group B gets no selector: true at once, with no screen.
        assertEquals(true, next());
        assertNull(top());
        assertTrue(log().contains("group=B"));

        experiment.put("group_name", "A");
        // Started again so the changed group is read.
        SdkStarter.start(activity);
        emitter.checkAntiAddiction(null);
        // Declining the quick auth still reports true, since time is left.
        click(screen(DyQuickAuthSelectFragment.class), "lg_dy_auth_select_no");
        assertEquals(true, next());

        Douyin.installed = false;
        // With Douyin not installed there is no selector even in group A.
        emitter.checkAntiAddiction(null);
        assertEquals(true, next());
        assertNull(top());

        experiment.put("status", "close");
        Douyin.installed = true;
        // Started again so the closed status is read.
        SdkStarter.start(activity);
        emitter.checkAntiAddiction(null);
        assertEquals(true, next());
        assertNull(top());
    }

    @Test
    public void realNameFirstOpensAccountWindowThenChecks() throws Exception {
        // real_name_first opens the form before any result; the check reports only after the
        // submit.
        setting("real_name").put("real_name_first", true);
        login(false);
        emitter.checkAntiAddiction(null);
        assertTrue(results.isEmpty());
        realName("张三", ADULT_ID);
        assertEquals(true, next());
        assertTrue(AccountManager.isIdentifyValidated() && AccountManager.isAdult());
        assertNull(top());
    }

    @Test
    public void inMinorLimitGivesBlockScreenAndFalse() {
        RealNameEndpoints.allowanceMinutes = 60;
        // A play window ending at hour 0 blocks play even with 60 minutes left.
        RealNameEndpoints.playToHour = 0;
        login(true);
        emitter.checkAntiAddiction(null);
        assertEquals(false, next());
        screen(AntiAddictionFragment.class);
    }

    @Test
    public void timeLeftStartsCountdownThatEndsInBlockScreen() {
        RealNameEndpoints.allowanceMinutes = 2;
        login(true);
        emitter.checkAntiAddiction(null);
        assertEquals(true, next());
        // Two minutes left: nothing at 119 s, and the block screen at exactly 120 s with 0 minutes
        // left.
        assertEquals(2, AntiAddictionManager.INSTANCE.getRemainingMinutes());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(119));
        assertNull(top());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        screen(AntiAddictionFragment.class);
        assertEquals(0, AntiAddictionManager.INSTANCE.getRemainingMinutes());
    }

    @Test
    public void noTimeNoRealNameOpensWindow105ClosedBlocksOtherFailureChecksAgain() {
        login(true);
        emitter.checkAntiAddiction(null);
        assertEquals(false, next());
        // Closing the form gives the block screen and no further result.
        click(screen(RealNameFragment.class), "lg_real_name_close");
        screen(AntiAddictionFragment.class);
        assertTrue(results.isEmpty());

        emitter.checkAntiAddiction(null);
        assertEquals(false, next());
        // A submit with an empty name yields another false result.
        realName("", ADULT_ID);
        assertEquals(false, next());
        realName("李四", MINOR_ID);
        // A minor with no time left: the block screen.
        assertEquals(false, next());
        screen(AntiAddictionFragment.class);
        // The minor's identity is saved as validated but not adult.
        assertTrue(AccountManager.isIdentifyValidated());
        assertFalse(AccountManager.isAdult());
    }

    @Test
    public void networkErrorReusesStoredState() throws Exception {
        RealNameEndpoints.allowanceMinutes = 3;
        login(true);
        emitter.checkAntiAddiction(null);
        assertEquals(true, next());
        // Binding port 0 then closing the socket leaves a free loopback port with nothing
        // listening, so requests to it fail to connect.
        ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        socket.close();
        CoreNetFacade.setBaseUrl("http://127.0.0.1:" + socket.getLocalPort());
        emitter.checkAntiAddiction(null);
        // The failed request still reports true from the stored state, which belongs to the
        // current user.
        assertEquals(true, next());
        assertEquals(AccountManager.getUserId(), AntiAddictionManager.INSTANCE.getAntiAddictionBean().userId);
        // The stored 3 minutes run out and the block screen opens.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(3));
        screen(AntiAddictionFragment.class);

        // The finished countdown cleared the stored state: no time left, so the real-name window.
        emitter.checkAntiAddiction(null);
        assertEquals(false, next());
        screen(RealNameFragment.class);
    }

    @Test
    public void guestCreateFailOpensWindowOrSelectorThenRealName() throws Exception {
        LGRealNameCallback callback = new LGRealNameCallback() {
            public void onSuccess(boolean valid, boolean adult, LGRealNameRewardInfo info) { results.add(valid + " " + adult); }
            public void onFail(int code, String msg) { results.add("fail " + code); }
        };
        // Opens the real-name form directly, with no check first; the callback gets "valid adult".
        emitter.guestCreateFail(callback);
        realName("张三", ADULT_ID);
        assertEquals("true true", next());
        // The submit also marked this device's record as adult.
        assertTrue(RealNameEndpoints.DEVICES.get(AppLogManager.getInstance().getDid()).optBoolean("is_adult"));

        // Selector type 103 makes the selector open before the form; SdkStarter.start then reads
        // the setting.
        setting("real_name").put("selector_types", new org.json.JSONArray().put(103));
        SdkStarter.start(activity);
        emitter.guestCreateFail(callback);
        click(screen(RealNameSelector.class), "lg_real_name_selector_next");
        // A form reached from the selector hides its close button.
        assertEquals(View.GONE, screen(RealNameFragment.class).findViewById("lg_real_name_close").getVisibility());
        realName("李四", MINOR_ID);
        // The minor is valid but not adult.
        assertEquals("true false", next());
    }
}
