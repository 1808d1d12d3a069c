/*
 * show copies the builder's texts and single-button flag into the fragment's arguments.
 * initArgument keeps that bundle, and initView applies it to the layout's views, while the
 * callback is held by the base fragment. Each button closes the dialog first and only then calls
 * back, so whatever the callback opens follows this dialog's closing.
 */
package com.ss.union.game.sdk.core.base.dialog.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ss.union.game.sdk.common.dialog.BaseFragment;
import com.ss.union.game.sdk.common.dialog.OperationBuilder;
import com.ss.union.game.sdk.common.mvp.BasePresenter;
import com.ss.union.game.sdk.core.base.ui.dialog.StandardDialogBuilder;

/**
 * A dialog with a title, a message, a confirm button and (unless single) a cancel button; either closes
 * it and tells the callback, which may be null.
 */
public class StandardFragmentDialog extends BaseFragment<StandardFragmentDialog.Callback, BasePresenter> {

    public interface Callback {
        void onConfirm();

        void onCancel();
    }

    private Bundle texts;

    public static void show(StandardDialogBuilder builder, Callback callback) {
        StandardFragmentDialog dialog = new StandardFragmentDialog();
        // The texts travel as arguments rather than fields because a fragment's arguments are kept
        // when Android recreates it from saved state.
        Bundle bundle = new Bundle();
        bundle.putString("title", builder.title);
        bundle.putString("message", builder.message);
        bundle.putString("button", builder.buttonText);
        // A builder text left null reaches setText as null, which a TextView shows as empty.
        bundle.putBoolean("single", builder.singleButton);
        dialog.setArguments(bundle);
        dialog.setCallback(callback);
        new OperationBuilder(dialog).setAnimation(OperationBuilder.Animation.NONE).show();
    }

    @Override
    protected boolean initArgument(Bundle bundle) {
        texts = bundle;
        return true;
    }

    @Override
    protected String getLayoutId() {
        return "lg_standard_dialog";
    }

    @Override
    protected void initView() {
        ((TextView) findViewById("lg_standard_dialog_title")).setText(texts.getString("title"));
        ((TextView) findViewById("lg_standard_dialog_message")).setText(texts.getString("message"));
        ((TextView) findViewById("lg_standard_dialog_confirm")).setText(texts.getString("button"));
        // The cancel button is set to GONE rather than INVISIBLE so that it takes no room in the
        // layout.
        findViewById("lg_standard_dialog_cancel").setVisibility(texts.getBoolean("single") ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initListener() {
        findViewById("lg_standard_dialog_confirm").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // back() runs before the callback so that a callback opening another screen does
                // so with this dialog already closed.
                back();
                if (getCallback() != null) {
                    getCallback().onConfirm();
                }
            }
        });
        findViewById("lg_standard_dialog_cancel").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
                if (getCallback() != null) {
                    getCallback().onCancel();
                }
            }
        });
    }

    @Override
    protected void loadData() {
    }
}
