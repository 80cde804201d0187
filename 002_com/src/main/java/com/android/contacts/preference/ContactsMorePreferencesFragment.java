/*
 * Builds the "more" contacts settings screen and dispatches its entry clicks by key to pages, a
 * confirmation dialog or a SIM import flow. onCreate points the preferences at a named
 * shared-preferences file, registers itself as click listener and removes the SIM entries whose
 * slot is not ready. A SIM entry click runs a background task that reloads that slot's SIM
 * contacts and filters the accounts. It then opens either the import-account-type screen or an
 * account picker. The progress dialog and the latest task live in fields shared by onSimManage and
 * onDestroy, which dismisses and cancels them.
 */
package com.android.contacts.preference;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceGroup;
import android.provider.Settings;
import android.telecom.PhoneAccountHandle;

import ixtavex.android.app.AlertDialog;
import ixtavex.android.app.ProgressDialog;

import com.android.contacts.ContactsUtils;
import com.android.contacts.activities.BatchProcessActivity;
import com.android.contacts.editor.SelectAccountDialogFragment;
import com.android.contacts.model.AccountTypeManager;
import com.android.contacts.model.AccountWithDataSet;
import com.android.contacts.msim.MSimCardUtils;
import com.android.contacts.simcontacts.SimCommUtils;

import com.miui.selterix.R;

import java.util.Iterator;
import java.util.List;

public class ContactsMorePreferencesFragment extends PreferenceFragment implements Preference.OnPreferenceClickListener {

    private final static String PREF_KEY_REBUILD_T9_INDEX = "pref_key_rebuild_t9_index";
    private final static String PREF_KEY_REMOVE_DUPLICATE_CONTACT = "pref_key_remove_duplicate_contact";
    private final static String PREF_KEY_WIPE_DATA = "pref_key_wipe_data";
    private final static String PREF_KEY_ROOT = "pref_key_root";
    private final static String PREF_KEY_BATCH_DELETE = "pref_key_batch_delete";
    private final static String PREF_KEY_SIM_MANAGE = "pref_key_sim_manage";
    private final static String PREF_KEY_SIM_MANAGE2 = "pref_key_sim_manage2";

    Context mContext;

    MSimCardUtils mMSimCardUtils;
    private int mSlotId1;
    private int mSlotId2;

    AsyncTask<Void, Void, Void> mSimManageTask;

    ProgressDialog mSimProgressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This must come before addPreferencesFromResource so the inflated preferences read and
        // write this named file.
        getPreferenceManager().setSharedPreferencesName("com.miui.selterix_contact_preferences");
        mContext = getActivity();
        addPreferencesFromResource(R.xml.contacts_more_preferences);
        Preference pref;
        // Each key must exist in the XML, because findPreference returns null for an unknown key
        // and the next call would throw.
        pref = findPreference(PREF_KEY_REMOVE_DUPLICATE_CONTACT);
        pref.setOnPreferenceClickListener(this);
        pref = findPreference(PREF_KEY_REBUILD_T9_INDEX);
        pref.setOnPreferenceClickListener(this);
        pref = findPreference(PREF_KEY_BATCH_DELETE);
        pref.setOnPreferenceClickListener(this);

        pref = findPreference(PREF_KEY_SIM_MANAGE);
        pref.setOnPreferenceClickListener(this);

        pref = findPreference(PREF_KEY_SIM_MANAGE2);
        pref.setOnPreferenceClickListener(this);

        mMSimCardUtils = MSimCardUtils.getInstance();
        mSlotId1 = mMSimCardUtils.getSimSlotId1();
        mSlotId2 = mMSimCardUtils.getSimSlotId2();
        // With one SIM, the first entry stays only if the single slot is ready and the second is
        // always removed. With several SIMs, each entry is removed independently when its own slot
        // is not ready.
        if(!ContactsUtils.isMultiSim()){
            if(!mMSimCardUtils.isSimStateReady(mMSimCardUtils.getSimSlotId())){
                ((PreferenceGroup) findPreference(PREF_KEY_ROOT)).removePreference(findPreference(PREF_KEY_SIM_MANAGE));
            }
            ((PreferenceGroup) findPreference(PREF_KEY_ROOT)).removePreference(findPreference(PREF_KEY_SIM_MANAGE2));
        }else{
            if(!mMSimCardUtils.isSimStateReady(mSlotId1)){
                ((PreferenceGroup) findPreference(PREF_KEY_ROOT)).removePreference(findPreference(PREF_KEY_SIM_MANAGE));
            }
            if(!mMSimCardUtils.isSimStateReady(mSlotId2)){
                ((PreferenceGroup) findPreference(PREF_KEY_ROOT)).removePreference(findPreference(PREF_KEY_SIM_MANAGE2));
            }

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The dialog is dismissed so it does not outlive the activity's window.
        if (mSimProgressDialog != null) {
            mSimProgressDialog.dismiss();
        }

        if (mSimManageTask != null) {
            // cancel(true) interrupts the background work and makes AsyncTask call onCancelled
            // instead of onPostExecute. The result code, which uses the fragment manager,
            // therefore does not run after destruction.
            mSimManageTask.cancel(true);
        }
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        // Keys are compared with the constant first, so a preference without a key matches no
        // branch.
        final String key = preference.getKey();
        if (PREF_KEY_WIPE_DATA.equals(key)) {
            // Opens the system app-details page for this package.
            startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", mContext.getPackageName(), null)));
        } else if (PREF_KEY_REMOVE_DUPLICATE_CONTACT.equals(key)) {
            startActivity(new Intent(getActivity(), RemoveDuplicateActivity.class));
        } else if (PREF_KEY_REBUILD_T9_INDEX.equals(key)) {
            showRebuildT9IndexDialog();
        } else if (PREF_KEY_BATCH_DELETE.equals(key)) {
            Intent intent = new Intent(mContext, BatchProcessActivity.class);
            intent.setAction("action_batch_delete");
            startActivity(intent);

        }else if(PREF_KEY_SIM_MANAGE.equals(key)){
            onSimManage(mSlotId1);
        } else if(PREF_KEY_SIM_MANAGE2.equals(key)){
            onSimManage(mSlotId2);
        }

        // Returning false marks the click as unconsumed, so any default handling the framework
        // applies still runs.
        return false;
    }

    /**
     * Initiate rebuilding procedure.
     */
    private void showRebuildT9IndexDialog() {
        new AlertDialog.Builder(mContext)
            .setTitle(R.string.pref_title_more_rebuild_t9_search_index)
            .setMessage(R.string.msg_more_rebuild_t9_search_index)
            .setNegativeButton(android.R.string.cancel, null)
            .setPositiveButton(android.R.string.ok, new RebuildT9IndexListener(this))
            .create().show();
    }

    private void onSimManage(int slotId){

        // The dialog is created once and reused across SIM clicks; its message is set only on
        // creation.
        if (mSimProgressDialog == null) {
            mSimProgressDialog = new ProgressDialog(getActivity());
            mSimProgressDialog.setMessage(getString(R.string.operation_pending));
        }
        mSimProgressDialog.show();

        // Each click replaces the field, so onDestroy cancels only the most recent task.
        mSimManageTask = new AsyncTask<Void, Void, Void>() {
            // Filled in doInBackground and read in onPostExecute; AsyncTask runs these in order,
            // so the list is ready when read.
            List<AccountWithDataSet> allAccounts;

            @Override
            protected Void doInBackground(Void... arg0) {
                // The slot's SIM contacts are reloaded before the accounts are listed.
                SimCommUtils.reloadSimCard(mContext.getContentResolver(), slotId);

                final AccountTypeManager accountTypes = AccountTypeManager
                        .getInstance(mContext);
                allAccounts = accountTypes.getAccounts(true);
                // Removal goes through the iterator, since removing from the list during a
                // for-each loop throws ConcurrentModificationException.
                for (Iterator<AccountWithDataSet> itor = allAccounts.iterator(); itor.hasNext();) {
                    AccountWithDataSet accnt = itor.next();
                    if (accnt.isNonRawContactSyncAccount()) {
                        itor.remove();
                    }
                }
                if (ContactsUtils.isMultiSim()) {
                    final PhoneAccountHandle simAccountHandle = MSimCardUtils.getInstance()
                            .getIccAccount(mContext, slotId);
                    // Without a phone-account handle for this slot, the cached ICC account map is
                    // cleared and the list is left as is. Otherwise default and SIM account types
                    // are dropped, leaving only other accounts as import targets.
                    if (simAccountHandle == null) {
                        MSimCardUtils.clearIccAccountMap(mContext);
                    } else {
                        for (Iterator<AccountWithDataSet> itor = allAccounts.iterator(); itor
                                .hasNext();) {
                            AccountWithDataSet accnt = itor.next();
                            if (SimCommUtils.isDefaultAccountType(accnt.type)
                                    || SimCommUtils.isSimAccountType(accnt.type)) {
                                itor.remove();
                            }
                        }
                    }
                }

                return null;
            }

            @Override
            protected void onCancelled() {
                if (mSimProgressDialog != null) {
                    mSimProgressDialog.dismiss();
                }
            }

            @Override
            protected void onPostExecute(Void result) {
                // No null check is needed because onSimManage creates and shows the dialog before
                // execute.
                mSimProgressDialog.dismiss();

                // Only a single-SIM device with no remaining accounts goes to the import-type
                // screen, flagged to open its SIM settings page. With several SIMs the picker is
                // shown even for an empty list, tagged with the slot via ID_TAG_SIM_CARD plus
                // slotId.
                if (allAccounts.isEmpty() && !ContactsUtils.isMultiSim()) {
                    startActivity(new Intent(mContext,
                            ImportAccountTypeActivity.class).putExtra("toSimSettingPage",true));
                } else {
                    SelectAccountDialogFragment.show(getFragmentManager(),
                            allAccounts, -1,
                            mContext.getString(R.string.import_action),
                            null, MSimCardUtils.ID_TAG_SIM_CARD + slotId);
                }
            }
        };

        mSimManageTask.execute();
    }

}
