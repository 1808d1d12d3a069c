/*
 * Drives one RewardVideoAdWrapper through a failing load, a load with its own listener, and
 * destroy. It records callback and listener calls, in order, in one string.
 */
package com.sigmob.sdk.rewardVideoAd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sigmob.sdk.base.models.LoadAdRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RewardVideoAdWrapperTest {

    @Test
    public void everyCallReachesTheEngineAndItsResultsComeBack() {
        final StringBuilder events = new StringBuilder();
        RewardVideoAdWrapper wrapper = new RewardVideoAdWrapper(true);
        wrapper.setCallback(new AdCallback() {
            public void onAdLoadSuccess(String requestId) { events.append("callback ").append(requestId).append(','); }
            public void onAdLoadFail(int code, String msg) { events.append("callback fail ").append(code).append(','); }
        });
        // The empty placement id is expected to fail through the callback with 4001 and leave the
        // wrapper not ready.
        wrapper.loadAd(new LoadAdRequest(""));
        assertFalse(wrapper.isReady());

        wrapper.loadAdWithListener(new LoadAdRequest("p"), new AdLoadListener() {
            public void onLoadSuccess(LoadAdRequest request) { events.append("listener ").append(request.getPlacementId()).append(','); }
            public void onLoadFail(LoadAdRequest request, int code, String msg) { events.append("listener fail,"); }
        });
        String requestId = wrapper.getRequestId();
        // The second load tells its own listener first, then the wrapper's callback with the new
        // request id.
        assertEquals("callback fail 4001,listener p,callback " + requestId + ",", events.toString());
        assertTrue(wrapper.isReady());
        // The first ad unit carries the same request id as the wrapper.
        assertEquals(requestId, wrapper.getAdUnits().get(0).getRequestId());

        // destroy is expected to clear readiness, the request id and every ad unit.
        wrapper.destroy();
        assertFalse(wrapper.isReady());
        assertNull(wrapper.getRequestId());
        assertTrue(wrapper.getAdUnits().isEmpty());
    }
}
