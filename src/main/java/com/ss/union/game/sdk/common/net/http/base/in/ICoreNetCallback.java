package com.ss.union.game.sdk.common.net.http.base.in;

import com.ss.union.game.sdk.common.net.http.base.response.CoreNetResponse;

/**
 * The events of one request, on the main thread: start, progress (downloads), then success or error,
 * then end. Each does nothing here; callers override those they need.
 */
public abstract class ICoreNetCallback<T, R extends ICoreNetRequest> {

    public void onNetStart(R request) {
    }

    public void onNetEnd(R request) {
    }

    /**
     * percent from 0 to 100 of total bytes, at speedKbs kilobytes a second.
     */
    public void onNetProgress(R request, float percent, float total, float speedKbs) {
    }

    public void onNetError(R request, CoreNetResponse<T, R> response) {
    }

    public void onNetSuccess(R request, CoreNetResponse<T, R> response) {
    }
}
