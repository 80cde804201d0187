package normerio.miui.net;

import android.accounts.Account;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * The payment service's calls as PaymentManagerStub serves them: pay an order, open the Mibi
 * centre, the recharge and pay records, a recharge, and the balance.
 */
public interface IPaymentManagerService extends IInterface {

    void payForOrder(IPaymentManagerResponse response, Account account, String order, Bundle extras) throws RemoteException;

    void showMiliCenter(IPaymentManagerResponse response, Account account) throws RemoteException;

    void showRechargeRecord(IPaymentManagerResponse response, Account account, String userId, String verifyCode) throws RemoteException;

    void showPayRecord(IPaymentManagerResponse response, Account account, String userId, String verifyCode) throws RemoteException;

    void recharge(IPaymentManagerResponse response, Account account, String userId, String verifyCode) throws RemoteException;

    void getMiliBalance(IPaymentManagerResponse response, Account account, String userId, String verifyCode) throws RemoteException;

    /** The service side, called directly in this process. */
    abstract class Stub extends Binder implements IPaymentManagerService {
        static final String DESCRIPTOR = "normerio.miui.net.IPaymentManagerService";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
