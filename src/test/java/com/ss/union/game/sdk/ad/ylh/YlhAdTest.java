/*
 * Robolectric tests of YlhNativeExpressAd and YlhRewardAd on top of the com.qq.e ad classes. The
 * listeners append each event to events, and await() polls until the expected answer ends the
 * string, so every assertion compares the full event sequence. Bid results are checked through the
 * last log line written under the com.qq.e view's tag. Native ads are rendered, attached to the
 * activity's content view, clicked and detached. Reward ads are shown as a view added to that
 * content.
 */
package com.ss.union.game.sdk.ad.ylh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.ss.union.game.sdk.ad.client_bidding.api.ICBNativeExpressAd;
import com.ss.union.game.sdk.ad.client_bidding.api.ICBRewardAd;
import com.ss.union.game.sdk.ad.client_bidding.bean.CBLGNativeExpressAdView;
import com.ss.union.game.sdk.ad.client_bidding.bean.NativeExpressAdConfig;
import com.ss.union.game.sdk.ad.client_bidding.bean.RewardAdConfig;
import com.ss.union.game.sdk.core.LGSDKCore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class YlhAdTest {

    private Activity activity;
    private ViewGroup content;
    /**
     * StringBuffer is synchronized, so the polling reads in await() see appends consistently.
     */
    private final StringBuffer events = new StringBuffer();
    /**
     * Set by onAdLoaded; index i holds the ad whose id is posId + "_" + i.
     */
    private List<CBLGNativeExpressAdView> ads;

    private final ICBNativeExpressAd.LoadListener loadListener = new ICBNativeExpressAd.LoadListener() {
        public void onAdLoaded(List<CBLGNativeExpressAdView> loaded) { ads = loaded; events.append("loaded ").append(loaded.size()).append(','); }
        public void onAdLoadFailed(int code, String msg) { events.append("failed ").append(code).append(' ').append(msg).append(','); }
    };

    private final CBLGNativeExpressAdView.ExpressAdListener expressListener = new CBLGNativeExpressAdView.ExpressAdListener() {
        public void onAdClicked() { events.append("click,"); }
        public void onAdShow() { events.append("show,"); }
        public void onRenderFail(View view, String msg, int code) { events.append("renderFail,"); }
        public void onRenderSuccess(int width, int height) { events.append("render ").append(width).append('x').append(height).append(','); }
        public void onVideoStart() { events.append("start,"); }
        public void onVideoPause() { events.append("pause,"); }
        public void onVideoComplete() { events.append("complete,"); }
        public void onVideoError(int code, String msg) { events.append("videoError,"); }
    };

    private final ICBRewardAd.RewardAdListener rewardListener = new ICBRewardAd.RewardAdListener() {
        public void onAdLoaded() { events.append("loaded,"); }
        public void onAdLoadFailed(int code, String msg) { events.append("failed ").append(code).append(' ').append(msg).append(','); }
        public void onRewardedAdClick() { events.append("click,"); }
        public void onRewardedAdClosed() { events.append("closed,"); }
        public void onRewardedAdShow() { events.append("show,"); }
        public void onRewardVerify(ICBRewardAd.RewardVerifyResult r) {
            events.append("reward ").append(r.verified).append(' ').append(r.rewardName).append(' ').append(r.rewardAmount)
                    .append(' ').append(r.extraInfo.containsKey("transId")).append(',');
        }
        public void onAdVideoCache() { events.append("cached,"); }
        public void onVideoComplete() { events.append("complete,"); }
    };

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        LGSDKCore.init(activity);
        content = activity.findViewById(android.R.id.content);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Loads run on the pool and answer on the main thread: idles until the events end with the answer. */
    private void await(String answer) throws InterruptedException {
        // Five-second limit; on timeout the loop just stops and the following assertion fails
        // against the partial events.
        long end = System.currentTimeMillis() + 5000;
        // Every event ends in ",", so await(",") returns at the first one; the reward load waits
        // for "cached," to get past "loaded,".
        while (!events.toString().endsWith(answer) && System.currentTimeMillis() < end) {
            Thread.sleep(10);
            idle();
        }
    }

    private void loadNative(String posId, int count) throws InterruptedException {
        NativeExpressAdConfig config = new NativeExpressAdConfig();
        config.posId = posId;
        // The expected width the rendered size is scaled to, as the 720-pixel width in the render
        // event shows.
        config.expectWidth = 720;
        config.adCount = count;
        // Cleared before the load so events holds only this load's answer.
        events.setLength(0);
        new YlhNativeExpressAd().loadAd(activity, config, loadListener);
        await(",");
    }

    private YlhRewardAd loadReward(String posId) throws InterruptedException {
        RewardAdConfig config = new RewardAdConfig();
        config.posId = posId;
        config.rewardName = "coin";
        config.rewardAmount = 5;
        events.setLength(0);
        YlhRewardAd ad = new YlhRewardAd();
        ad.loadAd(activity, config, rewardListener);
        // An empty posId fails with a single event, so only "," is awaited.
        await(posId.isEmpty() ? "," : "cached,");
        return ad;
    }

    private String lastLog(String tag) {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(tag);
        // Returns the newest message; with no logs for the tag, get(-1) throws.
        return logs.get(logs.size() - 1).msg;
    }

    @Test
    public void nativeExpressLoadRenderEventsBidCloseAndDestroy() throws Exception {
        loadNative("p", 2);
        assertEquals("loaded 2,", events.toString());
        CBLGNativeExpressAdView image = ads.get(0);
        CBLGNativeExpressAdView video = ads.get(1);
        assertEquals("p_0", image.getAdId());
        assertEquals("p_1", video.getAdId());
        // The first ad is an image ad and the second a video ad; the test below uses the video
        // one.
        assertEquals(CBLGNativeExpressAdView.AdImageMode.IMAGE_MODE_LARGE_IMG, image.getAdImageMode());
        assertEquals(CBLGNativeExpressAdView.AdImageMode.IMAGE_MODE_VIDEO, video.getAdImageMode());
        assertEquals("ad 2", video.getTitle());

        events.setLength(0);
        video.render(expressListener);
        idle();
        View view = video.getExpressView();
        content.addView(view);
        idle();
        view.performClick();
        content.removeView(view);
        content.addView(view);
        // Idling for the com.qq.e video length lets playback finish, so the events show a pause on
        // detach, a new start on reattach and then complete.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(NativeExpressADView.VIDEO_MS));
        // measured 1080 wide with a 16:9 template (607 high), scaled to the expected 720 width
        assertEquals("render 720x404,show,start,click,pause,start,complete,", events.toString());

        // The regex needs winPrice=12 followed by a word boundary, so a logged 120 would fail.
        video.receiveBidResult(true, 12.9, 0, null);
        assertTrue(lastLog("NativeExpressADView").matches("win \\{.*winPrice=12\\b.*"));
        image.receiveBidResult(false, 0, 3, null);
        // A loss logs only the loss code.
        assertEquals("loss {lossCode=3}", lastLog("NativeExpressADView"));

        ((ViewGroup) view).getChildAt(0).performClick();
        // The click on the first child of the express view closes the ad: it is no longer valid
        // and its view has been detached.
        idle();
        assertFalse(video.isAdValid());
        assertNull(view.getParent());
        // The image ad reports an eCPM of 100 until onDestroy, and 0 after it.
        assertEquals(100, image.getECPM(), 0);
        image.onDestroy();
        idle();
        assertFalse(image.isAdValid());
        assertEquals(0, image.getECPM(), 0);
    }

    @Test
    public void nativeExpressNoAdWithAndWithoutError() throws Exception {
        loadNative("", 1);
        // An empty posId fails with 4001; a count of 0 fails with 40001 and "no ad".
        assertEquals("failed 4001 invalid posId,", events.toString());
        loadNative("p", 0);
        assertEquals("failed 40001 load error: no ad,", events.toString());
    }

    @Test
    public void rewardLoadShowRewardCloseBidAndDestroy() throws Exception {
        YlhRewardAd ad = loadReward("r");
        assertEquals("loaded,cached,", events.toString());
        assertTrue(ad.isReadyStatus());
        assertEquals(100, ad.getECPM(), 0);
        ad.receiveBidResult(true, 12.9, 0, null);
        assertTrue(lastLog("RewardVideoAD").matches("win \\{.*winPrice=12\\b.*"));

        ad.showAd(activity);
        // showAd adds the reward screen as the last child of the content view.
        View screen = content.getChildAt(content.getChildCount() - 1);
        screen.performClick();
        // After the click, idling for the video length runs playback to its end; the events then
        // show the reward, with the configured name and amount and a transId, before complete.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(RewardVideoAD.VIDEO_MS));
        ((ViewGroup) screen).getChildAt(0).performClick();
        assertEquals("loaded,cached,show,click,reward true coin 5 true,complete,closed,", events.toString());
        // The click on the screen's first child closes it and removes it from the content.
        assertNull(screen.getParent());

        YlhRewardAd other = loadReward("r2");
        other.receiveBidResult(false, 0, 2, null);
        assertEquals("loss {lossCode=2}", lastLog("RewardVideoAD"));
        // A lost bid leaves the ad ready; only onDestroy clears the ready state and sets the eCPM
        // to 0.
        assertTrue(other.isReadyStatus());
        other.onDestroy();
        assertFalse(other.isReadyStatus());
        assertEquals(0, other.getECPM(), 0);
    }

    @Test
    public void rewardErrorIsALoadFailure() throws Exception {
        loadReward("");
        // The empty posId fails during load with 4001, the same code the native ad gives.
        assertEquals("failed 4001 invalid posId,", events.toString());
    }
}
