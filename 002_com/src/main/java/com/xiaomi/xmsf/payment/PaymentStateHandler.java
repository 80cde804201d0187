/*
 * Sends a pay request for one order token, optionally with an auth token, and drives PaymentView
 * through its progress, error and success states. showProgress locks the inputs, and hideProgress
 * resets the view to a base layout with only the cancel button shown, on which an outcome hook
 * then adds its own panel, text and buttons. Error hooks bind the cancel button to an
 * ErrorClickListener carrying a numeric reason and a message. The parse hooks store the balance,
 * gift card balance and result JSON; onErrorCode and onSuccess show these, and onSuccess delivers
 * the result to the session and finishes the activity.
 */
package com.xiaomi.xmsf.payment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.miui.selterix.R;
import com.xiaomi.xmsf.payment.data.PaymentUtils;
import com.xiaomi.xmsf.payment.data.ConnectionTask;
import com.xiaomi.xmsf.payment.data.Connection;
import com.xiaomi.xmsf.payment.data.Connection.NetworkError;
import com.xiaomi.xmsf.payment.data.PaymentConnection;
import com.xiaomi.xmsf.payment.data.RequestParams;
import com.xiaomi.xmsf.payment.model.AccountSession;
import com.xiaomi.xmsf.payment.model.Token;

import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

class PaymentStateHandler extends ConnectionTask {
	final PaymentView paymentView;
	/**
	 * Account balance from the reply, or -1 when the reply lacks it; a negative value leaves the
	 * balance text unchanged.
	 */
	protected long balance;
	/**
	 * Null when the first constructor is used; only a non-empty token is sent with the request.
	 */
	protected String authToken;
	protected Token order;
	/**
	 * The reply's result object as a JSON string, or null while none has been parsed.
	 */
	protected String paymentResult;
	
	public PaymentStateHandler(PaymentView view, AccountSession account, Token order) {
		super(view.getContext(), account);
		this.paymentView = view;
		this.order = order;
		this.authToken = null;
	}
	
	public PaymentStateHandler(PaymentView view, AccountSession account, Token order, String authToken) {
		super(view.getContext(), account);
		this.paymentView = view;
		this.order = order;
		this.authToken = authToken;
	}

	@Override
	protected void showProgress() {
		paymentView.errorInfo.setVisibility(View.GONE);
		paymentView.progressInfo.setVisibility(View.VISIBLE);
		paymentView.progressText.setText(R.string.progress_loading);
		paymentView.passwordEdit.setEnabled(false);
		paymentView.cancelButton.setEnabled(false);
		paymentView.retryButton.setEnabled(false);
		paymentView.payButton.setEnabled(false);
		paymentView.rechargeButton.setEnabled(false);
	}

	@Override
	protected boolean hideProgress() {
		paymentView.errorInfo.setVisibility(View.GONE);
		// Restores the icon, title and summary that the insufficient-balance branch of onErrorCode
		// hides, so each attempt starts from the same layout.
		paymentView.errorIcon.setVisibility(View.VISIBLE);
		paymentView.errorTitle.setVisibility(View.VISIBLE);
		paymentView.errorSummary.setVisibility(View.VISIBLE);
		paymentView.progressInfo.setVisibility(View.GONE);
		paymentView.passwordEdit.setEnabled(true);
		paymentView.cancelButton.setEnabled(true);
		paymentView.retryButton.setEnabled(true);
		paymentView.payButton.setEnabled(true);
		paymentView.rechargeButton.setEnabled(true);
		paymentView.cancelButton.setVisibility(View.VISIBLE);
		// Retry, pay and recharge buttons start hidden, and each outcome hook reveals the ones it
		// needs.
		paymentView.retryButton.setVisibility(View.GONE);
		paymentView.payButton.setVisibility(View.GONE);
		paymentView.rechargeButton.setVisibility(View.GONE);
		return true;
	}
	
	@Override
	protected boolean onNetworkError() {
		paymentView.errorInfo.setVisibility(View.VISIBLE);
		paymentView.errorTitle.setText(R.string.error_network_title);
		paymentView.errorSummary.setText(R.string.error_network_summary);
		// A network failure shows the pay button again and, unlike the other error hooks, does not
		// hide the password area.
		paymentView.payButton.setVisibility(View.VISIBLE);
		// The listener gets reason code 3 and a message; codes 6, 5 and 10 below follow the same
		// pattern.
		paymentView.cancelButton.setOnClickListener(new ErrorClickListener(paymentView, 3, "network error"));
		return true;
	}	

	@Override
	protected boolean onServerError() {
		paymentView.errorInfo.setVisibility(View.VISIBLE);
		paymentView.errorTitle.setText(R.string.error_server_title);
		paymentView.errorSummary.setText(R.string.error_server_summary);
		paymentView.passwordArea.setVisibility(View.GONE);
		paymentView.cancelButton.setOnClickListener(new ErrorClickListener(paymentView, 6, "server error"));
		return true;
	}

	@Override
	protected boolean onAuthError() {
		paymentView.errorInfo.setVisibility(View.VISIBLE);
		paymentView.errorTitle.setText(R.string.error_auth_title);
		paymentView.errorSummary.setText(R.string.error_auth_summary);
		paymentView.passwordArea.setVisibility(View.GONE);
		paymentView.cancelButton.setOnClickListener(new ErrorClickListener(paymentView, 5, "authentication error"));
		return true;
	}

	@Override
	protected boolean onAccountChangedError() {
		paymentView.errorInfo.setVisibility(View.VISIBLE);
		paymentView.errorTitle.setText(R.string.error_account_changed_title);
		paymentView.errorSummary.setText(R.string.error_account_changed_summary);
		paymentView.passwordArea.setVisibility(View.GONE);
		paymentView.cancelButton.setOnClickListener(new ErrorClickListener(paymentView, 10, "account changed error"));
		return true;		
	}

	@Override
	protected boolean onCommonNetworkError() {
		// Delegates to onNetworkError, so both failures produce the same screen.
		return onNetworkError();
	}

	@Override
	protected boolean onErrorCode(int errorCode) {
		// Refreshes the balance lines with the values from parseBalance. A -1 balance skips this,
		// and a gift card balance of 0 or -1 hides its line.
		if (balance >= 0) {
			String money = PaymentUtils.formatAmount(balance);
			paymentView.balanceText.setText(paymentView.getContext().getString(R.string.balance, money));

			if (paymentView.giftcardBalance > 0) {
				String giftcard = PaymentUtils.formatAmount(paymentView.giftcardBalance);
				paymentView.giftcardText.setText(paymentView.getContext().getString(R.string.giftcard_value, giftcard));
				paymentView.giftcardText.setVisibility(View.VISIBLE);
			} else {
				paymentView.giftcardText.setVisibility(View.GONE);
			}
		}

		// The result bundle exists only when a result was parsed, and only the listeners for codes
		// 1990, 1991 and 1993 receive it.
		Bundle bundle = null;
		if (paymentResult != null) {
			bundle = new Bundle();
			bundle.putString("payment_payment_result", paymentResult);
		}
		
		// Branches on the inherited mErrorCode. Each branch sets the panel texts, shows or hides
		// the password area and rebinds cancel.
		if (mErrorCode == 1985) {
			// wrong password
			paymentView.errorInfo.setVisibility(View.GONE);
			// The error panel is hidden, and the message goes on the password field with an error
			// background. Pay and the plain cancel listener come back so that another password can
			// be entered.
			paymentView.passwordEdit.setError(mContext.getString(R.string.password_error));
			paymentView.passwordEdit.setBackgroundResource(R.drawable.edit_text_error);
			paymentView.passwordArea.setVisibility(View.VISIBLE);
			paymentView.payButton.setVisibility(View.VISIBLE);
			paymentView.cancelButton.setOnClickListener(paymentView.cancelClickListener);
		} else if (mErrorCode == 2001) {
			// not enough mili, offer a recharge
			paymentView.errorInfo.setVisibility(View.VISIBLE);
			// Only the title is shown in this case, and the recharge button appears instead of
			// pay.
			paymentView.errorIcon.setVisibility(View.GONE);
			paymentView.errorSummary.setVisibility(View.GONE);
			paymentView.errorTitle.setText(R.string.error_mili_title);
			paymentView.passwordArea.setVisibility(View.GONE);
			paymentView.rechargeButton.setVisibility(View.VISIBLE);
			paymentView.cancelButton.setOnClickListener(paymentView.cancelClickListener);
		} else if (mErrorCode == 1986) {
			paymentView.errorInfo.setVisibility(View.VISIBLE);
			paymentView.errorTitle.setText(R.string.error_has_bought_title);
			paymentView.errorSummary.setText(R.string.error_has_bought_summary);
			paymentView.passwordArea.setVisibility(View.GONE);
			// Code 1986 is reported as a duplicate purchase with reason 7.
			paymentView.cancelButton.setOnClickListener(new ErrorClickListener(paymentView, 7, "duplicate purchase"));
		} else if (mErrorCode == 1990) {
			paymentView.errorInfo.setVisibility(View.VISIBLE);
			paymentView.errorTitle.setText(R.string.error_user_id_mismatch_title);
			paymentView.errorSummary.setText(R.string.error_user_id_mismatch_summary);
			paymentView.passwordArea.setVisibility(View.GONE);
			// Codes 1990, 1991 and 1993 map to reasons 8, 13 and 9, and their listeners carry the
			// optional result bundle.
			paymentView.cancelButton.setOnClickListener(new ErrorClickListener(paymentView, 8, "user id mismatch", bundle));
		} else if (mErrorCode == 1991) {
			paymentView.errorInfo.setVisibility(View.VISIBLE);
			paymentView.errorTitle.setText(R.string.error_illegal_order_title);
			paymentView.errorSummary.setText(R.string.error_illegal_order_summary);
			paymentView.passwordArea.setVisibility(View.GONE);
			paymentView.cancelButton.setOnClickListener(new ErrorClickListener(paymentView, 13, "order not well formatted", bundle));
		} else if (mErrorCode == 1993) {
			paymentView.errorInfo.setVisibility(View.VISIBLE);
			paymentView.errorTitle.setText(R.string.error_frozen_title);
			paymentView.errorSummary.setText(R.string.error_frozen_summary);
			paymentView.passwordArea.setVisibility(View.GONE);
			paymentView.cancelButton.setOnClickListener(new ErrorClickListener(paymentView, 9, "account frozen", bundle));
		} else {
			paymentView.errorInfo.setVisibility(View.VISIBLE);
			paymentView.errorTitle.setText(R.string.error_common_title);
			paymentView.errorSummary.setText(R.string.error_common_summary);
			paymentView.passwordArea.setVisibility(View.GONE);
			// Any other code falls back to the common error with reason 1.
			paymentView.cancelButton.setOnClickListener(new ErrorClickListener(paymentView, 1, "payment error"));
		}
		return true;
	}

	@Override
	protected boolean onSuccess() {
		if (balance >= 0) {
			String money = PaymentUtils.formatAmount(balance);
			paymentView.balanceText.setText(paymentView.getContext().getString(R.string.balance, money));

			if (paymentView.giftcardBalance > 0) {
				String giftcard = PaymentUtils.formatAmount(paymentView.giftcardBalance);
				paymentView.giftcardText.setText(paymentView.getContext().getString(R.string.giftcard_value, giftcard));
				paymentView.giftcardText.setVisibility(View.VISIBLE);
			} else {
				paymentView.giftcardText.setVisibility(View.GONE);
			}
		}

		paymentView.payButton.setVisibility(View.VISIBLE);
		paymentView.cancelButton.setOnClickListener(paymentView.cancelClickListener);
		// The result goes to the session under the same payment_payment_result key used in the
		// error bundles, and then the hosting activity is finished.
		Bundle bundle = new Bundle();
		bundle.putString("payment_payment_result", paymentResult);
		mSession.deliverResult(bundle);
		paymentView.mActivity.finish();
		return true;
	}

	@Override
	protected Connection createConnection() {
		String orderString = order.value;
		PaymentConnection request = new PaymentConnection(mSession, PaymentUtils.URL_DO_PAY);
		RequestParams params = new RequestParams(Objects.requireNonNull(request));
		params.addParam("order", orderString);
		params.addParam("apkChannel", "");
		params.addParam("romChannel", "");
		
		// Omitted when authToken is null or empty, as with the first constructor.
		if (!TextUtils.isEmpty(authToken)) {
			params.addParam("auth", authToken);
		}
		return request;
	}

	@Override
	protected NetworkError parseBalance(JSONObject object) {
		// Missing keys default to -1. A -1 balance fails the >= 0 display checks and a -1 gift
		// card value fails the > 0 check, so neither value is shown. Both values are copied into
		// the view, and the method always returns OK.
		balance = object.optLong("balance", -1);
		long giftcardBalance = object.optLong("giftcardValue", -1);
		paymentView.giftcardBalance = giftcardBalance;
		paymentView.balance = balance;
		paymentView.giftcardBalance = giftcardBalance;
		return NetworkError.OK;
	}
	
	@Override
	protected NetworkError parseOptionalResult(JSONObject object) {
		// Here the result is optional: when it is absent or not an object, paymentResult keeps its
		// previous value.
		JSONObject jsonObject = object.optJSONObject("result");
		if (null != jsonObject) {
			paymentResult = jsonObject.toString();
		}
		return NetworkError.OK;
	}
	
	@Override
	protected NetworkError parseResult(JSONObject object) {
		try {
			// Here the result is required. If it is missing or not an object, getJSONObject throws
			// and the reply counts as a server error.
			JSONObject jsonObject = object.getJSONObject("result");
			paymentResult = jsonObject.toString();
			if (TextUtils.isEmpty(paymentResult)) {
				return NetworkError.SERVER_ERROR;
			}
			return NetworkError.OK;
		} catch (JSONException e) {
			return NetworkError.SERVER_ERROR;
		}
	}
}
