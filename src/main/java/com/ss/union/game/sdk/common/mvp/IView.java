package com.ss.union.game.sdk.common.mvp;

/**
 * A view that a presenter drives.
 */
public interface IView {
}
