package com.ss.union.game.sdk.common.util;

import android.content.Context;

/**
 * Finds the app's resource ids by name; 0 where there is none, or before the global context is set.
 */
public class ResourceUtils {

    public static int getLayoutIdByName(String name) {
        return getIdentifier(name, "layout");
    }

    public static int getIdByName(String name) {
        return getIdentifier(name, "id");
    }

    public static int getAnimatorIdByName(String name) {
        return getIdentifier(name, "animator");
    }

    /**
     * Names are looked up in the app's own package. getIdentifier gives 0 for an unknown name, the
     * same as the value before init.
     */
    private static int getIdentifier(String name, String type) {
        Context context = GlobalApplicationUtils.getContext();
        if (context == null) {
            return 0;
        }
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
