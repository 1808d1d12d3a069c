package com.qq.e.ads.rewardvideo;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.qq.e.comm.util.AdError;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the YLH ad SDK's reward video. There is no ad server: a load for a blank position
 * fails with an AdError, any other loads and caches its video. showAD covers the activity's content
 * with the ad (a click on it is an ad click; its one child is the close button); the video plays
 * for VIDEO_MS, then rewards and completes; closing takes the ad off. A shown ad is no longer
 * valid. The volume setting has nothing to play here. Bid results are logged under its class
 * name. Load answers come on the main thread.
 */
public class RewardVideoAD {
    public static final long VIDEO_MS = 15000;
    private static final int PRICE = 100;

    private final String posId;
    private final RewardVideoADListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private volatile boolean loaded, shown;

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener, boolean volumeOn) {
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (posId == null || posId.isEmpty()) {
                    listener.onError(new AdError(4001, "invalid posId"));
                    return;
                }
                loaded = true;
                listener.onADLoad();
                listener.onVideoCached();
            }
        });
    }

    public boolean isValid() {
        return loaded && !shown;
    }

    public int getECPM() {
        return loaded ? PRICE : -1;
    }

    public void showAD(Activity activity) {
        if (!isValid()) {
            listener.onError(new AdError(4002, "ad not ready"));
            return;
        }
        shown = true;
        final ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        final FrameLayout screen = new FrameLayout(activity);
        View close = new View(activity);
        screen.addView(close, new FrameLayout.LayoutParams(48, 48, Gravity.TOP | Gravity.END));
        content.addView(screen);
        final Runnable played = new Runnable() {
            @Override
            public void run() {
                Map<String, Object> reward = new HashMap<>();
                reward.put("transId", UUID.randomUUID().toString());
                listener.onReward(reward);
                listener.onVideoComplete();
            }
        };
        screen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onADClick();
            }
        });
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handler.removeCallbacks(played);
                content.removeView(screen);
                listener.onADClose();
            }
        });
        listener.onADShow();
        listener.onADExpose();
        handler.postDelayed(played, VIDEO_MS);
    }

    public void sendWinNotification(Map<String, Object> info) {
        Log.i("RewardVideoAD", "win " + info);
    }

    public void sendLossNotification(Map<String, Object> info) {
        Log.i("RewardVideoAD", "loss " + info);
    }
}
