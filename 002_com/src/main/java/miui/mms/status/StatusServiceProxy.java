/*
 * Acts as the client side of StatusService. isEnabled writes the interface token and key into a
 * parcel, sends it through the remote binder, then reads an exception marker and an int that is
 * nonzero for true.
 */
package miui.mms.status;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

class StatusServiceProxy implements StatusService {

    private IBinder mRemote;

    StatusServiceProxy(IBinder remote) {
        mRemote = remote;
    }

    @Override
    public IBinder asBinder() {
        return mRemote;
    }

    @Override
    public boolean isEnabled(String key) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        boolean result = false;

        try {
            data.writeInterfaceToken(StatusServiceStub.DESCRIPTOR);
            data.writeString(key);
            mRemote.transact(StatusServiceStub.TRANSACTION_isEnabled, data, reply, 0);
            // readException rethrows any exception the service wrote into the reply, so a failed
            // call throws instead of returning a result.
            reply.readException();
            result = reply.readInt() != 0;
        } finally {
            // Both parcels are recycled in finally, even when transact or readException throws.
            reply.recycle();
            data.recycle();
        }

        return result;
    }
}
