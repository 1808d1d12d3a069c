/*
 * Reads its type and closable flag from the arguments Bundle that
 * RealNameManager.createRealNameFragment builds, then waits for a submit or a close. A submit
 * posts the fields and ends either in success, where the answer is saved and dispatched, or in
 * fail. Both paths close the screen with back() before the callback runs. closable controls both
 * the close button's visibility and whether the back key can end the screen.
 */
package com.ss.union.game.sdk.core.realName.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ss.union.game.sdk.common.dialog.BaseFragment;
import com.ss.union.game.sdk.common.mvp.BasePresenter;
import com.ss.union.game.sdk.common.net.CoreNetFacade;
import com.ss.union.game.sdk.common.net.http.base.in.ApiCallback;
import com.ss.union.game.sdk.common.net.http.base.in.ICoreNetRequestPost;
import com.ss.union.game.sdk.common.util.ToastUtil;
import com.ss.union.game.sdk.core.applog.AppLogManager;
import com.ss.union.game.sdk.core.base.account.AccountManager;
import com.ss.union.game.sdk.core.base.account.model.User;
import com.ss.union.game.sdk.core.base.config.AppIdManager;
import com.ss.union.game.sdk.core.base.constant.CoreUrls;
import com.ss.union.game.sdk.core.realName.RealNameResultDispatcher;
import com.ss.union.game.sdk.core.realName.callback.LGRealNameCallback;

import org.json.JSONObject;

/**
 * The real-name screen: name and ID number go to the backend (with the account, when one is logged in);
 * its answer is saved into the user and dispatched, the screen closes, then the callback hears it. A
 * failure closes it too; closing it fails with -1004.
 */
public class RealNameFragment extends BaseFragment<LGRealNameCallback, BasePresenter> {

    /**
     * Real-name type, sent unchanged as the request's type parameter.
     */
    private int type;
    /**
     * False hides the close button and makes back do nothing, so only the submit's answer can end
     * the screen.
     */
    private boolean closable;
    private TextView nameView;
    private TextView idNumberView;

    @Override
    protected boolean initArgument(Bundle bundle) {
        type = bundle.getInt("type");
        closable = bundle.getBoolean("closable");
        return true;
    }

    @Override
    protected String getLayoutId() {
        return "lg_real_name_fragment";
    }

    @Override
    protected void initView() {
        nameView = (TextView) findViewById("lg_real_name_name");
        idNumberView = (TextView) findViewById("lg_real_name_id_number");
        findViewById("lg_real_name_close").setVisibility(closable ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initListener() {
        findViewById("lg_real_name_submit").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        findViewById("lg_real_name_close").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same code and message that the back key reports, so the callback cannot tell the
                // two apart.
                fail(-1004, "real name closed");
            }
        });
    }

    @Override
    protected void loadData() {
    }

    @Override
    protected boolean onBackPressed() {
        // When not closable, back is still consumed by returning true, so the screen stays up and
        // no callback runs.
        if (closable) {
            fail(-1004, "real name closed");
        }
        return true;
    }

    private void submit() {
        // Both fields are trimmed and sent without a local check; empty text goes out as an empty
        // string.
        ICoreNetRequestPost request = CoreNetFacade.postRequest(CoreUrls.RealName.URL_REAL_NAME).param("type", type)
                .param("app_id", AppIdManager.lgAppID()).param("did", AppLogManager.getInstance().getDid())
                .param("name", nameView.getText().toString().trim())
                .param("id_number", idNumberView.getText().toString().trim());
        // With no user logged in, the request carries only type, app id, device id, name and ID
        // number.
        if (AccountManager.getUser() != null) {
            request.param("user_id", AccountManager.getUserId()).param("token", AccountManager.getLoginToken());
        }
        request.api2(new ApiCallback() {
            @Override
            public void onSuccess(JSONObject data) {
                // Missing keys read as false, so an answer without them counts as neither
                // validated nor adult.
                boolean valid = data.optBoolean("is_identify_validated");
                boolean adult = data.optBoolean("is_adult");
                User user = AccountManager.getUser();
                // The logged-in user's flags are updated and saved, so later reads of the user see
                // the new result.
                if (user != null) {
                    user.is_identify_validated = valid;
                    user.is_adult = adult;
                    AccountManager.saveUser(user);
                }
                // Listeners hear the result before the screen closes and before the callback;
                // reward info is always null here.
                RealNameResultDispatcher.getInstance().dispatch(valid, adult, null);
                back();
                if (getCallback() != null) {
                    getCallback().onSuccess(valid, adult, null);
                }
            }

            @Override
            public void onError(int code, String message) {
                // The backend's message is both shown as a toast and passed on; fail then closes
                // the screen even when it is not closable.
                ToastUtil.getInstance().show(message);
                fail(code, message);
            }
        });
    }

    /**
     * Shared by the close button, the back key and submit errors: closes the screen first, then
     * reports; with no callback it only closes.
     */
    private void fail(int code, String message) {
        back();
        if (getCallback() != null) {
            getCallback().onFail(code, message);
        }
    }
}
