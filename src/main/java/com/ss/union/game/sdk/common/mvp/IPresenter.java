/*
 * attach pairs a presenter with its view, and detach releases it.
 */
package com.ss.union.game.sdk.common.mvp;

public interface IPresenter<T extends IView> {

    void attach(T view);

    void detach();
}
