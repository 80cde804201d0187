/*
 * Binder interface for the payment service. Each call takes an IAuthCallback that receives the
 * outcome and the Account it applies to. The four order operations also take two strings, and
 * requestPayment takes a string and a Bundle.
 */
package miui.net;

import android.accounts.Account;
import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * PaymentManagerServiceStub maps transaction codes 1 to 6 to requestPayment, checkAccount,
 * queryOrder, cancelOrder, refundOrder and confirmOrder, in that order.
 */
public interface IPaymentManagerService extends IInterface {
    void checkAccount(final IAuthCallback p0, final Account p1) throws RemoteException;

    void requestPayment(final IAuthCallback p0, final Account p1, final String p2, final Bundle p3) throws RemoteException;

    void queryOrder(final IAuthCallback p0, final Account p1, final String p2, final String p3) throws RemoteException;

    void cancelOrder(final IAuthCallback p0, final Account p1, final String p2, final String p3) throws RemoteException;

    void refundOrder(final IAuthCallback p0, final Account p1, final String p2, final String p3) throws RemoteException;

    void confirmOrder(final IAuthCallback p0, final Account p1, final String p2, final String p3) throws RemoteException;
}
