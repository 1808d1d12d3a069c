package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import com.ss.union.game.sdk.ad.diy.retention.DIYRetentionFragment;
import com.ss.union.game.sdk.common.dialog.BaseFragment;
import com.ss.union.game.sdk.core.LGSDKCore;
import com.ss.union.game.sdk.core.SdkStarter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The SDK as a game uses it: a running activity, the SDK's start against the backend stand-in, then the
 * reward retention dialog.
 * Run with the README's example command.
 */
@RunWith(RobolectricTestRunner.class)
public class SdkExample {

    @Test
    public void run() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // LGSDKCore.init(activity, Backend.start()), waited for until the remote settings have loaded.
        SdkStarter.start(activity);
        System.out.println("SDK started: " + LGSDKCore.isSdkInitSuccess() + ", remote settings " + LGSDKCore.getRemoteSettings());
        DIYRetentionFragment.showRetentionDialog(15, null);
        shadowOf(Looper.getMainLooper()).idle();
        BaseFragment dialog = (BaseFragment) activity.getFragmentManager().findFragmentById(android.R.id.content);
        System.out.println("Retention dialog shows: "
                + ((TextView) dialog.findViewById("lg_diy_ad_reward_retention_hint")).getText());
    }
}
