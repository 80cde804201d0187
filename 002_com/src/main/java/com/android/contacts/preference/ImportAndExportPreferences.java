/*
 * Builds the contacts import and export settings screen and routes row clicks to import, export or
 * share flows. Imports go through handleImportRequest, which asks for a target account through
 * AccountPickerDialog when several exist and hears back in onResult. Exporting to a SIM runs
 * readSimCard, which reloads the card off the main thread, then calls exportToSim. exportToSim
 * checks free space and either shows NoFreeSpaceDialogFragment or lets the user pick contacts. The
 * pick returns in onActivityResult, which hands the chosen ids to the SIM contact service. The SIM
 * slot ids and the SIM utility are static fields set in onCreate and also read by the nested
 * dialog.
 */
package com.android.contacts.preference;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceGroup;

import ixtavex.android.app.AlertDialog;
import ixtavex.android.app.ProgressDialog;

import com.android.contacts.ContactsUtils;
import com.android.contacts.R;
import com.android.contacts.activities.MigrateContactsToXiaomiAccountActivity;
import com.android.contacts.editor.AccountPickerDialog;
import com.android.contacts.editor.EditorCallback;
import com.android.contacts.model.AccountTypeManager;
import com.android.contacts.model.AccountWithDataSet;
import com.android.contacts.msim.MSimCardUtils;
import com.android.contacts.sim.SimDisplayProxy;
import com.android.contacts.simcontacts.MiuiSimContactService;
import com.android.contacts.simcontacts.MiuiSimContacts;
import com.android.contacts.simcontacts.SimCommUtils;
import com.android.contacts.util.ContactImportHelper;
import com.android.contacts.util.AccountsListAdapter.AccountListFilter;
import com.android.contacts.vcard.ExportVCardActivity;

import java.util.List;

import normerio.miui.provider.ContactsContract;

/**
 * Serves both as the click listener for its rows and as the EditorCallback that receives the
 * account chosen in AccountPickerDialog.
 */
public class ImportAndExportPreferences extends PreferenceFragment implements Preference.OnPreferenceClickListener,
        EditorCallback {

    public static final String PREF_KEY_EXPORT = "pref_key_export";
    public static final String PREF_KEY_EXPORT_TO_SDCARD = "pref_key_export_to_sdcard";
    public static final String PREF_KEY_EXPORT_TO_SIM = "pref_key_export_to_sim";
    public static final String PREF_KEY_EXPORT_TO_SIM2 = "pref_key_export_to_sim2";
    public static final String PREF_KEY_IMPORT = "pref_key_import";
    public static final String PREF_KEY_IMPORT_FROM_ACCOUNT = "pref_key_import_from_account";
    public static final String PREF_KEY_IMPORT_FROM_OTHER_PHONE = "pref_key_import_from_other_phone";
    public static final String PREF_KEY_IMPORT_FROM_SDCARD = "pref_key_import_from_sdcard";
    public static final String PREF_KEY_IMPORT_FROM_SIM = "pref_key_import_from_sim";
    public static final String PREF_KEY_IMPORT_FROM_SIM2 = "pref_key_import_from_sim2";
    public static final String PREF_KEY_SHARE_VISIBLE_CONTACTS = "pref_key_share_visible_contacts";
    public static final String PREF_KEY_ACCOUNT_IMPORT = "pref_key_account_import";

    /**
     * Set in onCreate from MSimCardUtils; exportToSim and onActivityResult compare against
     * mSimSlot1 to tell the two cards apart.
     */
    static int mSimSlot1;
    private static int mSimSlot2;
    /**
     * Static so NoFreeSpaceDialogFragment can read the slot extra key; it stays null until an
     * instance of this fragment has run onCreate.
     */
    static MSimCardUtils mMSimCardUtils;

    private static final String KEY_RES_ID = "resourceId";
    /**
     * Request codes record which card an export pick is for: 0 for mSimSlot1 and 1 for any other
     * slot; onActivityResult maps them back to a slot.
     */
    private static final int REQUEST_CODE_EXPORT_SIM = 0;
    private static final int REQUEST_CODE_EXPORT_SIM2 = 1;

    /**
     * Held from onCreate so onResume can add the row back after removing it, because
     * findPreference cannot find a row once it has been removed.
     */
    private Preference mPrefImportAccount;

    /**
     * Created lazily by readSimCard and reused for every later read; onDestroy dismisses it.
     */
    ProgressDialog mProgressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before addPreferencesFromResource so the rows keep their stored values in this
        // shared preferences file instead of the default one.
        getPreferenceManager().setSharedPreferencesName("com.miui.selterix_contact_preferences");
        mMSimCardUtils = MSimCardUtils.getInstance();
        mSimSlot1 = mMSimCardUtils.getSimSlotId1();
        mSimSlot2 = mMSimCardUtils.getSimSlotId2();

        addPreferencesFromResource(R.xml.contacts_import_and_export);

        // Each card's label becomes the summary of both its import row and its export row.
        String sim1Name = SimDisplayProxy.getInstance().getSimLabel(getActivity(), mSimSlot1);
        String sim2Name = SimDisplayProxy.getInstance().getSimLabel(getActivity(), mSimSlot2);

        findPreference(PREF_KEY_IMPORT_FROM_SIM).setOnPreferenceClickListener(this);
        findPreference(PREF_KEY_IMPORT_FROM_SIM).setSummary(sim1Name);
        findPreference(PREF_KEY_IMPORT_FROM_SIM2).setOnPreferenceClickListener(this);
        findPreference(PREF_KEY_IMPORT_FROM_SIM2).setSummary(sim2Name);
        findPreference(PREF_KEY_IMPORT_FROM_SDCARD).setOnPreferenceClickListener(this);
        findPreference(PREF_KEY_IMPORT_FROM_OTHER_PHONE).setOnPreferenceClickListener(this);
        findPreference(PREF_KEY_EXPORT_TO_SDCARD).setOnPreferenceClickListener(this);
        findPreference(PREF_KEY_SHARE_VISIBLE_CONTACTS).setOnPreferenceClickListener(this);
        findPreference(PREF_KEY_EXPORT_TO_SIM).setOnPreferenceClickListener(this);
        findPreference(PREF_KEY_EXPORT_TO_SIM).setSummary(sim1Name);
        findPreference(PREF_KEY_EXPORT_TO_SIM2).setOnPreferenceClickListener(this);
        findPreference(PREF_KEY_EXPORT_TO_SIM2).setSummary(sim2Name);
        findPreference(PREF_KEY_IMPORT_FROM_ACCOUNT).setOnPreferenceClickListener(this);
        mPrefImportAccount = findPreference(PREF_KEY_ACCOUNT_IMPORT);

        // When a card's phonebook is not ready, its import row and its export row are removed, not
        // disabled, so neither appears.
        if (!SimCommUtils.isPhonebookReady(getActivity().getContentResolver(), mSimSlot1)) {
            ((PreferenceGroup) findPreference(PREF_KEY_IMPORT))
                    .removePreference(findPreference(PREF_KEY_IMPORT_FROM_SIM));
            ((PreferenceGroup) findPreference(PREF_KEY_EXPORT))
                    .removePreference(findPreference(PREF_KEY_EXPORT_TO_SIM));
        }
        if (!SimCommUtils.isPhonebookReady(getActivity().getContentResolver(), mSimSlot2)) {
            ((PreferenceGroup) findPreference(PREF_KEY_IMPORT))
                    .removePreference(findPreference(PREF_KEY_IMPORT_FROM_SIM2));
            ((PreferenceGroup) findPreference(PREF_KEY_EXPORT))
                    .removePreference(findPreference(PREF_KEY_EXPORT_TO_SIM2));
        }
        // With no contacts the whole export group is disabled; this check runs only here in
        // onCreate.
        if (!hasContacts()) {
            findPreference(PREF_KEY_EXPORT).setEnabled(false);
        }
   }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume so the account import row follows accounts that were added or
        // removed while the screen was away.
        if (ContactsUtils.hasSyncableAccount(getActivity(), true)) {
            getPreferenceScreen().addPreference(mPrefImportAccount);
        } else {
            getPreferenceScreen().removePreference(mPrefImportAccount);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The dialog is dismissed here so its window does not outlive the fragment's activity.
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        // Import rows pass a string resource id that tells ContactImportHelper the source; export
        // rows for a SIM first reload the card through readSimCard.
        String key = preference.getKey();
        if (PREF_KEY_IMPORT_FROM_SIM.equals(key)) {
            handleImportRequest(R.string.import_from_sim_company);
        } else if (PREF_KEY_IMPORT_FROM_SIM2.equals(key)) {
            handleImportRequest(R.string.import_from_sim2_company);
        } else if (PREF_KEY_IMPORT_FROM_SDCARD.equals(key)) {
            handleImportRequest(R.string.import_from_sdcard);
        } else if (PREF_KEY_EXPORT_TO_SDCARD.equals(key)) {
            startActivity(new Intent(getActivity(), ExportVCardActivity.class));
        } else if (PREF_KEY_SHARE_VISIBLE_CONTACTS.equals(key)) {
            ContactsUtils.shareContactsAsVCard(getActivity());
        } else if (PREF_KEY_EXPORT_TO_SIM.equals(key)) {
            readSimCard(mSimSlot1);
        } else if (PREF_KEY_EXPORT_TO_SIM2.equals(key)) {
            readSimCard(mSimSlot2);
        } else if (PREF_KEY_IMPORT_FROM_ACCOUNT.equals(key)) {
            startActivity(new Intent(getActivity(), MigrateContactsToXiaomiAccountActivity.class));
        } else if (PREF_KEY_IMPORT_FROM_OTHER_PHONE.equals(key)) {
        }
        // Returning false leaves the click unconsumed, so any default action set on the preference
        // still runs.
        return false;
    }

    /**
     * For example, with accounts A and B the picker is shown, and the resource id comes back to
     * onResult; with only A, A is used at once; with no accounts, importContacts gets a null
     * account.
     */
    private void handleImportRequest(int resourceId) {
        final List<AccountWithDataSet> accountList = AccountTypeManager.getInstance(getActivity())
                .getAccounts(true);
        // With more than one account the user picks one, and the resource id rides in the bundle
        // to onResult; with one it is used directly; with none a null account is passed.
        final int size = accountList.size();
        if (size > 1) {
            final Bundle bundle = new Bundle();
            bundle.putInt(KEY_RES_ID, resourceId);
            AccountPickerDialog.show(getFragmentManager(), this, R.string.dialog_new_contact_account,
                    AccountListFilter.ACCOUNTS_CONTACT_WRITABLE, bundle);
        } else {
            ContactImportHelper.importContacts(getActivity(), resourceId,
                    size == 1 ? accountList.get(0) : null);
        }
    }

    @Override
    public void onResult(AccountWithDataSet account, Bundle extraArgs) {
        // The resource id stored in the picker bundle by handleImportRequest selects the same kind
        // of import again here.
        ContactImportHelper.importContacts(getActivity(), extraArgs.getInt(KEY_RES_ID), account);
    }

    @Override
    public void onCancelled() {
    }

    /**
     * Called from readSimCard's onPostExecute; it returns early when the fragment is detached,
     * because the resolver and the dialogs need the activity.
     */
    final void exportToSim(final int slotId){
        if (getActivity() == null) return;
        int freeCount = SimCommUtils.getFreeAdn(
                getActivity().getContentResolver(), slotId);
        // Only a count of exactly zero shows the no-space dialog; any other value goes into the
        // confirmation message through Math.abs.
        if (freeCount == 0) {
            NoFreeSpaceDialogFragment.show(this, slotId);
        } else {
            ixtavex.android.app.AlertDialogBuilder builder = new AlertDialog.Builder(getActivity())
                    .setIconAttribute(android.R.attr.alertDialogIcon)
                    .setTitle(slotId == mSimSlot1 ? R.string.exportToSim : R.string.exportToSim2)
                    .setMessage(getString(R.string.exportRemain, Math.abs(freeCount)))
                    .setPositiveButton(android.R.string.ok,
                            new DialogInterface.OnClickListener() {
                                public void onClick(
                                        DialogInterface dialogInterface,
                                        int which) {
                                    Intent intent = new Intent(
                                            Intent.ACTION_PICK);
                                    intent.addCategory(
                                            Intent.CATEGORY_DEFAULT);
                                    // This MIME type asks for a picker that returns several
                                    // contacts, which come back in onActivityResult under the
                                    // picked_multiple_contacts extra.
                                    intent.setType("vnd.android.cursor.dir/contact_multiple");
                                    intent.putExtra(mMSimCardUtils.getSimSlotKey(),
                                            slotId);
                                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                                    // Asks the picker to leave out contacts that are stored on a
                                    // SIM.
                                    intent.putExtra("com.android.contacts.extra.EXCLUDE_SIM_CONTACT", true);
                                    // The request code carries the target card, because the result
                                    // intent itself is not read for a slot.
                                    startActivityForResult(
                                            intent,
                                            (slotId == mSimSlot1) ? REQUEST_CODE_EXPORT_SIM
                                                    : REQUEST_CODE_EXPORT_SIM2);

                                }
                            }).setNegativeButton(android.R.string.cancel, null);
            builder.create().show();
        }
    }

    /**
     * Shows the progress dialog, reloads the card's data in the background, then continues into
     * exportToSim on the main thread.
     */
    private void readSimCard(final int slotId) {
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(getActivity());
            mProgressDialog.setMessage(getString(R.string.readingSimCard));
        }
        mProgressDialog.show();
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                try {
                    if (getActivity() == null) {
                        return null;
                    }
                    // Only slot ids 0 and 1 trigger a reload; for any other id the task just
                    // dismisses the dialog and still goes on to exportToSim.
                    if (slotId == 0 || slotId == 1) {
                        SimCommUtils.reloadSimCard(getActivity().getContentResolver(),
                                slotId);
                    }
                } finally {
                    // Dismissed in finally so the progress dialog closes even when the reload
                    // throws or the activity is already gone.
                    mProgressDialog.dismiss();
                }
                return null;
            }
            @Override
            protected void onPostExecute(Void result) {
                // onPostExecute runs on the main thread, so exportToSim can build and show its
                // dialogs from here.
                exportToSim(slotId);
            }
        }.execute();
    }

    /**
     * Queries only the _id column, because only the row count matters.
     */
    private boolean hasContacts() {
        final Cursor cursor = getActivity().getContentResolver().query(ContactsContract.Contacts.CONTENT_URI,
                new String[] {
                    "_id"
                }, null, null, null /* use the default order */);

        // A null cursor counts as having no contacts.
        if (cursor == null) {
            return false;
        }
        // Once a cursor is obtained, it is closed on every path.
        try {
            if (cursor.getCount() <= 0) {
                return false;
            }
            return true;
        } finally {
            cursor.close();
        }
    }


    /**
     * Tells the user the card has no free entries and offers to open that card's SIM contacts
     * screen.
     */
    public static class NoFreeSpaceDialogFragment extends DialogFragment {

        /**
         * Static, so the positive button uses the slot from the latest show call, also after the
         * dialog is recreated.
         */
        static int mSlotId;

        public NoFreeSpaceDialogFragment() {
        }

        public static void show(ImportAndExportPreferences fragment, int slotId) {
            // Stored before the dialog is created, because the button listener reads this field
            // rather than fragment arguments.
            mSlotId = slotId;
            NoFreeSpaceDialogFragment dialog = new NoFreeSpaceDialogFragment();
            // The target fragment links the dialog to the preferences fragment that asked for it.
            dialog.setTargetFragment(fragment, 0);
            final FragmentManager fm = fragment.getFragmentManager();
            // commitAllowingStateLoss lets the dialog be added even after the host's state was
            // saved, as can happen when the background reload finishes late; the dialog may then
            // be missing after a restore.
            fm.beginTransaction().add(dialog, "noFreeSpace").commitAllowingStateLoss();
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            return new AlertDialog.Builder(getActivity())
                    .setIconAttribute(android.R.attr.alertDialogIcon)
                    .setTitle(2131495951)
                    .setMessage(R.string.exportNoFreeSpace)
                    .setPositiveButton(R.string.importItem,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialogInterface, int which) {
                                    // Opens the SIM contacts screen for the full card, passing the
                                    // slot under the same key that the other intents use.
                                    Intent intent = new Intent(getActivity(),
                                            MiuiSimContacts.class);
                                    intent.putExtra(mMSimCardUtils.getSimSlotKey(), mSlotId);
                                    getActivity().startActivity(intent);
                                }
                            }).setNegativeButton(android.R.string.cancel, null)
                            .create();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A null intent, as when the pick is cancelled, or any other request code is ignored.
        if (data != null && (requestCode == REQUEST_CODE_EXPORT_SIM || requestCode == REQUEST_CODE_EXPORT_SIM2)) {
            final String[] result = data.getStringArrayExtra("android.intent.extra.picked_multiple_contacts");
            // An empty or missing pick starts no service.
            if (result == null || result.length == 0) {
                return;
            }
            Intent exportIntent = new Intent(getActivity(), MiuiSimContactService.class);
            exportIntent.setAction("com.android.contacts.action.EXPORT_CONTACTS_TO_SIM");
            exportIntent.putExtra("android.intent.extra.picked_multiple_contacts",result);
            // The slot is recovered from the request code; for example, code 1 sends the export to
            // mSimSlot2.
            exportIntent.putExtra(mMSimCardUtils.getSimSlotKey(), requestCode == REQUEST_CODE_EXPORT_SIM ? mSimSlot1 : mSimSlot2);
            getActivity().startService(exportIntent);
        }
    }
}
