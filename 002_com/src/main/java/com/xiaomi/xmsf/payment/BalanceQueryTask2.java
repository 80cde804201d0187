/*
 * Shows the inherited balance on the payment view after a balance query, then opens the recharge
 * page. The request sends the order text and the auth token to the balance URL. The balance and
 * model fields come from OrderPaymentTask.
 */
package com.xiaomi.xmsf.payment;

import android.view.View;

import com.xiaomi.xmsf.payment.data.Connection;
import com.xiaomi.xmsf.payment.data.Connection.NetworkError;
import com.xiaomi.xmsf.payment.data.PaymentConnection;
import com.xiaomi.xmsf.payment.data.PaymentUtils;
import com.xiaomi.xmsf.payment.data.RequestParams;
import com.xiaomi.xmsf.payment.model.PaymentOrder;
import com.xiaomi.xmsf.payment.model.PaymentSession;

import org.json.JSONObject;

class BalanceQueryTask2 extends OrderPaymentTask {
    final PaymentView view;

    public BalanceQueryTask2(PaymentView view, PaymentSession session, PaymentOrder order, String authToken) {
        super(view, session, order, authToken);
        this.view = view;
    }

    @Override
    protected boolean onSuccess() {
        String startAmount;
        // A negative balance leaves the price and hint texts as they were; the retry button,
        // cancel handler and recharge page below still run.
        if (balance >= 0) {
            startAmount = PaymentUtils.formatAmount(balance);
            view.priceText.setText(view.getContext().getString(R.string.payment_balance_amount, new Object[]{startAmount}));
            // The suggested recharge hint appears only for a positive queryInterval, formatted the
            // same way as the balance; zero or less hides it.
            if (view.queryInterval > 0) {
                String formatInterval = PaymentUtils.formatAmount(view.queryInterval);
                view.hintText.setText(view.getContext().getString(R.string.payment_recharge_suggested, new Object[]{formatInterval}));
                view.hintText.setVisibility(View.VISIBLE);
            } else {
                view.hintText.setVisibility(View.GONE);
            }
        }
        view.retryButton.setVisibility(View.VISIBLE);
        view.mCancelButton.setOnClickListener(view.cancelClickListener);
        view.openRechargePage();
        return true;
    }

    @Override
    protected Connection createConnection() {
        PaymentConnection connection = new PaymentConnection(model, PaymentUtils.URL_GET_BALANCE);
        RequestParams params = new RequestParams(connection);
        params.addParam("order", order.text);
        // Both channel parameters are sent as empty strings.
        params.addParam("apkChannel", "");
        params.addParam("romChannel", "");
        params.addParam("auth", authToken);
        return connection;
    }

    /**
     * Both response hooks return OK without reading the JSON.
     */
    @Override
    protected NetworkError onSuccessResponse(JSONObject object) {
        return NetworkError.OK;
    }

    @Override
    protected NetworkError onErrorResponse(JSONObject object) {
        return NetworkError.OK;
    }
}
