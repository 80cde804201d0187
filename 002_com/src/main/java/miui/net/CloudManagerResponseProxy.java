package miui.net;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Remote side of CloudManagerResponseStub: writes each call in the order its onTransact reads it.
 */
class CloudManagerResponseProxy implements IPaymentResultListener {
    private static final String DESCRIPTOR = "miui.net.ICloudManagerResponse";

    private final IBinder mRemote;

    CloudManagerResponseProxy(IBinder remote) {
        mRemote = remote;
    }

    @Override
    public IBinder asBinder() {
        return mRemote;
    }

    @Override
    public void onResult(Bundle bundle) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            if (bundle != null) {
                data.writeInt(1);
                bundle.writeToParcel(data, 0);
            } else {
                data.writeInt(0);
            }
            mRemote.transact(1, data, reply, 0);
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public void onError(int code, String msg) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            data.writeInt(code);
            data.writeString(msg);
            mRemote.transact(2, data, reply, 0);
        } finally {
            reply.recycle();
            data.recycle();
        }
    }
}
