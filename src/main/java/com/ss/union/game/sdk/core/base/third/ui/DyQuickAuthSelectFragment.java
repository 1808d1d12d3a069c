/*
 * show copies the settings' tips into the fragment's arguments and opens the screen. initArgument
 * reads the tips back, and initView replaces the layout's own text only when tips were given. The
 * decline button and a back press both go through onBackPressed, so either one closes the screen
 * and calls noUseDyAuth. The callback is called without a null check, so show must be given a
 * non-null one.
 */
package com.ss.union.game.sdk.core.base.third.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ss.union.game.sdk.common.dialog.BaseFragment;
import com.ss.union.game.sdk.common.dialog.OperationBuilder;
import com.ss.union.game.sdk.common.mvp.BasePresenter;
import com.ss.union.game.sdk.core.base.third.callback.DyAuthSelectCallback;

import org.json.JSONObject;

/**
 * Offers the real name by Douyin authorization or by hand; the choice closes it and goes to the callback.
 */
public class DyQuickAuthSelectFragment extends BaseFragment<DyAuthSelectCallback, BasePresenter> {

    private String tips;

    /**
     * selectInfo: the remote settings' texts (tips), else the screen's own.
     */
    public static void show(JSONObject selectInfo, DyAuthSelectCallback callback) {
        DyQuickAuthSelectFragment fragment = new DyQuickAuthSelectFragment();
        Bundle bundle = new Bundle();
        // The null fallback keeps a missing tips key as null, so the layout's default text stays.
        // selectInfo itself must not be null.
        bundle.putString("tips", selectInfo.optString("tips", null));
        fragment.setArguments(bundle);
        fragment.setCallback(callback);
        new OperationBuilder(fragment).setAnimation(OperationBuilder.Animation.NONE).show();
    }

    @Override
    protected boolean initArgument(Bundle bundle) {
        tips = bundle.getString("tips");
        return true;
    }

    @Override
    protected String getLayoutId() {
        return "lg_dy_auth_select_fragment";
    }

    @Override
    protected void initView() {
        if (tips != null) {
            ((TextView) findViewById("lg_dy_auth_select_tips")).setText(tips);
        }
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initListener() {
        findViewById("lg_dy_auth_select_use").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
                // back() closes the screen before useDyAuth, so whatever the callback opens next
                // follows this screen's closing.
                getCallback().useDyAuth();
            }
        });
        findViewById("lg_dy_auth_select_no").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Declining reuses the back-press path, so the button and the system back share
                // one close-and-notify sequence.
                onBackPressed();
            }
        });
    }

    @Override
    protected void loadData() {
    }

    @Override
    protected boolean onBackPressed() {
        back();
        getCallback().noUseDyAuth();
        // Returning true reports the press as handled once the screen is closed and the callback
        // told.
        return true;
    }
}
