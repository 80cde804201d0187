/*
 * Serves StatusService on the service side; a subclass supplies isEnabled. onTransact unpacks
 * incoming calls in the layout the proxy writes and replies with a no-exception marker and then 1
 * or 0. asInterface returns the local object when the binder is in the same process and otherwise
 * wraps it in a proxy.
 */
package miui.mms.status;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class StatusServiceStub extends Binder
        implements StatusService {

    /**
     * Both sides must use the same string: the proxy writes it as the interface token, and the
     * stub enforces it and attaches it in the constructor.
     */
    final static String DESCRIPTOR = "miui.mms.IMxStatusService";

    final static int TRANSACTION_isEnabled = IBinder.FIRST_CALL_TRANSACTION;

    public StatusServiceStub() {
        attachInterface(this, DESCRIPTOR);
    }

    public static StatusService asInterface(IBinder obj) {
        StatusService service;

        if (obj == null) {
            service = null;
        } else {
            IInterface iface = obj.queryLocalInterface(DESCRIPTOR);
            // queryLocalInterface finds the object attached in the constructor only for a
            // same-process binder, so a remote binder gets a proxy. A null binder returns null.
            if (iface == null || !(iface instanceof StatusService)) {
                service = new StatusServiceProxy(obj);
            } else {
                service = (StatusService) iface;
            }
        }

        return service;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply,
            int flags) throws RemoteException {
        switch (code) {
        case INTERFACE_TRANSACTION: {
            reply.writeString(DESCRIPTOR);
            return true;
        }

        case TRANSACTION_isEnabled: {
            // enforceInterface rejects a parcel whose token is not DESCRIPTOR before any argument
            // is read.
            data.enforceInterface(DESCRIPTOR);
            boolean result = isEnabled(data.readString());
            reply.writeNoException();
            reply.writeInt(result ? 1 : 0);
            return true;
        }

        }

        // Codes not handled above go to the default Binder handling.
        return super.onTransact(code, data, reply, flags);
    }
}
