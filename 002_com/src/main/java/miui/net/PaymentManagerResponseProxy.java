package miui.net;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/** Caller side of IAuthCallback: writes each answer in the order PaymentManagerResponseStub reads it. */
class PaymentManagerResponseProxy implements IAuthCallback {
    private final IBinder remote;

    PaymentManagerResponseProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }

    @Override
    public void onResult(Bundle result) throws RemoteException {
        Parcel data = Parcel.obtain();
        try {
            data.writeInterfaceToken("miui.net.IPaymentManagerResponse");
            writeBundle(data, result);
            remote.transact(1, data, null, IBinder.FLAG_ONEWAY);
        } finally {
            data.recycle();
        }
    }

    @Override
    public void onAuthError(int errorCode, String message, Bundle result) throws RemoteException {
        Parcel data = Parcel.obtain();
        try {
            data.writeInterfaceToken("miui.net.IPaymentManagerResponse");
            data.writeInt(errorCode);
            data.writeString(message);
            writeBundle(data, result);
            remote.transact(2, data, null, IBinder.FLAG_ONEWAY);
        } finally {
            data.recycle();
        }
    }

    static void writeBundle(Parcel data, Bundle bundle) {
        if (bundle == null) {
            data.writeInt(0);
        } else {
            data.writeInt(1);
            bundle.writeToParcel(data, 0);
        }
    }
}
