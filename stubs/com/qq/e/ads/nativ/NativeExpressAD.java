package com.qq.e.ads.nativ;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the YLH ad SDK's native express ad loader. There is no ad server: a load for a
 * blank position fails with an AdError, a load of fewer than one ad answers no ad without one, and
 * any other load gives the asked number of views, their patterns 1 to 4 in turn. It answers on the
 * main thread.
 */
public class NativeExpressAD {

    public interface NativeExpressADListener {
        void onADLoaded(List<NativeExpressADView> views);

        void onNoAD(AdError error);

        void onRenderSuccess(NativeExpressADView view);

        void onRenderFail(NativeExpressADView view);

        void onADExposure(NativeExpressADView view);

        void onADClicked(NativeExpressADView view);

        void onADLeftApplication(NativeExpressADView view);

        void onADClosed(NativeExpressADView view);
    }

    private final Context context;
    private final ADSize adSize;
    private final String posId;
    private final NativeExpressADListener listener;

    public NativeExpressAD(Context context, ADSize adSize, String posId, NativeExpressADListener listener) {
        this.context = context;
        this.adSize = adSize;
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD(final int count) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (posId == null || posId.isEmpty()) {
                    listener.onNoAD(new AdError(4001, "invalid posId"));
                } else if (count < 1) {
                    listener.onNoAD(null);
                } else {
                    List<NativeExpressADView> views = new ArrayList<>();
                    for (int i = 0; i < count; i++) {
                        views.add(new NativeExpressADView(context, adSize, i % 4 + 1, "ad " + (i + 1), posId, listener));
                    }
                    listener.onADLoaded(views);
                }
            }
        });
    }
}
