package com.beltaren.buyout.chapterad.listener;

import android.os.RemoteException;

import com.beltaren.buyout.chapterad.AdManager;
import com.beltaren.buyout.chapterad.HostContext;

/**
 * Receives the host's answers to init and to reward ads: the ad config and the ad result; events
 * are ignored.
 */
public class GameBinder extends ChapterAdListener {
    @Override
    public void notifyADResult(int code, String msg) throws RemoteException {
        AdManager.getInstance().notifyShowAdResult(code, msg);
    }

    @Override
    public void notifyADData(int classId, String key, String value) throws RemoteException {
        // AdManager gets the data first, then the game's config callback.
        AdManager.getInstance().onAdInfoResult(classId, key, value);
        HostContext host = AdManager.getInstance().getHost();
        // If there is no host or no callback, the data goes to AdManager alone.
        if (host != null && host.getCallback() != null) {
            host.getCallback().onConfig(classId, key, value);
        }
    }
}
