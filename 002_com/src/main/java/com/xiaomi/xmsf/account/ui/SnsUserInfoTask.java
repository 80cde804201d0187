package com.xiaomi.xmsf.account.ui;

import android.os.AsyncTask;
import android.util.Log;

import com.xiaomi.xmsf.account.cloud.CloudHelper;

import java.io.IOException;

import normerio.miui.net.exception.AccessDeniedException;
import normerio.miui.net.exception.AuthenticationFailureException;

/**
 * Asks the social network who the kept access token belongs to, for SnsAccountActivity. Codes as
 * AsyncTaskResult: 0, 2 network, 3 refused token, 4 access denied, 5 other.
 */
class SnsUserInfoTask extends AsyncTask<Void, Void, SnsUserInfoResult> {
    final SnsAccountActivity activity;
    private final String accessToken;

    SnsUserInfoTask(SnsAccountActivity activity, String accessToken) {
        this.activity = activity;
        this.accessToken = accessToken;
    }

    @Override
    protected SnsUserInfoResult doInBackground(Void... params) {
        try {
            return new SnsUserInfoResult(activity, 0, CloudHelper.fetchWeiboUserInfo(null, activity.mAccount.name, accessToken));
        } catch (IOException e) {
            Log.e("SnsAccountActivity", "IOException", e);
            return new SnsUserInfoResult(activity, 2, null);
        } catch (AuthenticationFailureException e) {
            Log.e("SnsAccountActivity", "AuthenticationFailureException", e);
            return new SnsUserInfoResult(activity, 3, null);
        } catch (AccessDeniedException e) {
            Log.e("SnsAccountActivity", "AccessDeniedException", e);
            return new SnsUserInfoResult(activity, 4, null);
        } catch (RuntimeException e) {
            Log.e("SnsAccountActivity", "Exception", e);
            return new SnsUserInfoResult(activity, 5, null);
        }
    }

    @Override
    protected void onPostExecute(SnsUserInfoResult result) {
        activity.onUserInfoLoaded(result);
    }
}
