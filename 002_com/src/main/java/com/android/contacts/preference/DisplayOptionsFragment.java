/*
 * Shows the display-options preference screen and saves the user's choices, either to the contacts
 * shared preferences or, for SIM contacts, to a flag set through SimCommUtils followed by a
 * broadcast. onCreate inflates the XML, removes entries that do not apply, sets the initial
 * checkbox states and registers this fragment as both the change listener and the click listener.
 * Change events handle the SIM and only-phones boxes. Click events handle the three smart-group
 * boxes and open the account filter picker. The picker's result comes back through
 * onActivityResult with request code 1 and is passed to the ContactListFilter2 helper.
 */
package com.android.contacts.preference;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceGroup;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.android.contacts.list.ContactListFilter2;
import com.android.contacts.simcontacts.SimCommUtils;
import com.android.contacts.util.ContactSharingUtils;
import com.miui.selterix.R;

public class DisplayOptionsFragment extends PreferenceFragment
implements Preference.OnPreferenceChangeListener, Preference.OnPreferenceClickListener
{
    private Context mContext;
    private ContactListFilter2 contactFilterHelper;
    private CheckBoxPreference simContactsPref;
    private CheckBoxPreference onlyPhonesPref;
    private CheckBoxPreference smartGroupCompanyPref;
    private CheckBoxPreference smartGroupLocationPref;
    private CheckBoxPreference smartGroupFrequencyPref;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        this.mContext = getActivity();
        addPreferencesFromResource(R.xml.preference_display_options);
        if(ContactsPreferenceActivity.shouldHideDisplayOptions(mContext))
        	getPreferenceScreen().removePreference(findPreference("displayOptions"));
        this.onlyPhonesPref = ((CheckBoxPreference)findPreference("only_phones"));
        // The box starts from the stored value, and it is checked when nothing has been saved yet.
        this.onlyPhonesPref.setChecked(loadOnlyPhonesSetting());
        this.onlyPhonesPref.setOnPreferenceChangeListener(this);
        this.simContactsPref = ((CheckBoxPreference)findPreference("pref_key_display_sim_contacts"));
        // The SIM option is kept only when a card is present and the resource flag allows SIM
        // management. Otherwise it is removed from the others group and never gets a listener.
        if ((TelephonyManager.getDefault().hasIccCard()) && (getResources().getBoolean(R.bool.preferences_show_sim_management))) {
            this.simContactsPref.setOnPreferenceChangeListener(this);
            this.simContactsPref.setChecked(SimCommUtils.displaySimContacts(mContext.getContentResolver()));
        } else {
            PreferenceGroup g = (PreferenceGroup)findPreference("others");
            g.removePreference(this.simContactsPref);
        }

        this.smartGroupCompanyPref = ((CheckBoxPreference)findPreference("pref_key_smart_group_company"));

        this.smartGroupLocationPref = ((CheckBoxPreference)findPreference("pref_key_smart_group_location"));

        this.smartGroupFrequencyPref = ((CheckBoxPreference)findPreference("pref_key_smart_group_frequency"));

        // The smart-group boxes use click listeners rather than change listeners, so their values
        // are saved in onPreferenceClick under the android.contacts.smart_group_by_* keys.
        this.smartGroupCompanyPref.setOnPreferenceClickListener(this);
        this.smartGroupLocationPref.setOnPreferenceClickListener(this);
        this.smartGroupFrequencyPref.setOnPreferenceClickListener(this);

        findPreference("pref_key_contact_filter").setOnPreferenceClickListener(this);
        this.contactFilterHelper = ContactListFilter2.getContactListFilter(mContext);
        this.contactFilterHelper.setShowAllAccounts(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Replaces the list selector with a transparent ColorDrawable (colour 0) and clears the
        // padding. This expects the inflated view to contain android.R.id.list.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ListView listView = (ListView)view.findViewById(android.R.id.list);
        listView.setSelector(new ColorDrawable(0));
        listView.setPadding(0, 0, 0, 0);
        return view;
    }

    /**
     * The framework toggles a clicked checkbox before calling this listener, so isChecked gives
     * the new state, and that state is committed. Returning false leaves the click unconsumed, so
     * the default handling still runs.
     */
    @Override
    public boolean onPreferenceClick(Preference preference)
    {
        SharedPreferences sp = ContactPreferenceManager.getContactSharedPreferences(mContext);
        String key = preference.getKey();
        if ("pref_key_smart_group_company".equals(key)) {
            boolean show = this.smartGroupCompanyPref.isChecked();
            sp.edit().putBoolean("android.contacts.smart_group_by_company", show).commit();
        } else if ("pref_key_smart_group_location".equals(key)) {
            boolean show = this.smartGroupLocationPref.isChecked();
            sp.edit().putBoolean("android.contacts.smart_group_by_location", show).commit();
        } else if ("pref_key_smart_group_frequency".equals(key)) {
            boolean show = this.smartGroupFrequencyPref.isChecked();
            sp.edit().putBoolean("android.contacts.smart_group_by_frequency", show).commit();
        } else if ("pref_key_contact_filter".equals(key)) {
            // Request code 1 must match the case in onActivityResult, or the chosen filter is not
            // applied.
            ContactSharingUtils.startAccountFilterActivity(this, 1, this.contactFilterHelper.getCurrentFilter());
        }


        return false;
    }

    /**
     * The SIM display flag is written before the sync or clear broadcast is sent, so the flag is
     * already updated when the broadcast goes out.
     */
    private void syncSimContacts(boolean enable) {
        Intent i;
        if (enable)
            i = new Intent("com.android.contacts.intent.sync_sim_contacts");
        else {
            i = new Intent("com.android.contacts.intent.clear_sim_contacts");
        }

        SimCommUtils.setDisplaySimContacts(mContext.getContentResolver(), enable);
        mContext.sendBroadcast(i);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Only request code 1 is handled; results for any other code are ignored.
        switch (requestCode)
        {
        case 1:
            ContactSharingUtils.handleAccountFilterResult(this.contactFilterHelper, resultCode, data);
            break;
        }
    }

    private boolean loadOnlyPhonesSetting()
    {
        SharedPreferences prefs = ContactPreferenceManager.getContactSharedPreferences(mContext);

        return prefs.getBoolean("only_phones", true);
    }

    /**
     * Returning true lets the framework apply the new checkbox value. The SIM box sends a sync or
     * clear broadcast through syncSimContacts. The only_phones box is also written to the contacts
     * shared preferences, where loadOnlyPhonesSetting reads it the next time the screen is
     * created.
     */
    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue)
    {
        SharedPreferences prefs = ContactPreferenceManager.getContactSharedPreferences(mContext);

        String key = preference.getKey();
        if ("pref_key_display_sim_contacts".equals(key)) {
            boolean b = ((Boolean)newValue).booleanValue();
            syncSimContacts(b);
        }
        else if ("only_phones".equals(key)) {
            boolean checked = ((Boolean)newValue).booleanValue();

            prefs.edit().putBoolean("only_phones", checked).commit();
        }

        return true;
    }
}
