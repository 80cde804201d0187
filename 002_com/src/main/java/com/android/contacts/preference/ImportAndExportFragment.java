/*
 * Builds the import and export settings list and routes each tapped entry to an import, an export
 * or another screen. onCreate reads both SIM slot ids into static fields, loads the entries and
 * labels the SIM entries with each card's name. It removes the SIM entries of any slot whose
 * phonebook is not ready, and disables the whole export group when the contacts table has no rows.
 * Imports from SIM or storage go through an account choice when more than one account exists, and
 * the string resource id travels through the picker's extras to onResult. Export to SIM shows a
 * loading dialog, runs a clear task and asks for confirmation against the card's free space;
 * onActivityResult then receives the picked contacts and starts the SIM service with them.
 */
package com.android.contacts.preference;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceGroup;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.android.contacts.ContactsUtils;
import com.android.contacts.activities.MigrateContactsToXiaomiAccountActivity;
import com.android.contacts.editor.AccountPickerDialog;
import com.android.contacts.editor.EditorCallback;
import com.android.contacts.model.AccountTypeManager;
import com.android.contacts.model.AccountWithDataSet;
import com.android.contacts.sim.SimCardUtils;
import com.android.contacts.sim.SimCardUtilsProxy;
import com.android.contacts.sim.SimDisplayProxy;
import com.android.contacts.simcontacts.MiuiSimContactService;
import com.android.contacts.simcontacts.SimCommUtils;
import com.android.contacts.util.AccountsListAdapter.AccountListFilter;
import com.android.contacts.util.ContactImportHelper;
import com.android.contacts.vcard.ExportVCardActivity;
import com.miui.selterix.R;
import com.miui.transfer.ui.TransferActivity;

import java.util.List;

import ixtavex.android.app.AlertDialogBuilder;
import ixtavex.android.app.ProgressDialogCompat;
import miui.provider.ContactsUris;

public class ImportAndExportFragment extends PreferenceFragment implements Preference.OnPreferenceClickListener, EditorCallback {
    /**
     * The slot ids and the SIM helper are static and refreshed on every onCreate; onActivityResult
     * and confirmExportToSim read them later to map a request back to a slot.
     */
    static int simSubId1;
    private static int simSubId2;
    static SimCardUtils simHelper;
    ProgressDialogCompat progressDialog;
    private Preference accountImportPref;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        simHelper = SimCardUtilsProxy.getInstance();
        simSubId1 = simHelper.getSlot1Id();
        simSubId2 = simHelper.getSlot2Id();
        // "Export to SIM" counts the free places against the card's size, read here.
        SimCommUtils.initSimAdnStorage();
        addPreferencesFromResource(R.xml.preference_import_and_export);
        String sim1 = SimDisplayProxy.getInstance().getSimLabel(getActivity(), simSubId1);
        String sim2 = SimDisplayProxy.getInstance().getSimLabel(getActivity(), simSubId2);
        findPreference("pref_key_import_from_sim").setOnPreferenceClickListener(this);
        findPreference("pref_key_import_from_sim").setSummary(sim1);
        findPreference("pref_key_import_from_sim2").setOnPreferenceClickListener(this);
        findPreference("pref_key_import_from_sim2").setSummary(sim2);
        findPreference("pref_key_import_from_sdcard").setOnPreferenceClickListener(this);
        findPreference("pref_key_import_from_other_phone").setOnPreferenceClickListener(this);
        findPreference("pref_key_export_to_sdcard").setOnPreferenceClickListener(this);
        findPreference("pref_key_share_visible_contacts").setOnPreferenceClickListener(this);
        findPreference("pref_key_export_to_sim").setOnPreferenceClickListener(this);
        findPreference("pref_key_export_to_sim").setSummary(sim1);
        findPreference("pref_key_export_to_sim2").setOnPreferenceClickListener(this);
        findPreference("pref_key_export_to_sim2").setSummary(sim2);
        findPreference("pref_key_import_from_account").setOnPreferenceClickListener(this);
        this.accountImportPref = findPreference("pref_key_account_import");
        // Slot one and slot two are checked separately, so a phone with only one ready card keeps
        // that card's import and export entries and loses only the other card's.
        if (!SimCommUtils.isPhonebookReady(getActivity().getContentResolver(), simSubId1)) {
            PreferenceGroup importKey = (PreferenceGroup) findPreference("pref_key_import");
            importKey.removePreference(findPreference("pref_key_import_from_sim"));
            PreferenceGroup exportKey = (PreferenceGroup) findPreference("pref_key_export");
            exportKey.removePreference(findPreference("pref_key_export_to_sim"));
        }
        if (!SimCommUtils.isPhonebookReady(getActivity().getContentResolver(), simSubId2)) {
            PreferenceGroup importKey2 = (PreferenceGroup) findPreference("pref_key_import");
            importKey2.removePreference(findPreference("pref_key_import_from_sim2"));
            PreferenceGroup exportKey2 = (PreferenceGroup) findPreference("pref_key_export");
            exportKey2.removePreference(findPreference("pref_key_export_to_sim2"));
        }
        // The check runs only at creation, so the export group stays disabled until the fragment
        // is created again.
        if (!hasLocalContacts()) {
            findPreference("pref_key_export").setEnabled(false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View onCreateView = super.onCreateView(layoutInflater, viewGroup, bundle);
        ListView listView = (ListView) onCreateView.findViewById(android.R.id.list);
        // A transparent selector and zero padding replace the list's default look.
        listView.setSelector(new ColorDrawable(0));
        listView.setPadding(0, 0, 0, 0);
        return onCreateView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the account import entry appears or disappears as syncable
        // accounts change while the screen is in the background.
        if (ContactsUtils.hasSyncableAccount(getActivity(), true)) {
            getPreferenceScreen().addPreference(this.accountImportPref);
        } else {
            getPreferenceScreen().removePreference(this.accountImportPref);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.progressDialog != null) {
            this.progressDialog.dismiss();
        }
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        // Keys are compared one by one; an unknown key falls through and does nothing, and every
        // path returns false.
        String key = preference.getKey();
        if ("pref_key_import_from_sim".equals(key)) {
            importFromSimOrSdcard(R.string.import_from_sim);
        } else if ("pref_key_import_from_sim2".equals(key)) {
            importFromSimOrSdcard(R.string.import_from_sim2);
        } else if ("pref_key_import_from_sdcard".equals(key)) {
            importFromSimOrSdcard(R.string.import_from_sdcard);
        } else if ("pref_key_export_to_sdcard".equals(key)) {
            startActivity(new Intent(getActivity(), ExportVCardActivity.class));
        } else if ("pref_key_share_visible_contacts".equals(key)) {
            ContactsUtils.shareContactsAsVCard(getActivity());
        } else if ("pref_key_export_to_sim".equals(key)) {
            exportContactsToSim(simSubId1);
        } else if ("pref_key_export_to_sim2".equals(key)) {
            exportContactsToSim(simSubId2);
        } else if ("pref_key_import_from_account".equals(key)) {
            Intent intent = new Intent(getActivity(), MigrateContactsToXiaomiAccountActivity.class);
            startActivity(intent);
        } else if ("pref_key_import_from_other_phone".equals(key)) {
            Intent intent = new Intent(getActivity(), TransferActivity.class);
            startActivity(intent);
            // The custom open animation replaces the default transition for the transfer screen
            // only.
            getActivity().overridePendingTransition(R.anim.activity_open_enter, R.anim.activity_open_exit);
        }
        return false;
    }

    /**
     * The resource id selects the import source downstream. With two or more writable accounts a
     * picker is shown and the id rides along in its extras. With exactly one account that account
     * is used, and with none, a null account is passed to the import helper.
     */
    private void importFromSimOrSdcard(int resId) {
        List<AccountWithDataSet> accountList = AccountTypeManager.getInstance(getActivity()).getAccounts(true);
        int accounts = accountList.size();
        if (accounts > 1) {
            Bundle extras = new Bundle();
            extras.putInt("resourceId", resId);
            AccountPickerDialog.show(getFragmentManager(), this, R.string.dialog_new_contact_account, AccountListFilter.ACCOUNTS_CONTACT_WRITABLE, extras);
            return;
        }
        AccountWithDataSet account = null;
        if (accounts == 1) {
            account = (AccountWithDataSet) accountList.get(0);
        }
        ContactImportHelper.importContacts(getActivity(), resId, account);
    }

    @Override
    public void onResult(AccountWithDataSet account, Bundle extras) {
        ContactImportHelper.importContacts(getActivity(), extras.getInt("resourceId"), account);
    }

    @Override
    public void onCancelled() {
    }

    /**
     * Does nothing once the fragment is detached, since both the content resolver and the dialog
     * need the activity. A free count of 0 shows the no-space dialog. Otherwise, for example with
     * 12 free entries, the confirmation says 12 and its OK button hands the slot id to the
     * contact-picking listener. The title is chosen by comparing with slot one's id, so any other
     * id gets the slot-two title.
     */
    final void confirmExportToSim(int simSubId) {
        if (getActivity() != null) {
            int freeCount = SimCommUtils.getFreeAdn(getActivity().getContentResolver(), simSubId);
            if (freeCount == 0) {
                NoFreeSpaceDialog.showDialog(this, simSubId);
            } else {
                new AlertDialogBuilder(getActivity()).setIconAttribute(android.R.attr.alertDialogIcon).setTitle(simSubId == simSubId1 ? R.string.export_to_sim : R.string.export_to_sim2).setMessage(getString(R.string.export_sim_contacts_dialog_message, new Object[]{Integer.valueOf(Math.abs(freeCount))})).setPositiveButton(android.R.string.ok, new PickContactListener(this, simSubId)).setNegativeButton(android.R.string.cancel, null).create().show();
            }
        }
    }

    private void exportContactsToSim(int simSubId) {
        // The loading dialog is created once and reused; the clear task started next runs in the
        // background while the dialog is shown.
        if (this.progressDialog == null) {
            this.progressDialog = new ProgressDialogCompat(getActivity());
            this.progressDialog.setMessage(getString(R.string.sim_export_loading));
        }
        this.progressDialog.show();
        new SimClearTask(this, simSubId).execute(new Void[0]);
    }

    private boolean hasLocalContacts() {
        // A null cursor counts as no contacts, just like a count of zero; the cursor is closed
        // even if getCount throws.
        boolean z = true;
        Cursor cursor = getActivity().getContentResolver().query(ContactsUris.CONTENT_URI, new String[]{"_id"}, null, null, null);
        if (cursor != null) {
            try {
                z = cursor.getCount() > 0;
            } finally {
                cursor.close();
            }
        } else {
            z = false;
        }
        return z;
    }

    @Override
    public void onActivityResult(int reqCode, int resultCode, Intent data) {
        // Only request codes 0 and 1 are handled, 0 meaning slot one and 1 meaning slot two, and
        // only when the result carries a non-empty array of picked lookup keys.
        if (data != null && (reqCode == 0 || reqCode == 1)) {
            String[] lookupKeys = data.getStringArrayExtra("android.intent.extra.picked_multiple_contacts");
            if (lookupKeys != null && lookupKeys.length != 0) {
                Intent intent = new Intent(getActivity(), MiuiSimContactService.class);
                intent.setAction("com.android.contacts.action.EXPORT_CONTACTS_TO_SIM");
                intent.putExtra("android.intent.extra.picked_multiple_contacts", lookupKeys);
                // The slot id goes into the intent under the extra name supplied by the SIM
                // helper.
                String key = simHelper.getPreferenceKey();
                int simSubId;
                if (reqCode == 0) {
                    simSubId = simSubId1;
                } else {
                    simSubId = simSubId2;
                }
                intent.putExtra(key, simSubId);
                getActivity().startService(intent);
            }
        }
    }
}
