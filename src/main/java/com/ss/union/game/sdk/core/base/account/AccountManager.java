package com.ss.union.game.sdk.core.base.account;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.ss.union.game.sdk.common.util.ContextHolder;
import com.ss.union.game.sdk.common.util.logger.ErrorLogger;
import com.ss.union.game.sdk.core.base.account.constant.LGAccountConstant;
import com.ss.union.game.sdk.core.base.account.model.AccountInfo;
import com.ss.union.game.sdk.core.base.account.model.User;
import com.ss.union.game.sdk.log.GameLogger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The logged-in account, kept in the app's SharedPreferences as JSON so that it outlives the process;
 * the members without a context read it through the SDK's context. They give null or false when no
 * account is stored.
 */
public class AccountManager {

    private static final String PREFS = "lg_account";
    private static final String KEY = "account_info";

    public static AccountInfo getAccountInfo(Context context) {
        String json = prefs(context).getString(KEY, null);
        if (json == null) {
            return null;
        }
        try {
            JSONObject object = new JSONObject(json);
            JSONObject user = object.optJSONObject("user");
            return new AccountInfo(user == null ? null : User.fromJson(user), object.optBoolean("autoLogin"));
        } catch (JSONException e) {
            ErrorLogger.e(GameLogger.TAG, "stored account unreadable: " + e);
            return null;
        }
    }

    public static void saveAccountInfo(Context context, AccountInfo accountInfo) {
        try {
            JSONObject json = new JSONObject().put("autoLogin", accountInfo.autoLogin)
                    .put("user", accountInfo.user == null ? null : accountInfo.user.toJson());
            prefs(context).edit().putString(KEY, json.toString()).apply();
        } catch (JSONException e) {
            ErrorLogger.e(GameLogger.TAG, "account not saved: " + e);
        }
    }

    public static User getUser() {
        AccountInfo accountInfo = getAccountInfo(ContextHolder.getContext());
        return accountInfo == null ? null : accountInfo.user;
    }

    /**
     * Replaces the stored account's user, keeping its auto login (none stored: auto login off).
     */
    public static void saveUser(User user) {
        AccountInfo accountInfo = getAccountInfo(ContextHolder.getContext());
        saveAccountInfo(ContextHolder.getContext(), new AccountInfo(user, accountInfo != null && accountInfo.autoLogin));
    }

    public static String getUserId() {
        User user = getUser();
        return user == null ? null : user.user_id;
    }

    /**
     * The account's one token, which the SDK's requests send with the user id or the open id.
     */
    public static String getLoginToken() {
        User user = getUser();
        return user == null ? null : user.token;
    }

    public static String getOpenId() {
        User user = getUser();
        return user == null ? null : user.open_id;
    }

    public static String getLoginTypeName() {
        User user = getUser();
        return user == null ? null : user.login_type;
    }

    public static boolean isGuestLogin() {
        User user = getUser();
        return user != null && LGAccountConstant.LoginType.LOGIN_TYPE_GUEST.getName().equals(user.login_type);
    }

    /**
     * A user that a login has verified: one with a token from the backend.
     */
    public static boolean isVerifiedUser() {
        User user = getUser();
        return user != null && !TextUtils.isEmpty(user.token);
    }

    public static boolean isIdentifyValidated() {
        User user = getUser();
        return user != null && user.is_identify_validated;
    }

    public static boolean isAdult() {
        User user = getUser();
        return user != null && user.is_adult;
    }

    /**
     * A mobile number to show, its middle hidden: 13800000000 gives 138****0000; under 7 digits it stays.
     */
    public static String formatMobile(String mobile) {
        if (mobile == null || mobile.length() < 7) {
            return mobile;
        }
        return mobile.substring(0, 3) + "****" + mobile.substring(mobile.length() - 4);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
