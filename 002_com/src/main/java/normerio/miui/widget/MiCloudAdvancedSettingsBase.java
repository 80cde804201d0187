/*
 * Shows sync switches for the account and content authority named in the launching intent, with
 * either one main switch or one switch per SIM slot depending on which slots hold a card. onCreate
 * builds the screen from subclass hooks and drops the switches it will not use. onResume registers
 * a sync status observer, an account listener and, when needActivate() is true, a broadcast
 * receiver, and also starts a background fetch of a status code for each slot. That task and the
 * receiver write the shared arrays mActivateStatus and mSimInsertStates, and refreshes go through
 * updateSyncState. A click runs handleSyncPrefClick, which may check activation on a background
 * task and show dialogs before enableSync writes the new sync settings.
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
import android.content.DialogInterface.OnClickListener;
import android.content.DialogInterface.OnDismissListener;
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
import android.preference.PreferenceCategory;
import android.preference.PreferenceScreen;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.MenuItem;

import ixtavex.android.preference.c;

import com.android.internal.util.ArrayUtils;

import java.util.List;

import normerio.miui.msim.a.q;
import normerio.miui.msim.a.r;
import normerio.miui.net.V;
import normerio.miui.net.t;
import normerio.miui.util.L;

/**
 * Subclasses must supply getPreferencesResourceId, getMainSyncPreferenceKey and canSync; the other
 * hooks default to null, false, an empty string or no action, which leaves only the main switch
 * path active.
 */
public abstract class MiCloudAdvancedSettingsBase extends c implements
        OnAccountsUpdateListener {

    private static final String TAG = "MiCloudAdvancedSettingsBase";

    /**
     * Returned by the status task when it reads every slot without an exception, and used as the
     * status when a broadcast lacks the activate_status extra.
     */
    private static final int ACTIVATE_STATUS_NONE = -1;
    private static final int ACTIVATE_STATUS_ERROR = 0; // error in get activate status
    /**
     * The receiver listens for this action only when needActivate() is true, because mIntentFilter
     * is built only then.
     */
    public static final String ACTION_ACTIVATE_STATUS_CHANGED = "com.xiaomi.xmsf.action.ACTIVATE_STATUS_CHANGED";

    /**
     * One entry per slot, sized from phoneMgr.Je() in onCreate; a value of 1 makes updateSyncState
     * pass needReactivate as true for that slot.
     */
    int[] mActivateStatus;
    /**
     * Built in onCreate with exactly two entries, for slot 0 and slot 1. The status task and the
     * receiver later overwrite single entries.
     */
    boolean[] mSimInsertStates;
    /**
     * Read only by enableSync, which mirrors the main switch into a slot setting only when this is
     * greater than 1.
     */
    private int mSimCount;

    /**
     * Set to null in onCreate when both slots hold cards and per-slot switches exist under
     * activation; from then on isSyncOn and updateSyncState use the slot switches.
     */
    SyncStatePreference mMainSyncPref;
    SyncStatePreference mSim1SyncPref;
    SyncStatePreference mSim2SyncPref;
    V mCloudManager;

    /**
     * Kept so that onResume starts a new task only when none exists or the last one has finished;
     * onDestroy cancels it.
     */
    private AsyncTask mGetActivateStatusTask;
    private PreferenceCategory mSyncPrefCategory;
    private Account mAccount;
    /**
     * Holds the most recent activation check so onDestroy can cancel it.
     */
    private CheckPhoneTask mCheckPhoneTask;
    /**
     * Handed over by CheckPhoneTask.onPostExecute and dismissed by processCheckPhoneResult, either
     * at once when resumed or on the next onResume.
     */
    DialogFragment mCheckPhoneProgressDialog;

    /**
     * Null unless needActivate() is true; onResume and onPause test the same field, so register
     * and unregister stay paired.
     */
    private IntentFilter mIntentFilter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs before addPreferencesFromResource, so a subclass can pick the preference storage
        // before the screen is inflated.
        setPreferenceFile();
        // Shared by the status task in onResume and by CheckPhoneTask.
        mCloudManager = V.hV(this);
        addPreferencesFromResource(getPreferencesResourceId());
        // The category key is optional; when present, pruning below also removes switches from the
        // category.
        if (getSyncPreferenceCategoryKey() != null) {
            mSyncPrefCategory = (PreferenceCategory) findPreference(getSyncPreferenceCategoryKey());
        }
        mMainSyncPref = (SyncStatePreference) findPreference(getMainSyncPreferenceKey());
        r phoneMgr = q.jp(this);
        String sim1Key = getSim1SyncPreferenceKey();
        if (sim1Key != null) {
            mSim1SyncPref = (SyncStatePreference) findPreference(sim1Key);
            // The value from eZ(0) is applied as the icon only when it is positive; otherwise the
            // switch keeps its default icon.
            int icon = phoneMgr.eZ(0);
            if (icon > 0) {
                mSim1SyncPref.setIcon(icon);
            }
        }
        String sim2Key = getSim2SyncPreferenceKey();
        if (sim2Key != null) {
            mSim2SyncPref = (SyncStatePreference) findPreference(sim2Key);
            int icon = phoneMgr.eZ(1);
            if (icon > 0) {
                mSim2SyncPref.setIcon(icon);
            }
        }

        // Sized by the same Je() value that bounds the loops in the status task and in
        // updateSyncStateForAllSim.
        mActivateStatus = new int[phoneMgr.Je()];
        // Always two entries, whatever Je() returns; isValidSimIndex therefore checks both array
        // lengths.
        mSimInsertStates = new boolean[] {
            phoneMgr.bF(0), phoneMgr.bF(1) };
        mSimCount = phoneMgr.Je();

        PreferenceScreen prefScreen = getPreferenceScreen();
        // Example: both slots hold cards, both slot keys exist and needActivate() is true, so the
        // main switch is removed; if either slot is empty, the slot switches are removed and only
        // the main switch remains.
        if (mSimInsertStates[0] && mSimInsertStates[1]) {
            // show sim1, sim2, or merged one
            if (mSim1SyncPref != null && mSim2SyncPref != null && needActivate()) {
                // Removed from both the screen and the category, since the switch may sit in
                // either place.
                prefScreen.removePreference(mMainSyncPref);
                if (mSyncPrefCategory != null) {
                    mSyncPrefCategory.removePreference(mMainSyncPref);
                }
                // Nulling the field sends isSyncOn, onPreferenceTreeClick and updateSyncState down
                // their per-slot paths.
                mMainSyncPref = null;
            }
        } else {
            // remove sim1, sim2 pref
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
        // Must run after pruning so only the surviving switches get the account and authority; it
        // throws IllegalStateException when either extra is missing, which ends onCreate.
        handleIntent();

        // The filter is only built here; onResume registers it.
        if (needActivate()) {
            // state changed
            mIntentFilter = new IntentFilter();
            mIntentFilter.addAction(ACTION_ACTIVATE_STATUS_CHANGED);
            mIntentFilter.addAction("com.xiaomi.xmsf.action.MICLOUD_SIM_STATE_CHANGED");
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home button is enabled in handleIntent; after going back, the item is still passed
        // to super and its result returned.
        switch (item.getItemId()) {
        case android.R.id.home:
            onBackPressed();
            break;
        default:
            break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        // observe settings, active and status changes of syncs
        mStatusChangeListenerHandle =
                ContentResolver.addStatusChangeListener(13, mSyncStatusObserver);

        if (mIntentFilter != null) {
            registerReceiver(mReceiver, mIntentFilter);
        }

        if (needActivate()) {
            // A running task is reused; a finished one is replaced with a new instance, because an
            // AsyncTask can be executed only once.
            if (mGetActivateStatusTask == null
                    || AsyncTask.Status.FINISHED == mGetActivateStatusTask.getStatus()) {
                // Progress values are (slot, status) pairs; the result is ACTIVATE_STATUS_NONE or
                // ACTIVATE_STATUS_ERROR.
                mGetActivateStatusTask = new AsyncTask<Void, Pair<Integer, Integer>, Integer>() {
                    @Override
                    protected Integer doInBackground(Void... params) {
                        r phoneMgr = q.jp(MiCloudAdvancedSettingsBase.this);
                        for (int i = 0; i < phoneMgr.Je(); i++) {
                            // Slots where eY(i) returns null are skipped, so their mActivateStatus
                            // entry keeps its previous value, 0 in a fresh array.
                            if (phoneMgr.eY(i) != null) {
                                t<Bundle> future =
                                        mCloudManager.ju(i);
                                try {
                                    // getResult blocks this worker thread; any exception stops the
                                    // loop, so later slots are not queried and the error code is
                                    // returned.
                                    Bundle result = future.getResult();
                                    int status = result.getInt("activate_status");
                                    // Each pair is delivered to onProgressUpdate on the UI thread,
                                    // so the shared arrays are written only there.
                                    publishProgress(new Pair<Integer, Integer>(i, status));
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
                        // All present switches stay disabled until a refresh touches them;
                        // setSyncPrefOff re-enables a switch that is off.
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
                        Pair<Integer, Integer> statusPair = values[0];
                        int index = statusPair.first;
                        int status = statusPair.second;

                        // The status is stored and the slot's insert state re-read before
                        // refreshing, so updateSyncState sees both current values.
                        mActivateStatus[index] = status;

                        r phoneMgr = q.jp(MiCloudAdvancedSettingsBase.this);
                        mSimInsertStates[index] = phoneMgr.bF(index);
                        updateSyncState(index);
                    }

                    @Override
                    protected void onPostExecute(Integer result) {
                        super.onPostExecute(result);
                        // An error result closes the activity; ACTIVATE_STATUS_NONE does nothing
                        // more.
                        if (result == ACTIVATE_STATUS_ERROR) {
                            Log.w(TAG, "get error status: " + result);
                            finish();
                        }
                    }
                };
                // Runs on the executor from UtilsForCallActiviteService with no parameters;
                // doInBackground ignores them.
                mGetActivateStatusTask.executeOnExecutor(UtilsForCallActiviteService.THREAD_POOL_EXECUTOR,
                        (Object[]) null);
            }
        }

        // Refreshes at once with whatever the arrays hold, without waiting for the status task.
        updateSyncStateForAllSim();
        // Dismisses a progress dialog left by a CheckPhoneTask that finished while the activity
        // was paused.
        processCheckPhoneResult();
        // With true as the last argument, AccountManager calls onAccountsUpdated right away with
        // the current accounts, so a removed account is caught on resume.
        AccountManager.get(this).addOnAccountsUpdatedListener(this, null, true);
    }

    @Override
    public void onPause() {
        // Undoes each registration made in onResume, under the same conditions.
        ContentResolver.removeStatusChangeListener(mStatusChangeListenerHandle);
        if (mIntentFilter != null) {
            unregisterReceiver(mReceiver);
        }
        AccountManager.get(this).removeOnAccountsUpdatedListener(this);
        super.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        // A cancelled AsyncTask calls onCancelled instead of onPostExecute, so neither task's
        // result callbacks run after this.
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
        // setIntent comes first because handleIntent reads getIntent().
        setIntent(intent);
        handleIntent();
    }

    @Override
    public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference) {
        if (preference == mMainSyncPref) {
            // When L.nM is true for the authority, the main switch acts for the first slot with a
            // card: slot 0 if inserted, else slot 1; otherwise -1 is passed as no slot.
            if (L.nM(mMainSyncPref.getAuthority())) {
                if (mSimInsertStates[0]) {
                    handleSyncPrefClick(0, mMainSyncPref);
                } else if (mSimInsertStates[1]) {
                    handleSyncPrefClick(1, mMainSyncPref);
                } else {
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
            onSubSyncStateUpdate(((SyncStatePreference) preference));
        } else {
            return super.onPreferenceTreeClick(preferenceScreen, preference);
        }

        // Returning true marks the click as handled so super does not process it.
        return true;
    }

    @Override
    public void onAccountsUpdated(Account[] accounts) {
        // Runs on registration and on every account change; the activity closes once the account
        // from the intent is no longer listed.
        if (!ArrayUtils.contains(accounts, mAccount)) {
            Log.w(TAG, "account removed, finish activity, account: " + mAccount.name);
            finish();
        }
    }

    /**
     * With the merged main switch its checked state decides; otherwise true if either slot switch
     * is checked.
     */
    public boolean isSyncOn() {
        if (mMainSyncPref != null) {
            return mMainSyncPref.isChecked();
        } else {
            return (mSim1SyncPref != null && mSim1SyncPref.isChecked())
                    || (mSim2SyncPref != null && mSim2SyncPref.isChecked());
        }
    }

    // ----- Activity methods
    private void handleIntent() {
        // Both extras are required; on a new intent the same checks apply and the switches are
        // re-bound.
        Intent intent = getIntent();
        String authority = intent.getStringExtra("authority");
        Account account = intent.getParcelableExtra("account");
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

        // The title is the provider's label, falling back to the authority string when the label
        // is empty; without provider info the title is left unchanged.
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(true);

            ProviderInfo pInfo = getPackageManager().resolveContentProvider(authority, 0);
            if (pInfo == null) {
                Log.w(TAG, "no provider info for authority:" + authority);
            } else {
                CharSequence title = pInfo.loadLabel(getPackageManager());
                if (TextUtils.isEmpty(title)) {
                    Log.w(TAG, "Provider needs a label for authority '" + authority + "'");
                    title = authority;
                }
                actionBar.setTitle(title);
            }
        }

        // Both extras default to -1, so an intent without them matches no case and shows no
        // dialog.
        int errCode = intent.getIntExtra("extra_activate_err_code", -1);
        final int simIndex = intent.getIntExtra("extra_sim_index", -1);
        // Only code 7 is handled: the dialog's positive button starts activation for the slot from
        // the intent, the negative button turns syncs off, and dismissal calls jz on mCloudManager
        // with a fixed argument.
        switch (errCode) {
        case 7:
            showReactivateDialog(errCode, new OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    startActivate(simIndex);
                }
            }, new OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    turnOffUnActivatedSync();
                }
            }, new OnDismissListener() {

                @Override
                public void onDismiss(DialogInterface dialog) {
                    mCloudManager.jz(268435457);
                }
            });
            break;
        default:
            break;
        }
    }

    protected abstract int getPreferencesResourceId();

    // returns null if there is not a PreferenceCategory for the sync Preference
    protected String getSyncPreferenceCategoryKey() {
        return null;
    }

    /**
     * Called first in onCreate; the default does nothing.
     */
    protected void setPreferenceFile() {
    };

    // returns null if there is not a sync preference
    protected abstract String getMainSyncPreferenceKey();

    /**
     * When false, no receiver is registered, no status task runs, and updateSyncState passes
     * needSendSMS and needReactivate as false for the slot switches.
     */
    protected boolean needActivate() {
        return false;
    }

    /**
     * Only code 7 shows a dialog; for other codes the builder is created and dropped without
     * showing anything.
     */
    public void showReactivateDialog(int errCode,
            OnClickListener posClickListener,
            OnClickListener negClickListener,
            OnDismissListener dismissListener) {
        SimpleDialogFragment.AlertDialogFragmentBuilder builder =
                new SimpleDialogFragment.AlertDialogFragmentBuilder(1)
                        .setTitle(getString(2131496702));
        switch (errCode) {
        case 7:
            // The message resource is picked by the boolean from V.hZ(this).
            builder.setMessage(getString(V.hZ(this) ?
                    2131496703 : 2131496704));
            SimpleDialogFragment dialog = builder.create();
            dialog.setNegativeButton(android.R.string.cancel, negClickListener);
            dialog.setPositiveButton(2131496701, posClickListener);
            dialog.setOnDismissListener(dismissListener);
            dialog.show(getFragmentManager(), "ReactivateDialog");
            break;
        default:
            break;
        }
    }

    /**
     * Walks all sync adapter types of the account's type and, for authorities where L.nM is true,
     * turns off automatic sync and calls L.a with false.
     */
    public void turnOffUnActivatedSync() {
        for (SyncAdapterType type : ContentResolver.getSyncAdapterTypes()) {
            if (mAccount.type.equals(type.accountType)) {
                String authority = type.authority;
                if (L.nM(authority)) {
                    ContentResolver.setSyncAutomatically(mAccount, authority, false);
                    L.a(mAccount, authority, false);
                }
            }
        }
    }

    ///--------- sync related methods --------

    private Object mStatusChangeListenerHandle;
    /**
     * Created with the activity, so posted runnables run on its thread; sync status callbacks can
     * arrive on another thread.
     */
    final Handler mHandler = new Handler();

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Both actions carry a sim_index extra defaulting to 0; an index outside either array
            // is logged and ignored.
            if (intent == null) {
                return;
            }
            String action = intent.getAction();
            if (ACTION_ACTIVATE_STATUS_CHANGED.equals(action)) {
                int status = intent.getIntExtra("activate_status",
                        ACTIVATE_STATUS_NONE);
                int simIndex = intent.getIntExtra("sim_index", 0);
                Log.d(TAG, "onActivate status changed: " + status);
                if (!isValidSimIndex(simIndex)) {
                    Log.w(TAG, "invalid sim index: " + simIndex);
                    return;
                }
                // The status read above defaults to ACTIVATE_STATUS_NONE when the extra is
                // missing.
                mActivateStatus[simIndex] = status;
                updateSyncState(simIndex);
            } else if ("com.xiaomi.xmsf.action.MICLOUD_SIM_STATE_CHANGED".equals(action)) {
                int simIndex = intent.getIntExtra("sim_index", 0);
                boolean insert = intent.getBooleanExtra("sim_inserted", false);
                if (!isValidSimIndex(simIndex)) {
                    Log.w(TAG, "invalid sim index: " + simIndex);
                    return;
                }
                mSimInsertStates[simIndex] = insert;
                updateSyncState(simIndex);
            }
        }
    };

    /**
     * Example: with Je() returning 1, mActivateStatus has length 1, so only index 0 passes even
     * though mSimInsertStates has two entries.
     */
    private boolean isValidSimIndex(int simIndex) {
        return simIndex >= 0 && simIndex < mActivateStatus.length
                && simIndex < mSimInsertStates.length;
    }

    /**
     * Any status change redraws every slot, posted through mHandler.
     */
    private SyncStatusObserver mSyncStatusObserver = new SyncStatusObserver() {
        public void onStatusChanged(int which) {
            mHandler.post(new Runnable() {
                public void run() {
                    updateSyncStateForAllSim();
                }
            });
        }
    };

    /**
     * Loops over the length of mActivateStatus, which comes from Je(), not over a fixed two slots.
     */
    final void updateSyncStateForAllSim() {
        // update for both sim1 and sim2
        for (int i = 0; i < mActivateStatus.length; i++) {
            updateSyncState(i);
        }
    }

    final void updateSyncState(int simIndex) {
        // Skipped while not resumed; onResume calls updateSyncStateForAllSim, so nothing is lost.
        if (!isResumed()) {
            return;
        }

        // Example: with needActivate() true and slot 1 empty, needSendSMS is true for slot 1; a
        // stored status of 1 makes needReactivate true.
        boolean needSendSMS =
                needActivate() && !mSimInsertStates[simIndex];
        boolean needReactivate = needActivate()
                && mActivateStatus[simIndex] == 1;
        List<SyncInfo> syncs = ContentResolver.getCurrentSyncs();
        // update sim1 and sim2 like they are merged.
        if (mMainSyncPref != null) {
            // The merged switch is refreshed only for a slot that holds a card; with no card at
            // all it is refreshed on each call, using needActivate() in place of needSendSMS.
            if (mSimInsertStates[0] || mSimInsertStates[1]) {
                // at least one sim is inserted
                if ((simIndex == 0 || simIndex == 1) && mSimInsertStates[simIndex]) {
                    L.a(this, syncs, mMainSyncPref, true, needSendSMS,
                            needReactivate, getMainSyncPrefSummary());
                }
            } else {
                // no sim card inserted
                L.a(this, syncs, mMainSyncPref, true, needActivate(),
                        needReactivate, getMainSyncPrefSummary());
            }
        } else if (simIndex == 0 && mSim1SyncPref != null) {
            // sim1
            mSim1SyncPref.setChecked(
                    L.a(getContentResolver(), simIndex,
                            mSim1SyncPref.getAccount(), mSim1SyncPref.getAuthority()));
            // The slot switch's checked state comes from the per-slot value read just above; an
            // unchecked switch is reset by setSyncPrefOff.
            if (mSim1SyncPref.isChecked()) {
                L.a(this, syncs, mSim1SyncPref, true, needSendSMS,
                        needReactivate, getMainSyncPrefSummary());
            } else {
                setSyncPrefOff(mSim1SyncPref);
            }
        } else if (simIndex == 1 && mSim2SyncPref != null) {
            // sim2
            mSim2SyncPref.setChecked(
                    L.a(getContentResolver(), simIndex,
                            mSim2SyncPref.getAccount(), mSim2SyncPref.getAuthority()));
            if (mSim2SyncPref.isChecked()) {
                L.a(this, syncs, mSim2SyncPref, true, needSendSMS,
                        needReactivate, getMainSyncPrefSummary());
            } else {
                setSyncPrefOff(mSim2SyncPref);
            }
        }
        // This hook runs after every refresh that passes the resume check, even when no switch
        // matched the slot.
        onSyncStateUpdate();
    }

    protected void onSubSyncStateUpdate(SyncStatePreference pref) {
    };

    protected void onSyncStateUpdate() {
    };

    /**
     * True only if a sync for this exact account and authority is running right now.
     */
    private boolean isSyncing(Account account, String authority) {
        for (SyncInfo si : ContentResolver.getCurrentSyncs()) {
            if (si.account.equals(account) && si.authority.equals(authority)) {
                return true;
            }
        }
        return false;
    }

    private void handleSyncPrefClick(final int simIndex, final SyncStatePreference preference) {
        String authority = preference.getAuthority();
        Account account = preference.getAccount();
        // Read before any change, so it reflects the stored auto-sync flag, not the switch.
        boolean oldState = ContentResolver.getSyncAutomatically(account, authority);
        // In one-time mode the click only calls L.a with true; no setting is written.
        if (preference.isOneTimeSyncMode()) {
            L.a(account, authority, true);
        } else if (preference.isChecked()
                && L.nM(authority)
                && !L.a(this, simIndex, new Runnable() {
                    @Override
                    public void run() {
                        updateSyncState(simIndex);
                    }
                })) {
            // do nothing
        } else {
            boolean checked = preference.isChecked();
            // Nothing is written when the switch already matches the stored value: the per-slot
            // value for a slot switch, the global auto-sync flag for the main switch.
            if (checked != (preference == mSim1SyncPref || preference == mSim2SyncPref ? 
                    L.a(getContentResolver(), simIndex, account, authority): oldState)) {
                    // Turning on when L.nM is true first checks activation in the background; any
                    // result other than not activated, including an IO error, starts activation
                    // and turns sync on directly.
                    if (checked && L.nM(authority)) {
                            // check activation status
                            mCheckPhoneTask = new CheckPhoneTask(
                                            MiCloudAdvancedSettingsBase.this,
                                            new CheckPhoneCallback() {
                                                @Override
                                                public void onCheckPhoneResult(CheckResult result) {
                                                    if (result == CheckResult.RESULT_NOT_ACTIVATED) {
                                                        showSendSmsForSyncDialog(new OnClickListener() {
                                                                    @Override
                                                                    public void onClick(
                                                                            DialogInterface dialog,
                                                                            int which) {
                                                                        startActivate(simIndex);
                                                                        // The switch stays disabled until a later refresh
                                                                        // re-enables it.
                                                                        preference.setEnabled(false);
                                                                        enableSync(preference, true);
                                                                    }
                                                                },
                                                            new OnDismissListener() {
                                                                    @Override
                                                                    public void onDismiss(
                                                                            DialogInterface dialog) {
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
                            
                            mCheckPhoneTask.executeOnExecutor(UtilsForCallActiviteService.THREAD_POOL_EXECUTOR,
                                            simIndex);
                    } else {
                            // turning off, or no activation needed
                            enableSync(preference, checked);
                            updateSyncState(simIndex);
                    }
            }
        }
    }

    /**
     * Consulted by enableSync before L.a is called with true; turning off skips this check.
     */
    protected abstract boolean canSync(boolean isOn, String authority);

    protected String getSim1SyncPreferenceKey() {
        return null;
    };

    protected String getSim2SyncPreferenceKey() {
        return null;
    };

    final void enableSync(SyncStatePreference preference, boolean isChecked) {
        Account account = preference.getAccount();
        String authority = preference.getAuthority();
        // The main switch sets the global flag and, with more than one slot, mirrors into one slot
        // setting: slot 0 if inserted, else slot 1. Example: both slots inserted means only slot 0
        // is written.
        if (preference == mMainSyncPref) {
            // main sync set
            ContentResolver.setSyncAutomatically(account, authority, isChecked);
            if (mSimCount > 1) {
                // connect sim1 and sim2 sync state if both are inserted
                if (mSimInsertStates[0]) {
                    L.a(getContentResolver(), 0, account, authority, isChecked);
                } else if (mSimInsertStates[1]) {
                    L.a(getContentResolver(), 1, account, authority, isChecked);
                }
            }
            // Turning on calls L.a only if canSync agrees; turning off always calls it.
            if (isChecked) {
                if (canSync(isChecked, authority)) {
                    L.a(account, authority, isChecked);
                }
            } else {
                // turn off the one time sync if any
                L.a(account, authority, isChecked);
            }
        } else if (preference == mSim1SyncPref) {
            // sim1 sync set
            L.a(getContentResolver(), 0, account, authority, isChecked);
            boolean needRestart = false;
            // While the other slot switch is on, the global flag stays on: isChecked is forced
            // true. Example: turning slot 1 off during a running sync with slot 2 on sets
            // needRestart, so restartSync runs instead of L.a.
            if (mSim2SyncPref.isChecked()) {
                // sim2 is on, the main sync should on too.
                if (!isChecked && isSyncing(account, authority)) {
                    needRestart = true;
                }
                isChecked = true;
            } else {
                // set the global sync switch
                ContentResolver.setSyncAutomatically(account, authority, isChecked);
            }
            if (needRestart) {
                // stop sync and restart it
                restartSync(account, authority);
            } else if (!isChecked || canSync(isChecked, authority)) {
                L.a(account, authority, isChecked);
            }
        } else if (preference == mSim2SyncPref) {
            // sim2 sync set
            L.a(getContentResolver(), 1, account, authority, isChecked);
            boolean needRestart = false;
            if (mSim1SyncPref.isChecked()) {
                // sim1 is on, the main sync should on too.
                if (!isChecked && isSyncing(account, authority)) {
                    needRestart = true;
                }
                isChecked = true;
            } else {
                // set the global sync switch
                 ContentResolver.setSyncAutomatically(account, authority, isChecked);
            }

            if (needRestart) {
                // stop sync and restart it
                restartSync(account, authority);
            } else if (!isChecked || canSync(isChecked, authority)) {
                L.a(account, authority, isChecked);
            }
        }
        // ask the service to upload (1) or remove (2) the sim info for MMS sync
        if ("com.xiaomi.mms.providers.MmsProvider".equals(authority)) {
            Intent it = new Intent("com.xiaomi.xmsf.action.UPLOAD_SIM_ON_DEVICE");
            it.putExtra("extra_upload_opt", isChecked ?
                    1 : 2);
            startService(it);
        }
    }

    // stop the running sync and start it again
    private void restartSync(Account account, String authority) {
        // The false call must come before the true call, otherwise the sync ends stopped.
        L.a(account, authority, false);
        L.a(account, authority, true);
    }

    /**
     * The slot index is passed through unchanged, including -1 when no slot was chosen.
     */
    final void startActivate(int simIndex) {
        Intent intent = new Intent("com.xiaomi.xmsf.action.START_ACTIVATE");
        intent.putExtra("extra_sim_index", simIndex);
        intent.putExtra("extra_force_send", true);
        startService(intent);
    }

    /**
     * Passed to every refresh call in updateSyncState; subclasses override it to change the
     * summary.
     */
    protected String getMainSyncPrefSummary() {
        return "";
    }

    // ----- Dialogs
    final void showSendSmsForSyncDialog(
            OnClickListener posClickListener, OnDismissListener dismissListener) {
        SimpleDialogFragment dialog = new SimpleDialogFragment.AlertDialogFragmentBuilder(1)
                .setTitle(getString(2131496210))
                .setMessage(getString(2131496211)).create();
        // The cancel button has no listener; the caller's dismiss listener is what refreshes the
        // switch.
        dialog.setNegativeButton(android.R.string.cancel, null);
        dialog.setPositiveButton(2131496701, posClickListener);
        dialog.setOnDismissListener(dismissListener);
        dialog.show(getFragmentManager(), "SendSMSProgress");
    }

    private void setSyncPrefOff(SyncStatePreference pref) {
        // Resets every status flag and re-enables the switch, undoing the disabling done while the
        // status task loads.
        pref.setEnabled(true);
        pref.setChecked(false);
        pref.setActive(false);
        pref.setPending(false);
        pref.setFailed(false);
    }

    private void showAlertDialog(int titleId, int messageId) {
        SimpleDialogFragment dialog = new SimpleDialogFragment.AlertDialogFragmentBuilder(1)
                .setTitle(getString(titleId))
                .setMessage(getString(messageId)).create();
        dialog.setPositiveButton(android.R.string.ok, null);
        dialog.show(getFragmentManager(), "AlertDialog");
    }

    /**
     * Nulls the field after dismissing, so a second call does nothing.
     */
    final void processCheckPhoneResult() {
        if (mCheckPhoneProgressDialog != null) {
            mCheckPhoneProgressDialog.dismiss();
            mCheckPhoneProgressDialog = null;
        }
    }

    /**
     * Called on the UI thread from CheckPhoneTask.onPostExecute.
     */
    interface CheckPhoneCallback {

        public void onCheckPhoneResult(CheckResult result);
    }

    enum CheckResult {
        RESULT_OK, RESULT_NOT_ACTIVATED, RESULT_IO_ERROR
    }

    /**
     * An inner class, so it uses the activity's mCloudManager, isResumed and
     * mCheckPhoneProgressDialog.
     */
    class CheckPhoneTask extends AsyncTask<Integer, Void, CheckResult> {

        private SimpleDialogFragment mProgressDialog;
        private final Activity mActivity;
        private final CheckPhoneCallback mCheckCallback;

        public CheckPhoneTask(Activity activity, CheckPhoneCallback callback) {
            mActivity = activity;
            mCheckCallback = callback;
        }

        @Override
        protected CheckResult doInBackground(Integer... params) {
            // Example: a status of 1, 2 or 4 maps to RESULT_OK, any other value to
            // RESULT_NOT_ACTIVATED, and an exception or null bundle to RESULT_IO_ERROR.
            int simIndex = params[0];
            t<Bundle> future = mCloudManager.ju(simIndex);

            Bundle result;
            try {
                result = future.getResult();
            } catch (Exception e) {
                Log.e(TAG, "error to get activate status", e);
                result = null;
            }
            if (result == null) {
                return CheckResult.RESULT_IO_ERROR;
            }
            int activateState = result.getInt("activate_status");
            switch (activateState) {
            case 1:
            case 2:
            case 4:
                return CheckResult.RESULT_OK;
            default:
                return CheckResult.RESULT_NOT_ACTIVATED;
            }
        }

        @Override
        protected void onPreExecute() {
            // A non-cancelable dialog is shown before the work starts, keeping the user from other
            // clicks until the result is handled.
            mProgressDialog =
                    new SimpleDialogFragment.AlertDialogFragmentBuilder(2)
                            .setCancelable(false).create();
            mProgressDialog.show(mActivity.getFragmentManager(), "CheckPhoneProgress");
        }

        @Override
        protected void onPostExecute(CheckResult result) {
            // Handed to the activity so that, if it is paused now, onResume can dismiss it later.
            mCheckPhoneProgressDialog = mProgressDialog;
            if (isResumed()) {
                processCheckPhoneResult();
            }
            // The callback runs even when the activity is not resumed.
            if (mCheckCallback != null) {
                mCheckCallback.onCheckPhoneResult(result);
            }
        }

    }

}
