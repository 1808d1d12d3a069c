package com.ss.union.game.sdk.core.antiAddiction.callback;

/**
 * Each anti-addiction outcome: true lets play go on, false means a block screen or a real-name window.
 */
public interface InnerAntiAddictionGlobalResultCallback {
    void onTriggerAntiAddictionResult(boolean result);
}
