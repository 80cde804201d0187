/*
 * Receiving side of the IPaymentManagerService binder. It unpacks incoming transactions from the
 * Parcel and dispatches them to the abstract methods a concrete service implements. asInterface
 * returns a binder directly when it is a local object of this interface, and otherwise wraps it in
 * PaymentManagerServiceProxy. onTransact must read arguments in the order the sending side writes
 * them, or fields will be misread.
 */
package miui.net;

import android.accounts.Account;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class PaymentManagerServiceStub extends Binder implements IPaymentManagerService
{
    public PaymentManagerServiceStub() {
        // Registering the descriptor lets queryLocalInterface on this object return it, so callers
        // in the same process skip marshalling.
        this.attachInterface(this, "miui.net.IPaymentManagerService");
    }
    
    public static IPaymentManagerService asInterface(final IBinder binder) {
        if(binder == null) {
            return null;
        }
        final IInterface queryLocalInterface = binder.queryLocalInterface("miui.net.IPaymentManagerService");
        // The instanceof test also rejects null. Any other local interface, or none at all, falls
        // back to a proxy that marshals calls across the binder.
        if(queryLocalInterface == null || !(queryLocalInterface instanceof IPaymentManagerService)) {
            return new PaymentManagerServiceProxy(binder);
        }
        return (IPaymentManagerService)queryLocalInterface;
    }
    
    @Override
    public IBinder asBinder() {
        return this;
    }
    
    @Override
    public boolean onTransact(final int n, final Parcel parcel, final Parcel parcel2, final int n2) throws RemoteException {
        switch(n) {
            case 1:
                // Rejects the call unless the parcel begins with this interface's descriptor.
                parcel.enforceInterface("miui.net.IPaymentManagerService");
                // The callback binder is read first, then the account, a string and the bundle.
                // Each nullable parcelable is preceded by an int flag: a nonzero flag means the
                // object follows, and zero means null.
                this.requestPayment(PaymentManagerResponseStub.asInterface(parcel.readStrongBinder()), (Account)((parcel.readInt() != 0) ? Account.CREATOR.createFromParcel(parcel) : null), parcel.readString(), (Bundle)((parcel.readInt() != 0) ? Bundle.CREATOR.createFromParcel(parcel) : null));
                // Writes only the no-exception header; no return value is sent back.
                parcel2.writeNoException();
                return true;
            case 2:
                parcel.enforceInterface("miui.net.IPaymentManagerService");
                this.checkAccount(PaymentManagerResponseStub.asInterface(parcel.readStrongBinder()), (Account)((parcel.readInt() != 0) ? Account.CREATOR.createFromParcel(parcel) : null));
                parcel2.writeNoException();
                return true;
            case 3:
                parcel.enforceInterface("miui.net.IPaymentManagerService");
                // The two strings are read and passed to the method in the order they appear in
                // the parcel.
                this.queryOrder(PaymentManagerResponseStub.asInterface(parcel.readStrongBinder()), (Account)((parcel.readInt() != 0) ? Account.CREATOR.createFromParcel(parcel) : null), parcel.readString(), parcel.readString());
                parcel2.writeNoException();
                return true;
            case 4:
                parcel.enforceInterface("miui.net.IPaymentManagerService");
                this.cancelOrder(PaymentManagerResponseStub.asInterface(parcel.readStrongBinder()), (Account)((parcel.readInt() != 0) ? Account.CREATOR.createFromParcel(parcel) : null), parcel.readString(), parcel.readString());
                parcel2.writeNoException();
                return true;
            case 5:
                parcel.enforceInterface("miui.net.IPaymentManagerService");
                this.refundOrder(PaymentManagerResponseStub.asInterface(parcel.readStrongBinder()), (Account)((parcel.readInt() != 0) ? Account.CREATOR.createFromParcel(parcel) : null), parcel.readString(), parcel.readString());
                parcel2.writeNoException();
                return true;
            case 6:
                parcel.enforceInterface("miui.net.IPaymentManagerService");
                this.confirmOrder(PaymentManagerResponseStub.asInterface(parcel.readStrongBinder()), (Account)((parcel.readInt() != 0) ? Account.CREATOR.createFromParcel(parcel) : null), parcel.readString(), parcel.readString());
                parcel2.writeNoException();
                return true;
            // interface descriptor query
            case 1598968902:
                parcel2.writeString("miui.net.IPaymentManagerService");
                return true;
        }
        // Codes not handled above are left to Binder's default handling.
        return super.onTransact(n, parcel, parcel2, n2);

    }
}
