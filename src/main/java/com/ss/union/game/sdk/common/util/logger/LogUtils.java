/*
 * Writes debug-level messages to logcat under the SDK's one common tag.
 */
package com.ss.union.game.sdk.common.util.logger;

import android.util.Log;

public class LogUtils {

    public static final String COMMON_TAG = "GAME_SDK";

    public static void log(String msg) {
        Log.d(COMMON_TAG, msg);
    }
}
