/*
 * Submits a payment order to the pay endpoint and drives a PaymentView through the request.
 * Controls are locked before sending and reset to a neutral layout afterwards, and then one hook
 * shows the outcome. validateResponse captures the balance and gift-card value, which onSuccess
 * and onErrorCode display only when the balance is not negative. The response handlers store the
 * server's result object as a string in paymentResult. On success it is delivered through the
 * model and the hosting activity is finished; on some errors it travels in the cancel listener's
 * extras. Failure paths mostly rebind the cancel button to an ErrorClickListener carrying a
 * numeric code and a message.
 */
package com.xiaomi.xmsf.payment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.xiaomi.xmsf.payment.data.Connection;
import com.xiaomi.xmsf.payment.data.Connection.NetworkError;
import com.xiaomi.xmsf.payment.data.ConnectionTask;
import com.xiaomi.xmsf.payment.data.PaymentConnection;
import com.xiaomi.xmsf.payment.data.PaymentUtils;
import com.xiaomi.xmsf.payment.data.RequestParams;
import com.xiaomi.xmsf.payment.model.PaymentOrder;
import com.xiaomi.xmsf.payment.model.PaymentSession;

import org.json.JSONException;
import org.json.JSONObject;

class OrderPaymentTask extends ConnectionTask {
    /**
     * Optional token, added as the auth parameter only when non-empty; the three-argument
     * constructor leaves it null.
     */
    protected String authToken;
    /**
     * Stays -1 when the reply has no balance field, and any negative value suppresses the balance
     * and gift-card display.
     */
    protected long balance;
    protected PaymentOrder order;
    /**
     * String form of the server's result object, filled by either response handler; it stays null
     * until one of them finds a result.
     */
    protected String paymentResult;
    final PaymentView view;

    public OrderPaymentTask(PaymentView view, PaymentSession session, PaymentOrder order) {
        super(view.getContext(), session);
        this.view = view;
        this.order = order;
        this.authToken = null;
    }

    public OrderPaymentTask(PaymentView view, PaymentSession session, PaymentOrder order, String authToken) {
        super(view.getContext(), session);
        this.view = view;
        this.order = order;
        this.authToken = authToken;
    }

    @Override
    protected void beforeRequest() {
        // Switches from the price view to the detail view and disables every input and button
        // while the request is in flight; isAttached turns them back on.
        this.view.priceLayout.setVisibility(View.GONE);
        this.view.detailLayout.setVisibility(View.VISIBLE);
        this.view.titleText.setText(R.string.payment_confirm_title);
        this.view.inputEdit.setEnabled(false);
        this.view.mCancelButton.setEnabled(false);
        this.view.confirmButton.setEnabled(false);
        this.view.retryButton.setEnabled(false);
        this.view.payButton.setEnabled(false);
    }

    @Override
    protected boolean isAttached() {
        // Neutral post-request layout with all controls enabled and only the cancel button
        // visible; the hook that runs next shows priceLayout and reveals retry or pay as its case
        // needs. It always returns true and has no finishing check.
        this.view.priceLayout.setVisibility(View.GONE);
        this.view.logoImage.setVisibility(View.VISIBLE);
        this.view.priceLabelText.setVisibility(View.VISIBLE);
        this.view.balanceText.setVisibility(View.VISIBLE);
        this.view.detailLayout.setVisibility(View.GONE);
        this.view.inputEdit.setEnabled(true);
        this.view.mCancelButton.setEnabled(true);
        this.view.confirmButton.setEnabled(true);
        this.view.retryButton.setEnabled(true);
        this.view.payButton.setEnabled(true);
        this.view.mCancelButton.setVisibility(View.VISIBLE);
        this.view.confirmButton.setVisibility(View.GONE);
        this.view.retryButton.setVisibility(View.GONE);
        this.view.payButton.setVisibility(View.GONE);
        return true;
    }

    @Override
    protected boolean retryOnNetworkError() {
        this.view.priceLayout.setVisibility(View.VISIBLE);
        this.view.priceLabelText.setText(R.string.network_error);
        this.view.balanceText.setText(R.string.network_error_description);
        this.view.retryButton.setVisibility(View.VISIBLE);
        // Network errors leave the input layout as it is and offer retry; cancel reports code 3
        // through ErrorClickListener.
        this.view.mCancelButton.setOnClickListener(new ErrorClickListener(this.view, 3, "network error"));
        return true;
    }

    @Override
    protected boolean retryOnServerError() {
        this.view.priceLayout.setVisibility(View.VISIBLE);
        this.view.priceLabelText.setText(R.string.server_error);
        this.view.balanceText.setText(R.string.server_error_description);
        // Server, authentication and account-change errors hide the input and show no retry
        // button, which leaves cancel as the only action.
        this.view.inputLayout.setVisibility(View.GONE);
        this.view.mCancelButton.setOnClickListener(new ErrorClickListener(this.view, 6, "server error"));
        return true;
    }

    @Override
    protected boolean retryOnAuthError() {
        this.view.priceLayout.setVisibility(View.VISIBLE);
        this.view.priceLabelText.setText(R.string.authentication_error);
        this.view.balanceText.setText(R.string.authentication_error_description);
        this.view.inputLayout.setVisibility(View.GONE);
        this.view.mCancelButton.setOnClickListener(new ErrorClickListener(this.view, 5, "authentication error"));
        return true;
    }

    @Override
    protected boolean retryOnAccountChanged() {
        this.view.priceLayout.setVisibility(View.VISIBLE);
        this.view.priceLabelText.setText(R.string.account_changed_error);
        this.view.balanceText.setText(R.string.account_changed_error_description);
        this.view.inputLayout.setVisibility(View.GONE);
        this.view.mCancelButton.setOnClickListener(new ErrorClickListener(this.view, 10, "account changed error"));
        return true;
    }

    @Override
    protected boolean onFailure() {
        // A generic failure reuses the network-error screen, including the retry button and cancel
        // code 3.
        return retryOnNetworkError();
    }

    @Override
    protected boolean onErrorCode(int errorCode) {
        // Same balance block as onSuccess: with balance 12345 the price text is the
        // payment_balance string filled with formatAmount(12345), and the gift-card hint appears
        // only when queryInterval is above 0.
        if (this.balance >= 0) {
            String balanceString = PaymentUtils.formatAmount(this.balance);
            this.view.priceText.setText(this.view.getContext().getString(R.string.payment_balance, new Object[]{balanceString}));
            if (this.view.queryInterval > 0) {
                String queryIntervalString = PaymentUtils.formatAmount(this.view.queryInterval);
                this.view.hintText.setText(this.view.getContext().getString(R.string.payment_giftcard, new Object[]{queryIntervalString}));
                this.view.hintText.setVisibility(View.VISIBLE);
            } else {
                this.view.hintText.setVisibility(View.GONE);
            }
        }
        // extra is built only when the error reply carried a result object, and only the 1990,
        // 1991 and 1993 branches pass it on.
        Bundle extra = null;
        if (this.paymentResult != null) {
            extra = new Bundle();
            extra.putString("payment_payment_result", this.paymentResult);
        }
        // Branches on the base task's mErrorCode field.
        if (this.mErrorCode == 1985) {
            // 1985 marks the password field with an error message and background and shows input
            // and retry; cancel goes back to the view's ordinary cancelClickListener instead of
            // reporting an error.
            this.view.priceLayout.setVisibility(View.GONE);
            this.view.inputEdit.setError(this.mContext.getString(R.string.invalid_password_error_description));
            this.view.inputEdit.setBackgroundResource(R.drawable.input_error_background);
            this.view.inputLayout.setVisibility(View.VISIBLE);
            this.view.retryButton.setVisibility(View.VISIBLE);
            this.view.mCancelButton.setOnClickListener(this.view.cancelClickListener);
        } else if (this.mErrorCode == 2001) {
            // 2001 shows only the user-cancel label, hiding the logo and balance text, and offers
            // the pay button again with the plain cancel listener.
            this.view.priceLayout.setVisibility(View.VISIBLE);
            this.view.logoImage.setVisibility(View.GONE);
            this.view.balanceText.setVisibility(View.GONE);
            this.view.priceLabelText.setText(R.string.user_cancel_error);
            this.view.inputLayout.setVisibility(View.GONE);
            this.view.payButton.setVisibility(View.VISIBLE);
            this.view.mCancelButton.setOnClickListener(this.view.cancelClickListener);
        } else if (this.mErrorCode == 1986) {
            this.view.priceLayout.setVisibility(View.VISIBLE);
            this.view.priceLabelText.setText(R.string.duplicate_purchase_error);
            this.view.balanceText.setText(R.string.duplicate_purchase_error_description);
            this.view.inputLayout.setVisibility(View.GONE);
            this.view.mCancelButton.setOnClickListener(new ErrorClickListener(this.view, 7, "duplicate purchase"));
        } else if (this.mErrorCode == 1990) {
            this.view.priceLayout.setVisibility(View.VISIBLE);
            this.view.priceLabelText.setText(R.string.purchase_account_error);
            this.view.balanceText.setText(R.string.purchase_account_error_description);
            this.view.inputLayout.setVisibility(View.GONE);
            this.view.mCancelButton.setOnClickListener(new ErrorClickListener(this.view, 8, "user id mismatch", extra));
        } else if (this.mErrorCode == 1991) {
            this.view.priceLayout.setVisibility(View.VISIBLE);
            this.view.priceLabelText.setText(R.string.purchase_order_error);
            this.view.balanceText.setText(R.string.purchase_order_error_description);
            this.view.inputLayout.setVisibility(View.GONE);
            this.view.mCancelButton.setOnClickListener(new ErrorClickListener(this.view, 13, "order not well formatted", extra));
        } else if (this.mErrorCode == 1993) {
            this.view.priceLayout.setVisibility(View.VISIBLE);
            this.view.priceLabelText.setText(R.string.frozen_error);
            this.view.balanceText.setText(R.string.frozen_error_description);
            this.view.inputLayout.setVisibility(View.GONE);
            this.view.mCancelButton.setOnClickListener(new ErrorClickListener(this.view, 9, "account frozen", extra));
        } else {
            // Any other code gets the generic purchase-error screen with code 1 and no extras.
            this.view.priceLayout.setVisibility(View.VISIBLE);
            this.view.priceLabelText.setText(R.string.purchase_error);
            this.view.balanceText.setText(R.string.purchase_error_description);
            this.view.inputLayout.setVisibility(View.GONE);
            this.view.mCancelButton.setOnClickListener(new ErrorClickListener(this.view, 1, "payment error"));
        }
        return true;
    }

    @Override
    protected boolean onSuccess() {
        if (this.balance >= 0) {
            String balanceString = PaymentUtils.formatAmount(this.balance);
            this.view.priceText.setText(this.view.getContext().getString(R.string.payment_balance, new Object[]{balanceString}));
            if (this.view.queryInterval > 0) {
                String queryIntervalString = PaymentUtils.formatAmount(this.view.queryInterval);
                this.view.hintText.setText(this.view.getContext().getString(R.string.payment_giftcard, new Object[]{queryIntervalString}));
                this.view.hintText.setVisibility(View.VISIBLE);
            } else {
                this.view.hintText.setVisibility(View.GONE);
            }
        }
        // The retry button and cancel listener are set before the activity finishes; the delivered
        // Bundle carries payment_payment_result as set by onSuccessResponse.
        this.view.retryButton.setVisibility(View.VISIBLE);
        this.view.mCancelButton.setOnClickListener(this.view.cancelClickListener);
        Bundle extra = new Bundle();
        extra.putString("payment_payment_result", this.paymentResult);
        this.model.deliverResult(extra);
        this.view.mActivity.finish();
        return true;
    }

    @Override
    protected Connection createConnection() {
        String path = PaymentUtils.URL_DO_PAY;
        PaymentConnection connection = new PaymentConnection(this.model, path);
        RequestParams params = new RequestParams(connection);
        // order.text becomes the order parameter, and the two channel parameters are always
        // included.
        params.addParam("order", this.order.text);
        params.addParam("apkChannel", "");
        params.addParam("romChannel", "");
        if (!TextUtils.isEmpty(this.authToken)) {
            params.addParam("auth", this.authToken);
        }
        return connection;
    }

    @Override
    protected NetworkError validateResponse(JSONObject response) {
        // optLong returns -1 for a missing balance or giftcardValue, which is where the -1 checked
        // by the display code comes from. lastQueryTime receives the balance value. This method
        // always returns OK, so it never rejects a reply.
        this.balance = response.optLong("balance", -1);
        this.view.queryInterval = response.optLong("giftcardValue", -1);
        this.view.lastQueryTime = this.balance;
        this.view.queryInterval = response.optLong("giftcardValue", -1);
        return NetworkError.OK;
    }

    @Override
    protected NetworkError onErrorResponse(JSONObject response) {
        // Error replies may carry a result object; when one is present, its string form is kept
        // for the extras built in onErrorCode.
        JSONObject result = response.optJSONObject("result");
        if (result != null) {
            this.paymentResult = result.toString();
        }
        return NetworkError.OK;
    }

    @Override
    protected NetworkError onSuccessResponse(JSONObject response) {
        try {
            // A missing result object throws JSONException and maps to SERVER_ERROR, and an empty
            // string also counts as a server error.
            this.paymentResult = response.getJSONObject("result").toString();
            return TextUtils.isEmpty(this.paymentResult) ? NetworkError.SERVER_ERROR : NetworkError.OK;
        } catch (JSONException e) {
            return NetworkError.SERVER_ERROR;
        }
    }
}
