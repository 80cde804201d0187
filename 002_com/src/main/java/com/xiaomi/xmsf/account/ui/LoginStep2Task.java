/*
 * Runs the second login step off the UI thread. It verifies the login code through CloudHelper,
 * using credentials given at construction plus meta login data, step-1 token and service id read
 * from QuickLoginActivity. Each failure becomes a LoginStep2Result error code. On success, the
 * pass token is stored as the account password and, when possible, an auth token is stored under
 * the service id.
 */
package com.xiaomi.xmsf.account.ui;

import normerio.miui.net.ExtendedAuthToken;
import android.accounts.AccountManager;
import android.util.Log;

import com.xiaomi.xmsf.account.cloud.CloudHelper;
import com.xiaomi.xmsf.account.cloud.TripleHolder;
import com.xiaomi.xmsf.account.data.AccountInfo;
import com.xiaomi.xmsf.account.exception.InvalidCredentialException;
import com.xiaomi.xmsf.account.exception.InvalidUserNameException;
import com.xiaomi.xmsf.account.exception.NeedVerificationException;

import java.io.IOException;

import normerio.miui.net.exception.AccessDeniedException;
import normerio.miui.net.exception.AuthenticationFailureException;
import normerio.miui.net.exception.InvalidResponseException;

class LoginStep2Task extends ActivityTask {
    final QuickLoginActivity activity;
    private String userName;
    private String password;
    /**
     * Passed to verifyLoginCode as its fourth argument; it is set from the constructor's
     * mustFindDevice parameter.
     */
    private boolean trustDevice;

    LoginStep2Task(QuickLoginActivity activity, String username, String pwd, boolean mustFindDevice) {
        super(activity);
        this.activity = activity;
        userName = username;
        password = pwd;
        trustDevice = mustFindDevice;
    }

    @Override
    protected LoginStep2Result doInBackground(Void... params) {
        AccountInfo accountInfo;
        try {
            // Also uses the activity's meta login data, step1 token and service id from earlier
            // steps.
            accountInfo = CloudHelper.verifyLoginCode(userName, password, activity.mMetaLoginData, trustDevice, activity.mStep1Token, activity.mServiceId);
        } catch (IOException e) {
            Log.w("QuickLoginActivity", "LoginStep2Task", e);
            // Error codes: IOException gives 2, InvalidResponse and AuthenticationFailure give 3,
            // AccessDenied gives 4, InvalidUserName gives 7.
            return new LoginStep2Result(activity, null, null, 2);
        } catch (InvalidResponseException e) {
            Log.w("QuickLoginActivity", "LoginStep2Task", e);
            e.printStackTrace();
            return new LoginStep2Result(activity, null, null, 3);
        } catch (InvalidCredentialException e) {
            String captchaUrl = e.getCaptchaUrl();
            Log.w("QuickLoginActivity", "InvalidCredentialException with captchaUrl=" + captchaUrl);
            // Code 1 carries the captcha URL, which may be null, so the caller can ask for a
            // captcha.
            return new LoginStep2Result(activity, null, null, 1, captchaUrl, null, null);
        } catch (AccessDeniedException e) {
            Log.w("QuickLoginActivity", "LoginStep2Task", e);
            e.printStackTrace();
            return new LoginStep2Result(activity, null, null, 4);
        } catch (AuthenticationFailureException e) {
            Log.w("QuickLoginActivity", "LoginStep2Task", e);
            return new LoginStep2Result(activity, null, null, 3);
        } catch (NeedVerificationException e) {
            Log.w("QuickLoginActivity", "NeedVerificationException with step1Token");
            String token = e.getStep1Token();
            TripleHolder holder = e.getMetaLoginData();
            // Code 6 carries new meta login data and a step-1 token for another verification
            // round.
            return new LoginStep2Result(activity, null, null, 6, null, holder, token);
        } catch (InvalidUserNameException e) {
            Log.w("QuickLoginActivity", "LoginStep2Task", e);
            return new LoginStep2Result(activity, null, null, 7);
        }
        if (accountInfo != null) {
            String serviceToken = accountInfo.getServiceToken();
            String authToken;
            // An auth token is built only when the server returned a service token; the pass token
            // is always built.
            if (serviceToken != null) {
                authToken = ExtendedAuthToken.build(serviceToken, accountInfo.getSecurity()).toPlain();
            } else {
                authToken = null;
            }
            String passToken = ExtendedAuthToken.build(accountInfo.getPassToken(), accountInfo.getPsecurity()).toPlain();
            // "account" is the AccountManager system service name.
            AccountManager accountManager = (AccountManager) activity.getSystemService("account");
            accountManager.setPassword(activity.mAccount, passToken);
            // Storing an auth token needs both a token and a service id; without either, only the
            // password is stored.
            if (authToken != null && (activity.mServiceId != null)) {
                accountManager.setAuthToken(activity.mAccount, activity.mServiceId, authToken);
            } else {
                Log.i("QuickLoginActivity", "account authenticated without service id");
            }
            return new LoginStep2Result(activity, accountInfo, authToken, -1);
        } else {
            // A null AccountInfo without an exception is reported like an invalid response, code
            // 3.
            return new LoginStep2Result(activity, null, null, 3);
        }
    }
}
