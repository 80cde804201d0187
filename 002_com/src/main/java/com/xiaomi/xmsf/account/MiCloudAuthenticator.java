/*
 * Plugs this account type into the Android account framework: adding an account, confirming
 * credentials, issuing auth tokens and gating account removal. Each implemented call answers with
 * a Bundle holding a direct result, an error code and message, or an intent under "intent" that
 * opens the welcome screen or QuickLoginActivity. getAuthToken signs in through CloudHelper with
 * the stored pass token or a cached password and stores the resulting service token and security
 * pair as the auth token. Analytics events go to the volatile analytics field, which stays null
 * until setAnalytics fills it.
 */
package com.xiaomi.xmsf.account;

import android.accounts.AbstractAccountAuthenticator;
import android.accounts.Account;
import android.accounts.AccountAuthenticatorResponse;
import android.accounts.AccountManager;
import android.accounts.NetworkErrorException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.xiaomi.xmsf.account.data.AccountInfo;
import com.xiaomi.xmsf.account.data.SetupData;
import com.xiaomi.xmsf.account.exception.InvalidCredentialException;
import com.xiaomi.xmsf.account.exception.InvalidUserNameException;
import com.xiaomi.xmsf.account.exception.NeedCaptchaException;
import com.xiaomi.xmsf.account.exception.NeedVerificationException;
import com.xiaomi.xmsf.account.ui.QuickLoginActivity;
import com.xiaomi.xmsf.account.cloud.AnalyticsHelper;
import com.xiaomi.xmsf.account.cloud.CloudHelper;
import com.xiaomi.xmsf.account.cloud.TripleHolder;

import java.io.IOException;

import miui.analytics.g;
import normerio.miui.net.ExtendedAuthToken;
import normerio.miui.net.exception.AccessDeniedException;
import normerio.miui.net.exception.AuthenticationFailureException;
import normerio.miui.net.exception.InvalidResponseException;

public class MiCloudAuthenticator extends AbstractAccountAuthenticator {
    private Context mContext;
    private volatile g analytics;

    public MiCloudAuthenticator(Context context) {
        super(context);
        this.mContext = context;
    }

    @Override
    public Bundle addAccount(AccountAuthenticatorResponse response, String accountType, String authTokenType, String[] requiredFeatures, Bundle options) {
        Bundle result = new Bundle();
        AccountManager accountManager = AccountManager.get(this.mContext);
        Account[] accounts = accountManager.getAccountsByType("com.xiaomi");
        // Only the first account of this type is checked. If it exists and is unactivated, the
        // outer else returns an error. Otherwise the list is read again: an activated first
        // account is returned as is, and an empty list leads to the welcome intent.
        if (accounts.length <= 0 || Boolean.parseBoolean(accountManager.getUserData(accounts[0], "extra_account_activated"))) {
            Account[] xiaomiAccounts = accountManager.getAccountsByType("com.xiaomi");
            if (xiaomiAccounts.length > 0 && Boolean.parseBoolean(accountManager.getUserData(xiaomiAccounts[0], "extra_account_activated"))) {
                Log.d("MiCloudAuthenticator", "a xiaomi account already exists");
                Account account = xiaomiAccounts[0];
                result.putString("authAccount", account.name);
                result.putString("accountType", account.type);
            } else {
                // A missing service id falls back to a fixed default before it is handed to the
                // welcome screen.
                if (TextUtils.isEmpty(authTokenType)) {
                    Log.w("MiCloudAuthenticator", "no service id contained, use micloud");
                    authTokenType = "micloud";
                }
                result.putParcelable("intent", createWelcomeIntent(authTokenType, response, options));
            }
        } else {
            result.putInt("errorCode", 8);
            result.putString("errorMessage", "unactivated Xiaomi account found");
        }
        return result;
    }

    @Override
    public Bundle confirmCredentials(AccountAuthenticatorResponse response, Account account, Bundle options) throws NetworkErrorException {
        Bundle result = new Bundle();
        // Without a password in options, the quick login screen opens in verify-only mode with no
        // service URL, captcha or verification data.
        if (options == null || !options.containsKey("password")) {
            showQuickLogin(result, response, null, null, null, null, true);
        } else {
            AccountInfo info = null;
            String captchaNeeded = null;
            String userName = account.name;
            String password = options.getString("password");
            String captcha = options.getString("captcha_code");
            String captchaIck = options.getString("captcha_ick");
            try {
                // Only an IOException escapes, rethrown as NetworkErrorException. Every other
                // failure is printed and leaves info null, so booleanResult is false.
                info = CloudHelper.loginByPassword(userName, password, captcha, captchaIck, null, null);
            } catch (IOException e6) {
                throw new NetworkErrorException("IO exception when sending request to passport server", e6);
            } catch (InvalidResponseException e7) {
                e7.printStackTrace();
            } catch (InvalidCredentialException e8) {
                // The captcha URL from this exception is passed back under captcha_url. It stays
                // null for the other failures.
                captchaNeeded = e8.getCaptchaUrl();
                e8.printStackTrace();
            } catch (AccessDeniedException e9) {
                e9.printStackTrace();
            } catch (AuthenticationFailureException e10) {
                e10.printStackTrace();
            } catch (NeedVerificationException e11) {
                // A required verification still counts as confirmed: info becomes non-null, so
                // booleanResult is true.
                info = new AccountInfo(userName, null, null);
            } catch (NeedCaptchaException e12) {
                captchaNeeded = e12.getCaptchaUrl();
                e12.printStackTrace();
            } catch (InvalidUserNameException e13) {
                e13.printStackTrace();
            }
            result.putString("authAccount", userName);
            result.putString("accountType", "com.xiaomi");
            result.putBoolean("booleanResult", info != null);
            result.putString("captcha_url", captchaNeeded);
        }
        return result;
    }

    @Override
    public Bundle editProperties(AccountAuthenticatorResponse response, String accountType) {
        return null;
    }

    @Override
    public Bundle getAuthToken(AccountAuthenticatorResponse response, Account account, String authTokenType, Bundle options) throws NetworkErrorException {
        IOException e;
        InvalidResponseException e2;
        InvalidCredentialException e3;
        AccessDeniedException e4;
        AuthenticationFailureException e5;
        NeedVerificationException e6;
        NeedCaptchaException e7;
        InvalidUserNameException e8;
        Bundle result;
        Log.d("MiCloudAuthenticator", "getting AuthToken, type:" + authTokenType);
        if (TextUtils.isEmpty(authTokenType)) {
            Log.w("MiCloudAuthenticator", "getting auth token, but no service url contained, use micloud");
            authTokenType = "micloud";
        }
        AccountManager am = AccountManager.get(this.mContext);
        // The cached password comes from SetupData and is only a fallback for an account with no
        // stored password.
        String authToken = am.getPassword(account);
        String cachedPwd = SetupData.getCachedPassword();
        result = new Bundle();
        // With neither a stored pass token nor a cached password there is nothing to sign in with,
        // so the quick login intent is returned without any network call.
        if (TextUtils.isEmpty(authToken) && TextUtils.isEmpty(cachedPwd)) {
            showQuickLogin(result, response, authTokenType, null, null, null, false);
            return result;
        }
        // the stored password may hold an encoded pass token pair
        ExtendedAuthToken credentialPair = ExtendedAuthToken.parse(authToken);
        // When parse gives no pair, the raw stored value is used as the pass token unchanged.
        if (credentialPair != null) {
            authToken = credentialPair.authToken;
        }
        AccountInfo info;
        ExtendedAuthToken accountPair;
        try {
            // A stored pass token takes priority. The cached password is used only when the
            // account has no password, and it is cleared right after a successful password
            // sign-in.
            if (authToken != null) {
                info = CloudHelper.loginByPassToken(account.name, authToken, authTokenType);
                AnalyticsHelper.recordEvent(this.analytics, "login_success_by_pass_token");
            } else {
                info = CloudHelper.loginByPassword(account.name, cachedPwd, null, null, null, authTokenType);
                AnalyticsHelper.recordEvent(this.analytics, "login_success_by_pwd");
                SetupData.setCachedPassword(null);
            }
            // The service token and its security value are joined into one plain string. That
            // string is both stored as the auth token for authTokenType and returned under
            // authtoken.
            accountPair = ExtendedAuthToken.build(info.getServiceToken(), info.getSecurity());
            String encodedPair = accountPair.toPlain();
            am.setAuthToken(account, authTokenType, encodedPair);
            // Same as authToken == null && cachedPwd != null. Only a password sign-in replaces the
            // stored password with the new pass token pair, so later calls take the pass token
            // path.
            if (!(authToken != null || cachedPwd == null)) {
                am.setPassword(account, ExtendedAuthToken.build(info.getPassToken(), info.getPsecurity()).toPlain());
            }
            // authAccount is the user id returned by the server, not account.name.
            result.putString("authAccount", info.getUserId());
            result.putString("accountType", "com.xiaomi");
            result.putString("authtoken", encodedPair);
        } catch (IOException e10) {
            e = e10;
            Log.w("MiCloudAuthenticator", "io exception when getting service token", e);
            LiveReportService.report(this.mContext, false, "io exception", e);
            AnalyticsHelper.recordEventValue(this.analytics, "login_err_io", e);
            throw new NetworkErrorException("error when getting service token");
        } catch (InvalidResponseException e11) {
            // Invalid response, access denied, auth failure and invalid user name all return error
            // code 5 with a message and no intent.
            e2 = e11;
            Log.w("MiCloudAuthenticator", "invalid response received when getting service token", e2);
            LiveReportService.report(this.mContext, false, "invalid response", e2);
            result.putInt("errorCode", 5);
            result.putString("errorMessage", "invalid response from server");
            AnalyticsHelper.recordEventValue(this.analytics, "login_err_invalid_response", e2);
        } catch (InvalidCredentialException e12) {
            e3 = e12;
            Log.w("MiCloudAuthenticator", "invalid credential, passToken is invalid", e3);
            // The rejected pass token is cleared. On the next call, unless a cached password
            // exists, the method goes straight to quick login.
            am.clearPassword(account);
            showQuickLogin(result, response, authTokenType, e3.getCaptchaUrl(), null, null, false);
            LiveReportService.report(this.mContext, false, "invalid pwd", e3);
            AnalyticsHelper.recordEvent(this.analytics, authToken != null ? "login_err_pass_token" : "login_err_pwd");
        } catch (AccessDeniedException e13) {
            e4 = e13;
            Log.w("MiCloudAuthenticator", "access denied", e4);
            result.putInt("errorCode", 5);
            result.putString("errorMessage", "access denied");
            LiveReportService.report(this.mContext, false, "access denied", null);
            AnalyticsHelper.recordEvent(this.analytics, "login_err_forbidden");
        } catch (AuthenticationFailureException e14) {
            e5 = e14;
            Log.w("MiCloudAuthenticator", "auth failure", e5);
            result.putInt("errorCode", 5);
            result.putString("errorMessage", "auth failure");
            LiveReportService.report(this.mContext, false, "auth failure", null);
            AnalyticsHelper.recordEvent(this.analytics, "login_err_auth");
        } catch (NeedVerificationException e15) {
            e6 = e15;
            Log.w("MiCloudAuthenticator", "need verficiation code", e6);
            // The step-1 token and the sign, qs and callback values from the meta login data are
            // carried to QuickLoginActivity for the verification step.
            showQuickLogin(result, response, authTokenType, null, e6.getStep1Token(), e6.getMetaLoginData(), false);
            LiveReportService.report(this.mContext, false, "invalid vcode", e6);
            AnalyticsHelper.recordEvent(this.analytics, authToken != null ? "login_need_verification_after_passtoken" : "login_need_verification_after_password");
        } catch (NeedCaptchaException e16) {
            e7 = e16;
            Log.w("MiCloudAuthenticator", "need captcha", e7);
            showQuickLogin(result, response, authTokenType, e7.getCaptchaUrl(), null, null, false);
            LiveReportService.report(this.mContext, false, "invalid captcha", e7);
            AnalyticsHelper.recordEvent(this.analytics, "login_need_captcha");
        } catch (InvalidUserNameException e17) {
            e8 = e17;
            result.putInt("errorCode", 5);
            result.putString("errorMessage", "invalid user name");
            LiveReportService.report(this.mContext, false, "unexpected invalid username", e8);
            AnalyticsHelper.recordEvent(this.analytics, "login_err_unexpected_invalid_user_name");
            Log.e("MiCloudAuthenticator", "no such a user", e8);
        }
        return result;
    }

    @Override
    public String getAuthTokenLabel(String authTokenType) {
        return null;
    }

    @Override
    public Bundle updateCredentials(AccountAuthenticatorResponse response, Account account, String authTokenType, Bundle options) {
        // Throws instead of returning a Bundle, so every updateCredentials request ends in this
        // exception.
        throw new UnsupportedOperationException("updateCredentials not supported");
    }

    @Override
    public Bundle hasFeatures(AccountAuthenticatorResponse response, Account account, String[] features) {
        return null;
    }

    @Override
    public Bundle getAccountRemovalAllowed(AccountAuthenticatorResponse response, Account account) throws NetworkErrorException {
        // Removal is refused until SetupData reports the user as verified; after that, the base
        // class decision applies.
        if (!SetupData.isUserVerified()) {
            Log.w("MiCloudAuthenticator", "user is not verified, remove account action refused");
            Bundle result = new Bundle();
            result.putBoolean("booleanResult", false);
            return result;
        }
        return super.getAccountRemovalAllowed(response, account);
    }

    /**
     * The url parameter carries the service id and is sent as extra_service_url.
     */
    private Intent createWelcomeIntent(String url, AccountAuthenticatorResponse response, Bundle options) {
        Intent intent = new Intent("com.xiaomi.xmsf.action.XIAOMI_ACCOUNT_WELCOME");
        intent.setPackage(this.mContext.getPackageName());
        intent.putExtra("extra_service_url", url);
        intent.putExtra("accountAuthenticatorResponse", response);
        if (options != null) {
            // Defaults to true when the option is missing.
            if (options.getBoolean("extra_clear_when_reset", true)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
            }
            // The flag key is removed before copying, so the remaining options become extras
            // without it. The removal also changes the caller's Bundle.
            options.remove("extra_clear_when_reset");
            intent.putExtras(options);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return intent;
    }

    /**
     * verifyOnly is true only from confirmCredentials; getAuthToken always passes false. When
     * metaHolder is null, the sign, qs and callback extras are left out.
     */
    private void showQuickLogin(Bundle result, AccountAuthenticatorResponse response, String url, String captchaUrl, String step1Token, TripleHolder metaHolder, boolean verifyOnly) {
        Intent intent = new Intent(this.mContext, QuickLoginActivity.class);
        intent.putExtra("accountAuthenticatorResponse", response);
        intent.putExtra("extra_service_url", url);
        intent.putExtra("extra_captcha_url", captchaUrl);
        intent.putExtra("extra_step1_token", step1Token);
        intent.putExtra("verify_only", verifyOnly);
        if (metaHolder != null) {
            intent.putExtra("extra_sign", metaHolder.first);
            intent.putExtra("extra_qs", metaHolder.second);
            intent.putExtra("extra_callback", metaHolder.third);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        result.putParcelable("intent", intent);
    }

    public void setAnalytics(g analytics) {
        this.analytics = analytics;
    }
}
