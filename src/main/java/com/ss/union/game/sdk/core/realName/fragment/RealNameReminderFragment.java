/*
 * Shows a tip text, carried through the arguments Bundle, over the top activity with no animation.
 * The close button routes through onBackPressed, so both exits close the screen and then call
 * close() on the callback when one is set.
 */
package com.ss.union.game.sdk.core.realName.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ss.union.game.sdk.common.dialog.BaseFragment;
import com.ss.union.game.sdk.common.dialog.OperationBuilder;
import com.ss.union.game.sdk.common.mvp.BasePresenter;
import com.ss.union.game.sdk.core.realName.callback.LGRealNameReminderCallback;

/**
 * The device's real-name tips; closing them (button or back) tells the callback.
 */
public class RealNameReminderFragment extends BaseFragment<LGRealNameReminderCallback, BasePresenter> {

    private String tips;

    /**
     * Single entry point: builds the fragment, stores the tips and callback, then shows it.
     */
    public static void show(String tips, LGRealNameReminderCallback callback) {
        RealNameReminderFragment fragment = new RealNameReminderFragment();
        Bundle bundle = new Bundle();
        bundle.putString("tips", tips);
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
        return "lg_real_name_reminder_fragment";
    }

    @Override
    protected void initView() {
        ((TextView) findViewById("lg_real_name_reminder_tips")).setText(tips);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initListener() {
        findViewById("lg_real_name_reminder_close").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reuses the back handling so the button and the back key behave the same.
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
        if (getCallback() != null) {
            getCallback().close();
        }
        // Returning true consumes back; the close is always handled here.
        return true;
    }
}
