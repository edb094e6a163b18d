/*
 * Reads screen facts from the global context's resources, answering false or 0 before that context
 * is set.
 */
package com.ss.union.game.sdk.common.util;

import android.content.Context;
import android.content.res.Configuration;

public class UIUtils {

    /**
     * True only for landscape; portrait, square and undefined orientations give false, as does a
     * missing context.
     */
    public static boolean isHorizontalScreen() {
        Context context = GlobalApplicationUtils.getContext();
        return context != null
                && context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /** The screen width in pixels, or 0 before the global context is set. */
    public static int getScreenWidth() {
        Context context = GlobalApplicationUtils.getContext();
        return context == null ? 0 : context.getResources().getDisplayMetrics().widthPixels;
    }
}
