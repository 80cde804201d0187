/*
 * Main contacts settings screen. onCreate inflates the preference XML and attaches listeners, and
 * onResume reloads the stored system and message settings into the checkboxes and summaries each
 * time the screen returns. Clicks on navigation entries start sub-screens, and checkbox changes go
 * straight back into settings. onPreferenceChange returns true in every case, so the framework
 * keeps and shows each new checked state. The fields hold preferences looked up once in onCreate
 * and reused by onResume and both listeners.
 */
package com.android.contacts.preference;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceGroup;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.miui.selterix.R;

import miui.msim.telephony.MSimCardHelper;
import miui.msim.telephony.MSimSlotIds;
import miui.provider.MessageSettings;
import miui.provider.yellowpage.YellowPageQuery;
import miui.telephony.PhoneNumberUtils2;
import normerio.miui.util.ContactPhotoUtils;

public class ContactsSettingsFragment extends PreferenceFragment implements Preference.OnPreferenceChangeListener, Preference.OnPreferenceClickListener {
    /**
     * Set from getActivity() in onCreate, and every later settings read and write goes through it.
     */
    private Context mContext;
    /**
     * Like dialPadTouchTonePref and telocationSummaryPref, this is used only in onResume behind a
     * null check. When it is non-null, its summary and enabled state are refreshed there.
     */
    private Preference autoIpPref;
    private Preference dialPadTouchTonePref;
    private CheckBoxPreference simpleModePref;
    private Preference telocationSummaryPref;
    private CheckBoxPreference telocationEnabledPref;
    private CheckBoxPreference wordPhotoPref;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.mContext = getActivity();
        addPreferencesFromResource(R.xml.preference_settings);
        // These three navigation entries are routed to onPreferenceClick, which starts a
        // sub-screen for each of them.
        findPreference("pref_key_contacts_display").setOnPreferenceClickListener(this);
        findPreference("pref_key_contacts_more").setOnPreferenceClickListener(this);
        findPreference("pref_key_import_export").setOnPreferenceClickListener(this);
        // The cast needs the XML entry with this key to be a checkbox, or it throws
        // ClassCastException. A missing key throws NullPointerException on the next call.
        this.wordPhotoPref = (CheckBoxPreference) findPreference("pref_key_word_photo");
        this.wordPhotoPref.setOnPreferenceChangeListener(this);
        this.simpleModePref = (CheckBoxPreference) findPreference("pref_key_simple_mode");
        this.simpleModePref.setOnPreferenceChangeListener(this);
        // When cloud antispam is unavailable, its entry is removed from the display group so it is
        // never shown.
        if (!YellowPageQuery.isCloudAntispamAvailable()) {
            ((PreferenceGroup) findPreference("pref_key_display")).removePreference(findPreference("pref_key_cloud_antispam"));
        }
        this.telocationEnabledPref = (CheckBoxPreference) findPreference("button_enable_telocation");
        this.telocationEnabledPref.setOnPreferenceChangeListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        ListView lv = (ListView) v.findViewById(android.R.id.list);
        // ColorDrawable(0) is fully transparent, so pressed rows get no highlight. Clearing the
        // padding lets rows reach the list edges.
        lv.setSelector(new ColorDrawable(0));
        lv.setPadding(0, 0, 0, 0);
        return v;
    }

    @Override
    public void onResume() {
        String telocationSummary;
        String countryCodeSummary;
        super.onResume();
        // The checkbox states are reloaded on every resume, so a change made elsewhere while the
        // screen was paused is shown.
        this.simpleModePref.setChecked(MessageSettings.isSimpleMode(this.mContext));
        this.wordPhotoPref.setChecked(ContactPhotoUtils.useWordPhoto(this.mContext));
        // A missing setting reads as 1, so telocation counts as enabled until it has been stored
        // as 0.
        this.telocationEnabledPref.setChecked(Settings.System.getInt(this.mContext.getContentResolver(), "enable_telocation", 1) == 1);
        if (this.telocationSummaryPref != null) {
            if (Settings.System.getInt(this.mContext.getContentResolver(), "enable_telocation", 1) == 1) {
                telocationSummary = getString(R.string.preference_telocation_summary_teloc_on);
            } else {
                telocationSummary = getString(R.string.preference_telocation_summary_teloc_off);
            }
            if (Settings.System.getInt(this.mContext.getContentResolver(), "auto_country_code", 0) == 1) {
                countryCodeSummary = getString(R.string.preference_telocation_summary_countrycode_on);
            } else {
                countryCodeSummary = getString(R.string.preference_telocation_summary_countrycode_off);
            }
            // The two parts are joined with a comma. For example, the telocation on-text is
            // followed by the country-code off-text when auto_country_code is 0 or unset.
            this.telocationSummaryPref.setSummary(new StringBuilder().append(telocationSummary).append(", ").append(countryCodeSummary).toString());
        }
        if (this.dialPadTouchTonePref != null) {
            // The default summary covers every stored value except 0, including the -1 returned
            // when the setting is absent. Only 0 selects the piano summary.
            int id = R.string.preference_dial_pad_touch_tone_default;
            switch (Settings.System.getInt(getActivity().getContentResolver(), "dial_pad_touch_tone", -1)) {
                case 0:
                    id = R.string.preference_dial_pad_touch_tone_piano;
                    break;
            }
            this.dialPadTouchTonePref.setSummary(id);
        }
        if (this.autoIpPref != null) {
            // A missing button_autoip reads as 0 and shows the disabled summary. Otherwise the
            // summary shows the saved autoip_prefix, falling back to the default prefix from
            // PhoneNumberUtils2.
            if (Settings.System.getInt(this.mContext.getContentResolver(), "button_autoip", 0) == 0) {
                this.autoIpPref.setSummary(R.string.preference_auto_ip_summary_disable);
            } else {
                this.autoIpPref.setSummary(getString(R.string.preference_auto_ip_summary_on, new Object[]{MessageSettings.getStringSetting(this.mContext.getContentResolver(), "autoip_prefix", PhoneNumberUtils2.getDefaultAutoIpPrefix(this.mContext))}));
            }
            // Enabled when at least one of the two SIM slots reports ready, and disabled when
            // neither does.
            this.autoIpPref.setEnabled((MSimCardHelper.isSimReady(MSimSlotIds.SLOT_ID_1) || MSimCardHelper.isSimReady(MSimSlotIds.SLOT_ID_2)) ? true : false);
        }
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        // The return value tells the framework whether this click was consumed. Each branch that
        // starts an activity sets it to false.
        boolean preventDefault = true;
        String key = preference.getKey();
        Intent intent;
        if ("pref_key_simple_mode".equals(key)) {
            // Copies the checkbox's current checked state into message settings and keeps the true
            // return.
            MessageSettings.setSimpleMode(this.mContext, this.simpleModePref.isChecked());
        } else if ("pref_key_import_export".equals(key)) {
            intent = new Intent(getActivity(), ImportAndExportActivity.class);
            // The show_fragment extra names the fragment class that the target activity displays,
            // and the title extra in the branches below supplies its heading.
            intent.putExtra(":android:show_fragment", ImportAndExportFragment.class.getName());
            startActivity(intent);
            preventDefault = false;
        } else if ("pref_key_word_photo".equals(key)) {
            ContactPhotoUtils.setUseWordPhoto(this.mContext, this.wordPhotoPref.isChecked());
            return preventDefault;
        } else if ("pref_key_contacts_display".equals(key)) {
            intent = new Intent(getActivity(), ContactsPreferenceActivity.class);
            intent.putExtra(":android:show_fragment", DisplayOptionsFragment.class.getName());
            intent.putExtra(":android:show_fragment_title", R.string.preference_contacts_display);
            startActivity(intent);
            preventDefault = false;
        } else if ("pref_key_contacts_more".equals(key)) {
            intent = new Intent(getActivity(), ContactsPreferenceActivity.class);
            intent.putExtra(":android:show_fragment", MorePreferenceFragment.class.getName());
            intent.putExtra(":android:show_fragment_title", R.string.preference_contacts_more);
            startActivity(intent);
            preventDefault = false;
        } else if ("pref_key_dial_pad_touch_tone".equals(key)) {
            intent = new Intent(getActivity(), ContactsPreferenceActivity.class);
            intent.putExtra(":android:show_fragment", DialPadSettingsFragment.class.getName());
            intent.putExtra(":android:show_fragment_title", R.string.preference_dial_pad_touch_tone_title);
            startActivity(intent);
            preventDefault = false;
        } else {
            // Unknown keys are left to the default handling
            preventDefault = false;
        }
        return preventDefault;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // Compared by identity against the fields cached in onCreate. newValue is a Boolean for
        // these checkbox preferences, so the casts hold.
        if (preference == this.telocationEnabledPref) {
            // Stored as 1 or 0 to match the getInt reads in onResume.
            Settings.System.putInt(this.mContext.getContentResolver(), "enable_telocation", ((Boolean) newValue).booleanValue() ? 1 : 0);
        } else if (preference == this.simpleModePref) {
            MessageSettings.setSimpleMode(this.mContext, (Boolean) newValue);
        } else if (preference == this.wordPhotoPref) {
            ContactPhotoUtils.setUseWordPhoto(this.mContext, (Boolean) newValue);
        }
        // Returning true lets the checkbox take the new value.
        return true;
    }
}
