/*
 * Checks that calls made through the binder proxy of IChapterAd reach a stub implementation with
 * every argument intact, for each of the three notification methods. A local Binder forwards each
 * transaction to the stub, so the arguments are written to a Parcel by the proxy and read back by
 * the stub before the overridden methods run.
 */
package com.beltaren.buyout.chapterad.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class IChapterAdTest {

    @Test
    public void proxyCallsReachTheStubThroughTransact() throws Exception {
        // Each stub method appends its arguments here in call order, so one list comparison checks
        // values and order together.
        final List<Object> calls = new ArrayList<>();
        final IChapterAd.Stub stub = new IChapterAd.Stub() {
            @Override
            public void notifyADEvent(int type, long time, boolean isShow, float price, double ecpm, String msg) {
                calls.addAll(Arrays.asList(type, time, isShow, price, ecpm, msg));
            }

            @Override
            public void notifyADResult(int code, String msg) {
                calls.addAll(Arrays.asList(code, msg));
            }

            @Override
            public void notifyADData(int classId, String key, String value) {
                calls.addAll(Arrays.asList(classId, key, value));
            }
        };
        // a binder of another process: no local interface, so asInterface wraps it in a Proxy
        IBinder remote = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
                // Binder.transact calls the stub's own onTransact, which reads the parcel and
                // dispatches on the transaction code to the matching method.
                return stub.transact(code, data, reply, flags);
            }
        };
        IChapterAd proxy = IChapterAd.Stub.asInterface(remote);
        assertTrue(proxy != stub);

        proxy.notifyADEvent(7, 123456789012L, true, 1.5f, 2.25, "shown");
        // False, zeros and a null message check that boundary values and a null string survive the
        // round trip.
        proxy.notifyADEvent(8, 1L, false, 0f, 0d, null);
        proxy.notifyADResult(20004, "closed");
        proxy.notifyADData(3, "key", "value");
        // The boxed types must match as well as the values: 1.5f has to come back as a Float and
        // 2.25 as a Double, or the list comparison fails.
        assertEquals(Arrays.<Object>asList(7, 123456789012L, true, 1.5f, 2.25, "shown",
                8, 1L, false, 0f, 0d, null, 20004, "closed", 3, "key", "value"), calls);
    }
}
