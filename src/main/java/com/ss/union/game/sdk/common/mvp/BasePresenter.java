/*
 * Base presenter that keeps the attached view and at most one non-cancelable progress dialog.
 * showLoading and hideLoading touch the dialog only on the UI thread, and detach both clears the
 * view and hides the dialog.
 */
package com.ss.union.game.sdk.common.mvp;

import android.app.ProgressDialog;

import com.ss.union.game.sdk.common.util.ActivityHelper;
import com.ss.union.game.sdk.common.util.ThreadUtils;

/**
 * Keeps the attached view and the loading indicator that presenters show over the top activity
 * while they wait for the server.
 */
public class BasePresenter<V extends IView> implements IPresenter<V> {

    /**
     * This is null before attach and after detach.
     */
    public V mView;

    private ProgressDialog loadingDialog;

    @Override
    public void attach(V view) {
        mView = view;
    }

    @Override
    public void detach() {
        mView = null;
        hideLoading();
    }

    public void showLoading() {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only one dialog exists at a time: a second showLoading while one is up does
                // nothing, and with no top activity nothing is shown.
                if (loadingDialog == null && ActivityHelper.getTopActivity() != null) {
                    loadingDialog = new ProgressDialog(ActivityHelper.getTopActivity());
                    loadingDialog.setCancelable(false);
                    loadingDialog.show();
                }
            }
        });
    }

    public void hideLoading() {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                    loadingDialog = null;
                }
            }
        });
    }
}
