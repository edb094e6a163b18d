/*
 * Receiving side of the ad callback interface; it logs result notifications under its class's
 * simple name and drops event and data calls.
 */
package com.beltaren.buyout.chapterad.listener;

import android.os.RemoteException;
import android.util.Log;

import com.beltaren.buyout.chapterad.aidl.IChapterAd;

public class ChapterAdListener extends IChapterAd.Stub {
    /**
     * Event reports arrive over the binder and are accepted without any action.
     */
    @Override
    public void notifyADEvent(int type, long time, boolean isShow, float price, double ecpm, String msg) throws RemoteException {

    }

    @Override
    public void notifyADResult(int code, String msg) throws RemoteException {
        Log.i(ChapterAdListener.class.getSimpleName(), "notifyADResult " + code + " " + msg);
    }

    @Override
    public void notifyADData(int classId, String key, String value) throws RemoteException {

    }
}
