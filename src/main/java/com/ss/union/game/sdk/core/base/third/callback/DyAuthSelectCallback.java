package com.ss.union.game.sdk.core.base.third.callback;

/**
 * The choice on the Douyin-authorization screen.
 */
public interface DyAuthSelectCallback {
    void useDyAuth();

    void noUseDyAuth();
}
