/*
 * Entry screen for Xiaomi account setup. It hosts WelcomeFragment and turns its callbacks into
 * starting the login activity (request 1), starting the registration activity (request 2) or
 * skipping. It answers any pending AccountAuthenticatorResponse kept in SetupData.
 * finishAuthenticator sends that answer once and clears the stored response, so later calls do
 * nothing. If an account already exists when an intent arrives, the activity reports it and
 * closes.
 */
package com.xiaomi.xmsf.account.ui;

import android.accounts.Account;
import android.accounts.AccountAuthenticatorResponse;
import android.accounts.AccountManager;
import android.app.ActionBar;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import com.miui.selterix.R;
import com.xiaomi.xmsf.account.cloud.AccountHelper;
import com.xiaomi.xmsf.account.cloud.AnalyticsHelper;
import com.xiaomi.xmsf.account.cloud.FragmentHelper;
import com.xiaomi.xmsf.account.data.SetupData;
import miui.analytics.g;

public class WelcomeActivity extends ixtavex.android.app.d implements SetupCallback {

    private g analytics;
    /**
     * From "extra_disable_back_key"; when true, onBackPressed ignores the back key.
     */
    private boolean disableBackKey;
    /**
     * Chooses between the setup-guide and regular analytics event names.
     */
    private boolean showSkipLogin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setTitle(R.string.micloud_account);
        }

        Intent intent = getIntent();
        disableBackKey = intent.getBooleanExtra("extra_disable_back_key", false);
        // Runs before the fragment is added. It may call finish, but the rest of onCreate still
        // runs.
        handleIntent(intent);
        WelcomeFragment fragment = new WelcomeFragment();
        Bundle arguments = intent.getExtras();
        fragment.setArguments(arguments);
        fragment.setListener(this);
        FragmentHelper.replaceFragment(getFragmentManager(), android.R.id.content, fragment);
        if (arguments != null) {
            showSkipLogin = arguments.getBoolean("extra_show_skip_login");
        }
        analytics = g.getInstance();
        analytics.startSession(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onDestroy() {
        analytics.endSession();
        // A response still pending at this point is answered with a cancel error.
        finishAuthenticator(null);
        super.onDestroy();
    }

    @Override
    public void finish() {
        finishAuthenticator(null);
        super.finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Other result codes are ignored. The request code is not checked, so login and
        // registration results are handled alike.
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK, data);
            Account account = miui.account.extra.ExtraAccountManager.getXiaomiAccount(this);
            if (account != null) {
                finishAuthenticator(account);
            }
            // A response is still stored here only if no Xiaomi account was found above; it is
            // then answered with a null result.
            AccountAuthenticatorResponse response = SetupData.getAccountAuthenticatorResponse();
            if (response != null) {
                response.onResult(null);
                SetupData.setAccountAuthenticatorResponse(null);
            }
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        if (!disableBackKey) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new intent so the extras that onStepTokenReceived and onCancelled copy come
        // from it.
        setIntent(intent);
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {
        // Unless the intent comes from back navigation, any earlier pending response is cancelled
        // before a new one is stored.
        if (!intent.getBooleanExtra("flag_from_back_nav", false)) {
            finishAuthenticator(null);
        }
        AccountAuthenticatorResponse response = intent.getParcelableExtra(
                AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE
        );
        if (response != null) {
            SetupData.setAccountAuthenticatorResponse(response);
        }
        // An account found by ExtraAccountManager is reported as the result. One found only by
        // AccountHelper ends the request as cancelled. In both cases, the activity closes.
        Account oldAccount = miui.account.extra.ExtraAccountManager.getXiaomiAccount(this);
        if (oldAccount != null) {
            finishAuthenticator(oldAccount);
            finish();
        } else if (AccountHelper.getXiaomiAccount(this) != null) {
            finishAuthenticator(null);
            finish();
        }
    }

    @Override
    public void onStepTokenReceived(String step1Token) {
        Intent intent = new Intent("com.xiaomi.xmsf.action.XIAOMI_ACCOUNT_LOGIN");
        intent.setPackage(getPackageName());
        // Copies all extras of the current intent into the login intent; the step1Token argument
        // is not added.
        intent.putExtras(getIntent());
        startActivityForResult(intent, 1);
        if (showSkipLogin) {
            AnalyticsHelper.recordEvent(analytics, "user_sign_in_on_setup_guide");
        } else {
            AnalyticsHelper.recordEvent(analytics, "user_sign_in");
        }
    }

    @Override
    public void onCancelled() {
        Intent intent = new Intent("com.xiaomi.xmsf.action.XIAOMI_ACCOUNT_REG");
        intent.putExtras(getIntent());
        intent.setPackage(getPackageName());
        startActivityForResult(intent, 2);
        if (showSkipLogin) {
            AnalyticsHelper.recordEvent(analytics, "user_sign_up_on_setup_guide");
        } else {
            AnalyticsHelper.recordEvent(analytics, "user_sign_up");
        }
    }

    @Override
    public void onFinished() {
        setResult(RESULT_OK);
        AccountAuthenticatorResponse response = SetupData.getAccountAuthenticatorResponse();
        if (response != null) {
            Bundle bundle = new Bundle();
            // Reports the skip to the authenticator caller through the "key_skipped" flag instead
            // of an account.
            bundle.putBoolean("key_skipped", true);
            response.onResult(bundle);
            SetupData.setAccountAuthenticatorResponse(null);
        }
        AnalyticsHelper.recordEvent(analytics, "user_skip_on_setup_guide");
        finish();
    }

    /**
     * With an account, reports its name and type; with null, sends ERROR_CODE_CANCELED. Either
     * way, the stored response is cleared, so only the first call has any effect.
     */
    private void finishAuthenticator(Account account) {
        AccountAuthenticatorResponse response = SetupData.getAccountAuthenticatorResponse();
        if (response != null) {
            if (account != null) {
                Bundle bundle = new Bundle();
                bundle.putString(AccountManager.KEY_ACCOUNT_NAME, account.name);
                bundle.putString(AccountManager.KEY_ACCOUNT_TYPE, account.type);
                response.onResult(bundle);
            } else {
                response.onError(AccountManager.ERROR_CODE_CANCELED, "canceled");
            }
            SetupData.setAccountAuthenticatorResponse(null);
        }
    }
}
