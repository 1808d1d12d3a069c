package com.ss.union.game.sdk.feedback.api;

/**
 * The result of one feedback call, on the main thread: its result, or an error code with its message.
 */
public interface ResultCallback<T> {
    void onSuccess(T result);

    void onError(int code, String message);
}
