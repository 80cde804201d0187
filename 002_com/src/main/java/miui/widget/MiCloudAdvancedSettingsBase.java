/*
 * Shows sync switches for one account and content authority taken from the launching intent, as
 * one main switch or as separate switches for SIM slots 0 and 1, and writes the user's choices to
 * the sync settings. onCreate loads the subclass's preference XML, reads SIM presence and removes
 * whichever switches do not apply, then handleIntent binds the survivors to the account and
 * authority. While resumed, a sync status observer, an optional broadcast receiver, an account
 * listener and, when activation is needed, a background fetch of each SIM's activate status all
 * funnel into updateSyncState, which redraws the switches. A click goes through
 * handleSyncPrefClick, may run CheckPhoneTask first, and ends in enableSync. The task's result is
 * parked in fields and delivered by processCheckPhoneResult only while instance state is not
 * saved.
 */
package miui.widget;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.OnAccountsUpdateListener;
import android.app.Activity;
import android.app.ActionBar;
import android.app.DialogFragment;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SyncAdapterType;
import android.content.SyncInfo;
import android.content.SyncStatusObserver;
import android.content.pm.ProviderInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.MenuItem;

import ixtavex.android.preference.PreferenceCategory;

import com.android.internal.util.ArrayUtils;
import com.miui.selterix.R;

import java.util.List;

import miui.msim.telephony2.TelephonyBackend;
import miui.msim.telephony2.TelephonyManagerFactory;
import miui.net.CloudManagerClient;
import miui.net.PaymentFuture;
import miui.util.SyncUtils;

/**
 * Subclasses must supply the preference XML, the main switch key and canSync; they may also supply
 * a category key, per-SIM switch keys, needActivate and update hooks.
 */
public abstract class MiCloudAdvancedSettingsBase extends PreferenceActivity implements
        OnAccountsUpdateListener {
    private static final String TAG = "MiCloudAdvancedSettingsBase";

    /**
     * Returned by the activate-status fetch task when a fetch throws, which makes onPostExecute
     * finish the activity.
     */
    private static final int ACTIVATE_STATUS_ERROR = 0;
    /**
     * Returned by the fetch task after every slot was handled; also stored as a slot's status when
     * the status-changed broadcast has no status extra.
     */
    private static final int ACTIVATE_STATUS_NONE = -1;
    public static final String ACTION_ACTIVATE_STATUS_CHANGED =
            "com.xiaomi.xmsf.action.ACTIVATE_STATUS_CHANGED";

    /**
     * Indexed by SIM slot and sized by the phone count; a stored value of 1 sets the regionChanged
     * flag that updateSyncState passes to bindSyncState.
     */
    int[] mActivateStatus;
    /**
     * Always holds two entries, for slots 0 and 1, whatever the phone count; isValidSimIndex
     * checks an index against both arrays.
     */
    boolean[] mSimInsertStates;

    /**
     * True from onSaveInstanceState until the next onResume; while true, processCheckPhoneResult
     * leaves the pending dialog and result alone.
     */
    private boolean mStateSaved;
    /**
     * Handle from ContentResolver.addStatusChangeListener in onResume, passed back in onPause to
     * remove the same observer.
     */
    private Object mStatusChangeListenerHandle;
    private PreferenceCategory mSyncPrefCategory;
    /**
     * Progress dialog that CheckPhoneTask hands over when it finishes, so that it can be dismissed
     * later if state is saved at that moment.
     */
    DialogFragment mCheckPhoneProgressDialog;
    private CheckPhoneCallback mPendingCheckCallback;
    private CheckResult mPendingCheckResult;

    /**
     * Null when its key finds no preference or when onCreate removes it because both SIMs show
     * their own switches.
     */
    SyncStatePreference mMainSyncPref;
    /**
     * Null when there is no key or when fewer than two SIMs are inserted; the same holds for
     * mSim2SyncPref.
     */
    SyncStatePreference mSim1SyncPref;
    SyncStatePreference mSim2SyncPref;

    /**
     * Kept so onDestroy can cancel it; each click that needs a phone check replaces it with a new
     * task.
     */
    private CheckPhoneTask mCheckPhoneTask;
    /**
     * Reused across resumes: a new fetch starts only if none exists or the last one has finished.
     */
    private AsyncTask mGetActivateStatusTask;
    CloudManagerClient mCloudManager;
    /**
     * Phone count; above 1, turning the main switch on or off also writes the per-SIM setting of
     * the first inserted slot.
     */
    private int mSimCount;

    /**
     * Account from the intent extra; onAccountsUpdated finishes the activity once it no longer
     * appears in the account list.
     */
    private Account mAccount;

    /**
     * Created only when needActivate() is true, so its null check keeps registerReceiver and
     * unregisterReceiver paired.
     */
    private IntentFilter mIntentFilter;

    /**
     * Outcome of checking one SIM's activate status; RESULT_IO_ERROR covers a failed fetch or a
     * null result.
     */
    enum CheckResult {
        RESULT_OK, RESULT_NOT_ACTIVATED, RESULT_IO_ERROR
    }

    /**
     * Shows a progress dialog, fetches one SIM's activate status off the main thread and maps it
     * to a CheckResult, then parks the result for processCheckPhoneResult.
     */
    class CheckPhoneTask extends AsyncTask<Integer, Void, CheckResult> {
        private SimpleDialogFragment mProgressDialog;
        private final Activity mActivity;
        private final CheckPhoneCallback mCheckCallback;

        public CheckPhoneTask(Activity activity, CheckPhoneCallback checkCallback) {
            mActivity = activity;
            mCheckCallback = checkCallback;
        }

        @Override
        protected CheckResult doInBackground(Integer... params) {
            // execute must be given exactly one Integer, the slot to check.
            int simIndex = params[0];
            PaymentFuture<Bundle> future = mCloudManager.fetchActivateStatus(simIndex);
            Bundle result = null;
            try {
                // getResult blocks the worker thread; any exception is logged and leaves result
                // null, which becomes RESULT_IO_ERROR.
                result = future.getResult();
            } catch (Exception e) {
                Log.e(TAG, "error to get activate status", e);
            }
            CheckResult checkResult;
            if (result == null) {
                checkResult = CheckResult.RESULT_IO_ERROR;
            } else {
                int activateStatus = result.getInt("activate_status");
                // Statuses 1, 2 and 4 count as OK; any other value, including 0 when the key is
                // missing because getInt defaults to 0, counts as not activated.
                switch (activateStatus) {
                    case 1:
                    case 2:
                    case 4:
                        checkResult = CheckResult.RESULT_OK;
                        break;
                    default:
                        checkResult = CheckResult.RESULT_NOT_ACTIVATED;
                        break;
                }
            }
            return checkResult;
        }

        @Override
        protected void onPreExecute() {
            // Made non-cancelable so the user cannot dismiss it; it goes away only when
            // processCheckPhoneResult dismisses it.
            mProgressDialog = new SimpleDialogFragment.AlertDialogFragmentBuilder(2)
                    .setCancelable(false).create();
            mProgressDialog.show(mActivity.getFragmentManager(), "CheckPhoneProgress");
        }

        @Override
        protected void onPostExecute(CheckResult result) {
            // Dismissing a DialogFragment or showing the follow-up one after onSaveInstanceState
            // throws, so the dialog and the result are handed over first; processCheckPhoneResult
            // handles them now if state is not saved, otherwise onResume does once mStateSaved is
            // cleared.
            mCheckPhoneProgressDialog = mProgressDialog;
            mPendingCheckCallback = mCheckCallback;
            mPendingCheckResult = result;
            processCheckPhoneResult();
        }
    }

    /**
     * Called on the main thread from processCheckPhoneResult, after the progress dialog has been
     * dismissed.
     */
    interface CheckPhoneCallback {
        public void onCheckPhoneResult(CheckResult result);
    }

    /**
     * Each broadcast updates one slot's activate status or SIM presence and then redraws that
     * slot; a missing slot extra means slot 0, and an index outside both arrays is logged and
     * dropped.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            String action = intent.getAction();
            if (ACTION_ACTIVATE_STATUS_CHANGED.equals(action)) {
                int status = intent.getIntExtra("activate_status", ACTIVATE_STATUS_NONE);
                int simIndex = intent.getIntExtra("sim_index", 0);
                if (!isValidSimIndex(simIndex)) {
                    Log.w(TAG, "invalid sim index: " + simIndex);
                    return;
                }
                Log.d(TAG, "onActivate status changed: " + status);
                mActivateStatus[simIndex] = status;
                updateSyncState(simIndex);
            } else if ("com.xiaomi.xmsf.action.MICLOUD_SIM_STATE_CHANGED".equals(action)) {
                int simIndex = intent.getIntExtra("sim_index", 0);
                if (!isValidSimIndex(simIndex)) {
                    Log.w(TAG, "invalid sim index: " + simIndex);
                    return;
                }
                boolean hasSim = intent.getBooleanExtra("sim_inserted", false);
                mSimInsertStates[simIndex] = hasSim;
                updateSyncState(simIndex);
            }
        }
    };
    /**
     * Example: with a phone count of 1, mActivateStatus has length 1, so index 1 is rejected even
     * though mSimInsertStates has two entries.
     */
    private boolean isValidSimIndex(int simIndex) {
        return simIndex >= 0 && mActivateStatus != null && mSimInsertStates != null
                && simIndex < mActivateStatus.length && simIndex < mSimInsertStates.length;
    }

    /**
     * Created with the activity on the main thread, so posted runnables run on the main looper.
     */
    final Handler mHandler = new Handler();
    /**
     * Any change in the watched sync status redraws every slot; the work is posted to mHandler
     * because preferences must be changed on the main thread.
     */
    private SyncStatusObserver mSyncStatusObserver = new SyncStatusObserver() {
        @Override
        public void onStatusChanged(int which) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    updateSyncStateForAllSim();
                }
            });
        }
    };

    /**
     * Order matters: the XML must be loaded before the lookups, and unused switches are removed
     * before handleIntent so only the remaining ones get the authority and account.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mCloudManager = CloudManagerClient.getInstance(this);
        addPreferencesFromResource(getPreferencesResourceId());
        if (getSyncPreferenceCategoryKey() != null) {
            mSyncPrefCategory = (PreferenceCategory) findPreference(getSyncPreferenceCategoryKey());
        }
        mMainSyncPref = (SyncStatePreference) findPreference(getMainSyncPreferenceKey());

        TelephonyBackend tm = TelephonyManagerFactory.getInstance(this);

        String sim1SyncPrefKey = getSim1SyncPreferenceKey();
        if (sim1SyncPrefKey != null) {
            mSim1SyncPref = (SyncStatePreference) findPreference(sim1SyncPrefKey);
            // A positive subscription state is used directly as the switch's icon resource.
            int res = tm.getSubscriptionState(0);
            if (res > 0) {
                mSim1SyncPref.setIcon(res);
            }
        }

        String sim2SyncPrefKey = getSim2SyncPreferenceKey();
        if (sim2SyncPrefKey != null) {
            mSim2SyncPref = (SyncStatePreference) findPreference(sim2SyncPrefKey);
            int res = tm.getSubscriptionState(1);
            if (res > 0) {
                mSim2SyncPref.setIcon(res);
            }
        }

        // The status array follows the phone count, while SIM presence is always read for slots 0
        // and 1.
        mActivateStatus = new int[tm.getPhoneCount()];
        mSimInsertStates = new boolean[] {
                tm.hasSim(0), tm.hasSim(1)
        };
        mSimCount = tm.getPhoneCount();

        PreferenceScreen prefScreen = getPreferenceScreen();
        // With both SIMs inserted, the main switch is removed only if both per-SIM switches exist
        // and needActivate() is true; otherwise the main switch and any per-SIM switches all stay.
        if (mSimInsertStates[0] && mSimInsertStates[1]) {
            if (mSim1SyncPref != null && mSim2SyncPref != null && needActivate()) {
                // The preference may be a child of the screen or of the category, so it is removed
                // from both.
                prefScreen.removePreference(mMainSyncPref);
                if (mSyncPrefCategory != null) {
                    mSyncPrefCategory.removePreference(mMainSyncPref);
                }
                mMainSyncPref = null;
            }
        } else {

            if (mSim1SyncPref != null) {
                prefScreen.removePreference(mSim1SyncPref);
                if (mSyncPrefCategory != null) {
                    mSyncPrefCategory.removePreference(mSim1SyncPref);
                }
                mSim1SyncPref = null;
            }
            if (mSim2SyncPref != null) {
                prefScreen.removePreference(mSim2SyncPref);
                if (mSyncPrefCategory != null) {
                    mSyncPrefCategory.removePreference(mSim2SyncPref);
                }
                mSim2SyncPref = null;
            }
        }
        // Throws IllegalStateException when the authority or account extra is missing, so such an
        // intent fails in onCreate.
        handleIntent();

        // The receiver is used only when activation is needed; otherwise mIntentFilter stays null
        // and is never registered.
        if (needActivate()) {
            mIntentFilter = new IntentFilter();
            mIntentFilter.addAction(ACTION_ACTIVATE_STATUS_CHANGED);
            mIntentFilter.addAction("com.xiaomi.xmsf.action.MICLOUD_SIM_STATE_CHANGED");
        }
    }

    /**
     * The home button acts as back; the superclass result is still returned.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        // 13: settings, active and status changes
        mStatusChangeListenerHandle = ContentResolver.addStatusChangeListener(13, mSyncStatusObserver);
        if (mIntentFilter != null) {
            registerReceiver(mReceiver, mIntentFilter);
        }
        // A fetch still running from an earlier resume is not started again.
        if (needActivate()) {
            if (mGetActivateStatusTask == null
                    || AsyncTask.Status.FINISHED == mGetActivateStatusTask.getStatus()) {
                // Progress pairs carry a slot index and its status; the Integer result is
                // ACTIVATE_STATUS_ERROR or ACTIVATE_STATUS_NONE.
                mGetActivateStatusTask = new AsyncTask<Void, Pair<Integer, Integer>, Integer>() {
                    @Override
                    protected Integer doInBackground(Void... params) {
                        TelephonyBackend tm = TelephonyManagerFactory
                                .getInstance(MiCloudAdvancedSettingsBase.this);
                        // Only slots with an ICC ID are fetched; the first failure stops the loop,
                        // so later slots are left unfetched.
                        for (int i = 0; i < tm.getPhoneCount(); i++) {
                            if (tm.getIccId(i) != null) {
                                PaymentFuture<Bundle> future = mCloudManager.fetchActivateStatus(i);
                                try {
                                    // A null result from getResult throws here as well and is
                                    // treated as an error.
                                    int status = future.getResult().getInt("activate_status");
                                    publishProgress(new Pair<>(i, status));
                                } catch (Exception e) {
                                    Log.e(TAG, "failed to get activate status", e);
                                    return ACTIVATE_STATUS_ERROR;
                                }
                            }
                        }
                        return ACTIVATE_STATUS_NONE;
                    }

                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();
                        // Every existing switch is disabled while statuses are being fetched.
                        if (mMainSyncPref != null) {
                            mMainSyncPref.setEnabled(false);
                        }
                        if (mSim1SyncPref != null) {
                            mSim1SyncPref.setEnabled(false);
                        }
                        if (mSim2SyncPref != null) {
                            mSim2SyncPref.setEnabled(false);
                        }
                    }

                    @Override
                    protected void onProgressUpdate(Pair<Integer, Integer>... values) {
                        Pair<Integer, Integer> result = values[0];
                        int simIndex = result.first;
                        int status = result.second;
                        // Runs on the main thread; SIM presence for the slot is read again so the
                        // redraw uses the current value.
                        mActivateStatus[simIndex] = status;
                        TelephonyBackend tm = TelephonyManagerFactory
                                .getInstance(MiCloudAdvancedSettingsBase.this);
                        mSimInsertStates[simIndex] = tm.hasSim(simIndex);
                        updateSyncState(simIndex);
                    }

                    @Override
                    protected void onPostExecute(Integer result) {
                        super.onPostExecute(result);
                        // Any error ends the activity; ACTIVATE_STATUS_NONE needs no action.
                        if (result.intValue() == ACTIVATE_STATUS_ERROR) {
                            Log.w(TAG, "get error status: " + result);
                            finish();
                        }
                    }
                }.execute((Void) null);
            }
        }
        // mStateSaved must be cleared before processCheckPhoneResult, or a result parked while
        // state was saved would stay pending.
        updateSyncStateForAllSim();
        mStateSaved = false;
        processCheckPhoneResult();
        AccountManager accountManager = AccountManager.get(this);
        // Passing true makes AccountManager call onAccountsUpdated at once with the current
        // accounts, so an already removed account closes the screen right away.
        accountManager.addOnAccountsUpdatedListener(this, null, true);
    }

    /**
     * Undoes each registration made in onResume, using the same mIntentFilter check for the
     * receiver.
     */
    @Override
    public void onPause() {
        ContentResolver.removeStatusChangeListener(mStatusChangeListenerHandle);
        if (mIntentFilter != null) {
            unregisterReceiver(mReceiver);
        }
        AccountManager accountManager = AccountManager.get(this);
        accountManager.removeOnAccountsUpdatedListener(this);
        super.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // From here on, dialog changes are deferred to processCheckPhoneResult on the next
        // onResume.
        mStateSaved = true;
    }

    /**
     * Cancelling with interruption makes AsyncTask skip onPostExecute, so neither task touches the
     * activity after it is destroyed.
     */
    @Override
    protected void onDestroy() {
        if (mCheckPhoneTask != null) {
            mCheckPhoneTask.cancel(true);
        }
        if (mGetActivateStatusTask != null) {
            mGetActivateStatusTask.cancel(true);
        }
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent is needed because handleIntent reads getIntent(); it rebinds the switches and
        // may show the reactivate dialog again.
        setIntent(intent);
        handleIntent();
    }

    protected abstract int getPreferencesResourceId();

    protected abstract String getMainSyncPreferenceKey();

    /**
     * Every sync switch click is reported as handled; the main switch acts for slot -1 when its
     * authority is not allowed, otherwise for the first inserted slot.
     */
    @Override
    public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference) {
        boolean handled = true;
        if (preference == mMainSyncPref) {
            final String authority = mMainSyncPref.getAuthority();
            if (!SyncUtils.isAllowedAuthority(authority)) {
                handleSyncPrefClick(-1, mMainSyncPref);
            } else if (mSimInsertStates[0]) {
                handleSyncPrefClick(0, mMainSyncPref);
            } else if (mSimInsertStates[1]) {
                handleSyncPrefClick(1, mMainSyncPref);
            } else {
                Log.e(TAG, "Unexpected click on main sync pref while no sim is inserted.");
            }
        } else if (preference == mSim1SyncPref) {
            handleSyncPrefClick(0, mSim1SyncPref);
        } else if (preference == mSim2SyncPref) {
            handleSyncPrefClick(1, mSim2SyncPref);
        } else if (preference instanceof SyncStatePreference) {
            // Sync switches other than the three known ones go only to the subclass hook.
            onSubSyncStateUpdate((SyncStatePreference) preference);
        } else {
            handled = super.onPreferenceTreeClick(preferenceScreen, preference);
        }
        return handled;
    }

    @Override
    public void onAccountsUpdated(Account[] accounts) {
        if (!ArrayUtils.contains(accounts, mAccount)) {
            Log.w(TAG, "account removed, finish activity, account: " + mAccount.name);
            finish();
        }
    }

    /**
     * Reports the main switch when it exists; otherwise sync counts as on if either per-SIM switch
     * is checked.
     */
    public boolean isSyncOn() {
        boolean syncOn = false;
        if (mMainSyncPref != null) {
            syncOn = mMainSyncPref.isChecked();
        } else {
            if ((mSim1SyncPref != null && mSim1SyncPref.isChecked())
                    || (mSim2SyncPref != null && mSim2SyncPref.isChecked())) {
                syncOn = true;
            }
        }

        return syncOn;
    }

    /**
     * Binds the intent's authority and account to every remaining switch, titles the action bar
     * with the provider label, and reacts to an activation error code in the extras.
     */
    private void handleIntent() {
        Intent intent = getIntent();
        final String authority = intent.getStringExtra("authority");
        final Account account = intent.getParcelableExtra("account");
        if (authority == null) {
            throw new IllegalStateException("No authority contained");
        }
        if (account == null) {
            throw new IllegalStateException("No account contained");
        }
        mAccount = account;
        if (mMainSyncPref != null) {
            mMainSyncPref.setAuthority(authority);
            mMainSyncPref.setAccount(account);
        }
        if (mSim1SyncPref != null) {
            mSim1SyncPref.setAuthority(authority);
            mSim1SyncPref.setAccount(account);
        }
        if (mSim2SyncPref != null) {
            mSim2SyncPref.setAuthority(authority);
            mSim2SyncPref.setAccount(account);
        }
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(true);
            ProviderInfo providerInfo = getPackageManager().resolveContentProvider(authority, 0);
            if (providerInfo == null) {
                Log.w(TAG, "no provider info for authority:" + authority);
            } else {
                CharSequence title = providerInfo.loadLabel(getPackageManager());
                // Falls back to the raw authority when the provider has no label.
                if (TextUtils.isEmpty(title)) {
                    Log.w(TAG, "Provider needs a label for authority '" + authority + "'");
                    title = authority;
                }
                actionBar.setTitle(title);
            }
        }
        // Only error code 7 is handled; the default -1 and any other value do nothing.
        final int errCode = intent.getIntExtra("extra_activate_err_code", -1);
        final int simIndex = intent.getIntExtra("extra_sim_index", -1);
        switch (errCode) {
            case 7:
                // Confirm starts activation for the slot given in the extra (which may be the
                // default -1), cancel turns sync off, and any dismissal notifies the cloud manager
                // with a fixed action code.
                showReactivateDialog(errCode, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startActivate(simIndex);
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        turnOffUnActivatedSync();
                    }
                }, new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        mCloudManager.notifyAction(268435457);
                    }
                });
                break;
        }

    }

    /**
     * Only error code 7 shows a dialog; the message depends on whether a full reactivation is
     * needed.
     */
    public void showReactivateDialog(int errCode, DialogInterface.OnClickListener positiveListener,
            DialogInterface.OnClickListener negativeListener, DialogInterface.OnDismissListener dismissListener) {
        SimpleDialogFragment.AlertDialogFragmentBuilder builder = new SimpleDialogFragment.AlertDialogFragmentBuilder(
                1).setTitle(getString(R.string.activate_fail_notification_title));
        switch (errCode) {
            case 7:
                int messageId = CloudManagerClient.needsFullReactivate(this) ?
                        R.string.sim_changed_reactivate_notice : R.string.sim_changed_reactivate_int_notice;
                builder.setMessage(getString(messageId));
                SimpleDialogFragment dialog = builder.create();
                dialog.setNegativeButton(android.R.string.cancel, negativeListener);
                dialog.setPositiveButton(R.string.activate, positiveListener);
                dialog.setOnDismissListener(dismissListener);
                dialog.show(getFragmentManager(), "ReactivateDialog");
                break;
        }
    }

    /**
     * Turns off automatic sync and clears the sync request for every allowed authority of the
     * account's type, not only the one on this screen.
     */
    public void turnOffUnActivatedSync() {
        for (SyncAdapterType type : ContentResolver.getSyncAdapterTypes()) {
            if (!mAccount.type.equals(type.accountType)) {
                continue;
            }
            String authority = type.authority;
            if (!SyncUtils.isAllowedAuthority(authority)) {
                continue;
            }

            ContentResolver.setSyncAutomatically(mAccount, authority, false);
            SyncUtils.setSyncRequested(mAccount, authority, false);
        }
    }

    /**
     * Compares the switch's new checked state with the stored setting and acts only on a change;
     * turning sync on for an allowed authority first checks the SIM's activation in the
     * background.
     */
    private void handleSyncPrefClick(final int simIndex, final SyncStatePreference preference) {
        final String authority = preference.getAuthority();
        final Account account = preference.getAccount();
        final boolean enabled = ContentResolver.getSyncAutomatically(account, authority);
        boolean checkPhone = true;
        // In one-time mode a click only requests a sync and leaves the settings as they are.
        if (preference.isOneTimeSyncMode()) {
            SyncUtils.setSyncRequested(account, authority, true);
        } else {
            boolean checked = preference.isChecked();

            if (checked && SyncUtils.isAllowedAuthority(authority)) {
                // If the SIM is not ready, no change is applied; the runnable redraws the slot
                // later.
                boolean simReady = SyncUtils.checkSimReady(this, simIndex, new Runnable() {
                    @Override
                    public void run() {
                        updateSyncState(simIndex);
                    }
                });
                if (!simReady) {
                    checkPhone = false;
                }
            }
            // act only when the preference differs from the stored sync setting
            boolean actualChecked;
            // The main switch is compared with the account-wide automatic sync setting, the
            // per-SIM switches with their own per-SIM setting.
            if (preference != mSim1SyncPref && preference != mSim2SyncPref) {
                actualChecked = enabled;
            } else {
                actualChecked = SyncUtils.isSyncForSim(getContentResolver(),
                        simIndex, account, authority);
            }
            // Example: checking the slot-0 switch while its stored setting is off starts
            // CheckPhoneTask; RESULT_OK and RESULT_IO_ERROR both start activation and turn sync
            // on.
            if (checked != actualChecked && checkPhone) {
                if (checked && SyncUtils.isAllowedAuthority(authority)) {
                    mCheckPhoneTask = new CheckPhoneTask(this, new CheckPhoneCallback() {
                        @Override
                        public void onCheckPhoneResult(CheckResult result) {
                            // For an unactivated SIM, confirming starts activation, disables the
                            // switch and turns sync on; any dismissal redraws the slot, which puts
                            // the switch back if nothing was enabled.
                            if (result == CheckResult.RESULT_NOT_ACTIVATED) {
                                showSendSmsForSyncDialog(new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        startActivate(simIndex);
                                        preference.setEnabled(false);
                                        enableSync(preference, true);
                                    }

                                }, new DialogInterface.OnDismissListener() {
                                    @Override
                                    public void onDismiss(DialogInterface dialog) {
                                        // refresh switch
                                        updateSyncState(simIndex);
                                    }
                                });
                            } else {
                                startActivate(simIndex);
                                enableSync(preference, true);
                                updateSyncState(simIndex);
                            }
                        }
                    });
                    mCheckPhoneTask.execute(simIndex);
                } else {
                    // Turning sync off, or changing an authority that is not allowed, is applied
                    // at once without a phone check.
                    enableSync(preference, checked);
                    updateSyncState(simIndex);
                }
            }
        }
    }

    /**
     * Writes the switch's choice to the account-wide and per-SIM sync settings, then requests or
     * cancels a sync; a sync is requested only when canSync agrees, but cancelling is never gated.
     */
    final void enableSync(SyncStatePreference preference, boolean enabled) {
        Account account = preference.getAccount();
        final String authority = preference.getAuthority();
        boolean restartSync = false;
        if (preference == mMainSyncPref) {
            ContentResolver.setSyncAutomatically(account, authority, enabled);
            // Only the first inserted slot gets the per-SIM value; with no SIM inserted, no
            // per-SIM setting is written.
            if (mSimCount > 1) {
                if (mSimInsertStates[0]) {
                    SyncUtils.setSyncForSim(getContentResolver(), 0, account, authority, enabled);
                } else if (mSimInsertStates[1]) {
                    SyncUtils.setSyncForSim(getContentResolver(), 1, account, authority, enabled);
                }
            }
            if (enabled) {
                if (canSync(enabled, authority)) {
                    SyncUtils.setSyncRequested(account, authority, enabled);
                }
            } else {
                SyncUtils.setSyncRequested(account, authority, enabled);
            }
        } else if (preference == mSim1SyncPref) {
            SyncUtils.setSyncForSim(getContentResolver(), 0, account, authority, enabled);
            // While the other SIM's switch stays checked, the account-wide setting is left on, so
            // enabled is forced true. Example: turning slot 0 off during a running sync cancels
            // and re-requests the sync.
            if (mSim2SyncPref.isChecked()) {
                if (!enabled && isSyncing(account, authority)) {
                    restartSync = true;
                }
                enabled = true;
            } else {
                ContentResolver.setSyncAutomatically(account, authority, enabled);
            }
            if (restartSync) {
                restartSync(account, authority);
            } else if (!enabled || canSync(enabled, authority)) {
                SyncUtils.setSyncRequested(account, authority, enabled);
            }
        } else if (preference == mSim2SyncPref) {
            SyncUtils.setSyncForSim(getContentResolver(), 1, account, authority, enabled);
            if (mSim1SyncPref.isChecked()) {
                if (!enabled && isSyncing(account, authority)) {
                    restartSync = true;
                }
                enabled = true;
            } else {
                ContentResolver.setSyncAutomatically(account, authority, enabled);
            }
            if (restartSync) {
                restartSync(account, authority);
            } else if (!enabled || canSync(enabled, authority)) {
                SyncUtils.setSyncRequested(account, authority, enabled);
            }
        }
        // For the Mms provider authority a service is told option 1 when enabled and 2 otherwise,
        // using enabled after it may have been forced true.
        if ("com.xiaomi.mms.providers.MmsProvider".equals(authority)) {
            Intent intent = new Intent("com.xiaomi.xmsf.action.UPLOAD_SIM_ON_DEVICE");
            intent.putExtra("extra_upload_opt", enabled ? 1 : 2);
            startService(intent);
        }
    }

    /**
     * Asks the activation service to activate the given slot, with the force-send flag set.
     */
    final void startActivate(final int simIndex) {
        Intent serviceIntent = new Intent("com.xiaomi.xmsf.action.START_ACTIVATE");
        serviceIntent.putExtra("extra_sim_index", simIndex);
        serviceIntent.putExtra("extra_force_send", true);
        startService(serviceIntent);
    }

    /**
     * Cancels and then re-requests the sync, in that order.
     */
    private void restartSync(Account account, String authority) {
        SyncUtils.setSyncRequested(account, authority, false);
        SyncUtils.setSyncRequested(account, authority, true);
    }

    /**
     * Covers the slots up to the phone count, the length of mActivateStatus.
     */
    final void updateSyncStateForAllSim() {
        for (int i = 0; i < mActivateStatus.length; i++) {
            updateSyncState(i);
        }
    }

    /**
     * Does nothing unless the activity is resumed. The missing-SIM and region flags are set only
     * when needActivate() is true, and onSyncStateUpdate runs after every redraw that gets past
     * that check.
     */
    final void updateSyncState(int simIndex) {
        if (!isResumed()) {
            return;
        }
        boolean missSim = needActivate() && !mSimInsertStates[simIndex];
        boolean regionChanged = needActivate()
                && mActivateStatus[simIndex] == 1;

        List<SyncInfo> curSyncs = ContentResolver.getCurrentSyncs();
        if (mMainSyncPref != null) {
            // With no SIM inserted, the main switch is bound with missSim set to needActivate().
            // Otherwise it is bound only when the given slot has a SIM. Example: SIMs {false,
            // true} and index 0 binds nothing, while index 1 binds with slot 1's region flag.
            if (!mSimInsertStates[0] && !mSimInsertStates[1]) {
                SyncUtils.bindSyncState(this, curSyncs, mMainSyncPref, true, needActivate(),
                        regionChanged, getMainSyncPrefSummary());
            } else if (simIndex == 0 || simIndex == 1) {
                if (mSimInsertStates[simIndex]) {
                    SyncUtils.bindSyncState(this, curSyncs, mMainSyncPref, true, missSim,
                            regionChanged, getMainSyncPrefSummary());

                }
            }
        } else if (simIndex == 0 && mSim1SyncPref != null) {
            // A per-SIM switch always shows its stored per-SIM setting, so a switch flipped
            // without a saved change goes back here.
            mSim1SyncPref.setChecked(SyncUtils.isSyncForSim(getContentResolver(), simIndex,
                    mSim1SyncPref.getAccount(), mSim1SyncPref.getAuthority()));
            if (mSim1SyncPref.isChecked()) {
                SyncUtils.bindSyncState(this, curSyncs, mSim1SyncPref, true, missSim, regionChanged,
                        getMainSyncPrefSummary());
            } else {
                setSyncPrefOff(mSim1SyncPref);
            }
        } else if (simIndex == 1 && mSim2SyncPref != null) {
            mSim2SyncPref.setChecked(SyncUtils.isSyncForSim(getContentResolver(), simIndex,
                    mSim2SyncPref.getAccount(), mSim2SyncPref.getAuthority()));
            if (mSim2SyncPref.isChecked()) {
                SyncUtils.bindSyncState(this, curSyncs, mSim2SyncPref, true, missSim, regionChanged,
                        getMainSyncPrefSummary());
            } else {
                setSyncPrefOff(mSim2SyncPref);
            }
        }
        onSyncStateUpdate();
    }

    /**
     * True when a sync is currently running for this account and authority.
     */
    private boolean isSyncing(Account account, String authority) {
        for (SyncInfo si : ContentResolver.getCurrentSyncs()) {
            if (si.account.equals(account) && si.authority.equals(authority)) {
                return true;
            }
        }
        return false;
    }

    private void setSyncPrefOff(SyncStatePreference pref) {
        // Enabling it undoes the disable done while statuses were being fetched.
        pref.setEnabled(true);
        pref.setChecked(false);
        pref.setActive(false);
        pref.setPending(false);
        pref.setFailed(false);
    }

    /**
     * Default summary passed to bindSyncState; subclasses may override it.
     */
    protected String getMainSyncPrefSummary() {
        return "";
    }

    /**
     * Cancel has no listener of its own; the dismiss listener is where the switch gets redrawn.
     */
    final void showSendSmsForSyncDialog(DialogInterface.OnClickListener positiveListener,
            DialogInterface.OnDismissListener dismissListener) {
        SimpleDialogFragment dialogFragment = new SimpleDialogFragment.AlertDialogFragmentBuilder(1)
                .setTitle(getString(R.string.send_sms_for_sync_title))
                .setMessage(getString(R.string.send_sms_for_sync_notice)).create();
        dialogFragment.setNegativeButton(android.R.string.cancel, null);
        dialogFragment.setPositiveButton(R.string.activate, positiveListener);
        dialogFragment.setOnDismissListener(dismissListener);
        dialogFragment.show(getFragmentManager(), "SendSMSProgress");
    }

    private void showAlertDialog(int titleResId, int messageResId) {
        SimpleDialogFragment dialogFragment = new SimpleDialogFragment.AlertDialogFragmentBuilder(1)
                .setTitle(getString(titleResId))
                .setMessage(getString(messageResId)).create();
        dialogFragment.setPositiveButton(android.R.string.ok, null);
        dialogFragment.show(getFragmentManager(), "AlertDialog");
    }

    /**
     * Checked only when enabling, before a sync is requested; disabling always cancels the
     * request.
     */
    protected abstract boolean canSync(boolean enabled, final String authority);

    protected String getSyncPreferenceCategoryKey() {
        return null;
    }

    /**
     * When false, the receiver, the status fetch and the missing-SIM and region flags are all
     * skipped.
     */
    protected boolean needActivate() {
        return false;
    }

    protected void onSubSyncStateUpdate(SyncStatePreference preference) {
    }

    protected void onSyncStateUpdate() {
    }

    protected String getSim1SyncPreferenceKey() {
        return null;
    }

    protected String getSim2SyncPreferenceKey() {
        return null;
    }

    /**
     * Dismisses the pending check-phone dialog and passes the pending result on only while
     * instance state is not saved; both left over while saved wait until the next onResume.
     */
    final void processCheckPhoneResult() {
        if (!mStateSaved) {
            if (mCheckPhoneProgressDialog != null) {
                mCheckPhoneProgressDialog.dismiss();
                mCheckPhoneProgressDialog = null;
            }
            if (mPendingCheckCallback != null) {
                // The callback is cleared before it is called, so a later call, such as from
                // onResume, cannot deliver the same result twice.
                CheckPhoneCallback callback = mPendingCheckCallback;
                mPendingCheckCallback = null;
                callback.onCheckPhoneResult(mPendingCheckResult);
            }
        }
    }
}
