/*
 * Runs login and the setup after it as a series of fragments, each replacing the whole activity
 * content: login input, then verification in AccountHolder if needed, then sync settings,
 * find-device authorization or SNS binding, until finishSetup returns the result and closes.
 * Fragment callbacks store the account and set setupPending. continueSetup moves on only while the
 * instance state is not saved, so a step that arrives after onSaveInstanceState waits for
 * onResume. returnAuthResult sends the account name, type and service token to a pending
 * authenticator response once, before any exit. Sync is turned on per sync adapter when the user
 * or the launching intent asks for it.
 */
package com.xiaomi.xmsf.account.ui;

import normerio.miui.net.ExtendedAuthToken;
import android.accounts.Account;
import android.accounts.AccountAuthenticatorResponse;
import android.accounts.AccountManager;
import android.app.ActionBar;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.SyncAdapterType;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;

import com.miui.selterix.R;
import com.xiaomi.xmsf.account.ActivateService;
import com.xiaomi.xmsf.account.MiCloudTaskService;
import com.xiaomi.xmsf.account.cloud.AnalyticsHelper;
import com.xiaomi.xmsf.account.cloud.FragmentHelper;
import com.xiaomi.xmsf.account.data.AccountInfo;
import com.xiaomi.xmsf.account.data.SetupData;
import com.xiaomi.xmsf.account.data.SnsAccountInfo;

public class LoginActivity extends ixtavex.android.app.d implements AccountCallback, CredentialCallback, AccountCallback2, AuthCallback {
    /**
     * Account from the last login or load callback. It is null before either has happened and
     * again after onAccountCleared, and both returnAuthResult and continueSetup need it set.
     */
    private AccountInfo accountInfo;
    private int bindSnsType;
    private boolean disableBackKey;
    /**
     * True from a login or load until onAccountCleared. While it is set, finish reports RESULT_OK
     * even when the user backs out or cancels.
     */
    private boolean hasPendingResult;
    private boolean showDetail;
    private boolean showFindDevice;
    /**
     * True from onSaveInstanceState until the next onResume. continueSetup waits as long as it is
     * set.
     */
    private boolean stateSaved;
    /** Set when a new account awaits its next step; continueSetup clears it once shown. */
    private boolean setupPending;
    private miui.analytics.g statTracker;
    private boolean autoEnableSync;
    /** Set by LoginActivityCallback once it has invalidated a token. */
    boolean isDefaultHome;
    /** The pending token callback; LoginActivityCallback clears it on every outcome. */
    TokenResultCallback resultListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionBar bar = getActionBar();
        if (bar != null) {
            bar.setTitle(R.string.micloud_account);
        }
        Intent intent = getIntent();
        showDetail = intent.getBooleanExtra("show_detail", false);
        showFindDevice = intent.getBooleanExtra("extra_show_find_device", false);
        disableBackKey = intent.getBooleanExtra("extra_disable_back_key", false);
        // Defaults to -1 when the extra is absent. In onResult only the value 1 selects an SNS
        // type, and any other value is logged and binding is skipped.
        bindSnsType = intent.getIntExtra("extra_bind_sns_type", -1);
        // When set, continueSetup skips the sync-settings screen, turns sync on directly and
        // finishes.
        autoEnableSync = intent.getBooleanExtra("extra_auto_enable_sync", false);
        LoginInputFragment frag = new LoginInputFragment();
        // The fragment gets all of the launching intent's extras. onFinished builds a fresh one
        // the same way.
        frag.setArguments(intent.getExtras());
        frag.setLoginListener(this);
        // Each step replaces the whole activity content.
        FragmentHelper.replaceFragment(getFragmentManager(), android.R.id.content, frag);
        // Clears any password cached in SetupData each time the activity is created.
        SetupData.setCachedPassword(null);
        // The session started here is ended in onDestroy.
        statTracker = miui.analytics.g.getInstance();
        statTracker.startSession(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        stateSaved = false;
        // A login that arrived while state was saved gets its next step here.
        continueSetup();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        stateSaved = true;
    }

    @Override
    protected void onDestroy() {
        statTracker.endSession();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1:
                // Any result for request code 1 finishes setup, whatever resultCode and data hold.
                finishSetup();
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // When back is disabled the key does nothing at all, not even send the auth result.
        if (!disableBackKey) {
            returnAuthResult();
            super.onBackPressed();
        }
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case 16908332:
                // The auth result is sent before finishing, the same as on back.
                returnAuthResult();
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void finish() {
        // Replaces any earlier result with RESULT_OK whenever an account is set and not cleared.
        if (hasPendingResult) {
            setResult(Activity.RESULT_OK);
        }
        super.finish();
    }

    /**
     * If find device was requested, shows AuthorizeFragment with the account name and service
     * token. Otherwise it binds an SNS account when one is asked for and not yet bound, or else
     * finishes setup. In both branches the sync choice is then recorded and applied.
     */
    @Override
    public void onResult(boolean enabled, String accountName, String serviceToken) {
        if (showFindDevice) {
            Bundle args = new Bundle();
            args.putString("authAccount", accountName);
            args.putString("authtoken", serviceToken);
            AuthorizeFragment fragment = new AuthorizeFragment();
            fragment.setArguments(args);
            fragment.setCallback(this);
            showFragment(fragment, true, false);
        } else {
            // The account is looked up again rather than taken from accountName. If none is found
            // the activity only finishes.
            Account account = miui.account.extra.ExtraAccountManager.getXiaomiAccount(this);
            if (account != null) {
                SnsAccountInfo snsAccountInfo = null;
                switch (bindSnsType) {
                    case 1:
                        snsAccountInfo = SnsAccountInfo.newSnsAccountInfo("sina");
                        break;
                    default:
                        Log.v("LoginActivity", "unknown bind type: " + bindSnsType);
                        break;
                }
                if (snsAccountInfo != null) {
                    AccountManager am = AccountManager.get(this);
                    String accessToken = am.getUserData(account, snsAccountInfo.getAccessTokenKey());
                    // A stored access token for this SNS type means it is already bound. An empty
                    // or missing token starts SnsWebViewActivity instead of finishing here.
                    if (!TextUtils.isEmpty(accessToken)) {
                        Log.i("LoginActivity", "sns already bound");
                        finishSetup();
                    } else {
                        Log.d("LoginActivity", "start binding sns");
                        SnsWebViewActivity.start(this, snsAccountInfo.getType(), account, 1, 1);
                    }
                } else {
                    finishSetup();
                }
            } else {
                Log.e("LoginActivity", "strange, could not find account anymore");
                finish();
            }
        }
        // This still runs after finishSetup or finish above, because those calls end the activity
        // later and do not leave this method.
        AnalyticsHelper.recordEventValue(statTracker, "enable_sync_on_setup_guide", Boolean.valueOf(enabled));
        if (enabled) {
            ActivateService.startActivateAll(this, true);
            setSyncEnabled(accountName, true);
            checkAccountMatch(accountName);
        }
    }

    @Override
    public void onCredentials(boolean enabled, String accountName, String authToken) {
        Log.d("LoginActivity", "find device enabled: " + enabled);
        AnalyticsHelper.recordEventValue(statTracker, "enable_find_device_on_setup_guide", Boolean.valueOf(enabled));
        // Only the first account of the type is changed. With no account at all the method throws
        // instead of finishing.
        Account[] accounts = ((android.accounts.AccountManager) getSystemService("account")).getAccountsByType("com.xiaomi");
        if (accounts.length > 0) {
            if (enabled) {
                // Activation starts only when find device is enabled. Disabling just stores the
                // flag.
                ActivateService.startActivateAll(this, true);
            }
            MiCloudTaskService.setFindDeviceEnabled(this, accounts[0], enabled);
            finishSetup();
            return;
        }
        throw new IllegalStateException("no account, unable to toggle find device");
    }

    /** Drops the Xiaomi account's auth token from the account manager's cache. */
    final void invalidateToken(String token) {
        AccountManager.get(this).invalidateAuthToken("com.xiaomi", token);
    }

    private void returnAuthResult() {
        AccountAuthenticatorResponse response = SetupData.getAccountAuthenticatorResponse();
        // Needs both a pending response and an account. The response is cleared after use, so
        // later calls from back, home or finishSetup send nothing a second time.
        if (response != null && accountInfo != null) {
            Bundle result = new Bundle();
            result.putString("authAccount", accountInfo.getUserId());
            result.putString("accountType", "com.xiaomi");
            result.putString("authtoken", accountInfo.getServiceToken());
            response.onResult(result);
            SetupData.setAccountAuthenticatorResponse(null);
        }
    }

    private void finishSetup() {
        returnAuthResult();
        // The settings screen is started before finish, so it opens as this activity closes.
        if (showDetail) {
            startActivity(new Intent(this, MiCloudSettingsActivity.class));
        }
        setResult(Activity.RESULT_OK);
        finish();
    }

    /**
     * Sets automatic sync on or off for each user-visible sync adapter of the account type. On
     * devices with more than one SIM, adapters that need activation are also set for each SIM
     * slot; for example, with two SIMs, slots 0 and 1 are each set. When turning sync on with
     * master sync on, adapters that do not need activation get a forced sync request, and the SMS
     * provider also starts a SIM upload.
     */
    private void setSyncEnabled(String userId, boolean sync) {
        boolean universalSync = ContentResolver.getMasterSyncAutomatically();
        SyncAdapterType[] adapters = ContentResolver.getSyncAdapterTypes();
        // The account is built from the name alone, so it matches a stored account only if userId
        // is that account's name.
        Account account = new Account(userId, "com.xiaomi");
        int numSim = miui.msim.telephony2.TelephonyManagerFactory.getInstance(this).getPhoneCount();
        for (SyncAdapterType adapter : adapters) {
            if (adapter.isUserVisible() && "com.xiaomi".equals(adapter.accountType)) {
                String authority = adapter.authority;
                ContentResolver.setSyncAutomatically(account, authority, sync);
                if (numSim > 1 && normerio.miui.util.MiCloudSyncUtils.needActivate(authority)) {
                    for (int i = 0; i < numSim; i++) {
                        normerio.miui.util.MiCloudSyncUtils.setAutoSyncForSim(getContentResolver(), i, account, authority, sync);
                    }
                }
                // With master sync off no sync is requested, even when enabling, though the
                // per-adapter flags are still stored.
                if (sync && universalSync) {
                    Bundle extras = new Bundle();
                    extras.putBoolean("force", true);
                    if (!normerio.miui.util.MiCloudSyncUtils.needActivate(authority)) {
                        ContentResolver.requestSync(account, authority, extras);
                    }
                    if ("com.xiaomi.mms.providers.SmsProvider".equals(authority)) {
                        ActivateService.uploadSimOnDevice(this, 1);
                    }
                }
            }
        }
    }

    private void checkAccountMatch(String accountName) {
        Account miuiAccount = miui.account.extra.ExtraAccountManager.getXiaomiAccount(this);
        if (miuiAccount == null) {
            return;
        }
        if (miuiAccount.name.equals(accountName)) {
            if (!showFindDevice) {
            }
        }
    }

    private void popBackStack2() {
        getFragmentManager().popBackStack();
    }

    /**
     * pop pops the top back-stack entry before the replace, and transaction adds the new fragment
     * to the back stack. Every caller here passes true and false, so steps replace each other
     * without building up history.
     */
    private void showFragment(Fragment fragment, boolean pop, boolean transaction) {
        FragmentTransaction trans = getFragmentManager().beginTransaction();
        if (pop) {
            popBackStack2();
        }
        trans.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        trans.replace(android.R.id.content, fragment, fragment.getClass().getSimpleName());
        if (transaction) {
            trans.addToBackStack(null);
        }
        // Commits even after state is saved, so a step can be shown then. continueSetup itself
        // still waits for stateSaved to clear.
        trans.commitAllowingStateLoss();
    }

    private void continueSetup() {
        AccountInfo account = accountInfo;
        // Does nothing until a newly set account awaits its step and state is not saved. onResume
        // and the account callbacks call it again.
        if (!stateSaved && account != null && setupPending) {
            // Cleared first so a later onResume cannot show the same step twice.
            setupPending = false;
            String accountName = account.getUserId();
            // The auto-sync path skips both SyncSettingsFragment and any find-device step.
            if (autoEnableSync) {
                ActivateService.startActivateAll(this, true);
                setSyncEnabled(accountName, autoEnableSync);
                checkAccountMatch(accountName);
                finishSetup();
                return;
            }
            // The fragment gets a combined token built from the service token and the security
            // value, in plain form, not the bare service token.
            ExtendedAuthToken credential = ExtendedAuthToken.build(account.getServiceToken(), account.getPsecurity());
            Bundle args = new Bundle();
            args.putString("authAccount", account.getUserId());
            args.putString("authtoken", credential.toPlain());
            args.putBoolean("extra_show_find_device", showFindDevice);
            SyncSettingsFragment fragment = new SyncSettingsFragment();
            fragment.setArguments(args);
            fragment.setCallback(this);
            showFragment(fragment, true, false);
        }
    }

    @Override
    public void onAccountCleared() {
        accountInfo = null;
        hasPendingResult = false;
    }

    @Override
    public void onAccountLoggedIn(AccountInfo info) {
        // Same state change as onAccountLoaded. The next step runs now, or on the next onResume if
        // state is saved.
        hasPendingResult = true;
        accountInfo = info;
        setupPending = true;
        continueSetup();
    }

    @Override
    public void onLoginFinished() {
        finish();
    }

    @Override
    public void onVerificationNeeded(String username, String sign, String qs, String callback, String step1Token, String serviceUrl) {
        // Hands every login detail to AccountHolder, which replaces the login input.
        Bundle args = new Bundle();
        args.putString("extra_username", username);
        args.putString("extra_service_url", serviceUrl);
        args.putString("extra_sign", sign);
        args.putString("extra_qs", qs);
        args.putString("extra_callback", callback);
        args.putString("extra_step1_token", step1Token);
        AccountHolder fragment = new AccountHolder();
        fragment.setArguments(args);
        fragment.setCallback(this);
        showFragment(fragment, true, false);
    }

    @Override
    public void onAccountLoaded(AccountInfo info) {
        hasPendingResult = true;
        accountInfo = info;
        setupPending = true;
        continueSetup();
    }

    @Override
    public void onCancelled() {
        finish();
    }

    @Override
    public void onFinished() {
        // Goes back to a fresh login input built from the original intent extras, as onCreate
        // does.
        LoginInputFragment fragment = new LoginInputFragment();
        fragment.setArguments(getIntent().getExtras());
        fragment.setLoginListener(this);
        showFragment(fragment, true, false);
    }
}
