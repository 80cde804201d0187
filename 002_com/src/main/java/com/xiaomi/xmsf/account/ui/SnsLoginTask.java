/*
 * Gets a social-network access token for the activity's account in the background and applies it
 * on the UI thread. doInBackground takes a passportapi auth token from AccountManager, parses it
 * into token and security parts, and passes both to CloudHelper. Every failure becomes a numeric
 * code in SnsAuthResult. onPostExecute shows the failure reason or stores the redirect URL and
 * finishes the activity.
 */
package com.xiaomi.xmsf.account.ui;

import android.accounts.AccountManager;
import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.xiaomi.xmsf.account.activation.CloudHelper;

import java.io.IOException;

import normerio.miui.net.ExtendedAuthToken;
import normerio.miui.net.exception.AccessDeniedException;
import normerio.miui.net.exception.AuthenticationFailureException;
import normerio.miui.net.exception.InvalidResponseException;

class SnsLoginTask extends AsyncTask<String, Void, SnsAuthResult> {
    final SnsWebViewActivity activity;

    SnsLoginTask(SnsWebViewActivity snswebviewactivity) {
        this.activity = snswebviewactivity;
    }

    protected void onPostExecute(SnsAuthResult result) {
        // Cleared first, so the activity sees no running task whatever the result.
        this.activity.mLoginTask = null;
        if (result.hasException()) {
            Toast.makeText(this.activity, result.getExceptionReason(), Toast.LENGTH_SHORT).show();
        } else if (!TextUtils.isEmpty(result.redirectUrl)) {
            AccountManager am = AccountManager.get(this.activity);
            am.setUserData(this.activity.mAccount, this.activity.mSnsInfo.getAccessTokenKey(), result.redirectUrl);
            // When bit 1 of mFlags is set, SnsAccountActivity is not opened, but the result is
            // still RESULT_OK.
            if ((this.activity.mFlags & 1) == 0) {
                SnsAccountActivity.start(this.activity, this.activity.mSnsInfo.getType(), this.activity.mAccount);
            }
            this.activity.setResult(Activity.RESULT_OK);
            this.activity.finish();
        }
    }

    protected SnsAuthResult doInBackground(String... params) {
        int res = 0;
        String data = null;
        try {
            // getResult() blocks until the token is ready, which is why this call sits in
            // doInBackground.
            Bundle result = (Bundle) AccountManager.get(this.activity).getAuthToken(this.activity.mAccount, "passportapi", null, true, null, null).getResult();
            ExtendedAuthToken auth = ExtendedAuthToken.parse(result.getString("authtoken"));
            String serviceToken = CloudHelper.fetchSnsAccessToken(this.activity.mAccount.name, this.activity.mSnsInfo.getSnsType(), auth.authToken, auth.security);
            data = serviceToken;
        } catch (IOException e) {
            res = 2;
            Log.e("SnsWebViewActivity", "IOException", e);
        } catch (AuthenticationFailureException e2) {
            res = 3;
            Log.e("SnsWebViewActivity", "AuthenticationFailureException", e2);
        } catch (InvalidResponseException e3) {
            res = 3;
            Log.e("SnsWebViewActivity", "InvalidResponseException", e3);
        } catch (AccessDeniedException e4) {
            res = 4;
            Log.e("SnsWebViewActivity", "AccessDeniedException", e4);
        } catch (Exception e5) {
            res = 5;
            Log.e("SnsWebViewActivity", "Exception", e5);
        }
        return new SnsAuthResult(this.activity, res, data);
    }
}
