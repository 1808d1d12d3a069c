package com.qq.e.ads.nativ;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.qq.e.comm.pi.AdData;

import java.util.Map;

/**
 * Stand-in for the YLH ad SDK's express ad view. render() lays the ad out (the asked height, else
 * a 16:9 image), with a close button as its one child, and answers render success, or render fail
 * once destroyed. On screen it is exposed once and a video ad plays for VIDEO_MS; off screen the
 * video pauses. A click on the ad or on its close button is an ad click or close. destroy() takes
 * it off screen. Bid results are logged under its class name.
 */
public class NativeExpressADView extends FrameLayout {
    /**
     * A fixed 15-second play in this stub; in the YLH SDK a video ad plays for the length of its
     * own video.
     */
    public static final long VIDEO_MS = 15000;
    private static final int PRICE = 100;

    private final ADSize adSize;
    private final AdData adData;
    private final NativeExpressAD.NativeExpressADListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private NativeExpressMediaListener mediaListener;
    private boolean rendered, exposed, playing, completed;
    private volatile boolean destroyed;

    private final Runnable videoEnd = new Runnable() {
        @Override
        public void run() {
            playing = false;
            completed = true;
            if (mediaListener != null) {
                mediaListener.onVideoComplete(NativeExpressADView.this);
            }
        }
    };

    NativeExpressADView(Context context, ADSize adSize, final int pattern, final String title, final String desc,
                        final NativeExpressAD.NativeExpressADListener listener) {
        super(context);
        this.adSize = adSize;
        this.listener = listener;
        adData = new AdData() {
            @Override
            public int getAdPatternType() {
                return pattern;
            }

            @Override
            public String getTitle() {
                return title;
            }

            @Override
            public String getDesc() {
                return desc;
            }
        };
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onADClicked(NativeExpressADView.this);
            }
        });
    }

    public AdData getBoundData() {
        return adData;
    }

    /**
     * Nothing is downloaded in this stub: the cached event is only posted to the main thread,
     * while the YLH SDK fetches the video material first.
     */
    public void preloadVideo() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (mediaListener != null) {
                    mediaListener.onVideoCached(NativeExpressADView.this);
                }
            }
        });
    }

    public void setMediaListener(NativeExpressMediaListener mediaListener) {
        this.mediaListener = mediaListener;
    }

    /**
     * A fixed price of 100 in this stub, unlike the YLH SDK, whose price comes from the ad
     * server's bid.
     */
    public int getECPM() {
        return destroyed ? -1 : PRICE;
    }

    public boolean isValid() {
        return !destroyed;
    }

    public void render() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (destroyed) {
                    listener.onRenderFail(NativeExpressADView.this);
                    return;
                }
                if (!rendered) {
                    rendered = true;
                    View close = new View(getContext());
                    close.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            listener.onADClosed(NativeExpressADView.this);
                        }
                    });
                    addView(close, new LayoutParams(48, 48, Gravity.TOP | Gravity.END));
                }
                listener.onRenderSuccess(NativeExpressADView.this);
                showIfOnScreen();
            }
        });
    }

    public void destroy() {
        destroyed = true;
        playing = false;
        handler.removeCallbacks(videoEnd);
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    public void sendWinNotification(Map<String, Object> info) {
        Log.i("NativeExpressADView", "win " + info);
    }

    public void sendLossNotification(Map<String, Object> info) {
        Log.i("NativeExpressADView", "loss " + info);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        showIfOnScreen();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (playing) {
            playing = false;
            handler.removeCallbacks(videoEnd);
            if (mediaListener != null) {
                mediaListener.onVideoPause(this);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = !rendered ? 0 : adSize.getHeight() > 0 ? adSize.getHeight() : width * 9 / 16;
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(resolveSize(height, heightMeasureSpec), MeasureSpec.EXACTLY));
    }

    private void showIfOnScreen() {
        if (!rendered || destroyed || !isAttachedToWindow()) {
            return;
        }
        if (!exposed) {
            exposed = true;
            listener.onADExposure(this);
        }
        if (adData.getAdPatternType() == 2 && !playing && !completed) {
            playing = true;
            if (mediaListener != null) {
                mediaListener.onVideoStart(this);
            }
            handler.postDelayed(videoEnd, VIDEO_MS);
        }
    }
}
