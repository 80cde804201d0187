/*
 * Server-side Binder dispatcher for payment service responses: onTransact decodes code 1 into
 * onResult and code 2 into onAuthError, both left to subclasses. asInterface turns an IBinder into
 * the local object or a PaymentManagerResponseProxy. Unlike CloudManagerServiceStub, neither
 * handled case writes anything to the reply parcel.
 */
package miui.net;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class PaymentManagerResponseStub extends Binder implements IAuthCallback {

    public PaymentManagerResponseStub() {
        attachInterface(this, "miui.net.IPaymentManagerResponse");
    }

    public static IAuthCallback asInterface(IBinder obj) {
        if ((obj == null)) {
            return null;
        }
        IInterface iIn = obj.queryLocalInterface("miui.net.IPaymentManagerResponse");
        if (((iIn != null) && (iIn instanceof IAuthCallback))) {
            return ((IAuthCallback) iIn);
        }
        return (new PaymentManagerResponseProxy(obj));
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        switch (code) {
            case INTERFACE_TRANSACTION: {
                reply.writeString("miui.net.IPaymentManagerResponse");
                return true;
            }
            case 1: {
                data.enforceInterface("miui.net.IPaymentManagerResponse");
                Bundle result;
                // A leading int says whether a Bundle follows. Zero means null was sent and
                // nothing more is read; any other value means a parcelled Bundle comes next.
                if ((0 != data.readInt())) {
                    result = Bundle.CREATOR.createFromParcel(data);
                } else {
                    result = null;
                }
                onResult(result);
                return true;
            }
            case 2: {
                data.enforceInterface("miui.net.IPaymentManagerResponse");
                // The wire order is error code, message, presence flag, then the optional Bundle,
                // and the sender must write them the same way.
                int errorCode = data.readInt();
                String message = data.readString();
                Bundle bundle;
                if ((0 != data.readInt())) {
                    bundle = Bundle.CREATOR.createFromParcel(data);
                } else {
                    bundle = null;
                }
                onAuthError(errorCode, message, bundle);
                return true;
            }
        }
        // Unknown codes fall back to Binder.onTransact.
        return super.onTransact(code, data, reply, flags);
    }

}
