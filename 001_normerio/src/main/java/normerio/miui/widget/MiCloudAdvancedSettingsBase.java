/*
 * Runs the sync settings screen for one account and authority. It shows a single main sync switch,
 * or one switch per SIM when both slots are filled and activation is needed. onCreate inflates the
 * subclass's preferences, removes the main or per-SIM switches based on the SIM insert states, and
 * takes the account and authority from the intent. onResume registers sync-status, broadcast and
 * account listeners and, when activation is needed, fetches each SIM's activate status in the
 * background; onPause unregisters them again. Clicks go from onPreferenceTreeClick to
 * handleSyncPrefClick, which may run CheckPhoneTask before enableSync writes the auto-sync
 * settings. The receiver, both tasks and updateSyncState share mActivateStatus and
 * mSimInsertStates, and switches are redrawn only while the activity is resumed.
 */
package normerio.miui.widget;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.OnAccountsUpdateListener;
import android.app.ActionBar;
import android.app.Activity;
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
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceScreen;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.MenuItem;

import ixtavex.android.preference.BasePreferenceActivity;

import com.android.internal.util.ArrayUtils;

import java.util.List;

import normerio.miui.msim.telephony.IMiuiTelephonyManager;
import normerio.miui.msim.telephony.MiuiTelephonyManager;
import normerio.miui.net.CloudManager;
import normerio.miui.util.MiCloudSyncUtils;

import miui.widget.SimpleDialogFragment;
import miui.widget.SyncStatePreference;

/**
 * Common logic of MiCloud sync settings, including SIM activation before sync.
 */
public abstract class MiCloudAdvancedSettingsBase extends BasePreferenceActivity
        implements OnAccountsUpdateListener {
    private static final String TAG = "MiCloudAdvancedSettingsBase";

    /**
     * Stored when a status broadcast carries no activate_status extra; the status fetch task also
     * returns it when every queried SIM answered without an exception.
     */
    private static final int ACTIVATE_STATUS_NONE = -1;
    /**
     * Returned by the status fetch task on the first failed query, which makes its onPostExecute
     * finish the activity.
     */
    private static final int ACTIVATE_STATUS_ERROR = 0;

    /**
     * Created with the activity, so posted runnables run on the thread that built it; the sync
     * observer uses it to leave the thread its callback arrives on.
     */
    private final Handler mHandler = new Handler();
    private CloudManager mCloudManager;
    private Account mAccount;
    /**
     * One slot per SIM index, sized from getSimCount in onCreate and zero until filled by the
     * receiver or the fetch task; its length also bounds updateSyncStateForAllSim, and a value of
     * 1 is read as activating in updateSyncState.
     */
    private int[] mActivateStatus;
    /**
     * Always exactly two slots, for SIM 0 and SIM 1, whatever getSimCount reports; onCreate fills
     * it and the receiver and fetch task overwrite single slots.
     */
    private boolean[] mSimInsertStates;
    /**
     * Read only by enableSync, to decide whether the main switch also writes a per-SIM setting.
     */
    private int mSimCount;
    /**
     * Token from addStatusChangeListener in onResume; onPause must hand the same token back to
     * removeStatusChangeListener.
     */
    private Object mStatusChangeListenerHandle;
    /**
     * Kept so a later onResume does not start a second fetch while one is still running, and so
     * onDestroy can cancel it.
     */
    private AsyncTask mGetActivateStatusTask;
    public static final String ACTION_ACTIVATE_STATUS_CHANGED = "com.xiaomi.xmsf.action.ACTIVATE_STATUS_CHANGED";

    /**
     * Non-null only when needActivate() was true in onCreate; onResume and onPause both test it,
     * so the receiver is registered and unregistered in matching pairs.
     */
    private IntentFilter mIntentFilter;
    /**
     * Registered only between onResume and onPause; each broadcast updates one SIM slot and then
     * redraws just that SIM's switch.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String action = intent.getAction();
                if (ACTION_ACTIVATE_STATUS_CHANGED.equals(action)) {
                    int activateStatus = intent.getIntExtra("activate_status", ACTIVATE_STATUS_NONE);
                    // A broadcast without sim_index is taken as SIM 0.
                    int simIndex = intent.getIntExtra("sim_index", 0);
                    Log.d(TAG, "onActivate status changed: " + activateStatus);
                    // Checked before writing either array; for example, index 2 or -1 is logged
                    // and dropped instead of throwing.
                    if (!isValidSimIndex(simIndex)) {
                        Log.w(TAG, "invalid sim index: " + simIndex);
                        return;
                    }
                    mActivateStatus[simIndex] =  activateStatus;
                    updateSyncState(simIndex);
                } else if ("com.xiaomi.xmsf.action.MICLOUD_SIM_STATE_CHANGED".equals(action)) {
                    int simIndex = intent.getIntExtra("sim_index", 0);
                    // A missing sim_inserted extra counts as not inserted.
                    boolean simInsertState = intent.getBooleanExtra("sim_inserted", false);
                    if (!isValidSimIndex(simIndex)) {
                        Log.w(TAG, "invalid sim index: " + simIndex);
                        return;
                    }
                    mSimInsertStates[simIndex] = simInsertState;
                    updateSyncState(simIndex);
                }
            }
        }

    };

    /**
     * True only when both arrays exist and the index fits both. Because mSimInsertStates always
     * has two slots, the usable range is 0 to min(simCount, 2) - 1; with a SIM count of 1, only
     * index 0 passes.
     */
    private boolean isValidSimIndex(int simIndex) {
        return simIndex >= 0 && mActivateStatus != null && mSimInsertStates != null
                && simIndex < mActivateStatus.length && simIndex < mSimInsertStates.length;
    }

    /**
     * The observer callback may arrive off the main thread, so the redraw is posted through
     * mHandler and the preferences are touched on its thread.
     */
    private SyncStatusObserver mSyncStatusObserver = new SyncStatusObserver() {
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
     * Outcome of one SIM's activation check, produced by CheckPhoneTask and passed to a
     * CheckPhoneCallback.
     */
    static enum CheckResult {
        RESULT_OK,
        RESULT_NOT_ACTIVATED,
        RESULT_IO_ERROR,
    }

    /**
     * Callback for check phone result.
     */
    interface CheckPhoneCallback {
        void onCheckPhoneResult(CheckResult result);
    }

    /**
     * Shows a progress dialog, queries one SIM's activate status on a background thread and maps
     * it to a CheckResult. The dialog, result and callback are handed to the activity's pending
     * fields so that processCheckPhoneResult delivers them.
     */
    class CheckPhoneTask extends AsyncTask<Integer, Void, CheckResult> {
        final private Activity mActivity;
        final private CheckPhoneCallback mCheckCallback;
        private SimpleDialogFragment mProgressDialog;
        public CheckPhoneTask(Activity activity, CheckPhoneCallback checkResultCallable) {
            mActivity = activity;
            mCheckCallback = checkResultCallable;
        }

        @Override
        protected CheckResult doInBackground(Integer... params) {
            // The caller passes exactly one parameter, the SIM index.
            int simIndex = params[0];
            CloudManager.CloudManagerFuture<Bundle> future = mCloudManager.getActivateStatus(simIndex);
            Bundle result = null;

            try {
                // getResult blocks this background thread; any exception leaves result null, which
                // is reported as RESULT_IO_ERROR.
                result = future.getResult();
            } catch (Exception e) {
                Log.e(TAG, "error to get activate status", e);
            }

            CheckResult checkResult;
            if (result == null) {
                checkResult = CheckResult.RESULT_IO_ERROR;
            } else {
                // Bundle.getInt returns 0 for a missing key, so a result without activate_status
                // falls to RESULT_NOT_ACTIVATED.
                int status = result.getInt("activate_status");
                // Only statuses 1, 2 and 4 count as OK; 0, 3 or any other value gives
                // RESULT_NOT_ACTIVATED.
                switch (status) {
                case 1:
                case 2:
                case 4:
                    checkResult = CheckResult.RESULT_OK;
                    break;
                default:
                    checkResult = CheckResult.RESULT_NOT_ACTIVATED;
                }
            }

            return checkResult;
        }

        @Override
        protected void onPreExecute() {
            // The dialog cannot be cancelled, so the user stays on it until the check ends; this
            // task never dismisses it, processCheckPhoneResult does.
            mProgressDialog = new SimpleDialogFragment.AlertDialogFragmentBuilder(2)
                    .setCancelable(false)
                    .create();
            mProgressDialog.show(mActivity.getFragmentManager(), "CheckPhoneProgress");
        }

        @Override
        protected void onPostExecute(CheckResult result) {
            // Results are parked in activity fields instead of being handled here; a newer result
            // overwrites an undelivered older one.
            mCheckPhoneProgressDialog = mProgressDialog;
            mPendingCheckResult = result;
            mPendingCheckCallback = mCheckCallback;
            // The callback may show a dialog, so it runs now only if the activity is resumed;
            // otherwise onResume delivers it through processCheckPhoneResult.
            if (isResumed()) {
                processCheckPhoneResult();
            }
        }
    }

    /**
     * When false, no broadcast filter is built, no status fetch runs, the main switch stays even
     * with two SIMs, and updateSyncState passes false for its noSim and activating flags.
     */
    protected boolean needActivate() {
        return false;
    }

    protected abstract int getPreferencesResourceId();
    protected abstract String getMainSyncPreferenceKey();
    /**
     * Consulted before a sync is requested for a switch being turned on; turning off cancels
     * without asking it.
     */
    protected abstract boolean canSync(boolean checked, String authority);

    /**
     * A null key leaves mSyncPrefCategory null, so removed switches are taken only from the screen
     * root.
     */
    protected String getSyncPreferenceCategoryKey() {
        return null;
    }

    /**
     * A null key means there is no SIM 1 switch; the same rule holds for SIM 2 below.
     */
    protected String getSim1SyncPreferenceKey() {
        return null;
    }

    protected String getSim2SyncPreferenceKey() {
        return null;
    }

    private PreferenceCategory mSyncPrefCategory;
    private SyncStatePreference mMainSyncPref;
    private SyncStatePreference mSim1SyncPref;
    private SyncStatePreference mSim2SyncPref;

    /**
     * The order matters: the preference file hook runs before inflation, the switches are pruned
     * before handleIntent so that only kept ones get an authority and account, and handleIntent
     * throws if the intent lacks either extra.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPreferenceFile();

        mCloudManager = CloudManager.get(this);
        addPreferencesFromResource(getPreferencesResourceId());
        String category = getSyncPreferenceCategoryKey();
        if (category != null) {
        	mSyncPrefCategory = (PreferenceCategory) findPreference(getSyncPreferenceCategoryKey());
        }

        mMainSyncPref = (SyncStatePreference) findPreference(getMainSyncPreferenceKey());
        IMiuiTelephonyManager tm = MiuiTelephonyManager.getInstance(this);
        String sim1Key = getSim1SyncPreferenceKey();
        if (sim1Key != null) {
            mSim1SyncPref = (SyncStatePreference) findPreference(sim1Key);
            // The SIM icon is applied only for a positive resource id.
            int resId = tm.getSimIconRes(0);
            if (resId > 0) {
                mSim1SyncPref.setIcon(resId);
            }
        }

        String sim2Key = getSim2SyncPreferenceKey();
        if (sim2Key != null) {
            mSim2SyncPref = (SyncStatePreference) findPreference(sim2Key);
            int resId = tm.getSimIconRes(1);
            if (resId > 0) {
                mSim2SyncPref.setIcon(resId);
            }
        }

        // Slots start at zero and are filled by the broadcast receiver or the status fetch in
        // onResume.
        mActivateStatus = new int[tm.getSimCount()];
        // Both slots are queried even if getSimCount reports fewer than two.
        mSimInsertStates = new boolean[] {tm.isSimInserted(0), tm.isSimInserted(1)};
        mSimCount = tm.getSimCount();

        PreferenceScreen preferenceScreen = getPreferenceScreen();
        // If there is no sim card or one sim card, single main sync preference
        // will be shown because there is no need to distinguish sim card.
        // Remove single & dual card sync preference accordingly.
        if (!mSimInsertStates[0] || !mSimInsertStates[1]) {
            // Each switch is removed from both the root and the category because it may sit under
            // either, then nulled so later code treats it as absent.
            if (mSim1SyncPref != null) {
                preferenceScreen.removePreference(mSim1SyncPref);
                if (mSyncPrefCategory != null) {
                	mSyncPrefCategory.removePreference(mSim1SyncPref);
                }
                mSim1SyncPref = null;
            }
            if (mSim2SyncPref != null) {
                preferenceScreen.removePreference(mSim2SyncPref);
                if (mSyncPrefCategory != null) {
                	mSyncPrefCategory.removePreference(mSim2SyncPref);
                }
                mSim2SyncPref = null;
            }
        } else {
            // If dual sim card, remove the main sync preference because
            // sync is then controlled by the sim1 and sim2 preferences.
            if ((mSim1SyncPref != null) && (mSim2SyncPref != null)
                    && (needActivate())) {
                preferenceScreen.removePreference(mMainSyncPref);
                if (mSyncPrefCategory != null) {
                	mSyncPrefCategory.removePreference(mMainSyncPref);
                }
                mMainSyncPref = null;
            }
        }

        handleIntent();

        // The filter exists only here, so the receiver is never registered for screens that don't
        // need activation.
        if (needActivate()) {
            mIntentFilter = new IntentFilter();
            mIntentFilter.addAction(ACTION_ACTIVATE_STATUS_CHANGED);
            mIntentFilter.addAction("com.xiaomi.xmsf.action.MICLOUD_SIM_STATE_CHANGED");
        }
    }

    /**
     * Empty hook, run before the preferences are inflated.
     */
    protected void setPreferenceFile() {
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        switch (itemId) {
            // Home calls onBackPressed but still falls through to super, whose value is returned.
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
        mStatusChangeListenerHandle = ContentResolver.addStatusChangeListener(
                13, mSyncStatusObserver);
        if (mIntentFilter != null) {
            registerReceiver(mReceiver, mIntentFilter);
        }

        // A new fetch starts only if none has run yet or the last one finished; one still running
        // from an earlier resume is left alone.
        if (needActivate() &&
                (mGetActivateStatusTask == null
                || AsyncTask.Status.FINISHED == mGetActivateStatusTask.getStatus())) {
            mGetActivateStatusTask = new AsyncTask<Void, Pair<Integer, Integer>, Integer>() {
                @Override
                protected Integer doInBackground(Void... params) {
                    IMiuiTelephonyManager tm = MiuiTelephonyManager.getInstance(MiCloudAdvancedSettingsBase.this);
                    // Only SIMs with a non-null SIM id are queried; each status is published as an
                    // (index, status) pair so that the arrays are written in onProgressUpdate on
                    // the main thread.
                    for (int i = 0; i< tm.getSimCount(); i++) {
                        if (tm.getSimId(i) != null) {
                            CloudManager.CloudManagerFuture<Bundle> future = mCloudManager.getActivateStatus(i);
                            try {
                                int status = future.getResult().getInt("activate_status");
                                publishProgress(new Pair<Integer, Integer>(Integer.valueOf(i), Integer.valueOf(status)));
                            } catch (Exception e) {
                                Log.e(TAG, "failed to get activate status", e);
                                // The first failure ends the loop, so later SIMs are not queried.
                                return ACTIVATE_STATUS_ERROR;
                            }
                        }
                    }

                    return ACTIVATE_STATUS_NONE;
                }

                protected void onPreExecute() {
                    super.onPreExecute();
                    // All present switches are disabled while the fetch runs; setSyncPrefOff is
                    // one of the paths that enables a switch again.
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

                protected void onProgressUpdate(Pair<Integer, Integer>... values) {
                    Pair<Integer, Integer> value = values[0];
                    Integer simIndex = value.first;
                    Integer status = value.second;
                    // The index comes from the loop over getSimCount, so it fits mActivateStatus;
                    // the insert state is re-read because it may have changed since onCreate.
                    mActivateStatus[simIndex] = status;
                    IMiuiTelephonyManager tm = MiuiTelephonyManager.getInstance(MiCloudAdvancedSettingsBase.this);
                    mSimInsertStates[simIndex] = tm.isSimInserted(simIndex);
                    updateSyncState(simIndex);
                }

                protected void onPostExecute(Integer status) {
                    super.onPostExecute(status);
                    // The boxed status unboxes for the comparison; an error finishes the screen,
                    // while ACTIVATE_STATUS_NONE leaves it open.
                    if (ACTIVATE_STATUS_ERROR == status) {
                        Log.w(TAG, "get error status: " + status);
                        // Set activate status error, just finish itself, ie. go back to the previous activity
                        finish();
                    }
                };
            };
            // The thread pool lets this task run in parallel with other AsyncTasks instead of
            // queuing on the default serial executor.
            mGetActivateStatusTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void[])null);
        }

        // Sync state should be updated on every resume.
        updateSyncStateForAllSim();
        // Delivers a check result that arrived while the activity was paused.
        processCheckPhoneResult();

        try {
            // A null handler delivers callbacks on the main thread, and true makes AccountManager
            // call onAccountsUpdated at once with the current accounts, so a screen whose account
            // is already gone finishes right away.
            AccountManager.get(this).addOnAccountsUpdatedListener(this, null, true);
        } catch (IllegalStateException e) {
            e.printStackTrace();
            Log.e(TAG, e.toString());
        }
    }

    @Override
    public void onPause() {
        // Mirrors onResume: the same token, the same mIntentFilter test, and account listener
        // removal.
        ContentResolver.removeStatusChangeListener(mStatusChangeListenerHandle);
        if (mIntentFilter != null) {
            unregisterReceiver(mReceiver);
        }
        try {
            AccountManager.get(this).removeOnAccountsUpdatedListener(this);
        } catch (IllegalStateException e) {
            e.printStackTrace();
            Log.e(TAG, e.toString());
        }
        super.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * When the main switch exists it alone decides; otherwise sync is on if either SIM switch
     * exists and is checked. For example, SIM 1 unchecked and SIM 2 checked gives true, and no
     * switches at all gives false.
     */
    public boolean isSyncOn() {
        boolean isSyncOn = true;
        if (mMainSyncPref != null) {
            isSyncOn = mMainSyncPref.isChecked();
        } else if (!(mSim1SyncPref != null && mSim1SyncPref.isChecked())
            && !(mSim2SyncPref != null && mSim2SyncPref.isChecked())) {
            isSyncOn = false;
        }
        return isSyncOn;
    }

    @Override
    protected void onDestroy() {
        // Both tasks are cancelled with interrupt, so a blocking getResult on their threads may
        // end early.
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
        // The intent is replaced first because handleIntent reads its extras through getIntent.
        setIntent(intent);
        handleIntent();
    }

    /**
     * Requires authority and account extras and throws IllegalStateException without them. It
     * copies both to every kept switch and titles the action bar with the provider label, falling
     * back to the authority string. Error code 7 opens the reactivate dialog.
     */
    private void handleIntent() {
        final Intent intent = getIntent();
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
            final PackageManager pm = getPackageManager();
            // resolveContentProvider returns null for an unknown authority; the title is then left
            // unchanged.
            ProviderInfo providerInfo = pm.resolveContentProvider(authority, 0 /* flags */);

            if (providerInfo == null) {
                Log.w(TAG, "no provider info for authority:" + authority);
            } else {
                CharSequence label = providerInfo.loadLabel(pm);

                if (TextUtils.isEmpty(label)) {
                   Log.w(TAG, "Provider needs a label for " + "authority '" +
                           authority + "'");
                   label = authority;
                }

                actionBar.setTitle(label);
            }
        }

        // Both extras default to -1 when absent; -1 matches no case, so no dialog is shown, and a
        // missing SIM index reaches startActivate as -1.
        int errorCode = intent.getIntExtra("extra_activate_err_code", -1);
        final int simIndex = intent.getIntExtra("extra_sim_index", -1);

        switch (errorCode) {
            case 7:
                showReactivateDialog(errorCode, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface d, int w) {
                                startActivate(simIndex);
                            }
                        },
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface d, int w) {
                                turnOffUnActivatedSync();
                            }
                        },
                        new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                // Every close of the dialog, whichever button was used, cancels
                                // the notification with this id.
                                mCloudManager.cancelNotification(268435457);
                            }
                        });
                break;
        }
    }

    /**
     * Builds and shows a dialog only for error code 7; for any other code the builder is made and
     * then dropped with nothing shown. The message depends on CloudManager.isSimSupported.
     */
    public void showReactivateDialog(int errorCode, DialogInterface.OnClickListener onReactivate,
            DialogInterface.OnClickListener onCancelActivate, DialogInterface.OnDismissListener onDismiss) {
        int titleRes = 2131497022;
        int messageRes = -1;
        int positiveRes = 2131497021;
        int negativeRes = android.R.string.cancel;

        SimpleDialogFragment.AlertDialogFragmentBuilder builder = new SimpleDialogFragment.AlertDialogFragmentBuilder(1)
                .setTitle(getString(titleRes));
        switch (errorCode) {
            case 7:
                boolean isSimSupported = CloudManager.isSimSupported(this);
                messageRes = isSimSupported ? 2131497023 : 2131497024;
                builder.setMessage(getString(messageRes));
                SimpleDialogFragment dialog = builder.create();
                dialog.setNegativeButton(negativeRes, onCancelActivate);
                dialog.setPositiveButton(positiveRes, onReactivate);
                dialog.setOnDismissListener(onDismiss);
                dialog.show(getFragmentManager(), "ReactivateDialog");
                break;
        }
    }

    /**
     * Hook for SyncStatePreferences other than the three managed switches; the default does
     * nothing.
     */
    protected void onSubSyncStateUpdate(SyncStatePreference syncStatePreference) {

    }

    /**
     * Hook run at the end of every updateSyncState call made while the activity is resumed.
     */
    protected void onSyncStateUpdate() {
    }

    @Override
    public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen,
            Preference preference) {
        boolean handled = true;
        // Every matched branch returns true, and only unrelated preferences reach super. The main
        // switch for an authority needing activation acts for the first inserted SIM, slot 0
        // before slot 1; without activation, index -1 is passed.
        if (preference == mMainSyncPref) {
            if (MiCloudSyncUtils.needActivate(mMainSyncPref.getAuthority())) {
                if (mSimInsertStates[0]) {
                    handleSyncPrefClick(0, mMainSyncPref);
                } else if (mSimInsertStates[1]) {
                    handleSyncPrefClick(1, mMainSyncPref);
                } else {
                    // Not expected while no sim card is inserted; just log it
                    // and not handle it.
                    Log.e(TAG, "Unexpected click on main sync pref while no sim is inserted.");
                }
            } else {
                handleSyncPrefClick(-1, mMainSyncPref);
            }
        } else if (preference == mSim1SyncPref) {
            handleSyncPrefClick(0, mSim1SyncPref);
        } else if (preference == mSim2SyncPref) {
            handleSyncPrefClick(1, mSim2SyncPref);
        } else if (preference instanceof SyncStatePreference) {
            onSubSyncStateUpdate((SyncStatePreference)preference);
        } else {
            handled = super.onPreferenceTreeClick(preferenceScreen, preference);
        }
        return handled;
    }

    /**
     * Walks every sync adapter registered for mAccount's type. For each one whose authority needs
     * activation, it turns off auto-sync and passes false to requestOrCancelSync. It relies on
     * mAccount, which handleIntent sets.
     */
    public void turnOffUnActivatedSync() {
        SyncAdapterType[] sas = ContentResolver
                .getSyncAdapterTypes();
        for (SyncAdapterType sa : sas) {
            if (mAccount.type.equals(sa.accountType)) {
                String authority = sa.authority;
                if (MiCloudSyncUtils.needActivate(authority)) {
                    ContentResolver.setSyncAutomatically(mAccount,
                            authority, false);
                    MiCloudSyncUtils.requestOrCancelSync(mAccount,
                            authority, false);
                }
            }
        }
    }

    /**
     * Compares the switch's checked state with the stored setting and only acts when they differ.
     * In one-time sync mode it only requests a sync and changes no setting.
     */
    private void handleSyncPrefClick(final int simIndex, final SyncStatePreference syncPref) {
        String authority = syncPref.getAuthority();
        Account account = syncPref.getAccount();
        boolean isSyncOn = ContentResolver.getSyncAutomatically(account,
                authority);

        if (syncPref.isOneTimeSyncMode()) {
            MiCloudSyncUtils.requestOrCancelSync(account, authority, true);
        } else {
            boolean checked = syncPref.isChecked();
            // Only turning on an authority that needs activation checks SIM availability; the
            // runnable lets that check redraw this SIM's switch later.
            if (checked && MiCloudSyncUtils.needActivate(authority)
                    && !MiCloudSyncUtils.checkSimAvailability(this, simIndex, new Runnable() {
                @Override
                public void run() {
                    updateSyncState(simIndex);
                }
            })) {
                // The sim is not available, so activation is not requested and
                // setAutoSyncForSim is not run for this sim index.
                return;
            }

            // The main switch is compared with the account-wide setting, and a per-SIM switch with
            // its own per-SIM setting.
            boolean preSyncState = isSyncOn;
            if (syncPref == mSim1SyncPref || syncPref == mSim2SyncPref) {
                // The sync state of authority only reflects one sim's sync state
                // when dual sim card inserted. So actually sim sync state should
                // be got from getAutoSyncForSim.
                preSyncState = MiCloudSyncUtils.getAutoSyncForSim(getContentResolver(), simIndex,
                        account, authority);
            }

            // When the switch already matches the stored state nothing is written, for example
            // after a redraw that set the same value.
            if (checked != preSyncState) {
                // Turning on an authority that needs activation goes through CheckPhoneTask first;
                // turning off, or an authority without activation, is written at once.
                if (checked && MiCloudSyncUtils.needActivate(authority)) {
                    mCheckPhoneTask = new CheckPhoneTask(this, new CheckPhoneCallback() {
                        @Override
                        public void onCheckPhoneResult(CheckResult result) {
                            // Only RESULT_NOT_ACTIVATED asks for confirmation first; RESULT_OK and
                            // RESULT_IO_ERROR both start activation and enable sync at once.
                            if (result == CheckResult.RESULT_NOT_ACTIVATED) {
                                showSendSmsForSyncDialog(new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface d, int w) {
                                                startActivate(simIndex);
                                                // temporary disable the pref before SIM activate succeed
                                                syncPref.setEnabled(false);
                                                enableSync(syncPref, true);
                                            }
                                        },
                                        new DialogInterface.OnDismissListener() {
                                            @Override
                                            public void onDismiss(DialogInterface dialog) {
                                                updateSyncState(simIndex);
                                            }
                                        });
                            } else {
                                startActivate(simIndex);
                                enableSync(syncPref, true);
                                updateSyncState(simIndex);
                            }
                        }
                    });
                    // The SIM index passed here becomes params[0] in doInBackground.
                    mCheckPhoneTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, Integer.valueOf(simIndex));
                } else {
                    enableSync(syncPref, checked);
                    updateSyncState(simIndex);
                }
            }
        }
    }

    /**
     * The main switch sets the account-wide auto-sync and, with more than one SIM, the setting of
     * the first inserted slot. A per-SIM switch writes its own setting and keeps account-wide
     * auto-sync on while the other SIM's switch is checked. Example: SIM 2 checked, SIM 1 turned
     * off mid-sync: slot 0 becomes false, checked is forced to true and the sync is restarted.
     */
    private void enableSync(SyncStatePreference syncPref, boolean checked) {
        boolean shouldSetAutoSynced = false;
        Account account = syncPref.getAccount();
        String authority = syncPref.getAuthority();
        if (syncPref == mMainSyncPref) {
            ContentResolver.setSyncAutomatically(account, authority, checked);
            if (mSimCount > 1) {
            	if (mSimInsertStates[0]) {
            		MiCloudSyncUtils.setAutoSyncForSim(getContentResolver(), 0, account, authority, checked);
            	} else if (mSimInsertStates[1]) {
            		MiCloudSyncUtils.setAutoSyncForSim(getContentResolver(), 1, account, authority, checked);
            	}
            }

            // If sync is off now, immediate cancel sync.
            if (checked) {
                // Turning on requests a sync only if canSync allows it; turning off always passes
                // false.
                if (canSync(checked, authority)) {
                    MiCloudSyncUtils.requestOrCancelSync(account, authority, checked);
                }
            } else {
                MiCloudSyncUtils.requestOrCancelSync(account, authority, checked);
            }
        } else if (syncPref == mSim1SyncPref) {
            MiCloudSyncUtils.setAutoSyncForSim(getContentResolver(), 0, account, authority, checked);
            // There is dual sim scenario when sim2 pref is on. AutoSync should be set on
            // when Sim2 sync is checked to avoid Sim2 sync change. However, restart sync is
            // needed when sim1 sync is off, and requesting sync with checked = false will
            // cause sync cancel. Just a workaround to work around sync.
            boolean restartSync = false;
            // The other SIM's switch decides whether this one may change the account-wide setting.
            if (mSim2SyncPref.isChecked()) {
                if (!checked && isSyncing(account, authority)) {
                    restartSync = true;
                }
                checked = true;
            } else {
                shouldSetAutoSynced = true;
            }
            if (shouldSetAutoSynced) {
                ContentResolver.setSyncAutomatically(account, authority, checked);
            }
            // Should restart sync after sync state is set right.
            if (restartSync) {
                restartSync(account, authority);
            } else if (!checked || canSync(checked, authority)){
                MiCloudSyncUtils.requestOrCancelSync(account, authority, checked);
            }
        } else if (syncPref == mSim2SyncPref) {
            MiCloudSyncUtils.setAutoSyncForSim(getContentResolver(), 1, account, authority, checked);
            // There is dual sim scenario when sim1 pref is on. AutoSync should be set on
            // when Sim1 sync is checked to avoid Sim1 sync change. However, restart sync is
            // needed when sim2 sync is off, and requesting sync with checked = false will
            // cause sync cancel. Just a workaround to work around sync.
            boolean restartSync = false;
            if (mSim1SyncPref.isChecked()) {
                if (!checked && isSyncing(account, authority)) {
                    restartSync = true;
                }
                checked = true;
            } else {
                shouldSetAutoSynced = true;
            }
            if (shouldSetAutoSynced) {
                ContentResolver.setSyncAutomatically(account, authority, checked);
            }
            // Should restart sync after sync state is set right.
            if (restartSync) {
                restartSync(account, authority);
            } else if (!checked || canSync(checked, authority)) {
                MiCloudSyncUtils.requestOrCancelSync(account, authority, checked);
            }
        }

        // For the MMS provider authority, checked here may have been forced to true above, so
        // upload option 1 can be sent even though this SIM was just turned off.
        if ("com.xiaomi.mms.providers.MmsProvider".equals(authority)) {
            Intent uploadSimOnDevice = new Intent("com.xiaomi.xmsf.action.UPLOAD_SIM_ON_DEVICE").setPackage(getPackageName());
            uploadSimOnDevice.putExtra(
                    "extra_upload_opt",
                    checked ? 1 : 2);
            startService(uploadSimOnDevice);
        }
    }

    private void startActivate(int simIndex) {
        // The service intent is limited to this app's package, and extra_force_send is always
        // true.
        Intent activateIntent = new Intent("com.xiaomi.xmsf.action.START_ACTIVATE").setPackage(getPackageName());
        activateIntent.putExtra("extra_sim_index", simIndex);
        activateIntent.putExtra("extra_force_send", true);
        startService(activateIntent);
    }

    // Request sync cancel and sync again immediately is a workaround to work around sync.
    // For example, when other sim sync is on and user is trying to set this sim sync off,
    // actually instead of setting off, this sim's AutoSynced should be set on and restart
    // sync so that this sim's sync will not change.
    private void restartSync(Account account, String authority) {
        // The cancel must come first, so that the last call made for this account and authority is
        // the request.
        MiCloudSyncUtils.requestOrCancelSync(account, authority, false);
        MiCloudSyncUtils.requestOrCancelSync(account, authority, true);
    }

    private void updateSyncStateForAllSim() {
        // The loop runs once per slot of mActivateStatus, that is, once per reported SIM.
        for (int i = 0; i < mActivateStatus.length; i++) {
            updateSyncState(i);
        }
    }

    /**
     * Does nothing while the activity is not resumed, so onResume runs it for all SIMs to catch
     * up. The noSim and activating flags are forced false unless needActivate(). The main switch
     * is refreshed when no SIM is present, or for an inserted slot 0 or 1; for example, with only
     * SIM 0 inserted, a call for index 1 changes nothing.
     */
    private void updateSyncState(int simIndex) {
        if (isResumed()) {
            boolean noSim = needActivate() && (!mSimInsertStates[simIndex]);
            boolean activating = needActivate() && (mActivateStatus[simIndex] == 1);

            // One snapshot of the running syncs is used for the whole redraw.
            List<SyncInfo> currentSyncs = ContentResolver.getCurrentSyncs();
            if (mMainSyncPref != null) {
                // If only one sim card available or there is no sim card at all, only main
                // sync preference will be shown.
                if (!mSimInsertStates[0] && !mSimInsertStates[1]) {
                    MiCloudSyncUtils.updateSyncStatus(this, currentSyncs, mMainSyncPref, true,
                            needActivate(), activating, getMainSyncPrefSummary());
                // Main sync preference should also be updated if any
                // inserted sim card sync is updated.
                } else if ((simIndex == 0 || simIndex == 1)
                		&& mSimInsertStates[simIndex]){
                    MiCloudSyncUtils.updateSyncStatus(this, currentSyncs, mMainSyncPref, true,
                            noSim, activating, getMainSyncPrefSummary());
                }
            // Update sim1 sync preference when sim1 sync is updated.
            } else if (simIndex == 0 && mSim1SyncPref != null) {
                // The checked state comes from the per-SIM setting, not the account-wide one; an
                // unchecked switch skips the status display and is reset by setSyncPrefOff.
                mSim1SyncPref.setChecked(MiCloudSyncUtils.getAutoSyncForSim(
                        getContentResolver(), simIndex, mSim1SyncPref.getAccount(),
                        mSim1SyncPref.getAuthority()));
                if (mSim1SyncPref.isChecked()) {
                    MiCloudSyncUtils.updateSyncStatus(this, currentSyncs, mSim1SyncPref, true,
                            noSim, activating, getMainSyncPrefSummary());
                } else {
                    setSyncPrefOff(mSim1SyncPref);
                }
            // Update sim2 sync preference when sim2 sync is updated.
            } else if (simIndex == 1 && mSim2SyncPref != null) {
                mSim2SyncPref.setChecked(MiCloudSyncUtils.getAutoSyncForSim(
                        getContentResolver(), simIndex, mSim2SyncPref.getAccount(),
                        mSim2SyncPref.getAuthority()));
                if (mSim2SyncPref.isChecked()) {
                    MiCloudSyncUtils.updateSyncStatus(this, currentSyncs, mSim2SyncPref, true,
                            noSim, activating, getMainSyncPrefSummary());
                } else {
                    setSyncPrefOff(mSim2SyncPref);
                }
            }

            onSyncStateUpdate();
        }
    }

    /**
     * True if any running sync matches both the account and the authority.
     */
    private boolean isSyncing(Account account, String authority) {
        boolean isSyncing = false;
        List<SyncInfo> info = ContentResolver.getCurrentSyncs();
        for (SyncInfo syncInfo : info) {
            if (syncInfo.account.equals(account) && syncInfo.authority.equals(authority)) {
                isSyncing = true;
                break;
            }
        }
        return isSyncing;
    }

    private void setSyncPrefOff(SyncStatePreference pref) {
        // Enables the switch again, which undoes the disabling done while the status fetch runs,
        // and clears every activity indicator.
        pref.setEnabled(true);
        pref.setChecked(false);
        pref.setActive(false);
        pref.setPending(false);
        pref.setFailed(false);
    }

    /**
     * Summary passed to every updateSyncStatus call, including the per-SIM switches; empty by
     * default.
     */
    protected String getMainSyncPrefSummary() {
        return "";
    }

    /**
     * Cancel has no click listener, but the dismiss listener runs on every close, so the caller's
     * redraw happens whichever button is pressed.
     */
    private void showSendSmsForSyncDialog(DialogInterface.OnClickListener positiveListener,
            DialogInterface.OnDismissListener onDismiss) {
        SimpleDialogFragment.AlertDialogFragmentBuilder builder = new SimpleDialogFragment.AlertDialogFragmentBuilder(1);
        builder.setTitle(getString(2131496529))
                .setMessage(getString(2131496530));

        SimpleDialogFragment dialog = builder.create();
        dialog.setNegativeButton(android.R.string.cancel, null);
        dialog.setPositiveButton(2131497021, positiveListener);
        dialog.setOnDismissListener(onDismiss);
        dialog.show(getFragmentManager(), "SendSMSProgress");
    }

    /**
     * A titled message with a single OK button that only closes it.
     */
    private void showAlertDialog(int titleRes, int msgRes) {
        SimpleDialogFragment.AlertDialogFragmentBuilder builder = new SimpleDialogFragment.AlertDialogFragmentBuilder(1);
        builder.setTitle(getString(titleRes)).setMessage(getString(msgRes));

        SimpleDialogFragment dialog = builder.create();
        dialog.setPositiveButton(android.R.string.ok, null);
        dialog.show(getFragmentManager(), "AlertDialog");
    }

    @Override
    public void onAccountsUpdated(Account[] accounts) {
        // Called once at registration and on every account change; the screen finishes as soon as
        // its account is no longer listed.
        if (!ArrayUtils.contains(accounts, mAccount)) {
            Log.w(TAG, "account removed, finish activity, account: " + mAccount.name);
            finish();
        }
    }

    /**
     * Kept only so that onDestroy can cancel it; each click that starts a check replaces it.
     */
    private CheckPhoneTask mCheckPhoneTask;
    /**
     * These three are set together by CheckPhoneTask.onPostExecute and read by
     * processCheckPhoneResult.
     */
    private DialogFragment mCheckPhoneProgressDialog;
    private CheckResult mPendingCheckResult;
    private CheckPhoneCallback mPendingCheckCallback;

    /**
     * Repeated calls are harmless because the fields are cleared after use.
     */
    private void processCheckPhoneResult() {
        // The progress dialog is dismissed before the callback runs, so a dialog shown by the
        // callback is not stacked under it; only a pending callback triggers delivery, and the
        // result field itself is left as it was.
        if (mCheckPhoneProgressDialog != null) {
            mCheckPhoneProgressDialog.dismiss();
            mCheckPhoneProgressDialog = null;
        }
        if (mPendingCheckCallback != null) {
            CheckPhoneCallback callback = mPendingCheckCallback;
            mPendingCheckCallback = null;
            callback.onCheckPhoneResult(mPendingCheckResult);
        }
    }

}
