package normerio.miui.net;

import android.os.Bundle;
import android.os.RemoteException;

/**
 * The payment service's answer to one request, as PaymentManagerStub names it: the same answer
 * as miui.net.IAuthCallback, whose onAuthError is its onError.
 */
public interface IPaymentManagerResponse extends miui.net.IAuthCallback {

    default void onError(int errorCode, String message, Bundle result) throws RemoteException {
        onAuthError(errorCode, message, result);
    }
}
