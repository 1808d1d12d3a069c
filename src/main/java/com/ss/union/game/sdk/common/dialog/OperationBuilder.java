package com.ss.union.game.sdk.common.dialog;

import android.app.Activity;

import com.ss.union.game.sdk.common.util.ActivityHelper;

/**
 * Shows a {@link BaseFragment} over the top activity.
 */
public class OperationBuilder {

    public enum Animation {
        NONE
    }

    private final BaseFragment fragment;

    public OperationBuilder(BaseFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * NONE is the only animation: the fragment shows at once.
     */
    public OperationBuilder setAnimation(Animation animation) {
        return this;
    }

    public void show() {
        ActivityHelper.runOnActivity(new ActivityHelper.ActivityTaskCallback() {
            @Override
            public void run(Activity activity) {
                activity.getFragmentManager().beginTransaction()
                        .add(android.R.id.content, fragment).commitAllowingStateLoss();
            }
        });
    }
}
