/*
 * Runs one login attempt off the caller's thread and reports the outcome to a remote callback
 * once: a bundle with the service token and security on success, otherwise an error code and
 * message. Password login is tried first, then the pass token. Every exception from the login step
 * is turned into a code. RemoteExceptions thrown by the callback are caught and dropped, so a dead
 * caller does not break the task.
 */
package com.xiaomi.xmsf.account;

import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;

import com.xiaomi.xmsf.account.cloud.CloudHelper;
import com.xiaomi.xmsf.account.data.AccountInfo;
import com.xiaomi.xmsf.account.exception.InvalidCredentialException;

import java.io.IOException;

import normerio.miui.net.ICloudManagerResponse;

class ActivateLoginTask implements Runnable {
    final ActivateService activateService;
    private final ICloudManagerResponse callback;
    private final String mUserId;
    private final String passToken;
    private final String password;
    private final String sid;

    ActivateLoginTask(ActivateService activateService, String userId,
            String password, String passToken,
            String sid, ICloudManagerResponse callback) {
        this.activateService = activateService;
        this.mUserId = userId;
        this.password = password;
        this.passToken = passToken;
        this.sid = sid;
        this.callback = callback;
    }

    @Override
    public void run() {
        // The default 4 survives only when an IOException is caught; success sets -1, invalid
        // credentials set 6, and any other exception sets 5.
        int errCode = 4;
        AccountInfo info = null;
        String errMsg = null;
        try {
            // The password wins when both are set; with neither, the IllegalStateException falls
            // into the generic catch and is reported as code 5 with its message.
            if (this.password != null) {
                info = CloudHelper.loginByPassword(this.mUserId, this.password, null, null, null, this.sid);
            } else if (this.passToken != null) {
                info = CloudHelper.loginByPassToken(this.mUserId, this.passToken, this.sid);
            } else {
                throw new IllegalStateException("password and pass token are null");
            }
            // If a login call returns null instead of throwing, errCode stays -1 and the callback
            // receives onError(-1, null).
            errCode = -1;
        } catch (InvalidCredentialException e2) {
            Log.e("ActivateService", "invalid SIM user credential");
            info = null;
            errCode = 6;
        } catch (IOException e) {
            info = null;
        } catch (Exception e) {
            errCode = 5;
            errMsg = e.getMessage();
            info = null;
        }
        if (info != null) {
            Bundle result = new Bundle();
            result.putString("user_token", info.getServiceToken());
            result.putString("user_security", info.getSecurity());
            try {
                this.callback.onResult(result);
                // Returning in both branches keeps onError from also firing after a result was
                // sent, even when delivery failed.
                return;
            } catch (RemoteException e3) {
                return;
            }
        }
        try {
            this.callback.onError(errCode, errMsg);
        } catch (RemoteException e4) {
        }
    }
}
