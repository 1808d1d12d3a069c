/*
 * Shows the block screen with no animation. It accepts any arguments, swallows back presses, and
 * leaves only when the exit button finishes the hosting activity.
 */
package com.ss.union.game.sdk.core.antiAddiction.fragment;

import android.os.Bundle;
import android.view.View;

import com.ss.union.game.sdk.common.dialog.BaseFragment;
import com.ss.union.game.sdk.common.dialog.OperationBuilder;
import com.ss.union.game.sdk.common.mvp.BasePresenter;

/**
 * The block screen: play may not go on. It does not close; its one button ends the game's activity.
 */
public class AntiAddictionFragment extends BaseFragment<Object, BasePresenter> {

    public static void show() {
        new OperationBuilder(new AntiAddictionFragment()).setAnimation(OperationBuilder.Animation.NONE).show();
    }

    @Override
    protected boolean initArgument(Bundle bundle) {
        return true;
    }

    @Override
    protected String getLayoutId() {
        return "lg_anti_addiction_fragment";
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initListener() {
        findViewById("lg_anti_addiction_exit").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This needs the fragment to still be attached, since getActivity() is null once
                // it is detached.
                getActivity().finish();
            }
        });
    }

    @Override
    protected void loadData() {
    }

    @Override
    protected boolean onBackPressed() {
        // Returning true consumes the back press, so the screen can't be dismissed and play can't
        // resume behind it.
        return true;
    }
}
