package com.beltaren.buyout.chapterad.listener;

import android.os.RemoteException;

import com.beltaren.buyout.chapterad.AdManager;

/**
 * Receives the host's answers to a splash ad; events and data are ignored.
 */
public class SplashBinder extends ChapterAdListener {
    @Override
    public void notifyADResult(int code, String msg) throws RemoteException {
        // Splash results take their own AdManager path, apart from the reward ad results handled
        // in GameBinder.
        AdManager.getInstance().notifySplashAdResult(code, msg);
    }
}
