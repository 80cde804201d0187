/*
 * Background task that asks the server to delete the access token described by snsAccountInfo for
 * one account and reports to a remote callback. It fetches the account's passportapi token through
 * AccountManager, parses it into an auth token and security value, and passes those to
 * CloudHelper. When the server confirms, the locally stored access token, user id and user name
 * entries are cleared under the service's userDataLock and a cancel broadcast is sent.
 */
package com.xiaomi.xmsf.account;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.RemoteException;

import com.xiaomi.xmsf.account.cloud.CloudHelper;
import com.xiaomi.xmsf.account.data.SnsAccountInfo;

import java.io.IOException;

import normerio.miui.net.ICloudManagerResponse;
import normerio.miui.net.ExtendedAuthToken;

class SnsAccountImportTask implements Runnable {
    final ActivateService activateService;
    private final ICloudManagerResponse callback;
    private final AccountManager accountManager;
    private final Account mAccount;
    private final SnsAccountInfo snsAccountInfo;

    SnsAccountImportTask(ActivateService activateService, SnsAccountInfo snsAccountInfo, Account account, ICloudManagerResponse callback) {
        this.activateService = activateService;
        this.snsAccountInfo = snsAccountInfo;
        this.mAccount = account;
        this.callback = callback;
        this.accountManager = AccountManager.get(activateService);
    }

    @Override
    public void run() {
        String errMsg = null;
        boolean success = false;
        int errCode = 4;
        try {
            // getResult blocks until the account manager answers, so this must run off the main
            // thread; an IOException there gives code 4, and other exceptions such as cancellation
            // give code 5 with their message.
            ExtendedAuthToken accountToken = ExtendedAuthToken.parse(((Bundle) this.accountManager.getAuthToken(this.mAccount, "passportapi", null, true, null, null).getResult()).getString("authtoken"));
            success = CloudHelper.deleteSnsAccessToken(this.mAccount.name, this.snsAccountInfo.getSnsType(), accountToken.authToken, accountToken.security);
            // -1 only marks that the request completed; success carries the server's answer
            // separately, so false still goes to onResult and not to onError.
            errCode = -1;
        } catch (IOException e) {
        } catch (Exception e2) {
            errCode = 5;
            errMsg = e2.getMessage();
        }
        if (errCode == -1) {
            if (success) {
                // Holding userDataLock keeps these three writes from interleaving with other code
                // that takes the same lock.
                synchronized (this.activateService.userDataLock) {
                    this.accountManager.setUserData(this.mAccount, this.snsAccountInfo.getAccessTokenKey(), null);
                    this.accountManager.setUserData(this.mAccount, this.snsAccountInfo.getUserIdKey(), null);
                    this.accountManager.setUserData(this.mAccount, this.snsAccountInfo.getUserNameKey(), null);
                }
                this.activateService.sendBroadcast(new Intent("miui.intent.action.ACTION_IMPORT_SINA_WEIBO_CANCELED"));
            }
            // The result bundle carries success either way, and the return in both branches keeps
            // onError from firing as well.
            Bundle res = new Bundle();
            res.putBoolean("result", success);
            try {
                this.callback.onResult(res);
                return;
            } catch (RemoteException e3) {
                return;
            }
        }
        // Reached only after an exception: code 4 with no message for IOException, or 5 with the
        // exception's message otherwise.
        try {
            this.callback.onError(errCode, errMsg);
        } catch (RemoteException e4) {
        }
    }
}
