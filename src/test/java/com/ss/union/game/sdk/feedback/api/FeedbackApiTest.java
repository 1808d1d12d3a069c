/*
 * Tests the feedback calls end to end against the FeedbackEndpoints routes on the local Backend.
 * Every callback, success or error, appends to one shared results list, and next() pumps the main
 * looper until an entry exists and removes the oldest, so each call is followed by next() before
 * the next one. Most tests begin with startAndLogIn (SDK start plus guest login); submit() chains
 * image upload, feedback submission and thread listing to give a fresh thread.
 */
package com.ss.union.game.sdk.feedback.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.ss.union.game.sdk.account.net.AccountNetCallback;
import com.ss.union.game.sdk.account.net.AccountNetManager;
import com.ss.union.game.sdk.common.util.ContextHolder;
import com.ss.union.game.sdk.core.LGSDKCore;
import com.ss.union.game.sdk.core.SdkStarter;
import com.ss.union.game.sdk.core.base.account.model.User;
import com.ss.union.game.sdk.feedback.module.FeedbackCategory;
import com.ss.union.game.sdk.feedback.module.FeedbackDetail;
import com.ss.union.game.sdk.feedback.module.FeedbackRecord;
import com.ss.union.game.sdk.feedback.module.FeedbackThread;
import com.ss.union.game.sdk.feedback.module.LGFeedbackStatus;
import com.ss.union.game.sdk.stub.backend.Backend;
import com.ss.union.game.sdk.stub.backend.FeedbackEndpoints;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The feedback calls against the backend stand-in, after the SDK's start and a guest login.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedbackApiTest {

    /**
     * Holds the small image files that are uploaded.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final List<Object> results = new ArrayList<>();
    /**
     * Built per test instance, since JUnit creates a new instance for each test.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * T is fixed by inference where the result is assigned; explicit this.<...>callback() is used
     * where inference cannot reach.
     */
    private <T> ResultCallback<T> callback() {
        return new ResultCallback<T>() {
            public void onSuccess(T result) { results.add(result); }
            public void onError(int code, String message) { results.add(code + " " + message); }
        };
    }

    @SuppressWarnings("unchecked")
    private <T> T next() {
        SdkStarter.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !results.isEmpty();
            }
        });
        return (T) results.remove(0);
    }

    private void startAndLogIn() {
        SdkStarter.start(activity);
        // The login result goes into the same queue; a failure adds an Integer code, so the
        // instanceof check fails the test.
        AccountNetManager.guestLogin(new AccountNetCallback() {
            public void onSuccess(User user) { results.add(user); }
            public void onFail(int code, String msg) { results.add(code); }
        });
        assertTrue(next() instanceof User);
    }

    private File image() throws Exception {
        File image = folder.newFile();
        try (FileOutputStream out = new FileOutputStream(image)) {
            out.write(new byte[]{1, 2, 3});
        }
        return image;
    }

    /**
     * Uploads one image and submits a feedback with it; gives its thread, the newest.
     */
    private FeedbackThread submit(String content) throws Exception {
        FeedbackApi.uploadImages(Arrays.asList(image()), callback());
        List<FeedbackRecord> records = next();
        FeedbackApi.submitFeedback("游戏问题", content, null, records.get(0).uri, callback());
        assertNull(next());
        FeedbackApi.listThreads(this.<List<FeedbackThread>>callback());
        List<FeedbackThread> threads = next();
        // Threads are listed oldest first, so the last one is the thread just opened.
        return threads.get(threads.size() - 1);
    }

    @Test
    public void listCategories() {
        startAndLogIn();
        FeedbackApi.listCategories(callback());
        assertEquals(Arrays.asList(FeedbackEndpoints.CATEGORIES), ((FeedbackCategory) next()).feedback_type_names);
    }

    @Test
    public void uploadedImagesAreRecordedAndSubmittedFeedbackOpensThread() throws Exception {
        startAndLogIn();
        FeedbackApi.uploadImages(Arrays.asList(image(), image()), callback());
        List<FeedbackRecord> records = next();
        assertEquals(2, records.size());
        assertEquals(3, records.get(1).size);

        FeedbackApi.submitFeedback("充值问题", "未到账", "13800000000", records.get(0).uri + "," + records.get(1).uri, callback());
        assertNull(next());
        FeedbackApi.listThreads(this.<List<FeedbackThread>>callback());
        List<FeedbackThread> threads = next();
        assertEquals(1, threads.size());
        assertEquals("充值问题 未到账", threads.get(0).feedback_type_name + " " + threads.get(0).content);

        FeedbackApi.getThreadDetail(threads.get(0).thread_id, callback());
        FeedbackDetail detail = next();
        assertEquals("13800000000", detail.mobile_phone);
        assertEquals(Arrays.asList(records.get(0).uri, records.get(1).uri), detail.images);
    }

    @Test
    public void supportRepliesStayUnreadUntilDetailIsRead() throws Exception {
        startAndLogIn();
        FeedbackThread thread = submit("卡顿");
        FeedbackEndpoints.supportReply(thread.thread_id, "已收到");
        FeedbackEndpoints.supportReply(thread.thread_id, "已修复");
        FeedbackApi.getFeedbackStatus(callback());
        LGFeedbackStatus status = next();
        // Two replies on one thread count as 1 unread thread and 2 unread replies.
        assertEquals("1 2", status.unread_thread_count + " " + status.unread_reply_count);

        FeedbackApi.getThreadDetail(thread.thread_id, callback());
        FeedbackDetail detail = next();
        assertEquals("已修复", detail.replies.get(1).content);
        assertTrue(detail.replies.get(1).from_support);
        // Reading the detail marked the replies read, so the count drops to 0.
        FeedbackApi.getFeedbackStatus(callback());
        assertEquals(0, ((LGFeedbackStatus) next()).unread_reply_count);
    }

    @Test
    public void replyAndHelpfulnessChangeThread() throws Exception {
        startAndLogIn();
        FeedbackThread thread = submit("闪退");
        FeedbackApi.replyToThread(thread.thread_id, "还是闪退", null, this.<Boolean>callback());
        assertEquals(true, next());
        FeedbackApi.submitHelpfulness(thread.thread_id, true, this.<Boolean>callback());
        assertEquals(true, next());

        FeedbackApi.getThreadDetail(thread.thread_id, callback());
        FeedbackDetail detail = next();
        assertEquals("还是闪退", detail.replies.get(0).content);
        assertEquals(true, detail.is_helpful);
    }

    @Test
    public void noNetworkThenBeforeStartThenServerError() throws Exception {
        // as before any start, whatever an earlier test in this run started: no context, not started
        Field context = ContextHolder.class.getDeclaredField("context");
        // Resets static fields by reflection so the test begins as if nothing had been started.
        context.setAccessible(true);
        context.set(null, null);
        Field started = LGSDKCore.class.getDeclaredField("sdkInitSuccess");
        started.setAccessible(true);
        started.set(null, false);
        FeedbackApi.getFeedbackStatus(callback());

        ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager.getActiveNetworkInfo();
        // Init is started but not awaited, so the SDK is not yet started for the calls below.
        LGSDKCore.init(activity, Backend.start());
        // With no active network the call fails with -205 and an empty message; the saved network
        // is restored afterwards.
        shadowOf(manager).setActiveNetworkInfo(null);
        FeedbackApi.getFeedbackStatus(callback());
        shadowOf(manager).setActiveNetworkInfo(network);
        // With the network back, the call still precedes the start's completion, so -204 again.
        FeedbackApi.getFeedbackStatus(callback());
        assertEquals(Arrays.asList("-204 SDK还未初始化完成", "-205 ", "-204 SDK还未初始化完成"), results);
        // Cleared so that startAndLogIn's next() receives the login result.
        results.clear();

        startAndLogIn();
        FeedbackApi.getThreadDetail(1, callback());
        // A server error's code and message reach the callback unchanged.
        assertEquals("1004 no such thread", next());
    }

    @Test
    public void answersWithoutSuccessOrData() {
        startAndLogIn();
        // A null answer makes listCategories report 10007 with an empty message.
        Backend.route(FeedbackUrls.CATEGORY_LIST, new Backend.Handler() {
            @Override
            public Object handle(Backend.Request request) {
                return null;
            }
        });
        // An envelope with code 0, "ok" and empty data makes the status and submit calls report
        // -202.
        Backend.Handler notSuccess = new Backend.Handler() {
            @Override
            public Object handle(Backend.Request request) throws Exception {
                Backend.send(request.exchange, 200, "application/json", "{\"code\":0,\"message\":\"ok\",\"data\":{}}".getBytes("UTF-8"));
                return null;
            }
        };
        Backend.route(FeedbackUrls.FEEDBACK_STATUS, notSuccess);
        Backend.route(FeedbackUrls.SUBMIT_FEEDBACK, notSuccess);
        try {
            FeedbackApi.listCategories(callback());
            assertEquals("10007 ", next());
            FeedbackApi.getFeedbackStatus(callback());
            assertEquals("-202 ", next());
            FeedbackApi.submitFeedback("游戏问题", "卡顿", null, null, callback());
            assertEquals("-202 ", next());
        } finally {
            // Puts the default feedback routes back even if an assertion fails.
            FeedbackEndpoints.register();
        }
    }
}
