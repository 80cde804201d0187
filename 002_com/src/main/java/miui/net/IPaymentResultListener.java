/*
 * Binder interface for receiving a payment outcome, either as a result Bundle or as an error code
 * with a message.
 */
package miui.net;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

public interface IPaymentResultListener extends IInterface {

    void onError(int code, String msg) throws RemoteException;

    void onResult(Bundle bundle) throws RemoteException;
}
