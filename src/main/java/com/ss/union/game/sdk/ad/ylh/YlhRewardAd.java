/*
 * Loads and shows a rewarded video from the com.qq.e SDK for the client-bidding layer.
 * loadInThread passes its config to loadAd. loadAd stores the position id, creates the
 * RewardVideoAD with a listener that forwards load, show, click, close, video and reward events to
 * the base class, and then starts the load. Readiness is checked on a pool thread with a 500 ms
 * wait, while showInUIThread and receiveBidResultInUIThread act on the same ad field. onDestroy
 * only drops the reference, after which readiness is false, eCPM is 0 and show or bid calls do
 * nothing.
 */
package com.ss.union.game.sdk.ad.ylh;

import android.app.Activity;
import android.content.Context;

import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;
import com.ss.union.game.sdk.ad.client_bidding.api.ICBRewardAd;
import com.ss.union.game.sdk.ad.client_bidding.bean.RewardAdConfig;
import com.ss.union.game.sdk.ad.client_bidding.constant.CBAdErrorCode;
import com.ss.union.game.sdk.ad.client_bidding.util.CBThreadUtils;

import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

public class YlhRewardAd extends ICBRewardAd {
    /**
     * Volatile because loadAd writes it on the load thread while other threads read it, including
     * the pool thread in isAdValid.
     */
    private volatile RewardVideoAD rewardVideoAd;

    private String posId;

    private void logDebug(String log) {
        YlhLogger.log("YLHRewardAd", posId, log);
    }

    private boolean isAdValid() {
        // The validity check runs on a pool thread, and the caller waits at most 500 ms for its
        // result.
        Future<Boolean> future = CBThreadUtils.runOnThreadPool(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return (rewardVideoAd == null) ? false : rewardVideoAd.isValid();
            }
        });
        Boolean isValid = null;
        try {
            isValid = future.get(500, TimeUnit.MILLISECONDS);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (isValid != null) {
            return isValid;
        } else {
            return false;
        }
    }

    @Override
    public double getECPM() {
        double price = 0;
        if (rewardVideoAd != null) {
            price = rewardVideoAd.getECPM();
        }
        logDebug("getECPM = " + price);
        // A negative eCPM is clamped to 0, e.g. -1 becomes 0.
        if (price < 0) {
            price = 0;
        }
        return price;
    }

    @Override
    protected void loadInThread(Context context, Object loadData) {
        loadAd(context, (RewardAdConfig) loadData);
    }

    @Override
    public boolean isReadyStatus() {
        final boolean readyStatus = isAdValid();
        logDebug("isReady = " + readyStatus);
        return readyStatus;
    }

    @Override
    public void onDestroy() {
        logDebug("onDestroy");
        // Only the reference is dropped; no SDK call is made here.
        rewardVideoAd = null;
    }

    @Override
    public void onPause() {
        logDebug("onPause");
    }

    @Override
    public void onResume() {
        logDebug("onResume");
    }

    @Override
    protected void receiveBidResultInUIThread(boolean winResult, double cpm, int lossCode, Map<String, Object> extraObject) {
        logDebug("receiveBidResult = " + winResult);
        if (rewardVideoAd == null) {
            return;
        }
        if (winResult) {
            // cpm is truncated to an int, e.g. 8.7 becomes 8, and 0 is passed as the second
            // argument.
            rewardVideoAd.sendWinNotification(YlhBiddingUtils.buildWinInfo((int) cpm, 0));
        } else {
            rewardVideoAd.sendLossNotification(YlhBiddingUtils.buildLossInfo(lossCode));
        }
    }

    @Override
    public void showInUIThread(final Activity activity) {
        logDebug("showInUIThread");
        if (rewardVideoAd != null) {
            rewardVideoAd.showAD(activity);
        }
    }


    protected void loadAd(Context context, final RewardAdConfig expectRewardAdConfig) {
        // Set before the first log, so the load logs carry the position id.
        posId = expectRewardAdConfig.posId;
        logDebug("start load");
        // The constructor's last argument is the negation of mute, so a mute value of true passes
        // false.
        rewardVideoAd = new RewardVideoAD(context, expectRewardAdConfig.posId, new RewardVideoADListener() {
            @Override
            public void onADClick() {
                logDebug("onADClick");
                callRewardedAdClick();
            }

            @Override
            public void onADClose() {
                logDebug("onADClose");
                callRewardedAdClosed();
            }

            @Override
            public void onADExpose() {
                logDebug("onADExpose");
            }

            @Override
            public void onADLoad() {
                logDebug("onADLoad");
                callAdLoaded();
            }

            @Override
            public void onADShow() {
                logDebug("onADShow");
                callRewardedAdShow();
            }

            @Override
            public void onError(AdError adError) {
                logDebug("onError");
                if (adError != null) {
                    callAdLoadFailed(adError.getErrorCode(), adError.getErrorMsg());
                } else {
                    // A null error falls back to the generic load error code, with "no ad"
                    // appended to its message.
                    callAdLoadFailed(CBAdErrorCode.LOAD_ERROR.code, CBAdErrorCode.LOAD_ERROR.msg + "no ad");
                }
            }

            @Override
            public void onReward(Map<String, Object> map) {
                logDebug("onReward");
                // Every reward callback from the SDK is reported as verified. The reward name and
                // amount come from the config, and the SDK's map is passed as extra info.
                RewardVerifyResult rewardVerifyResult = new RewardVerifyResult();
                rewardVerifyResult.verified = true;
                rewardVerifyResult.rewardName = expectRewardAdConfig.rewardName;
                rewardVerifyResult.rewardAmount = expectRewardAdConfig.rewardAmount;
                rewardVerifyResult.extraInfo = map;
                callRewardVerify(rewardVerifyResult);
            }

            @Override
            public void onVideoCached() {
                logDebug("onVideoCached");
                callAdVideoCache();

            }

            @Override
            public void onVideoComplete() {
                logDebug("onVideoComplete");
                callVideoComplete();
            }
        }, !expectRewardAdConfig.mute);

        // Called after the field is assigned, so isAdValid and getECPM see the new ad while it
        // loads.
        rewardVideoAd.loadAD();

    }
}
