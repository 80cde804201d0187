/*
 * Removes an SNS binding from an account and reports through an ICloudManagerResponse callback.
 * run fetches a passportapi auth token through AccountManager, splits it into token and security
 * parts, and asks CloudHelper to delete the SNS access token. When the server confirms, it clears
 * the account's stored token, user id and user name under the service's callbackLock and
 * broadcasts a cancel intent. Completed requests go to onResult with a boolean. Failures go to
 * onError with code 4 for IOException, or code 5 and the message for other exceptions.
 */
package com.xiaomi.xmsf.account;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerFuture;
import android.content.Intent;
import android.os.Bundle;
import android.os.RemoteException;

import com.xiaomi.xmsf.account.activation.CloudHelper;
import com.xiaomi.xmsf.account.data.SnsAccountInfo;

import java.io.IOException;

import normerio.miui.net.ExtendedAuthToken;
import normerio.miui.net.ICloudManagerResponse;

class SinaUnbindTask implements Runnable {
    private final SnsAccountInfo snsAccountInfo;
    private final Account mAccount;
    private final ICloudManagerResponse callback;
    private final AccountManager accountManager;

    SinaUnbindTask(
            ActivateService activateService,
            SnsAccountInfo info,
            Account account,
            ICloudManagerResponse callback) {
        this.activateService = activateService;
        this.snsAccountInfo = info;
        this.mAccount = account;
        this.callback = callback;
        this.accountManager = AccountManager.get(activateService);
    }

    @Override
    public void run() {
        boolean result = false;
        String errorMessage = null;
        // Starts at 4 so an IOException, whose catch leaves it alone, is reported as 4; -1 marks a
        // completed request and other exceptions set 5.
        int errorCode = 4;

        try {
            // getResult blocks until the token is returned, so run must execute off the main
            // thread.
            AccountManagerFuture<Bundle> future =
                    accountManager.getAuthToken(mAccount, "passportapi", null, true, null, null);
            String authToken = future.getResult().getString(AccountManager.KEY_AUTHTOKEN);
            ExtendedAuthToken eat = ExtendedAuthToken.parse(authToken);
            result = CloudHelper.deleteSnsAccessToken(
                    mAccount.name,
                    snsAccountInfo.getSnsType(),
                    eat.authToken,
                    eat.security);
            errorCode = -1;
        } catch (IOException e) {
            // keeps the I/O error code
        } catch (Exception e) {
            // Any other exception in the token fetch or parse is reported here as code 5.
            errorMessage = e.getMessage();
            errorCode = 5;
        }

        // -1 means the delete request completed; its result may still be false, and that case goes
        // to onResult, not onError.
        if (errorCode == -1) {
            if (result) {
                // Holding callbackLock keeps the three user-data writes together against other
                // code that locks the same object.
                synchronized (activateService.callbackLock) {
                    accountManager.setUserData(
                            mAccount,
                            snsAccountInfo.getAccessTokenKey(),
                            null);
                    accountManager.setUserData(
                            mAccount,
                            snsAccountInfo.getUserIdKey(),
                            null);
                    accountManager.setUserData(
                            mAccount,
                            snsAccountInfo.getUserNameKey(),
                            null);
                }
                // The broadcast is sent only after a confirmed delete, once the stored values are
                // cleared.
                activateService.sendBroadcast(
                        new Intent("miui.intent.action.ACTION_IMPORT_SINA_WEIBO_CANCELED"));
            }

            Bundle values = new Bundle();
            values.putBoolean("result", result);

            try {
                // A RemoteException is swallowed, so the result is lost with no retry if the
                // caller's process is gone.
                callback.onResult(values);
            } catch (RemoteException e) {
                // do nothing
            }
        } else {
            try {
                callback.onError(errorCode, errorMessage);
            } catch (RemoteException e) {
                // do nothing
            }
        }
    }

    final ActivateService activateService;
}
