/*
 * Robolectric tests that drive the download permission fragment through the platform's permission
 * prompt with READ_PHONE_STATE and ACCESS_FINE_LOCATION denied in setUp. start() launches the
 * request and keeps the fragment. answer() plays the user: it reads the tip over the prompt, takes
 * the pending request intent, optionally grants its permission, sets the rationale flag and sends
 * back a result intent. The callback writes the granted and denied lists into result, so one
 * string comparison checks both lists and their order.
 */
package com.ss.union.game.sdk.ad.diy.permission;

import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.Manifest.permission.READ_PHONE_STATE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.ss.union.game.sdk.core.LGSDKCore;
import com.ss.union.game.sdk.core.base.init.callback.LGRequestPermissionCallback;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DIYAdDownloadPermissionFragmentTest {

    /**
     * Extra key under which a permission request intent carries the permission names; answer()
     * reads it from the outgoing request and writes it back into the reply.
     */
    private static final String NAMES = "android.content.pm.extra.REQUEST_PERMISSIONS_NAMES";
    private Activity activity;
    /**
     * Stays null until the callback fires; it then holds both List.toString forms joined by a
     * space, e.g. "[a, b] []" for two granted and none denied.
     */
    private String result;
    private DIYAdDownloadPermissionFragment page;

    private final LGRequestPermissionCallback callback = new LGRequestPermissionCallback() {
        @Override
        public void onRequestPermissionResult(List<String> granted, List<String> denied) {
            result = granted + " " + denied;
        }
    };

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        LGSDKCore.init(activity);
        // Both permissions start denied, so the fragment sees each as missing and prompts for
        // them.
        shadowOf(activity.getApplication()).denyPermissions(READ_PHONE_STATE, ACCESS_FINE_LOCATION);
    }

    private void idle() {
        // idleFor runs main-looper tasks due within the next 200 ms, not only those already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    private Fragment top() {
        // Returns null once the fragment has been removed; tests use that as the sign that the
        // page has closed.
        return activity.getFragmentManager().findFragmentById(android.R.id.content);
    }

    private void start(String... permissions) {
        DIYAdDownloadPermissionFragment.startPermissionRequest(activity, permissions, callback);
        idle();
        // Assumes the permission fragment is the first fragment in the manager.
        page = (DIYAdDownloadPermissionFragment) activity.getFragmentManager().getFragments().get(0);
    }

    /** Answers the pending system prompt as the user would; returns the tip shown over it. */
    private String answer(boolean grant, boolean askAgain) {
        // The top fragment's root view must be a TextView, whose text is the tip for the
        // permission being asked.
        String tip = String.valueOf(((TextView) top().getView()).getText());
        // Only the first name in the request is read, so each prompt is expected to ask for a
        // single permission.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        String permission = request.intent.getStringArrayExtra(NAMES)[0];
        if (grant) {
            shadowOf(activity.getApplication()).grantPermissions(permission);
        }
        // A denial with askAgain false makes shouldShowRequestPermissionRationale return false,
        // the platform's sign of a "don't ask again" state.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(permission, askAgain);
        Intent data = new Intent()
                .putExtra(NAMES, new String[]{permission})
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{grant ? 0 : -1});
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, data);
        idle();
        return permission + ":" + tip;
    }

    @Test
    public void asksEachMissingPermissionWithItsTipThenReportsAndCloses() {
        start(READ_PHONE_STATE, ACCESS_FINE_LOCATION);
        assertEquals(READ_PHONE_STATE + ":申请读取电话状态权限，用于识别设备，保障下载安全", answer(true, false));
        // After the first answer the second permission is still pending, so the callback has not
        // fired yet.
        assertNull(result);
        assertEquals(ACCESS_FINE_LOCATION + ":申请位置权限，用于提供所在地区的服务", answer(true, false));
        assertEquals("[" + READ_PHONE_STATE + ", " + ACCESS_FINE_LOCATION + "] []", result);
        assertNull(top());
    }

    private String dialog() {
        // Gives "visibility:warning:allow button", where visibility 0 is View.VISIBLE; e.g.
        // "0:<warning>:<label>".
        return page.findViewById("lg_diy_ad_download_permission_content").getVisibility() + ":"
                + ((TextView) page.findViewById("lg_diy_ad_download_permission_waring")).getText() + ":"
                + ((TextView) page.findViewById("lg_diy_ad_download_permission_allow")).getText();
    }

    private void click(String button) {
        page.findViewById("lg_diy_ad_download_permission_" + button).performClick();
        idle();
    }

    @Test
    public void deniedButAskableShowsDenyDialogWhereAllowAsksAgainAndDenyReports() {
        start(READ_PHONE_STATE);
        answer(false, true);
        // A denial that can still be asked again shows the dialog with its allow button.
        assertEquals("0:下载应用需要以下权限，拒绝后将无法下载，是否允许？:允许", dialog());
        click("allow");
        // Allow hides the dialog content before the prompt is shown again.
        assertEquals(View.GONE, page.findViewById("lg_diy_ad_download_permission_content").getVisibility());
        answer(false, true);
        click("deny");
        assertEquals("[] [" + READ_PHONE_STATE + "]", result);
        assertNull(top());
    }

    @Test
    public void neverAskShowsSettingsDialogAndChecksAgainOnReturn() {
        start(READ_PHONE_STATE);
        answer(false, false);
        // A denial with no rationale gives the settings dialog, whose allow button carries a
        // different label.
        assertEquals("0:权限已被设为不再询问，请前往系统设置开启后再下载:去设置", dialog());
        click("allow");
        ShadowActivity.IntentForResult settings = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.intent.getAction());
        assertEquals("package:" + activity.getPackageName(), settings.intent.getDataString());
        shadowOf(activity.getApplication()).grantPermissions(READ_PHONE_STATE);
        // The settings screen returns RESULT_CANCELED with no data, yet the grant is reported, so
        // the result comes from checking the permission again rather than from the returned data.
        shadowOf(activity).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
        idle();
        assertEquals("[" + READ_PHONE_STATE + "] []", result);
        assertNull(top());
    }

    @Test
    public void answersAtOnceWhenAllGrantedOrWithoutActivityOrPermissions() {
        shadowOf(activity.getApplication()).grantPermissions(READ_PHONE_STATE);
        // No idle before the assertion: with every permission already granted the callback fires
        // during the call.
        DIYAdDownloadPermissionFragment.startPermissionRequest(activity, new String[]{READ_PHONE_STATE}, callback);
        assertEquals("[" + READ_PHONE_STATE + "] []", result);
        DIYAdDownloadPermissionFragment.startPermissionRequest(activity, new String[0], callback);
        assertEquals("[] []", result);
        activity.finish();
        // A null activity reports every requested permission as denied.
        DIYAdDownloadPermissionFragment.startPermissionRequest(null, new String[]{READ_PHONE_STATE}, callback);
        assertEquals("[] [" + READ_PHONE_STATE + "]", result);
        idle();
        // None of the three calls added a fragment.
        assertNull(top());
    }
}
