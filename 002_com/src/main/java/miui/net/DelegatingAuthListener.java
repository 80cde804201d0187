/*
 * LoginCallback that forwards both account results and errors unchanged to the AccountCallback
 * given at construction.
 */
package miui.net;

import android.accounts.Account;

/**
 * DelegatingAuthListener将账户回调转发给传入的AccountCallback。
 */
class DelegatingAuthListener extends LoginCallback {

    final AccountCallback listener;
    final PaymentManager owner;

    DelegatingAuthListener(PaymentManager owner, AccountCallback listener) {
        // The owner is passed to LoginCallback as well as kept in this class.
        super(owner);
        this.owner = owner;
        this.listener = listener;
    }

    /**
     * 接收到账户时调用
     * 本质上调用传入的账户回调中的onAccount方法进行信息返回。
     */
    @Override
    public void onAccount(Account account) {
        this.listener.onAccount(account);
    }

    /**
     * 接收到错误时调用
     * 本质上调用传入的账户回调中的onError方法进行信息返回。
     */
    @Override
    public void onError(int code, String msg) {
        this.listener.onError(code, msg);
    }
}
