package com.xiaomi.xmsf.account.ui;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.xiaomi.xmsf.account.cloud.AccountHelper;
import com.xiaomi.xmsf.account.cloud.CloudHelper;
import com.xiaomi.xmsf.account.data.AccountInfo;
import com.xiaomi.xmsf.account.exception.InvalidCredentialException;
import com.xiaomi.xmsf.account.exception.InvalidUserNameException;
import com.xiaomi.xmsf.account.exception.NeedVerificationException;

import java.io.IOException;

import normerio.miui.net.ExtendedAuthToken;

/**
 * Sends AccountHolder's verification code; a login that passes adds the account (pass token as
 * its password, the service token as the service's auth token), as the first step does.
 */
class VerifyCodeTask extends AsyncTask<Void, Void, AccountInfo> {
    final AccountHolder fragment;
    private final Activity activity;
    private final String code;
    private final boolean trustDevice;
    private int error = -1;

    VerifyCodeTask(AccountHolder fragment, String code, boolean trustDevice) {
        this.fragment = fragment;
        this.activity = fragment.getActivity();
        this.code = code;
        this.trustDevice = trustDevice;
    }

    @Override
    protected AccountInfo doInBackground(Void... params) {
        AccountInfo info;
        try {
            info = CloudHelper.verifyLoginCode(fragment.userName, code, fragment.metaLoginData, trustDevice,
                    fragment.step1Token, fragment.serviceId);
        } catch (NeedVerificationException e) {
            error = 5;
            return null;
        } catch (InvalidCredentialException | InvalidUserNameException e) {
            error = 1;
            return null;
        } catch (IOException e) {
            Log.w("AccountHolder", "verify failed", e);
            error = 2;
            return null;
        } catch (Exception e) {
            Log.w("AccountHolder", "verify failed", e);
            error = 3;
            return null;
        }
        Account account = new Account(info.getUserId(), "com.xiaomi");
        Bundle userData = new Bundle();
        userData.putString("user_id", info.getUserId());
        AccountHelper.addXiaomiAccount(activity, account,
                ExtendedAuthToken.build(info.getPassToken(), info.getPsecurity()).toPlain(), userData);
        if (!TextUtils.isEmpty(fragment.serviceId) && info.getServiceToken() != null) {
            AccountManager.get(activity).setAuthToken(account, fragment.serviceId,
                    ExtendedAuthToken.build(info.getServiceToken(), info.getSecurity()).toPlain());
        }
        return info;
    }

    @Override
    protected void onPostExecute(AccountInfo info) {
        fragment.onVerifyResult(error, info);
    }
}
