/*
 * Robolectric tests of the retention dialog. show() calls the static showRetentionDialog, which
 * takes no activity, then idles the main looper and returns whatever fragment sits in the content
 * container, or null. The callback appends each event name to events, so one string check covers
 * both which callbacks fired and their order.
 */
package com.ss.union.game.sdk.ad.diy.retention;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import com.ss.union.game.sdk.core.LGSDKCore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DIYRetentionFragmentTest {

    private Activity activity;
    /**
     * Holds e.g. "show,continue," for one round.
     */
    private final StringBuilder events = new StringBuilder();

    private final DIYRetentionFragment.RetentionCallback callback = new DIYRetentionFragment.RetentionCallback() {
        public void onShow() { events.append("show,"); }
        public void onContinue() { events.append("continue,"); }
        public void onClose() { events.append("close,"); }
        public void onCancel() { events.append("cancel,"); }
    };

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        LGSDKCore.init(activity);
    }

    private DIYRetentionFragment show(long seconds) {
        DIYRetentionFragment.showRetentionDialog(seconds, callback);
        // Idling applies the pending fragment transaction before the lookup.
        shadowOf(Looper.getMainLooper()).idle();
        return (DIYRetentionFragment) activity.getFragmentManager().findFragmentById(android.R.id.content);
    }

    @Test
    public void showsHintAndEachButtonFiresItsCallbackAndCloses() {
        String[] buttons = {"continue", "cancel", "close"};
        for (String button : buttons) {
            // Cleared each round so that round's expected "show,<button>," counts only its own
            // events; the previous round's dialog has already closed.
            events.setLength(0);
            DIYRetentionFragment fragment = show(15);
            TextView hint = (TextView) fragment.findViewById("lg_diy_ad_reward_retention_hint");
            // The hint includes the seconds passed to show(), 15 here.
            assertEquals("再看15s奖励就到手啦\n确定放弃吗？", hint.getText().toString());
            fragment.findViewById("lg_diy_ad_reward_retention_" + button).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("show," + button + ",", events.toString());
            assertNull(activity.getFragmentManager().findFragmentById(android.R.id.content));
        }
    }

    @Test
    public void noDialogForZeroOrNegativeSeconds() {
        // Zero and negative seconds add no fragment and fire no callback, not even onShow.
        assertNull(show(0));
        assertNull(show(-3));
        assertEquals("", events.toString());
    }
}
