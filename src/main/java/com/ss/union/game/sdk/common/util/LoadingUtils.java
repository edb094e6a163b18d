package com.ss.union.game.sdk.common.util;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * Shows and dismisses the loading dialog; a dialog needs an activity, so it goes on the one in
 * front.
 */
public class LoadingUtils {

    /** The shown dialog, or null where no activity is in front. */
    public static ProgressDialog showDialog() {
        Activity activity = GlobalApplicationUtils.getTopActivity();
        // A dialog needs a live activity window, and a finishing activity may no longer have one,
        // so no dialog is made.
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        ProgressDialog dialog = new ProgressDialog(activity);
        // Not cancellable, so the back key cannot hide it; only dismissDialog closes it.
        dialog.setCancelable(false);
        dialog.show();
        return dialog;
    }

    public static void dismissDialog(ProgressDialog dialog) {
        // Accepts the null that showDialog may return, and a dialog already dismissed.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
