/*
 * Logs the user in by posting user name, password and service id to the login URL on a background
 * thread, then passes the auth token from the redirect to queryOrder or shows an error state.
 * onPreExecute hides the price area, shows the detail area and disables the input field and the
 * four buttons while the request runs. On failure onPostExecute re-enables them and wires cancel
 * to an ErrorClickListener chosen by the error kind. On success cancel gets the view's normal
 * listener, and this task leaves the other controls as they are.
 */
package com.xiaomi.xmsf.payment;

import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;

import com.xiaomi.xmsf.account.activation.CloudHelper;
import com.xiaomi.xmsf.payment.data.Connection.NetworkError;
import com.xiaomi.xmsf.payment.data.PaymentUtils;

import java.io.IOException;

import normerio.miui.net.SimpleRequest;
import normerio.miui.net.exception.AccessDeniedException;
import normerio.miui.net.exception.AuthenticationFailureException;
import normerio.miui.util.EasyMap;

class LoginTask extends AsyncTask<Void, Void, NetworkError> {

    /**
     * Set only in doInBackground on success and read in onPostExecute; AsyncTask makes the
     * background write visible on the main thread.
     */
    private String authToken;
    private String mPassword;
    private String mUserName;
    final PaymentView paymentView;

    LoginTask(PaymentView paymentView2, String username, String password) {
        this.paymentView = paymentView2;
        this.mUserName = username;
        this.mPassword = password;
    }

    @Override // android.os.AsyncTask
    protected void onPreExecute() {
        this.paymentView.priceLayout.setVisibility(View.GONE);
        this.paymentView.detailLayout.setVisibility(View.VISIBLE);
        this.paymentView.titleText.setText(2131496320);
        this.paymentView.inputEdit.setEnabled(false);
        this.paymentView.mCancelButton.setEnabled(false);
        this.paymentView.confirmButton.setEnabled(false);
        this.paymentView.retryButton.setEnabled(false);
        this.paymentView.payButton.setEnabled(false);
    }

    @Override // android.os.AsyncTask
    protected void onPostExecute(NetworkError result) {
        if (result == NetworkError.OK) {
            this.paymentView.mCancelButton.setOnClickListener(this.paymentView.cancelClickListener);
            this.paymentView.queryOrder(this.authToken);
            return;
        }
        // Failures first show the price area; the authentication branch then hides it again, so it
        // stays shown only for the network, server and generic errors, which put their text there.
        this.paymentView.priceLayout.setVisibility(View.VISIBLE);
        if (result == NetworkError.AUTH_ERROR) {
            this.paymentView.priceLayout.setVisibility(View.GONE);
            // A rejected login is shown as an error on the input field itself rather than in the
            // price area.
            this.paymentView.inputEdit.setError(this.paymentView.getContext().getString(2131496318));
            this.paymentView.inputEdit.setBackgroundResource(2130837920);
            this.paymentView.mCancelButton.setOnClickListener(new ErrorClickListener(this.paymentView, 5, "authentication error"));
        } else {
            if (result == NetworkError.NETWORK_ERROR) {
                this.paymentView.priceLabelText.setText(2131496329);
                this.paymentView.balanceText.setText(2131496330);
                this.paymentView.mCancelButton.setOnClickListener(new ErrorClickListener(this.paymentView, 3, "network error"));
            } else if (result == NetworkError.SERVER_ERROR) {
                this.paymentView.priceLabelText.setText(2131496335);
                this.paymentView.balanceText.setText(2131496336);
                this.paymentView.mCancelButton.setOnClickListener(new ErrorClickListener(this.paymentView, 6, "server error"));
            } else {
                this.paymentView.priceLabelText.setText(2131496337);
                this.paymentView.balanceText.setText(2131496338);
                this.paymentView.mCancelButton.setOnClickListener(new ErrorClickListener(this.paymentView, 1, "payment error"));
            }
        }
        // Every failure path ends here: the controls come back, and only cancel and retry stay
        // visible, so the user can try again or leave through the chosen error listener.
        this.paymentView.detailLayout.setVisibility(View.GONE);
        this.paymentView.inputEdit.setEnabled(true);
        this.paymentView.mCancelButton.setEnabled(true);
        this.paymentView.confirmButton.setEnabled(true);
        this.paymentView.retryButton.setEnabled(true);
        this.paymentView.payButton.setEnabled(true);
        this.paymentView.mCancelButton.setVisibility(View.VISIBLE);
        this.paymentView.retryButton.setVisibility(View.VISIBLE);
        this.paymentView.confirmButton.setVisibility(View.GONE);
        this.paymentView.payButton.setVisibility(View.GONE);
    }

    @Override // android.os.AsyncTask
    protected NetworkError doInBackground(Void... params) {
        EasyMap queryMap = new EasyMap().easyPut("user", this.mUserName).easyPut("pwd", this.mPassword).easyPut("sid", PaymentUtils.SERVICE_ID);
        SimpleRequest.StringContent content;
        try {
            content = SimpleRequest.postAsString(CloudHelper.serviceLoginAuthUrl, queryMap, null, false);
        } catch (IOException e) {
            return NetworkError.NETWORK_ERROR;
        } catch (AccessDeniedException e2) {
            return NetworkError.SERVER_ERROR;
        } catch (AuthenticationFailureException e3) {
            return NetworkError.SERVER_ERROR;
        }
        NetworkError result;
        if (content == null) {
            result = NetworkError.SERVER_ERROR;
        } else {
            String location = content.getHeader("Location");
            String userId = content.getHeader("userId");
            String passToken = content.getHeader("passToken");
            String extensionPragma = content.getHeader("extension-pragma");
            // A missing redirect location means the credentials were rejected
            if (TextUtils.isEmpty(location)) {
                result = NetworkError.AUTH_ERROR;
            } else if (TextUtils.isEmpty(userId)) {
                result = NetworkError.SERVER_ERROR;
            } else if (TextUtils.isEmpty(passToken)) {
                result = NetworkError.SERVER_ERROR;
            } else if (TextUtils.isEmpty(extensionPragma)) {
                result = NetworkError.SERVER_ERROR;
            } else {
                // The token is the auth query parameter of the redirect, e.g. a Location ending in
                // ?auth=abc gives abc; if the parameter is absent this is null, yet the result is
                // still OK.
                this.authToken = Uri.parse(location).getQueryParameter("auth");
                result = NetworkError.OK;
            }
        }
        return result;
    }
}
