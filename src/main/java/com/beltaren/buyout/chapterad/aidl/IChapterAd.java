/*
 * Defines a Binder contract through which one process reports ad events, ad results and key/value
 * ad data to another. Stub is the receiving side: onTransact matches each transaction code, checks
 * the interface token, reads the arguments in a fixed order and calls the matching method. Proxy
 * is the sending side: it writes the token and the same arguments in the same order into a Parcel
 * and sends it with transact. Each call waits for the receiver to return, then rethrows any
 * exception the receiver reported. asInterface chooses between the local object and a Proxy, so
 * both processes must agree on the descriptor, the codes and the argument order.
 */
package com.beltaren.buyout.chapterad.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IChapterAd extends IInterface {
    void notifyADEvent(int type, long time, boolean isShow, float price, double ecpm, String msg) throws RemoteException;

    void notifyADResult(int code, String msg) throws RemoteException;

    void notifyADData(int classId, String key, String value) throws RemoteException;

    abstract class Stub extends Binder implements IChapterAd {
        /**
         * Proxy writes this token first in every request and Stub checks it with enforceInterface,
         * which throws SecurityException on a mismatch, so both processes must carry the identical
         * string.
         */
        private static final String DESCRIPTOR = "com.beltaren.buyout.chapterad.aidl.ChapterAD";
        /**
         * Transaction codes start at 1, the first user code Binder allows, and are the only key
         * onTransact dispatches on; renumbering them breaks any peer built with the old values.
         */
        static final int TRANSACTION_notifyADEvent = 1;
        static final int TRANSACTION_notifyADResult = 2;
        static final int TRANSACTION_notifyADData = 3;

        public Stub() {
            // Registering the descriptor lets queryLocalInterface on this binder return this
            // object, which is how asInterface skips parceling when caller and receiver share a
            // process.
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder, the local implementation when the binder lives in this
         * process, and otherwise a Proxy that forwards each call over IPC.
         */
        public static IChapterAd asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof IChapterAd))) {
                return ((IChapterAd) iin);
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    // Answers the framework's descriptor query so a peer can learn which interface
                    // this binder implements.
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_notifyADEvent: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0;
                    // Reads must follow Proxy.notifyADEvent's write order exactly (int, long, int,
                    // float, double, String); a mismatch misreads every later field.
                    _arg0 = data.readInt();
                    long _arg1;
                    _arg1 = data.readLong();
                    boolean _arg2;
                    // The boolean travels as an int; Proxy writes 1 or 0, and any nonzero value
                    // reads as true.
                    _arg2 = (0 != data.readInt());
                    float _arg3;
                    _arg3 = data.readFloat();
                    double _arg4;
                    _arg4 = data.readDouble();
                    String _arg5;
                    _arg5 = data.readString();
                    this.notifyADEvent(_arg0, _arg1, _arg2, _arg3, _arg4, _arg5);
                    // Marks the reply as successful, so the sender's readException returns
                    // normally.
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_notifyADResult: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0;
                    _arg0 = data.readInt();
                    String _arg1;
                    _arg1 = data.readString();
                    this.notifyADResult(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_notifyADData: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0;
                    _arg0 = data.readInt();
                    String _arg1;
                    _arg1 = data.readString();
                    String _arg2;
                    _arg2 = data.readString();
                    this.notifyADData(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    return true;
                }
            }
            // Unrecognized codes fall through to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IChapterAd {
            private IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            public String getDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void notifyADEvent(int type, long time, boolean isShow, float price, double ecpm, String msg) throws RemoteException {
                // Both Parcels come from a shared pool and are recycled in finally, so they go
                // back even when transact or readException throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(type);
                    data.writeLong(time);
                    data.writeInt(((isShow) ? (1) : (0)));
                    data.writeFloat(price);
                    data.writeDouble(ecpm);
                    data.writeString(msg);
                    // Flags 0 make this a blocking call, so the caller waits until the receiving
                    // method has run and the reply is written.
                    remote.transact(TRANSACTION_notifyADEvent, data, reply, 0);
                    // Rethrows an exception the receiver wrote into the reply; otherwise returns
                    // normally after writeNoException.
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void notifyADResult(int code, String msg) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(code);
                    data.writeString(msg);
                    // Uses the same pattern as notifyADEvent; the receiver reads the int code,
                    // then the String.
                    remote.transact(TRANSACTION_notifyADResult, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void notifyADData(int classId, String key, String value) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(classId);
                    data.writeString(key);
                    data.writeString(value);
                    // key is written before value, and Stub reads them back in that order into its
                    // second and third arguments.
                    remote.transact(TRANSACTION_notifyADData, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
