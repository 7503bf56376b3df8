/*
 * Client-side proxy that sends IRecordCallback calls over the binder held in remote. Each method
 * writes the interface token and its arguments into a fresh Parcel, makes a blocking transact and
 * rethrows any exception the remote side wrote into the reply. Both parcels are recycled in
 * finally, even when the call throws.
 */
package app.recorder;

import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public final class RecordCallbackProxy implements IInterface {

    /**
     * Null after construction. It must be set before either notify call, or transact throws
     * NullPointerException.
     */
    public IBinder remote;

    public RecordCallbackProxy() {
    }

    @Override
    public final IBinder asBinder() {
        return remote;
    }

    public final void notifyFileSaved(String path, String uri, long duration) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.skt.prod.tphonerecorder.IRecordCallback");
            data.writeString(path);
            data.writeString(uri);
            data.writeLong(duration);
            // Transaction code 2. The order path, uri, duration must match the order the receiving
            // side reads.
            remote.transact(2, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    public final void notifyResult(Bundle extras, String tag) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.skt.prod.tphonerecorder.IRecordCallback");
            data.writeString(tag);
            // Marks the Bundle as present in the usual AIDL layout for a parcelable argument. The
            // tag is written ahead of it.
            data.writeInt(1);
            extras.writeToParcel(data, 0);
            remote.transact(3, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }
}
