/*
 * Writes warnings, each with its exception, under the Alink tag.
 */
package com.bytedance.alink

import android.util.Log

object Logger {
    private const val TAG = "Alink"

    fun log(msg: String, e: Throwable) {
        Log.w(TAG, msg, e)
    }
}
