/*
 * Shows a prompt with the remaining seconds, asking whether to give up, and passes the user's
 * choice to a RetentionCallback. showRetentionDialog stores the seconds in the bundle and attaches
 * the callback, and initArgument accepts only a positive count. initData then fills in the hint
 * text and fires onShow. Each of the three buttons fires its own callback method and then closes
 * the fragment.
 */
package com.ss.union.game.sdk.ad.diy.retention;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ss.union.game.sdk.common.dialog.BaseFragment;
import com.ss.union.game.sdk.common.dialog.OperationBuilder;
import com.ss.union.game.sdk.common.mvp.BasePresenter;

public class DIYRetentionFragment extends BaseFragment<DIYRetentionFragment.RetentionCallback, BasePresenter> {

    private TextView hintView;
    private View continueButton;
    private View cancelButton;
    private View closeButton;

    /**
     * Read from the "time" argument with -1 as the default, so a missing value fails initArgument.
     */
    private long remainingSeconds;

    /**
     * Accepts only a positive count; for example 0 or a missing argument returns false.
     */
    @Override
    protected boolean initArgument(Bundle bundle) {
        if (bundle != null) {
            remainingSeconds = bundle.getLong("time", -1);
        }
        return remainingSeconds > 0;
    }

    /**
     * Example: with 5 seconds the hint reads "再看5s奖励就到手啦" followed by the give-up question. onShow
     * fires after the text is set.
     */
    @Override
    protected void initData() {
        if (hintView != null) {
            hintView.setText("再看" + remainingSeconds +"s奖励就到手啦\n确定放弃吗？");
        }
        if (getCallback() != null) {
            getCallback().onShow();
        }
    }

    /**
     * Each listener calls its callback before back(), so the callback runs while the fragment is
     * still open. A button missing from the layout gets no listener.
     */
    @Override
    protected void initListener() {
        if (continueButton != null) {
            continueButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getCallback() != null) {
                        getCallback().onContinue();
                    }
                    back();
                }
            });
        }
        if (cancelButton != null) {
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getCallback() != null) {
                        getCallback().onCancel();
                    }
                    back();
                }
            });
        }
        if (closeButton != null) {
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getCallback() != null) {
                        getCallback().onClose();
                    }
                    back();
                }
            });
        }
    }

    @Override
    protected void initView() {
        hintView = (TextView) findViewById("lg_diy_ad_reward_retention_hint");
        continueButton = findViewById("lg_diy_ad_reward_retention_continue");
        cancelButton = findViewById("lg_diy_ad_reward_retention_cancel");
        closeButton = findViewById("lg_diy_ad_reward_retention_close");
    }

    @Override
    protected void loadData() {
    }

    @Override
    protected String getLayoutId() {
        return "lg_div_ad_fragment_reward_retention";
    }

    /**
     * The seconds are not checked here; a value of zero or less is passed along and then fails
     * initArgument.
     */
    public static void showRetentionDialog(long seconds, RetentionCallback callback) {
        DIYRetentionFragment fragment = new DIYRetentionFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("time", seconds);
        fragment.setArguments(bundle);
        fragment.setCallback(callback);
        new OperationBuilder(fragment).setAnimation(OperationBuilder.Animation.NONE).show();
    }

    /**
     * A press on continue, cancel or close calls only its own method; onShow comes from initData.
     */
    public interface RetentionCallback {

        void onShow();

        void onContinue();

        void onClose();

        void onCancel();
    }
}
