/*
 * One shared instance shows short toasts on the UI thread with the context from ContextHolder, so
 * callers may use it from any thread.
 */
package com.ss.union.game.sdk.common.util;

import android.widget.Toast;

public class ToastUtil {

    private static final ToastUtil INSTANCE = new ToastUtil();

    public static ToastUtil getInstance() {
        return INSTANCE;
    }

    public void show(final String text) {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(ContextHolder.getContext(), text, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
