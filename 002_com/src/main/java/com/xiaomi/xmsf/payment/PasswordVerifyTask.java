/*
 * Checks the user's password off the main thread before a payment goes on. onPreExecute locks the
 * PaymentView controls and shows progress. doInBackground sends the user name, password and
 * service id to the cloud login URL and maps the reply to a Connection.NetworkError. onPostExecute
 * then either continues with payWithPassword using the extracted auth code, or shows the error and
 * sets the cancel button to an ErrorClickListener carrying a matching code. authCode is written in
 * the background step and read only after it reports OK.
 */
package com.xiaomi.xmsf.payment;

import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;

import com.miui.selterix.R;
import com.xiaomi.xmsf.account.cloud.CloudHelper;
import com.xiaomi.xmsf.payment.data.PaymentUtils;
import com.xiaomi.xmsf.payment.data.Connection;

import java.io.IOException;

import normerio.miui.net.exception.AccessDeniedException;
import normerio.miui.net.exception.AuthenticationFailureException;
import miui.util.EasyMap;

class PasswordVerifyTask extends AsyncTask<Void, Void, Connection.NetworkError> {
    final PaymentView paymentView;
    /**
     * Set just before doInBackground returns OK and consumed by onPostExecute on the main thread.
     */
    private String authCode;
    private String password;
    private String userName;

    PasswordVerifyTask(PaymentView paymentView,String userName,String password){
        this.paymentView = paymentView;
        this.userName = userName;
        this.password = password;
    }

    /**
     * Disables the password field and all four buttons so the request cannot be resubmitted while
     * it runs.
     */
    protected void onPreExecute() {
        paymentView.errorInfo.setVisibility(View.GONE);
        paymentView.progressInfo.setVisibility(View.VISIBLE);
        paymentView.progressText.setText(R.string.progress_loading);
        paymentView.passwordEdit.setEnabled(false);
        paymentView.cancelButton.setEnabled(false);
        paymentView.retryButton.setEnabled(false);
        paymentView.payButton.setEnabled(false);
        paymentView.rechargeButton.setEnabled(false);
    }

    protected void onPostExecute(Connection.NetworkError networkError) {
        if (networkError == Connection.NetworkError.OK) {
            // Restores the normal cancel listener, replacing any ErrorClickListener left by an
            // earlier failed attempt.
            paymentView.cancelButton.setOnClickListener(paymentView.cancelClickListener);
            paymentView.payWithPassword(authCode);
        } else {
            // Each failure chooses the code the cancel button will deliver: authentication 5,
            // network 3, server 6, and any other non-OK value 1.
            int code;
            paymentView.errorInfo.setVisibility(0);
            // A wrong password is marked on the field itself instead of in the error panel.
            if (networkError == Connection.NetworkError.AUTH_ERROR) {
                paymentView.errorInfo.setVisibility(View.GONE);
                paymentView.passwordEdit.setError(paymentView.getContext().getString(R.string.password_error));
                paymentView.passwordEdit.setBackgroundResource(R.drawable.edit_text_error);
                paymentView.cancelButton.setOnClickListener(new ErrorClickListener(paymentView, 5, "authentication error"));
            } else if (networkError == Connection.NetworkError.NETWORK_ERROR) {
                paymentView.errorTitle.setText(R.string.error_network_title);
                paymentView.errorSummary.setText(R.string.error_network_summary);
                code = 3;
                paymentView.cancelButton.setOnClickListener(new ErrorClickListener(paymentView, code, "network error"));
            } else if (networkError == Connection.NetworkError.SERVER_ERROR) {
                paymentView.errorTitle.setText(R.string.error_server_title);
                paymentView.errorSummary.setText(R.string.error_server_summary);
                code = 6;
                paymentView.cancelButton.setOnClickListener(new ErrorClickListener(paymentView, code, "server error"));
            } else {
                paymentView.errorTitle.setText(R.string.error_common_title);
                paymentView.errorSummary.setText(R.string.error_common_summary);
                code = 1;
                paymentView.cancelButton.setOnClickListener(new ErrorClickListener(paymentView, code, "payment error"));
            }
            // After any failure the controls are unlocked and only cancel and pay stay visible, so
            // the user can edit the password and try again; 0 and 8 are View.VISIBLE and
            // View.GONE.
            paymentView.progressInfo.setVisibility(8);
            paymentView.passwordEdit.setEnabled(true);
            paymentView.cancelButton.setEnabled(true);
            paymentView.retryButton.setEnabled(true);
            paymentView.payButton.setEnabled(true);
            paymentView.rechargeButton.setEnabled(true);
            paymentView.cancelButton.setVisibility(0);
            paymentView.payButton.setVisibility(0);
            paymentView.retryButton.setVisibility(8);
            paymentView.rechargeButton.setVisibility(8);
        }
    }

    protected Connection.NetworkError doInBackground(Void... params) {
        Connection.NetworkError error;
        miui.net.N response;
        EasyMap easyMap = new EasyMap();
        String username = userName;
        String password = this.password;
        String serviceId = PaymentUtils.SERVICE_ID;
        EasyMap easyMap2 = easyMap.easyPut("user", username).easyPut("pwd", password).easyPut("sid", serviceId);
        // Exceptions are mapped before any reply is read: IOException becomes NETWORK_ERROR, and
        // the two authentication exceptions become SERVER_ERROR.
        try {
            response = miui.net.I.c(CloudHelper.serviceLoginAuthUrl, easyMap2, null, false);
        } catch (IOException ex) {
            return Connection.NetworkError.NETWORK_ERROR;
        } catch (AuthenticationFailureException | AccessDeniedException unused) {
            return Connection.NetworkError.SERVER_ERROR;
        }
        // A null reply counts as a server error.
        if (response == null) {
            error = Connection.NetworkError.SERVER_ERROR;
        }
        else{
            String header = response.getHeader("Location");
            String header2 = response.getHeader("userId");
            String header3 = response.getHeader("passToken");
            String header4 = response.getHeader("extension-pragma");
            // a missing redirect location means the password was rejected
            if (TextUtils.isEmpty(header)) {
                error = Connection.NetworkError.AUTH_ERROR;
            } else {
                // A Location without all three session headers counts as a server fault, not as a
                // wrong password.
                if (TextUtils.isEmpty(header2) || TextUtils.isEmpty(header3) || TextUtils.isEmpty(header4)) {
                    return Connection.NetworkError.SERVER_ERROR;
                }
                // Example: a Location whose query holds auth=abc gives authCode "abc".
                this.authCode = Uri.parse(header).getQueryParameter("auth");
                error = Connection.NetworkError.OK;
            }
        }
        return error;
    }
}
