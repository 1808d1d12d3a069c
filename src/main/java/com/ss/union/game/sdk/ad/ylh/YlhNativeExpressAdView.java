/*
 * Wraps one com.qq.e NativeExpressADView as a CBLGNativeExpressAdView for the bidding layer. When
 * the bound data has pattern type 2, the constructor preloads the video and wires up media
 * callbacks. The getters read title, description, pattern type and eCPM from the bound data, and
 * return defaults when the view or its data is missing. renderInUIThread starts rendering, while
 * render results and clicks reach this wrapper through the listener in YlhNativeExpressAd, which
 * looks it up by its SDK view. Once the destroy task clears the view, the getters return defaults
 * and isAdValid returns false.
 */
package com.ss.union.game.sdk.ad.ylh;

import android.view.View;

import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeExpressMediaListener;
import com.qq.e.comm.pi.AdData;
import com.qq.e.comm.util.AdError;
import com.ss.union.game.sdk.ad.client_bidding.bean.CBLGNativeExpressAdView;
import com.ss.union.game.sdk.ad.client_bidding.constant.CBAdErrorCode;
import com.ss.union.game.sdk.ad.client_bidding.util.CBThreadUtils;

import java.util.Map;

public class YlhNativeExpressAdView extends CBLGNativeExpressAdView {
    /**
     * The id that YlhNativeExpressAd builds from posId plus an index; it serves as both the log
     * tag and the ad id.
     */
    private String logTag;
    /**
     * Becomes null once the destroy task has run. The other methods check it before use, while
     * getExpressView then returns null.
     */
    private NativeExpressADView expressView;

    public YlhNativeExpressAdView(NativeExpressADView expressView, String logTag) {
        this.expressView = expressView;
        this.logTag = logTag;
        AdData adData = expressView.getBoundData();
        // Only pattern type 2, which getAdImageMode reports as video, gets a preload and a media
        // listener; other ads produce no video callbacks.
        if (adData != null && adData.getAdPatternType() == 2) {
            expressView.preloadVideo();

            // Of the media events, only start, pause, complete and error are forwarded to the base
            // class; the others are only logged.
            expressView.setMediaListener(new NativeExpressMediaListener() {
                @Override
                public void onVideoCached(NativeExpressADView nativeExpressADView) {
                    logDebug("onVideoCached");
                }

                @Override
                public void onVideoComplete(NativeExpressADView nativeExpressADView) {
                    logDebug("onVideoComplete");
                    notifyVideoComplete();
                }

                @Override
                public void onVideoError(NativeExpressADView nativeExpressADView, AdError adError) {
                    logDebug("onVideoError");
                    // A null error falls back to the generic video error code and message.
                    if (adError != null) {
                        notifyVideoError(adError.getErrorCode(), adError.getErrorMsg());
                    } else {
                        notifyVideoError(CBAdErrorCode.VIDEO_ERROR.code, CBAdErrorCode.VIDEO_ERROR.msg);
                    }
                }

                @Override
                public void onVideoInit(NativeExpressADView nativeExpressADView) {
                    logDebug("onVideoInit");
                }

                @Override
                public void onVideoLoading(NativeExpressADView nativeExpressADView) {
                    logDebug("onVideoLoading");
                }

                @Override
                public void onVideoPageClose(NativeExpressADView nativeExpressADView) {
                    logDebug("onVideoPageClose");
                }

                @Override
                public void onVideoPageOpen(NativeExpressADView nativeExpressADView) {
                    logDebug("onVideoPageOpen");
                }

                @Override
                public void onVideoPause(NativeExpressADView nativeExpressADView) {
                    logDebug("onVideoPause");
                    notifyVideoPause();
                }

                @Override
                public void onVideoReady(NativeExpressADView nativeExpressADView, long l) {
                    logDebug("onVideoReady");
                }

                @Override
                public void onVideoStart(NativeExpressADView nativeExpressADView) {
                    logDebug("onVideoStart");
                    notifyVideoStart();
                }
            });
        }
    }

    private void logDebug(String log) {
        YlhLogger.log("YLHNativeExpressAdView ", logTag, log);
    }

    @Override
    public AdImageMode getAdImageMode() {
        AdImageMode adImageMode = AdImageMode.IMAGE_MODE_UNKNOWN;
        if (expressView != null) {
            AdData adData = expressView.getBoundData();
            if (adData != null) {
                if (adData.getAdPatternType() == 2) {
                    adImageMode = AdImageMode.IMAGE_MODE_VIDEO;
                } else if (adData.getAdPatternType() == 4
                        || adData.getAdPatternType() == 1) {
                    adImageMode = AdImageMode.IMAGE_MODE_LARGE_IMG;
                } else if (adData.getAdPatternType() == 3) {
                    adImageMode = AdImageMode.IMAGE_MODE_GROUP_IMG;
                } else {
                    adImageMode = AdImageMode.IMAGE_MODE_LARGE_IMG;
                }
            }
        }
        logDebug("getAdImageMode = " + adImageMode);
        return adImageMode;
    }

    @Override
    public String getDescription() {
        String description = null;
        if (expressView != null) {
            AdData adData = expressView.getBoundData();
            if (adData != null) {
                description = adData.getDesc();
            }
        }
        logDebug("getDescription = " + description);
        // A null description becomes an empty string, so callers never receive null.
        if (description == null) {
            return "";
        }
        return description;
    }

    @Override
    public double getECPM() {
        double price = 0;

        if (expressView != null) {
            price = expressView.getECPM();
        }
        logDebug("getECPM = " + price);

        // A negative eCPM from the SDK is clamped to 0, e.g. -1 becomes 0.
        if (price < 0) {
            price = 0;
        }
        return price;
    }

    @Override
    public View getExpressView() {
        logDebug("getExpressView");
        return expressView;
    }

    @Override
    public InteractionType getInteractionType() {
        return InteractionType.INTERACTION_TYPE_LANDING_PAGE;
    }

    @Override
    public String getAdId() {
        // Returns posId_index, e.g. posId_1 for the second non-null view of a load.
        return logTag;
    }

    @Override
    public String getTitle() {
        String title = null;
        if (expressView != null) {
            AdData adData = expressView.getBoundData();
            if (adData != null) {
                title = adData.getTitle();
            }
        }
        logDebug("getTitle = " + title);
        if (title == null) {
            return "";
        }
        return title;
    }

    @Override
    public boolean hasDislike() {
        logDebug("hasDislike = true");
        return true;
    }

    @Override
    public boolean isAdValid() {
        // Returns false after destroy, because the field is then null.
        return expressView != null && expressView.isValid();
    }

    @Override
    public void onDestroy() {
        logDebug("onDestroy");
        // The base class is notified first. The SDK view is destroyed later on the UI thread, so
        // until that task runs the getters still see the view.
        super.onDestroy();
        CBThreadUtils.runOnUIThreadByThreadPool(new Runnable() {
            @Override
            public void run() {
                if (expressView != null) {
                    expressView.destroy();
                    expressView = null;
                }
            }
        });
    }

    @Override
    public void onPause() {
        logDebug("onPause");
        super.onPause();
    }

    @Override
    public void onResume() {
        logDebug("onResume");
        super.onResume();
    }

    @Override
    public void receiveBidResult(boolean winResult, double cpm, int lossCode, Map<String, Object> extraObject) {
        logDebug("receiveBidResult = " + winResult);
        if (expressView != null) {
            if (winResult) {
                // The bid price is truncated to an int before sending, e.g. 12.9 becomes 12, and
                // the second argument is passed as 0. Nothing is sent once the view is destroyed.
                expressView.sendWinNotification(YlhBiddingUtils.buildWinInfo((int) cpm, 0));
            } else {
                expressView.sendLossNotification(YlhBiddingUtils.buildLossInfo(lossCode));
            }
        }
    }

    @Override
    public void renderInUIThread() {
        logDebug("renderInUIThread");
        if (expressView != null) {
            // The outcome arrives at onRenderSuccess or onRenderFail on the load listener, which
            // then calls notifyRenderSuccess or notifyRenderFail on this wrapper.
            expressView.render();
        }
    }
}
