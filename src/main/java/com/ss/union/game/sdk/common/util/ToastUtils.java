/*
 * Shows short toasts on the global application context through one shared instance; before that
 * context is set, a toast is dropped silently.
 */
package com.ss.union.game.sdk.common.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

    private static final ToastUtils INSTANCE = new ToastUtils();

    public static ToastUtils getInstance() {
        return INSTANCE;
    }

    public void toast(String text) {
        Context context = GlobalApplicationUtils.getContext();
        if (context != null) {
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
        }
    }
}
