/*
 * Builds and runs the account's cloud settings screen: master-sync and Wi-Fi-only switches, one
 * row per sync authority registered for the filtered account type, the find-device and messaging
 * rows, a warning bar for disabled sync or storage quota, and the account-removal flow.
 * onCreateView wires the preferences and onActivityCreated reads the account from the arguments.
 * onResume registers the sync-status observer and broadcast receiver that onPause unregisters,
 * then rebuilds the sync rows and warnings. Clicks either post runnables, start an
 * ActivationCheckTask, or launch a verify-only login whose result returns to onActivityResult
 * under request code 1, 2 or 3. Removal chains code 2 (identity check), then code 1 (removal
 * alert), then a background removal task.
 */
package com.xiaomi.xmsf.account.ui;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.OnAccountsUpdateListener;
import android.app.Activity;
import android.app.DialogFragment;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SyncAdapterType;
import android.content.SyncInfo;
import android.content.SyncStatusObserver;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.TextView;

import ixtavex.android.preference.PreferenceCategory;

import com.google.common.collect.Lists;
import com.miui.selterix.R;
import com.xiaomi.common.library.thread.UiThread;
import com.xiaomi.xmsf.account.ActivateService;
import com.xiaomi.xmsf.account.MiCloudStatusService;
import com.xiaomi.xmsf.account.MiCloudTaskService;
import com.xiaomi.xmsf.account.cloud.AccountHelper;
import com.xiaomi.xmsf.account.cloud.PrefsHelper;
import com.xiaomi.xmsf.account.data.MiCloudStatusInfo;
import com.xiaomi.xmsf.account.data.MiCloudStatusInfo.QuotaInfo;
import com.xiaomi.xmsf.account.data.SetupData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

import miui.account.extra.ExtraAccountManager;
import miui.feature.FeatureFlags;
import miui.msim.telephony2.TelephonyBackend;
import miui.msim.telephony2.TelephonyManagerFactory;
import miui.net.PaymentManager;
import miui.util.SyncUtils;
import miui.widget.SyncStatePreference;

public class MiCloudSettingsFragment extends PreferenceFragment implements OnAccountsUpdateListener, View.OnClickListener {
    static final Integer LARGE_SENTINEL;
    public static boolean sShowLegacy;
    /**
     * Each entry's array position becomes its value in providerIndex when indexProviders runs.
     */
    private static final String[] providerAuthorities;
    private static final String[] unsupportedDevices;
    private Button deleteAccountButton;
    private SyncStatePreference findDevicePref;
    private View mRootView;
    private TwoLevelSyncStatePreference cloudMessagingPref;
    private TwoLevelSyncStatePreference legacySyncPref;
    private CountDownTimer syncTimer;
    private PreferenceCategory syncCategory;
    private PreferenceCategory otherCategory;
    private SyncStatePreference syncEnablePref;
    private Preference miCenterPref;
    private SyncStatePreference wifiOnlyPref;
    private ArrayList<String> syncAuthorities;
    final Handler mHandler;
    /**
     * Rows for the sync category on the current rebuild; populateSyncCategory clears, fills and
     * sorts this list, then adds the rows in that order.
     */
    private List<Preference> syncPreferences;
    /**
     * Cache of two-level rows keyed by authority, for authorities that have their own settings
     * intent; kept across rebuilds so the same objects are reused.
     */
    private Map<String, TwoLevelSyncStatePreference> providerPrefs;
    /**
     * Cache of plain toggle rows keyed by authority, kept across rebuilds like providerPrefs.
     */
    private Map<String, SyncStatePreference> authoritySyncPrefs;
    private AsyncTask removeAccountTask;
    /**
     * Most recent activation check; toggleFindDevice cancels it before starting a new one, and
     * onDestroy cancels it.
     */
    private ActivationCheckTask currentSyncTask;
    private IntentFilter mIntentFilter;
    /**
     * Handle returned by addStatusChangeListener in onResume and needed by
     * removeStatusChangeListener in onPause.
     */
    private Object mStatusChangeListenerHandle;
    private BroadcastReceiver mReceiver;
    private SyncStatusObserver mSyncStatusObserver;
    private Comparator<Preference> preferenceComparator;
    Account mAccount;
    /**
     * While true, refreshSyncState and onAccountsUpdated skip rebuilding the sync rows.
     */
    final AtomicBoolean statusChangeInProgress;
    /**
     * Maps each providerAuthorities entry to its array position, e.g. the first entry maps to 0;
     * filled in onActivityCreated.
     */
    final Map<String, Integer> providerIndex;
    private View warnCloseView;
    private View warnActionView;
    private TextView warnText;
    /**
     * Inflated from a ViewStub by the first showWarningBar call and null until then, which
     * hideWarningBar checks.
     */
    View warnBar;
    /**
     * True from onSaveInstanceState until the next onResume; while set, processCheckPhoneResult
     * holds back dialog dismissal and callbacks.
     */
    private boolean mStateSaved;
    /**
     * Progress dialog for a phone check, dismissed by processCheckPhoneResult once the state is
     * not saved.
     */
    DialogFragment mCheckPhoneProgressDialog;
    /**
     * Callback and result of a finished phone check, held until processCheckPhoneResult can
     * deliver them.
     */
    CheckResultCallback mPendingCheckCallback;
    CheckResult mPendingCheckResult;

    /**
     * Creates the shared collections and listener objects once, so onResume and onPause register
     * and unregister the same receiver and observer instances.
     */
    public MiCloudSettingsFragment() {
        super();
        this.mHandler = new Handler();
        this.syncPreferences = Lists.newArrayList();
        this.providerPrefs = new HashMap();
        this.authoritySyncPrefs = new HashMap();
        this.syncAuthorities = Lists.newArrayList();
        this.statusChangeInProgress = new AtomicBoolean();
        this.providerIndex = new HashMap();
        this.mReceiver = new MiCloudStateReceiver(this);
        this.mSyncStatusObserver = new SyncStatusListener(this);
        this.preferenceComparator = new PreferenceOrderComparator(this);
    }

    static {
        sShowLegacy = true;
        LARGE_SENTINEL = Integer.MAX_VALUE / 2;
        providerAuthorities = new String[]{"com.selterix.contacts", "com.xiaomi.mms.providers.SmsProvider", "miui_call_log"};
        unsupportedDevices = new String[]{"aries_tw", "aries_hk"};
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // Inflated without attaching to the container; the returned root is attached by the
        // framework.
        mRootView = layoutInflater.inflate(R.layout.micloud_settings, viewGroup, false);
        // Preferences must be loaded before the findPreference calls below, which would otherwise
        // return null.
        addPreferencesFromResource(R.xml.micloud_settings_preference);
        syncEnablePref = (SyncStatePreference) findPreference("sync_enable");
        wifiOnlyPref = (SyncStatePreference) findPreference("wifi_only");
        syncEnablePref.setIcon(getActivity().getResources().getDrawable(R.drawable.sync_auto));
        wifiOnlyPref.setIcon(getActivity().getResources().getDrawable(R.drawable.sync_wifi));
        syncCategory = (PreferenceCategory) findPreference("dataAndSynchronization");
        otherCategory = (PreferenceCategory) findPreference("otherSettings");
        miCenterPref = (Preference) findPreference("miliCenterSettings");
        miCenterPref.setIcon(getActivity().getResources().getDrawable(R.drawable.sync_micenter));
        findDevicePref = (SyncStatePreference) findPreference("pref_find_device");
        if (FeatureFlags.hideLegacySync)
            otherCategory.removePreference(legacySyncPref);
        deleteAccountButton = (Button) mRootView.findViewById(R.id.btn_delete_account);
        deleteAccountButton.setOnClickListener(this);
        // Either removes the messaging section or gives its row an intent, so cloudMessagingPref
        // can be null after this.
        setupMessagingPreference();
        return mRootView;
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        // Without arguments, or without an Account under "account", the host activity is finished,
        // since every later step needs mAccount.
        Bundle arguments = getArguments();
        if (arguments == null) {
            Log.e("MiCloudSettingsFragment", "no args provided when starting intent. EXTRA_ACCOUNT needed.");
            finishActivity();
            return;
        } else {
            mAccount = (Account) arguments.getParcelable("account");
            if (this.mAccount == null) {
                Log.e("MiCloudSettingsFragment", "no account contained");
                finishActivity();
                return;
            } else {
                // The payment center row is kept only when PaymentManager reports the feature
                // enabled.
                if (!PaymentManager.getInstance(getActivity())
                        .isFeatureEnabled())
                    otherCategory.removePreference(miCenterPref);
                // Initial states come from the system: master auto-sync, and the sync_on_wifi_only
                // setting, where 1 means on and any other value or a missing one (default 0) means
                // off.
                syncEnablePref.setChecked(ContentResolver.getMasterSyncAutomatically());
                wifiOnlyPref.setChecked(Settings.System.getInt(getActivity().getContentResolver(), "sync_on_wifi_only", 0) == 1);
                // The filter is built here but registered only in onResume, so the receiver runs
                // only while the fragment is resumed.
                mIntentFilter = new IntentFilter();
                mIntentFilter.addAction("com.xiaomi.xmsf.action.ACTIVATE_STATUS_CHANGED");
                mIntentFilter.addAction("com.xiaomi.xmsf.action.ENABLE_FIND_DEVICE_COMPLETED");
                mIntentFilter.addAction("com.xiaomi.xmsf.action.MICLOUD_SIM_STATE_CHANGED");
                mIntentFilter.addAction("com.xiaomi.xmsf.action.MICLOUD_STATUS_INFO_CHANGED");
                indexProviders();
                return;
            }
        }
    }

    @Override
    public void onDestroy() {
        // Timers and background tasks are stopped so none of them call back into the fragment
        // after it is destroyed.
        if (syncTimer != null) {
            syncTimer.cancel();
            syncTimer = null;
        }
        if (currentSyncTask != null)
            currentSyncTask.cancel(true);
        if (removeAccountTask != null) {
            removeAccountTask.cancel(true);
            removeAccountTask = null;
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with removeStatusChangeListener in onPause through the stored handle.
        mStatusChangeListenerHandle = ContentResolver.addStatusChangeListener(13, mSyncStatusObserver);
        Activity activity = getActivity();
        activity.registerReceiver(mReceiver, mIntentFilter);
        // With no account from ExtraAccountManager the screen closes instead of showing settings
        // for an account that is gone.
        Account account = ExtraAccountManager.getXiaomiAccount(activity);
        if (account == null) {
            Log.d("MiCloudSettingsFragment", "no xiaomi account");
            finishActivity();
            return;
        }
        // Runs the account-change path: rebuilds sync rows and finishes the activity if mAccount
        // is no longer among the device accounts.
        onAccountsUpdated(AccountManager.get(activity).getAccounts());
        updateCloudMessagingState();
        updateFindDeviceState();
        // Cleared before processCheckPhoneResult so a dialog or result held back while the state
        // was saved is handled now.
        mStateSaved = false;
        processCheckPhoneResult();
        refreshSyncWarnings();

        MiCloudStatusService.startInfoQuery(activity, account.name);
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // Marks that dialog transactions are unsafe until the next onResume clears the flag.
        mStateSaved = true;
    }

    @Override
    public void onPause() {
        // Undoes both registrations made in onResume; unregisterReceiver throws for a receiver
        // that is not registered, so this relies on onResume having run first.
        ContentResolver.removeStatusChangeListener(mStatusChangeListenerHandle);
        getActivity().unregisterReceiver(mReceiver);
        super.onPause();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request codes: 2 is the identity check before removal, 1 is the removal alert, 3 is the
        // identity check before turning find-device off.
        switch (requestCode) {
            default:
                break;

            case 2:
                if (resultCode == Activity.RESULT_OK) {
                    // A verified identity leads straight to the removal alert, whose result comes
                    // back under code 1.
                    SetupData.setUserVerified(true);
                    startRemoveAccount();
                }
                break;

            case 3:
                if (resultCode == Activity.RESULT_OK)
                    MiCloudTaskService.setFindDeviceEnabled(getActivity(), mAccount, false);
                updateFindDeviceState();
                break;

            case 1:

                // The alert returns the wipe choice in result_wipe_data (false if absent);
                // cancelling clears the verified flag set under code 2.
                if (resultCode == Activity.RESULT_OK)
                    removeAccount(data.getBooleanExtra("result_wipe_data", false));
                else
                    SetupData.setUserVerified(false);
                break;
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference) {
        boolean flag;
        // The master and Wi-Fi switches already hold their new checked state here, so the posted
        // runnables receive the value to apply.
        if ("sync_enable".equals(preference.getKey())) {
            boolean flag1 = ((SyncStatePreference) preference).isChecked();
            UiThread.post(new MasterSyncRunnable(this, flag1));
            flag = true;
        } else if ("wifi_only".equals(preference.getKey())) {
            boolean flag2 = ((SyncStatePreference) preference).isChecked();
            UiThread.post(new SyncWifiOnlyRunnable(this, flag2));
            flag = true;
        } else if (preference instanceof SyncStatePreference) {
            SyncStatePreference syncStatePref = (SyncStatePreference) preference;
            if ("pref_find_device".equals(syncStatePref.getKey())) {
                toggleFindDevice(syncStatePref);
                return true;
            }
            if ("pref_cloud_msg".equals(syncStatePref.getKey())) {
                // The messaging row is left to default handling, which is what lets the intent set
                // in setupMessagingPreference open.
                return super.onPreferenceTreeClick(preferenceScreen, preference);
            }

            // For authorities SyncUtils.isAllowedAuthority accepts, the click is handled once per
            // slot with a SIM, e.g. twice with both slots filled and not at all with none; other
            // authorities use slot -1.
            if (SyncUtils.isAllowedAuthority(syncStatePref.getAuthority())) {
                TelephonyBackend telephonyBackend = TelephonyManagerFactory.getInstance(getActivity());
                for (int i = 0; i < telephonyBackend.getPhoneCount(); i++) {
                    if (telephonyBackend.hasSim(i)) {
                        handleSyncPrefClick(i, syncStatePref);
                    }
                }
            } else {
                handleSyncPrefClick(-1, syncStatePref);
            }
            flag = true;
        } else if (preference instanceof TwoLevelSyncStatePreference) {
            // That key is routed to the social account screens in openSinaWeiboAccount instead of
            // default handling.
            if ("pref_sina_weibo".equals(preference.getKey())) {
                openSinaWeiboAccount();
                return true;
            }
            return super.onPreferenceTreeClick(preferenceScreen, preference);
        } else if (preference instanceof Preference) {
            // Opens the payment login; any other plain preference is consumed with no action.
            if ("miliCenterSettings".equals(preference.getKey())) {
                PaymentManager.getInstance(getActivity()).login(getActivity());
                flag = true;
            } else {
                flag = true;
            }
        } else {
            flag = super.onPreferenceTreeClick(preferenceScreen, preference);
        }
        return flag;
    }

    /**
     * For each device account, collects the adapters of that account's type that have automatic
     * sync on, then requests or cancels a sync for each, sharing one empty Bundle. Adapters with
     * auto-sync off are left alone, so an account with three matching adapters, one of them off,
     * gets two requests or two cancels. The HashSet also drops equal adapter entries.
     */
    final void setAllSyncEnabled(boolean enable) {
        Account[] accounts = AccountManager.get(getActivity())
                .getAccounts();
        SyncAdapterType[] syncAdapterTypes = ContentResolver.getSyncAdapterTypes();
        Bundle bundle = new Bundle();
        HashSet hashset = new HashSet();
        Account[] accountArray = accounts;
        int accountCount = accountArray.length;
        for (int accountIndex = 0; accountIndex < accountCount; accountIndex++) {
            Account account = accountArray[accountIndex];
            // Reset per account so adapters matched for one account are not acted on for the next.
            hashset.clear();
            SyncAdapterType[] typeArray = syncAdapterTypes;
            int typeCount = typeArray.length;
            for (int typeIndex = 0; typeIndex < typeCount; typeIndex++) {
                SyncAdapterType syncAdapterType = typeArray[typeIndex];
                if (!syncAdapterType.accountType.equals(account.type) ||
                        !ContentResolver.getSyncAutomatically(account, syncAdapterType.authority)) {
                    continue;
                }
                hashset.add(syncAdapterType);
            }

            Iterator iterator = hashset.iterator();
            // The loop ends only when the iterator is exhausted.
            do {
                if (!iterator.hasNext())
                    break;
                SyncAdapterType syncAdapterType = (SyncAdapterType) iterator.next();
                if (enable) {
                    ContentResolver.requestSync(account, syncAdapterType.authority, bundle);
                } else {
                    ContentResolver.cancelSync(account, syncAdapterType.authority);
                }
            } while (true);
        }
    }

    @Override
    public void onClick(View view) {
        if (deleteAccountButton == view) {
            Activity activity = getActivity();
            // Cleared first so only a fresh verification, set under code 2 in onActivityResult,
            // counts.
            SetupData.setUserVerified(false);
            Intent intent = new Intent(activity, QuickLoginActivity.class);
            intent.putExtra("verify_only", true);
            startActivityForResult(intent, 2);
        } else {
            if (view == warnCloseView) {
                hideWarningBar();
                // Closing the low-storage warning stores the current time, which
                // refreshSyncWarnings uses to keep it hidden for 14 days.
                PrefsHelper.saveLong(getActivity(), "pref_show_warn_low_storage_last_time", System.currentTimeMillis());
            } else if (view == warnActionView) {
                // The action button appears only for the sync-disabled warning, so it turns master
                // sync on and re-evaluates which warning, if any, now applies.
                ContentResolver.setMasterSyncAutomatically(true);
                hideWarningBar();
                refreshSyncWarnings();
            } else if (view == warnText) {
                // The text has this listener only for the full and low warnings, where it opens
                // the status screen.
                startActivity(new Intent(getActivity(), MiCloudStatusActivity.class));
            }
        }
    }

    /**
     * Shows at most one warning: disabled master sync wins, otherwise the warn value parsed from
     * the account's stored quota string decides. "low_percent" gives the closable warning, "full"
     * the non-closable one, and anything else hides the bar.
     */
    final void refreshSyncWarnings() {
        if (!ContentResolver.getMasterSyncAutomatically()) {
            showWarningBar(R.string.enable_sync_dspt, 3);
        } else {
            // Without an account the bar is left as it currently is.
            if (mAccount == null) {
                return;
            }
            Activity activity = getActivity();
            String quotaString = ((AccountManager) activity.getSystemService("account")).getUserData(mAccount, "extra_micloud_status_info_quota");
            if (!TextUtils.isEmpty(quotaString)) {
                MiCloudStatusInfo cloudStatusInfo = new MiCloudStatusInfo(mAccount.name);
                cloudStatusInfo.parseQuotaString(quotaString);
                QuotaInfo quotaInfo = cloudStatusInfo.getQuotaInfo();
                if (quotaInfo != null) {
                    String warn = quotaInfo.getWarn();
                    if ("low_percent".equals(warn)) {
                        long lastShown = PrefsHelper.getLong(activity, "pref_show_warn_low_storage_last_time", 0L);
                        // Shows if never closed or closed more than 14 days ago (1000 * 3600 * 24
                        // * 14 = 1,209,600,000 ms); inside that window nothing is shown or hidden,
                        // since this returns either way.
                        if (lastShown == 0L || (System.currentTimeMillis() - lastShown) > (1000 * 3600L * 24 *
                                14))
                            showWarningBar(R.string.micloud_warn_low_title, 2);
                        return;
                    } else {
                        if ("full".equals(warn)) {
                            showWarningBar(R.string.micloud_warn_full_title, 1);
                            // Resetting the stored time means a later drop back to low storage is
                            // shown at once instead of waiting out the 14 days.
                            PrefsHelper.saveLong(activity, "pref_show_warn_low_storage_last_time", 0L);
                            return;
                        }
                        // Any other warn value also resets the time, then falls through to hide
                        // the bar.
                        PrefsHelper.saveLong(activity, "pref_show_warn_low_storage_last_time", 0L);
                    }
                }
            }
            // Reached with sync on and no quota string, no quota info, or a warn value other than
            // low_percent or full.
            hideWarningBar();
        }
    }

    /**
     * For device type 1 or when the cloud messaging flag is set, the whole section goes and
     * cloudMessagingPref stays null, which updateCloudMessagingState checks.
     */
    private void setupMessagingPreference() {
        if (FeatureFlags.getDeviceType() == 1 || FeatureFlags.disableCloudMessaging) {
            getPreferenceScreen().removePreference(findPreference("internetCommunication"));
            cloudMessagingPref = null;
        } else {
            cloudMessagingPref = (TwoLevelSyncStatePreference) findPreference("pref_cloud_msg");
            cloudMessagingPref.setIntent(buildMessagingIntent());
            cloudMessagingPref.setIcon(getActivity().getResources().getDrawable(R.drawable.sync_net_mms));
        }
    }

    /**
     * The component names the class inside this app's own package, so it resolves only if this
     * package contains that activity.
     */
    private Intent buildMessagingIntent() {

        Intent intent = new Intent();
        intent.setComponent(new ComponentName(getActivity().getPackageName(), "com.android.mms.ui.MessagingPreferenceActivity"));
        return intent;
    }

    /**
     * Without a stored access token for the account, the add-account screen opens; with one, the
     * existing account screen opens.
     */
    private void openSinaWeiboAccount() {
        AccountManager accountmanager = AccountManager.get(getActivity());
        if (TextUtils.isEmpty(accountmanager.getUserData(mAccount, "extra_sina_weibo_access_token")))
            SnsAddAccountActivity.start(getActivity(), "sina", mAccount);
        else
            SnsAccountActivity.start(getActivity(), "sina", mAccount);
    }

    /**
     * Called on each onActivityCreated; put overwrites, so repeated calls leave the same three
     * entries.
     */
    private void indexProviders() {
        for (int i = 0; i < providerAuthorities.length; i++)
            providerIndex.put(providerAuthorities[i], i);
    }

    /**
     * The row already shows the requested state when this runs. Turning on stops here when
     * AccountUiHelper.showSimNotReadyDialog returns false, and nothing happens when the stored
     * state already matches.
     */
    private void toggleFindDevice(SyncStatePreference pref) {
        boolean newFindDeviceState = pref.isChecked();
        if (newFindDeviceState && !AccountUiHelper.showSimNotReadyDialog(getActivity(), new UpdateViewRunnable(this)))
            return;
        if (newFindDeviceState == MiCloudTaskService.isFindDeviceEnabled(getActivity(), mAccount)) {
            return;
        }
        if (newFindDeviceState) {
            // Only one find-device check runs at a time.
            if (currentSyncTask != null) {
                currentSyncTask.cancel(true);
            }
            TelephonyBackend backend = TelephonyManagerFactory.getInstance(getActivity());
            int n = backend.getPhoneCount();
            // Slots without an ICCID are skipped, e.g. with two slots and a SIM only in slot 1 the
            // task gets {1}, while the listener still receives the full count n.
            ArrayList<Integer> validSlots = new ArrayList<Integer>(n);
            for (int i = 0; i < n; ++i) {
                if (TextUtils.isEmpty(backend.getIccId(i))) {
                    continue;
                }
                validSlots.add(i);
            }
            currentSyncTask = new ActivationCheckTask(this, getActivity(), new ActivateCheckListener(this, n));
            currentSyncTask.execute(validSlots.toArray(new Integer[validSlots.size()]));
        } else {
            // Turning off needs a verify-only login; its result arrives as code 3 in
            // onActivityResult.
            Intent verifyIntent = new Intent((Context) this.getActivity(), QuickLoginActivity.class);
            verifyIntent.putExtra("verify_only", true);
            this.startActivityForResult(verifyIntent, 3);
        }
    }

    /**
     * One-time-sync rows just push a sync through AccountHelper whatever the switch shows.
     * Otherwise nothing changes unless the new checked state differs from the stored auto-sync
     * flag. Turning on an allowed authority also needs SyncUtils.checkSimReady for the slot to
     * pass, which is evaluated only in that case.
     */
    private void handleSyncPrefClick(int slotId, SyncStatePreference pref) {
        String authority = pref.getAuthority();
        Account account = pref.getAccount();
        // Read before any change so it can be compared with the switch's new state.
        boolean oldSyncEnabled = ContentResolver.getSyncAutomatically(account, authority);
        if (pref.isOneTimeSyncMode()) {
            Log.v("MiCloudSettingsFragment", "one time sync mode");
            AccountHelper.updateSync(account, authority, true);
        } else {
            boolean isChecked = pref.isChecked();
            Log.v("MiCloudSettingsFragment", "sync on:" + isChecked + ", old sync state:" + oldSyncEnabled);
            if (!isChecked || !SyncUtils.isAllowedAuthority(authority) || SyncUtils.checkSimReady(getActivity(), slotId,
                            new RefreshSettingsRunnable(this))) {
                if (isChecked != oldSyncEnabled) {
                    // Enabling an allowed authority goes through an activation check for this
                    // slot; every other change is posted as a SyncAccountRunnable and the rows are
                    // refreshed.
                    if (isChecked && SyncUtils.isAllowedAuthority(authority)) {
                        currentSyncTask = new ActivationCheckTask(this, getActivity(),
                                new SimActivateCheckListener(this, account, authority, slotId));
                        currentSyncTask.execute(new Integer[]{slotId});
                    } else {
                        UiThread.post(new SyncAccountRunnable(this, account, authority, isChecked));
                        refreshSyncState();
                    }
                }
            }
        }
    }

    /**
     * Rebuilds the sync rows unless a status change is in progress, then closes the screen when
     * mAccount is missing from the given accounts.
     */
    @Override
    public void onAccountsUpdated(Account[] accounts) {
        if (!statusChangeInProgress.get())
            refreshSyncState();
        if (!containsAccount(accounts, mAccount)) {
            Log.w("MiCloudSettingsFragment", "account removed, finish activity, account: " + mAccount.name);
            getActivity().finish();
        }
    }

    /**
     * Linear scan using Account.equals, which compares name and type; an empty array gives false.
     */
    private boolean containsAccount(Account[] accounts, Account account) {
        Account[] accountArray = accounts;
        int count = accounts.length;
        int index;
        for (index = 0; index < count; ++index) {
            if (accountArray[index].equals(account)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Any positive cloud_messaging_on value counts as on; zero, negatives or a missing setting
     * (default 0) mean off.
     */
    void updateCloudMessagingState() {
        if (cloudMessagingPref != null) {
            int cloudMessagingState =
                    Settings.System.getInt(getActivity().getContentResolver(), "cloud_messaging_on", 0);
            if (cloudMessagingState > 0) {
                cloudMessagingPref.setChecked(true);
            } else {
                cloudMessagingPref.setChecked(false);
            }
        }
    }

    /**
     * Only slots 0 and 1 are checked for a SIM; with none the row is unchecked and disabled. While
     * the task service reports a change in progress the row shows the target state and the
     * matching summary and stays disabled, e.g. stored enabled true while busy shows unchecked
     * with the disabling text.
     */
    final void updateFindDeviceState() {
        Activity activity = this.getActivity();
        TelephonyBackend backend = TelephonyManagerFactory.getInstance(this.getActivity());
        boolean hasSim = backend.hasSim(0) || backend.hasSim(1);
        if (!hasSim) {
            this.findDevicePref.setSummary((CharSequence) this.getString(R.string.no_sim));
            this.findDevicePref.setChecked(false);
            this.findDevicePref.setEnabled(false);
        } else {
            boolean find_device_enabled = MiCloudTaskService.isFindDeviceEnabled(activity, this.mAccount);
            this.findDevicePref.setChecked(find_device_enabled);
            if (MiCloudTaskService.isFindDeviceBusy()) {
                String summary = find_device_enabled ? this.getString(R.string.find_device_disabling) : this.getString(R.string.find_device_enabling);
                this.findDevicePref.setSummary((CharSequence) summary);
                this.findDevicePref.setChecked(find_device_enabled ^ true);
                this.findDevicePref.setEnabled(false);
            } else {
                this.findDevicePref.setSummary(null);
                this.findDevicePref.setEnabled(true);
            }
        }
    }

    /**
     * The system auto-sync flag is always set; AccountHelper.updateSync is skipped only when
     * enabling an allowed authority while ActivateService reports activation running.
     */
    final void setAuthoritySync(Account account, String authority, boolean enabled) {
        ContentResolver.setSyncAutomatically(account, authority, enabled);
        if (!enabled || !SyncUtils.isAllowedAuthority(authority) || !ActivateService.isActivating()) {
            AccountHelper.updateSync(account, authority, enabled);
        }
    }

    /**
     * Does nothing unless resumed, so callbacks arriving after onPause leave the rows untouched.
     */
    final void refreshSyncState() {
        if (isResumed() && !statusChangeInProgress.get()) {
            syncEnablePref.setChecked(ContentResolver.getMasterSyncAutomatically());
            refreshSyncPreferences();
        }
    }

    /**
     * Rebuilds the category from scratch: each authority with an adapter for the filtered account
     * type gets a two-level row when AccountHelper supplies a settings intent, and a plain toggle
     * otherwise. The rows are sorted with PreferenceOrderComparator and added in that order. Rows
     * come from the per-authority caches, so repeated rebuilds reuse objects, and an authority
     * whose provider does not resolve gets no row.
     */
    private void populateSyncCategory() {
        syncAuthorities.clear();
        SyncAdapterType[] syncAdapterTypes =
                ContentResolver.getSyncAdapterTypes();
        List<String> authorities = new ArrayList<String>();
        SyncAdapterType[] arylen = syncAdapterTypes;
        for (int i = 0; i < arylen.length; i++) {
            SyncAdapterType syncAdapterType = syncAdapterTypes[i];
            if ("com.xiaomi".equals(syncAdapterType.accountType))
                authorities.add(syncAdapterType.authority);
        }
        syncCategory.removeAll();
        syncPreferences.clear();
        Iterator iterator = authorities.iterator();
        for (String authority; iterator.hasNext(); ) {
            authority = (String) iterator.next();
            Intent intent = AccountHelper.getSyncSettingsIntent(getActivity(), mAccount, authority);
            if (intent != null) {
                addProviderPreference(authority, intent);
            } else {
                addAccountPreference(mAccount, authority);
            }
        }
        Collections.sort(syncPreferences, preferenceComparator);
        int i = 0;
        int len = syncPreferences.size();
        while (i < len) {
            Preference preference = syncPreferences.get(i);
            syncCategory.addPreference(preference);
            i++;
        }
    }

    /**
     * A new row is cached only after its provider resolves, so an authority without provider info
     * is retried on every rebuild; a missing label falls back to the authority string.
     */
    private void addAccountPreference(Account account, String authority) {
        SyncStatePreference syncStatePref = authoritySyncPrefs.get(authority);
        if (syncStatePref == null) {
            syncStatePref = new SyncStatePreference(getActivity(),
                    account, authority);
            syncStatePref.setPersistent(false);
            ProviderInfo provider = getPackageManager().resolveContentProvider(authority, 0);
            if (provider == null) {
                Log.w("MiCloudSettingsFragment", "no provider info for authority:" + authority);
                return;
            }
            CharSequence providerLabel = provider.loadLabel(getPackageManager());
            if (TextUtils.isEmpty(providerLabel)) {
                Log.e("MiCloudSettingsFragment", "Provider needs a label for authority '" + authority + "'");
                providerLabel = authority;
            }
            syncStatePref.setTitle(providerLabel);
            syncStatePref.setKey(authority);
            syncStatePref.setIcon(provider.loadIcon(getPackageManager()));
            authoritySyncPrefs.put(authority, syncStatePref);
        }
        syncPreferences.add(syncStatePref);
    }


    /**
     * The provider is resolved on every call, even with a cached row, so a provider that stops
     * resolving drops the row from the rebuild while its cache entry stays. Title, icon and intent
     * are set only when the row is first created.
     */
    private void addProviderPreference(String authority, Intent intent) {
        TwoLevelSyncStatePreference twoLevelPref = providerPrefs.get(authority);
        ProviderInfo provider = getPackageManager().resolveContentProvider(authority, 0);
        if (provider == null) {
            Log.w("MiCloudSettingsFragment", "no provider info for authority:" + authority);
            return;
        } else {
            CharSequence providerLabel = provider.loadLabel(getPackageManager());
            if (TextUtils.isEmpty(providerLabel)) {
                Log.e("MiCloudSettingsFragment", "Provider needs a label for authority '" + authority + "'");
                providerLabel = authority;
            }
            if (twoLevelPref == null) {
                twoLevelPref = TwoLevelSyncStatePreference.create(getActivity(), getPreferenceManager());
                twoLevelPref.setTitle(providerLabel);
                twoLevelPref.setKey(authority);
                twoLevelPref.setIcon(provider.loadIcon(getPackageManager()));
                twoLevelPref.setAccount(mAccount);
                twoLevelPref.setAuthority(authority);
                twoLevelPref.setIntent(intent);
                providerPrefs.put(authority, twoLevelPref);
            }
            syncPreferences.add(twoLevelPref);
            return;
        }
    }

    private PackageManager getPackageManager() {
        return getActivity().getPackageManager();
    }

    /**
     * Current syncs are read before the rows are rebuilt, then each row's state is bound. Allowed
     * authorities get the no-SIM flag (neither slot 0 nor 1 has a SIM), and plain rows also get
     * the activation-running flag; other authorities get false for these. Ends by invalidating the
     * options menu so it is rebuilt.
     */
    final void refreshSyncPreferences() {
        List<SyncInfo> syncInfos = ContentResolver.getCurrentSyncs();
        populateSyncCategory();
        TelephonyBackend backend = TelephonyManagerFactory.getInstance(this.getActivity());
        boolean hasSim = backend.hasSim(0) || backend.hasSim(1);
        int i = 0;
        for (int count = syncCategory.getPreferenceCount(); i < count; i++) {
            Preference pref = syncCategory.getPreference(i);
            if (pref instanceof SyncStatePreference) {
                SyncStatePreference syncStatePref = (SyncStatePreference) pref;
                if (SyncUtils.isAllowedAuthority(syncStatePref
                        .getAuthority())) {
                    SyncUtils.bindSyncState(getActivity(), syncInfos, syncStatePref, true, !hasSim,
                            ActivateService.isActivating(), "");
                } else {
                    SyncUtils.bindSyncState(getActivity(), syncInfos, syncStatePref, true, false,
                            false, "");
                }
            } else if (pref instanceof TwoLevelSyncStatePreference) {
                TwoLevelSyncStatePreference twoLevelPref =
                        (TwoLevelSyncStatePreference) pref;
                if (SyncUtils.isAllowedAuthority(twoLevelPref.getAuthority())) {
                    AccountUiHelper.updateSyncState(getActivity(), syncInfos, !hasSim, twoLevelPref);
                } else {
                    AccountUiHelper.updateSyncState(getActivity(), syncInfos, false, twoLevelPref);
                }
            }
        }
        getActivity().invalidateOptionsMenu();
    }

    final void finishActivity() {
        getActivity().finish();
    }

    final void processCheckPhoneResult() {
        // Dismissing or showing a DialogFragment after onSaveInstanceState throws
        // IllegalStateException. The dialog and the result are therefore kept until onResume
        // clears mStateSaved and calls this again.
        if (!mStateSaved && mCheckPhoneProgressDialog != null) {
            mCheckPhoneProgressDialog.dismiss();
            mCheckPhoneProgressDialog = null;
        }
        // The field is cleared before the call, so a callback that stores a new pending callback
        // does not have it wiped afterwards.
        if (!mStateSaved && mPendingCheckCallback != null) {
            CheckResultCallback callback = mPendingCheckCallback;
            mPendingCheckCallback = null;
            callback.onCheckResult(mPendingCheckResult);
        }
    }

    /**
     * Registers LatchReleaseReceiver with a one-count latch for the find-device completion action
     * before asking the task service to disable find-device, then waits. It returns only when the
     * latch reaches zero or the wait is interrupted, and the receiver is unregistered in finally.
     * Because the receiver is registered without a handler, its broadcasts arrive on the main
     * thread, so calling this on the main thread could block forever.
     */
    final void waitForFindDeviceResult(Context context) {
        CountDownLatch countDownLatch = new CountDownLatch(1);
        final IntentFilter intentFilter = new IntentFilter("com.xiaomi.xmsf.action.ENABLE_FIND_DEVICE_COMPLETED");
        final LatchReleaseReceiver latchReceiver = new LatchReleaseReceiver(this, countDownLatch);
        context.registerReceiver(latchReceiver, intentFilter);
        try {
            MiCloudTaskService.setFindDeviceEnabled(context, mAccount, false);
            try {
                countDownLatch.await();
            } catch (InterruptedException interruptedException) {}
        } finally {
            context.unregisterReceiver(latchReceiver);
        }
    }

    /**
     * Second step of removal; the alert's result returns under code 1 with the wipe choice.
     */
    private void startRemoveAccount() {
        Intent intent = new Intent((Context) getActivity(), RemoveAccountAlertActivity.class);
        intent.putExtra("account", mAccount);
        startActivityForResult(intent, 1);
    }

    /**
     * Broadcasts the pending account change with the account, update type 1 and the wipe choice in
     * a nested bundle, then runs MiCloudRemoveAccountTask on the thread pool. The task is kept so
     * onDestroy can cancel it.
     */
    private void removeAccount(boolean wipeData) {
        Log.i("MiCloudSettingsFragment", "removing Xiaomi account, wipe data: " + wipeData);
        Activity activity = getActivity();
        Intent intent = new Intent("android.accounts.LOGIN_ACCOUNTS_PRE_CHANGED");
        intent.putExtra("extra_account", mAccount);
        intent.putExtra("extra_update_type", 1);
        Bundle bundle = new Bundle();
        bundle.putBoolean("extra_wipe_data", wipeData);
        intent.putExtra("extra_bundle", bundle);
        activity.sendBroadcast(intent);
        removeAccountTask = new MiCloudRemoveAccountTask(this, activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                new Void[]{(Void) null});
    }

    // warnLevel: 1 = storage full, 2 = storage low, 3 = sync disabled
    private void showWarningBar(int warnRes, int warnLevel) {
        // Ignored unless resumed. The first call inflates the stub and hooks the close and action
        // views; later calls reuse them and make the bar visible again. The level then picks the
        // visible controls and whether the text opens the status screen, and the appear animation
        // plays on every call.
        if (!isResumed()) {
            return;
        }
        if (warnBar == null) {
            // A ViewStub inflates only once; warnBar keeps the result so later calls take the else
            // branch.
            warnBar = ((ViewStub) mRootView.findViewById(R.id.warn_bar_stub)).inflate();
            warnText = (TextView) warnBar.findViewById(R.id.warn_text);
            warnText.setText(warnRes);
            warnCloseView = warnBar.findViewById(R.id.warn_close);
            warnCloseView.setOnClickListener(this);
            warnActionView = warnBar.findViewById(R.id.warn_btn);
            warnActionView.setOnClickListener(this);
        } else {
            warnBar.setVisibility(View.VISIBLE);
            warnText.setText(warnRes);
        }
        if (1 == warnLevel) {
            warnText.setOnClickListener(this);
            warnCloseView.setVisibility(View.GONE);
            warnActionView.setVisibility(View.GONE);
        } else if (2 == warnLevel) {
            warnText.setOnClickListener(this);
            warnCloseView.setVisibility(View.VISIBLE);
            warnActionView.setVisibility(View.GONE);
        } else if (3 == warnLevel) {
            // The sync-disabled bar's text is not clickable, leaving the action button as its only
            // control.
            warnText.setOnClickListener(null);
            warnCloseView.setVisibility(View.GONE);
            warnActionView.setVisibility(View.VISIBLE);
        }
        Animation loadAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.appear);
        warnBar.startAnimation(loadAnimation);
    }

    private void hideWarningBar() {
        // Animates only when the bar exists and is visible; the listener receives the fragment for
        // the end of the disappear animation.
        if (warnBar != null && warnBar.getVisibility() == View.VISIBLE) {
            Animation loadAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.disappear);
            loadAnimation.setAnimationListener(new ViewHidingAnimationListener(this));
            warnBar.startAnimation(loadAnimation);
        }
    }

    /**
     * Outcomes of a phone activation check, held in mPendingCheckResult and passed to the pending
     * callback by processCheckPhoneResult.
     */
    enum CheckResult {
        RESULT_OK,
        RESULT_NOT_ACTIVATED,
        RESULT_IO_ERROR
    }
}
