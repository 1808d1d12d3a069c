package com.ss.union.game.sdk.common.util;

import android.app.Fragment;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

public class PermissionUtils {

    public static class PermissionRequester {

        /**
         * Opens the app's details page in the system settings; the result comes back to the
         * fragment's onActivityResult with the request code.
         */
        public static void openSettingsForResult(Fragment fragment, int requestCode) {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", fragment.getActivity().getPackageName(), null));
            fragment.startActivityForResult(intent, requestCode);
        }
    }
}
