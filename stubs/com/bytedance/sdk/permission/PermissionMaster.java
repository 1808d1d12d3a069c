package com.bytedance.sdk.permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * Stand-in for the maker's permission library: checks runtime permissions through Android's own
 * API. A permission counts as set to never ask when it is denied, Android shows no rationale for
 * it and it was asked for before (recorded by {@link #markRequested}), as a permission never asked
 * for shows no rationale either.
 */
public class PermissionMaster {

    private static final String PREFS = "permission_master_requested";

    public static PermissionMaster createDynamicPermissionMaster() {
        return new PermissionMaster();
    }

    public boolean isGranted(Activity activity, String permission) {
        // Below Android 6 permissions are granted at install time.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    public boolean isSelectedNoPrompt(Activity activity, String permission) {
        return !isGranted(activity, permission) && !activity.shouldShowRequestPermissionRationale(permission)
                && activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(permission, false);
    }

    /**
     * Records that the system prompt was shown for the permission.
     */
    public void markRequested(Activity activity, String permission) {
        activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean(permission, true).apply();
    }
}
