package com.ss.union.game.sdk.common.util;

import android.content.Context;

/**
 * Holds the application context for the SDK's utilities.
 */
public class GlobalApplicationUtils {

    private static volatile Context context;

    public static void init(Context context) {
        GlobalApplicationUtils.context = context.getApplicationContext();
    }

    /** The application context, or null before init. */
    public static Context getContext() {
        return context;
    }
}
