package miui.net;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * The payment service's answer to one request (descriptor miui.net.IPaymentManagerResponse): code
 * 1 is onResult, code 2 is onAuthError.
 */
public interface IAuthCallback extends IInterface {
    void onResult(Bundle result) throws RemoteException;

    void onAuthError(int errorCode, String message, Bundle result) throws RemoteException;
}
