/*
 * Runs one account login for a remote caller and reports the outcome through its
 * ICloudManagerResponse callback. run() logs in with the password when one is given, otherwise
 * with the pass token, and maps each kind of failure to a numeric error code before replying.
 */
package com.xiaomi.xmsf.account;

import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;

import com.xiaomi.xmsf.account.activation.CloudHelper;
import com.xiaomi.xmsf.account.data.AccountInfo;
import com.xiaomi.xmsf.account.exception.InvalidCredentialException;

import java.io.IOException;

import normerio.miui.net.ICloudManagerResponse;

class ActivateTask implements Runnable {

    private final ICloudManagerResponse response;
    private final String mUserId;
    private final String mPassword;
    private final String passToken;
    private final String sid;

    final ActivateService service;

    ActivateTask(ActivateService service, String userId, String password,
                 String passToken, String sid, ICloudManagerResponse response) {
        this.service = service;
        mUserId = userId;
        mPassword = password;
        this.passToken = passToken;
        this.sid = sid;
        this.response = response;
    }

    @Override
    public void run() {
        AccountInfo accountInfo = null;
        // Starts at 4 so an IOException, whose catch leaves it alone, is reported as 4; success
        // sets -1, bad credentials 6, anything else 5.
        int errorCode = 4;
        String errorDesc = null;
        try {
            if (mPassword != null) {
                accountInfo = CloudHelper.loginWithPassword(mUserId,
                        mPassword, null, null, null, sid);
            } else if (passToken != null) {
                accountInfo = CloudHelper.loginByPassToken(mUserId, passToken, sid);
            } else {
                // The generic handler below catches this, so the caller receives code 5 with this
                // message instead of the thread failing.
                throw new IllegalStateException(
                        "password and pass token are null");
            }
            errorCode = -1;
        } catch (IOException e) {
            // network failure keeps error code 4
        } catch (InvalidCredentialException e) {
            Log.e("ActivateService", "invalid SIM user credential");
            errorCode = 6;
        } catch (Exception e) {
            errorCode = 5;
            errorDesc = e.getMessage();
        }

        // The reply depends only on whether login produced an account, not on errorCode; on
        // success the service token and security value are returned in the bundle.
        if (accountInfo != null) {
            Bundle bundle = new Bundle();
            bundle.putString("user_token",
                    accountInfo.getServiceToken());
            bundle.putString("user_security",
                    accountInfo.getSecurity());
            try {
                response.onResult(bundle);
            } catch (RemoteException e) {

            }
        } else {
            try {
                response.onError(errorCode, errorDesc);
            } catch (RemoteException e) {

            }
        }
    }
}
