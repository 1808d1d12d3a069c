package com.ss.union.game.sdk.antiAddiction;

import android.os.Bundle;
import android.view.View;

import com.ss.union.game.sdk.common.dialog.BaseFragment;
import com.ss.union.game.sdk.common.dialog.OperationBuilder;
import com.ss.union.game.sdk.common.mvp.BasePresenter;
import com.ss.union.game.sdk.core.LGSDKCore;
import com.ss.union.game.sdk.core.base.ui.navigation.FragmentNavigationCallback;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The screen shown before the real-name screen, for the types that the remote settings list
 * (real_name{selector_types}): it shows only a button, "去实名认证", which leads on to it through the callback.
 */
public class RealNameSelector extends BaseFragment<FragmentNavigationCallback, BasePresenter> {

    public static boolean isSelectable(int type) {
        JSONObject realName = LGSDKCore.getRemoteSettings().optJSONObject("real_name");
        JSONArray types = realName == null ? null : realName.optJSONArray("selector_types");
        for (int i = 0; types != null && i < types.length(); i++) {
            if (types.optInt(i) == type) {
                return true;
            }
        }
        return false;
    }

    /**
     * type: the real name's type (the screen is the same for each).
     */
    public static void show(int type, FragmentNavigationCallback callback) {
        RealNameSelector selector = new RealNameSelector();
        selector.setCallback(callback);
        new OperationBuilder(selector).setAnimation(OperationBuilder.Animation.NONE).show();
    }

    @Override
    protected boolean initArgument(Bundle bundle) {
        return true;
    }

    @Override
    protected String getLayoutId() {
        return "lg_real_name_selector";
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initListener() {
        findViewById("lg_real_name_selector_next").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getCallback().onNavigate(RealNameSelector.this);
            }
        });
    }

    @Override
    protected void loadData() {
    }

    @Override
    protected boolean onBackPressed() {
        return true;
    }
}
