/*
 * Changes the status bar over a MainDialog's inner dialog window, and reads the bar's height from
 * system resources. Each change goes through window(), so a null MainDialog, inner dialog or
 * window turns it into a no-op. The color and icon changes also do nothing below the API levels
 * that brought them.
 */
package com.ss.union.game.sdk.common.util;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.ss.union.game.sdk.common.dialog.MainDialog;

/**
 * Shows, hides and styles the status bar over a MainDialog's window.
 */
public class StatusBarUtils {

    public static void showStatusBar(MainDialog dialog) {
        Window window = window(dialog);
        if (window != null) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    public static void hideStatusBar(MainDialog dialog) {
        Window window = window(dialog);
        if (window != null) {
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /** color: "#AARRGGBB" (or "#RRGGBB"). */
    public static void changeStatusBarColor(MainDialog dialog, String color) {
        Window window = window(dialog);
        if (window != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // setStatusBarColor has an effect only while the window draws the system bar
            // backgrounds.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // Color.parseColor throws IllegalArgumentException for a string it cannot parse.
            window.setStatusBarColor(Color.parseColor(color));
        }
    }

    /** dark: dark icons on a light status bar. */
    public static void statusBarLightMode(MainDialog dialog, boolean dark) {
        Window window = window(dialog);
        if (window != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = window.getDecorView();
            int flags = decor.getSystemUiVisibility();
            // Reads, then rewrites, the visibility flags, so only the light status bar bit
            // changes.
            decor.setSystemUiVisibility(dark ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    /** The status bar's height in pixels, or 0 where unknown. */
    public static int getStatusBarHeight() {
        Context context = GlobalApplicationUtils.getContext();
        if (context == null) {
            return 0;
        }
        // Looks up the platform's own status_bar_height dimension rather than one of the app's.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id == 0 ? 0 : context.getResources().getDimensionPixelSize(id);
    }

    private static Window window(MainDialog dialog) {
        return dialog == null || dialog.getDialog() == null ? null : dialog.getDialog().getWindow();
    }
}
