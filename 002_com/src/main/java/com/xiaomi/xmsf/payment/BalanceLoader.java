/*
 * Builds the balance-check request for a payment order and, once a balance is known, writes the
 * balance and gift-card lines of the payment view and moves it on to recharge. It extends
 * PaymentStateHandler: createConnection supplies the request, both parse methods report success
 * without reading the JSON, and updateBalanceView writes into fields of the shared PaymentView.
 */
package com.xiaomi.xmsf.payment;

import android.view.View;

import com.miui.selterix.R;
import com.xiaomi.xmsf.payment.data.PaymentUtils;
import com.xiaomi.xmsf.payment.data.Connection;
import com.xiaomi.xmsf.payment.data.PaymentConnection;
import com.xiaomi.xmsf.payment.data.RequestParams;
import com.xiaomi.xmsf.payment.model.AccountSession;
import com.xiaomi.xmsf.payment.model.Token;

import org.json.JSONObject;

class BalanceLoader extends PaymentStateHandler {
    final PaymentView paymentView;

    public BalanceLoader(PaymentView view, AccountSession accountSession, Token token,
            String extra) {
        super(view, accountSession, token, extra);
        this.paymentView = view;
    }

    @Override
    protected Connection createConnection() {
        // The request uses the handler's payment session and the check-payment URL; both channel
        // fields go out as empty strings, and auth carries the handler's auth token.
        PaymentConnection request = new PaymentConnection(this.paymentSession, PaymentUtils.URL_CHECK_PAYMENT);
        RequestParams params = new RequestParams(request);
        params.put("order", this.order.value);
        params.put("apkChannel", "");
        params.put("romChannel", "");
        params.put("auth", this.authToken);
        return request;
    }

    @Override
    protected Connection.NetworkError parseErrorResult(JSONObject data) {
        // Any error payload counts as OK, so its content never raises an error here.
        return Connection.NetworkError.OK;
    }

    @Override
    protected Connection.NetworkError parseResult(JSONObject data) {
        return Connection.NetworkError.OK;
    }

    @Override
    protected boolean updateBalanceView() {
        // A negative balance skips both text updates and leaves the old text in place. The pay
        // button, cancel listener and recharge start still run, and the method returns true either
        // way.
        if (this.balance >= 0L) {
            String amount = PaymentUtils.formatAmount(this.balance);
            this.paymentView.balanceText.setText(this.paymentView.getContext().getString(R.string.balance, amount));
            // A gift-card balance of zero or less hides the gift-card line with GONE, so it takes
            // no space.
            if (this.paymentView.giftcardBalance > 0L) {
                amount = PaymentUtils.formatAmount(this.paymentView.giftcardBalance);
                this.paymentView.giftcardText.setText(this.paymentView.getContext().getString(R.string.giftcard_value, amount));
                this.paymentView.giftcardText.setVisibility(View.VISIBLE);
            } else {
                this.paymentView.giftcardText.setVisibility(View.GONE);
            }
        }

        this.paymentView.payButton.setVisibility(View.VISIBLE);
        this.paymentView.cancelButton.setOnClickListener(this.paymentView.cancelClickListener);
        this.paymentView.startRecharge();
        return true;
    }
}
