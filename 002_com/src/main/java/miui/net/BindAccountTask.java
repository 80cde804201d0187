/*
 * An AuthFuture task that, once started, asks the payment service to check the given account and
 * reports through the task's response callback; PaymentManager.bindAccount creates and starts it.
 */
package miui.net;

import android.accounts.Account;
import android.app.Activity;
import android.os.RemoteException;

class BindAccountTask extends AuthFuture
{
    final Account account;
    final PaymentManager owner;
    
    BindAccountTask(final PaymentManager paymentManager, final Activity activity, final Account account) {
        super(paymentManager, activity);
        this.owner = paymentManager;
        this.account = account;
    }
    
    @Override
    protected void doWork() throws RemoteException {
        this.getService().checkAccount(this.getResponse(), this.account);
    }
}
