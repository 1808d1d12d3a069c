package com.ss.union.game.sdk.core.realName;

import android.os.Bundle;

import com.ss.union.game.sdk.common.dialog.BaseFragment;
import com.ss.union.game.sdk.common.dialog.OperationBuilder;
import com.ss.union.game.sdk.common.net.CoreNetFacade;
import com.ss.union.game.sdk.common.net.http.base.in.ApiCallback;
import com.ss.union.game.sdk.core.applog.AppLogManager;
import com.ss.union.game.sdk.core.base.config.AppIdManager;
import com.ss.union.game.sdk.core.base.constant.CoreUrls;
import com.ss.union.game.sdk.core.realName.callback.CheckDeviceRealNameCallback;
import com.ss.union.game.sdk.core.realName.callback.LGRealNameCallback;
import com.ss.union.game.sdk.core.realName.entity.CheckDeviceRealNameInfo;
import com.ss.union.game.sdk.core.realName.fragment.RealNameFragment;

import org.json.JSONObject;

/**
 * The real-name: its window (name and ID number, checked by the backend) and the device's real name.
 * Types: 101 account and 102 guest (real name first), 103 a failed guest creation, 105 no time left.
 */
public class RealNameManager {

    /**
     * Opens the real-name window over the top activity; it may be closed (-1004).
     */
    public static void showRealNameWindow(int type, LGRealNameCallback callback) {
        new OperationBuilder(createRealNameFragment(type, true, callback)).setAnimation(OperationBuilder.Animation.NONE).show();
    }

    /**
     * The real-name screen of this type; closable gives it a close button.
     */
    public static BaseFragment createRealNameFragment(int type, boolean closable, LGRealNameCallback callback) {
        RealNameFragment fragment = new RealNameFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putBoolean("closable", closable);
        fragment.setArguments(bundle);
        fragment.setCallback(callback);
        return fragment;
    }

    public static void fetchDeviceRealName(final CheckDeviceRealNameCallback callback) {
        CoreNetFacade.postRequest(CoreUrls.RealName.URL_DEVICE_REAL_NAME).param("app_id", AppIdManager.lgAppID())
                .param("did", AppLogManager.getInstance().getDid()).api2(new ApiCallback() {
                    @Override
                    public void onSuccess(JSONObject data) {
                        CheckDeviceRealNameInfo info = new CheckDeviceRealNameInfo();
                        info.show_link_tips = data.optBoolean("show_link_tips");
                        info.is_adult = data.optBoolean("is_adult");
                        info.is_identify_validated = data.optBoolean("is_identify_validated");
                        info.identify_source = data.optInt("identify_source");
                        info.link_tips = data.optString("link_tips");
                        callback.onSuccess(info);
                    }

                    @Override
                    public void onError(int code, String message) {
                        callback.onFail(code, message);
                    }
                });
    }
}
