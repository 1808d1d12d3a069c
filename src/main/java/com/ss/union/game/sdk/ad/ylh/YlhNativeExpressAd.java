/*
 * Loads native express ads from the com.qq.e SDK for the client-bidding layer and wraps each
 * returned view in a YlhNativeExpressAdView. loadInThread casts its data to NativeExpressAdConfig
 * and hands it to startLoad. startLoad stores the position id for logging, builds the requested
 * ADSize from the config and starts a load for adCount ads. The anonymous listener keeps a map
 * from SDK views to wrappers: onADLoaded fills it, and the click, exposure, render and close
 * callbacks look up the wrapper there and forward the event. When a render succeeds, the view is
 * measured so the reported size follows the config's expected width.
 */
package com.ss.union.game.sdk.ad.ylh;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;
import com.ss.union.game.sdk.ad.client_bidding.api.ICBNativeExpressAd;
import com.ss.union.game.sdk.ad.client_bidding.bean.CBLGNativeExpressAdView;
import com.ss.union.game.sdk.ad.client_bidding.bean.NativeExpressAdConfig;
import com.ss.union.game.sdk.ad.client_bidding.constant.CBAdErrorCode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class YlhNativeExpressAd extends ICBNativeExpressAd {
    /**
     * Position id of the current load. startLoad sets it first, so every log line from this class
     * and its listener carries it.
     */
    private String posId;

    /**
     * Turns the expected size into the size requested from the SDK. A positive width with a
     * non-positive height gives (width, -2), so 720 x 0 becomes 720 x -2. A positive width and
     * height pass through unchanged, e.g. 720 x 400. Any non-positive width keeps the -1 x -1
     * default, whatever the height.
     */
    private ADSize buildAdSize(NativeExpressAdConfig expectNativeExpressAdConfig) {
        ADSize adSize = new ADSize(-1, -1);
        if (expectNativeExpressAdConfig.expectWidth > 0 && expectNativeExpressAdConfig.expectHeight <= 0) {
            adSize = new ADSize(expectNativeExpressAdConfig.expectWidth, -2);
        } else if (expectNativeExpressAdConfig.expectWidth > 0 && expectNativeExpressAdConfig.expectHeight > 0) {
            adSize = new ADSize(expectNativeExpressAdConfig.expectWidth, expectNativeExpressAdConfig.expectHeight);
        }
        return adSize;
    }

    /**
     * Measures the rendered view and scales its height to the expected width, keeping the measured
     * aspect ratio. If both expected dimensions are positive, the view is measured exactly at
     * them. Otherwise it is measured at exactly 1080 wide and at most 1920 high. In both branches
     * the result width is expectWidth itself.
     */
    private ADSize measureAd(NativeExpressAdConfig expectNativeExpressAdConfig, NativeExpressADView nativeExpressAdView) {
        // Returned unchanged if measuring throws.
        ADSize resultAdSize = new ADSize(-1, -2);
        try {
            int mReportWidthDimens = 1080;
            int mReportHeightDimens = 1920;
            if (expectNativeExpressAdConfig.expectWidth > 0 && expectNativeExpressAdConfig.expectHeight > 0) {
                nativeExpressAdView.measure(View.MeasureSpec.makeMeasureSpec(expectNativeExpressAdConfig.expectWidth, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(expectNativeExpressAdConfig.expectHeight, View.MeasureSpec.EXACTLY));
                int measureWidth = nativeExpressAdView.getMeasuredWidth();
                int measureHeight = nativeExpressAdView.getMeasuredHeight();
                // Example: an expectWidth of 600 and a measured 300 x 200 give 600 * 200 / 300 =
                // 400. The division is done in double, so a measured width of 0 does not throw
                // here.
                int height = (int) (expectNativeExpressAdConfig.expectWidth * 1.0d * measureHeight / measureWidth);
                resultAdSize = new ADSize(expectNativeExpressAdConfig.expectWidth, height);

                logInfo("measureAd 1 measureWidth = " + measureWidth + " measureHeight = " + measureHeight);
                logInfo("measureAd 1 ExactlyWidth = " + expectNativeExpressAdConfig.expectWidth + " ExactlyHeight = " + height);
            } else {
                nativeExpressAdView.measure(View.MeasureSpec.makeMeasureSpec(mReportWidthDimens, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(mReportHeightDimens, View.MeasureSpec.AT_MOST));
                int measureWidth = nativeExpressAdView.getMeasuredWidth();
                int measureHeight = nativeExpressAdView.getMeasuredHeight();
                int height = (int) (expectNativeExpressAdConfig.expectWidth * 1.0d * measureHeight / measureWidth);
                resultAdSize = new ADSize(expectNativeExpressAdConfig.expectWidth, height);

                logInfo("measureAd 2 measureWidth = " + measureWidth + " measureHeight = " + measureHeight);
                logInfo("measureAd 2 ExactlyWidth = " + expectNativeExpressAdConfig.expectWidth + " AutoHeight = " + height);
            }
        } catch (Throwable e) {
            logInfo("measureAd fail \n" + Log.getStackTraceString(e));
        }
        return resultAdSize;
    }

    private void logInfo(String log) {
        YlhLogger.log("YLHNativeExpressAd", posId, log);
    }

    /**
     * Must run before any listener callback, because it sets posId and the listener closes over
     * the config that measureAd reads later.
     */
    protected void startLoad(Context context, final NativeExpressAdConfig expectNativeExpressAdConfig) {
        posId = expectNativeExpressAdConfig.posId;
        logInfo("start load expectWidth = " + expectNativeExpressAdConfig.expectWidth + " expectHeight = " + expectNativeExpressAdConfig.expectHeight + " adCount = " + expectNativeExpressAdConfig.adCount);
        NativeExpressAD mNativeExpressAD = new NativeExpressAD(context, buildAdSize(expectNativeExpressAdConfig), expectNativeExpressAdConfig.posId, new NativeExpressAD.NativeExpressADListener() {
            // Maps each SDK view to its wrapper so that per-view callbacks reach the right
            // wrapper. Entries are added in onADLoaded and dropped in onADClosed.
            private Map<NativeExpressADView, CBLGNativeExpressAdView> viewMap = new HashMap<>();

            @Override
            public void onADClicked(NativeExpressADView nativeExpressADView) {
                logInfo("onADClicked");
                // Views that are not in the map are ignored, such as null views skipped during
                // loading or views already closed.
                CBLGNativeExpressAdView cblgNativeExpressAdView = viewMap.get(nativeExpressADView);
                if (cblgNativeExpressAdView != null) {
                    cblgNativeExpressAdView.notifyAdClicked();
                }
            }

            @Override
            public void onADClosed(NativeExpressADView nativeExpressADView) {
                logInfo("onADClosed");
                CBLGNativeExpressAdView cblgNativeExpressAdView = viewMap.get(nativeExpressADView);
                if (cblgNativeExpressAdView != null) {
                    // The wrapper is destroyed before its entry is removed, which releases the SDK
                    // view it holds.
                    cblgNativeExpressAdView.onDestroy();
                }
                viewMap.remove(nativeExpressADView);
            }

            @Override
            public void onADExposure(NativeExpressADView nativeExpressADView) {
                logInfo("onADExposure");
                CBLGNativeExpressAdView cblgNativeExpressAdView = viewMap.get(nativeExpressADView);
                if (cblgNativeExpressAdView != null) {
                    cblgNativeExpressAdView.notifyAdExposure();
                }
            }

            @Override
            public void onADLeftApplication(NativeExpressADView nativeExpressADView) {
                logInfo("onADLeftApplication");
            }

            @Override
            public void onADLoaded(List<NativeExpressADView> nativeExpressADViewList) {
                logInfo("onADLoaded");
                List<CBLGNativeExpressAdView> resultList = new ArrayList<>();
                if (nativeExpressADViewList != null) {
                    // Counts only non-null views, so ad ids stay consecutive (posId_0, posId_1 and
                    // so on) even if the SDK list contains nulls.
                    int index = 0;
                    for (NativeExpressADView nativeExpressADView : nativeExpressADViewList) {
                        if (nativeExpressADView != null) {
                            YlhNativeExpressAdView expressAdView = new YlhNativeExpressAdView(nativeExpressADView, posId + "_" + index);
                            viewMap.put(nativeExpressADView, expressAdView);
                            resultList.add(expressAdView);
                            index++;
                        }
                    }
                }
                // The logged size includes null entries, so it can be larger than the number of
                // wrappers passed on.
                logInfo("onADLoaded size = " + (nativeExpressADViewList == null ? 0 : nativeExpressADViewList.size()));
                // Reported as loaded even when the SDK list is null or empty; resultList is then
                // empty.
                callAdLoaded(resultList);
            }

            @Override
            public void onNoAD(AdError adError) {
                logInfo("onNoAD");
                if (adError != null) {
                    callAdLoadFailed(adError.getErrorCode(), adError.getErrorMsg());
                } else {
                    // A null error falls back to the generic load error code, with "no ad"
                    // appended to its message.
                    callAdLoadFailed(CBAdErrorCode.LOAD_ERROR.code, CBAdErrorCode.LOAD_ERROR.msg + "no ad");
                }
            }

            @Override
            public void onRenderFail(NativeExpressADView nativeExpressADView) {
                logInfo("onRenderFail");
                CBLGNativeExpressAdView cblgNativeExpressAdView = viewMap.get(nativeExpressADView);
                if (cblgNativeExpressAdView != null) {
                    cblgNativeExpressAdView.notifyRenderFail(nativeExpressADView, CBAdErrorCode.RENDER_FAIL.msg, CBAdErrorCode.RENDER_FAIL.code);
                }
            }

            @Override
            public void onRenderSuccess(NativeExpressADView nativeExpressADView) {
                logInfo("onRenderSuccess");
                CBLGNativeExpressAdView cblgNativeExpressAdView = viewMap.get(nativeExpressADView);
                if (cblgNativeExpressAdView != null) {
                    // Measured only after the render succeeds, so the reported width and height
                    // reflect the rendered content.
                    ADSize measureAdSize = measureAd(expectNativeExpressAdConfig, nativeExpressADView);
                    cblgNativeExpressAdView.notifyRenderSuccess(measureAdSize.getWidth(), measureAdSize.getHeight());
                }
            }
        });
        // Starts the request for adCount ads; the results arrive on the listener above.
        mNativeExpressAD.loadAD(expectNativeExpressAdConfig.adCount);
    }

    @Override
    protected void loadInThread(Context context, Object loadData) {
        // loadData must be a NativeExpressAdConfig; any other type throws ClassCastException here.
        startLoad(context, (NativeExpressAdConfig) loadData);
    }
}
