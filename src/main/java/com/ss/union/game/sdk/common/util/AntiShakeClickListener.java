package com.ss.union.game.sdk.common.util;

import android.os.SystemClock;
import android.view.View;

/**
 * Passes a click on unless it comes too soon after the last one passed on.
 */
public class AntiShakeClickListener implements View.OnClickListener {

    /**
     * elapsedRealtime is used below, so changing the wall clock cannot open or close the window.
     */
    private static final long MIN_INTERVAL_MS = 500;

    private final View.OnClickListener listener;
    /**
     * Starts one interval in the past, so the first click passes even right after boot: 0 - (-500)
     * = 500, which is not below 500.
     */
    private long lastClick = -MIN_INTERVAL_MS;

    public AntiShakeClickListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        // A dropped click does not move lastClick, so the window counts from the last click passed
        // on. Example: clicks at 1000, 1300 and 1600 ms; the 1000 and 1600 ones pass.
        if (now - lastClick < MIN_INTERVAL_MS) {
            return;
        }
        lastClick = now;
        if (listener != null) {
            listener.onClick(v);
        }
    }
}
