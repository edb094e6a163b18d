/*
 * Passes the RequestId, Code and Msg extras of each banner broadcast on to AdManager's banner
 * listener.
 */
package com.beltaren.buyout.chapterad.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.beltaren.buyout.chapterad.AdManager;

/**
 * Receives the host's banner results and hands them to the banner's callback.
 */
public class BannerAdReceiver extends BroadcastReceiver {

    private static final String KEY_REQUEST_ID = "RequestId";
    private static final String KEY_CODE = "Code";
    private static final String KEY_MSG = "Msg";

    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing Code reads as -1, and a missing RequestId or Msg reads as null.
        AdManager.getInstance().notifyBannerAdListener(intent.getStringExtra(KEY_REQUEST_ID),
                intent.getIntExtra(KEY_CODE, -1), intent.getStringExtra(KEY_MSG));
    }
}
