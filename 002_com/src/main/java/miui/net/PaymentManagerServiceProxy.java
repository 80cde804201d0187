package miui.net;

import android.accounts.Account;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Caller side of IPaymentManagerService: each call is written in the order that
 * PaymentManagerServiceStub reads it, under the codes it dispatches on.
 */
class PaymentManagerServiceProxy implements IPaymentManagerService {
    private final IBinder remote;

    PaymentManagerServiceProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }

    @Override
    public void requestPayment(IAuthCallback callback, Account account, String order, Bundle options)
            throws RemoteException {
        Parcel data = start(callback, account);
        data.writeString(order);
        PaymentManagerResponseProxy.writeBundle(data, options);
        call(1, data);
    }

    @Override
    public void checkAccount(IAuthCallback callback, Account account) throws RemoteException {
        call(2, start(callback, account));
    }

    @Override
    public void queryOrder(IAuthCallback callback, Account account, String first, String second)
            throws RemoteException {
        call(3, withStrings(start(callback, account), first, second));
    }

    @Override
    public void cancelOrder(IAuthCallback callback, Account account, String first, String second)
            throws RemoteException {
        call(4, withStrings(start(callback, account), first, second));
    }

    @Override
    public void refundOrder(IAuthCallback callback, Account account, String first, String second)
            throws RemoteException {
        call(5, withStrings(start(callback, account), first, second));
    }

    @Override
    public void confirmOrder(IAuthCallback callback, Account account, String first, String second)
            throws RemoteException {
        call(6, withStrings(start(callback, account), first, second));
    }

    private static Parcel start(IAuthCallback callback, Account account) {
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken("miui.net.IPaymentManagerService");
        data.writeStrongBinder(callback == null ? null : callback.asBinder());
        if (account == null) {
            data.writeInt(0);
        } else {
            data.writeInt(1);
            account.writeToParcel(data, 0);
        }
        return data;
    }

    private static Parcel withStrings(Parcel data, String first, String second) {
        data.writeString(first);
        data.writeString(second);
        return data;
    }

    private void call(int code, Parcel data) throws RemoteException {
        Parcel reply = Parcel.obtain();
        try {
            remote.transact(code, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }
}
