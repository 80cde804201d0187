package com.xiaomi.xmsf.account.ui;

import android.os.AsyncTask;
import android.util.Log;

import com.xiaomi.xmsf.account.exception.NeedVerificationException;
import com.xiaomi.xmsf.account.cloud.CloudHelper;
import com.xiaomi.xmsf.account.data.AccountInfo;
import com.xiaomi.xmsf.account.exception.InvalidCredentialException;
import com.xiaomi.xmsf.account.exception.InvalidUserNameException;
import com.xiaomi.xmsf.account.exception.NeedCaptchaException;

import java.io.IOException;

import normerio.miui.net.exception.AccessDeniedException;
import normerio.miui.net.exception.AuthenticationFailureException;
import normerio.miui.net.exception.InvalidResponseException;

/**
 * Signs in with the login form's name, password and captcha, off the main thread, and hands the
 * outcome to LoginInputFragment.onLoginResult. Error codes are those the fragment shows: 1 wrong
 * password, 2 network, 3 server, 4 access denied, 5 wrong captcha, 6 verification needed, 7 bad
 * user name.
 */
class LoginTask extends AsyncTask<String, Void, LoginResult> {
    private final LoginInputFragment fragment;
    private final String user;
    private final String password;
    private final String captcha;
    private final String serviceId;

    LoginTask(LoginInputFragment fragment, String user, String password, String captcha, String serviceId) {
        this.fragment = fragment;
        this.user = user;
        this.password = password;
        this.captcha = captcha;
        this.serviceId = serviceId;
    }

    @Override
    protected void onPreExecute() {
        fragment.setInputsEnabled(false);
    }

    @Override
    protected LoginResult doInBackground(String... params) {
        try {
            AccountInfo info = CloudHelper.loginByPassword(user, password, captcha, fragment.loginUrl,
                    fragment.mMetaLoginData, serviceId);
            return new LoginResult(fragment, info, -1, true, serviceId, user, password,
                    CloudHelper.buildExtraData(info, serviceId));
        } catch (InvalidCredentialException e) {
            fragment.mMetaLoginData = e.getMetaLoginData();
            return new LoginResult(fragment, null, 1, false, serviceId, user, password, e.getCaptchaUrl(), null, null);
        } catch (NeedCaptchaException e) {
            return new LoginResult(fragment, null, 5, false, serviceId, user, password, e.getCaptchaUrl(), null, null);
        } catch (NeedVerificationException e) {
            return new LoginResult(fragment, null, 6, false, serviceId, user, password, null,
                    e.getMetaLoginData(), e.getStep1Token());
        } catch (InvalidUserNameException e) {
            return new LoginResult(fragment, null, 7, false, serviceId, user, password);
        } catch (IOException e) {
            Log.w("LoginInputFragment", "login failed", e);
            return new LoginResult(fragment, null, 2, false, serviceId, user, password);
        } catch (AccessDeniedException e) {
            return new LoginResult(fragment, null, 4, false, serviceId, user, password);
        } catch (AuthenticationFailureException | InvalidResponseException e) {
            Log.w("LoginInputFragment", "login failed", e);
            return new LoginResult(fragment, null, 3, false, serviceId, user, password);
        }
    }

    @Override
    protected void onPostExecute(LoginResult result) {
        fragment.onLoginResult(result);
    }
}
