/*
 * Account callback that hands the chosen account, together with the Activity captured at
 * construction, to PaymentManager.bindAccount.
 */
package miui.net;

import android.accounts.Account;
import android.app.Activity;

class AccountSelectListener implements AccountCallback {

    final Activity activity;
    final PaymentManager owner;

    AccountSelectListener(PaymentManager owner, Activity activity) {
        this.owner = owner;
        this.activity = activity;
    }

    /**
     * 将得到的账户交给PaymentManager处理
     */
    @Override
    public void onAccount(Account account) {
        owner.bindAccount(this.activity, account);
    }

    /**
     * Errors are dropped, so no binding happens and nothing is reported.
     */
    @Override
    public void onError(int code, String msg) {
    }
}
