/*
 * Shows two dial pad preferences and keeps them in step with system settings: a checkbox mirrors
 * dtmf_tone as 1 or 0, and a list mirrors the integer dial_pad_touch_tone. onCreate wires both
 * preferences to this listener. onResume reloads their state from settings, and onPreferenceChange
 * writes user edits back and refreshes the list summary.
 */
package com.android.contacts.preference;

import android.content.ContentResolver;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.miui.selterix.R;

public class DialPadSettingsFragment extends PreferenceFragment implements Preference.OnPreferenceChangeListener {
    /**
     * Static, so the last shown tone label is shared by every instance of the fragment.
     */
    private static CharSequence toneEntry;
    private CheckBoxPreference dialPadTouchTonePref;
    private ListPreference toneListPref;

    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        addPreferencesFromResource(R.xml.preference_dial_pad_touch_tone);
        this.dialPadTouchTonePref = (CheckBoxPreference) findPreference("pref_key_dial_pad_touch_tone");
        this.dialPadTouchTonePref.setOnPreferenceChangeListener(this);
        this.toneListPref = (ListPreference) findPreference("pref_key_tone");
        this.toneListPref.setOnPreferenceChangeListener(this);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ListView lv = (ListView) view.findViewById(android.R.id.list);
        // Colour 0 gives a fully transparent selector, so touched rows show no list highlight.
        lv.setSelector(new ColorDrawable(0));
        lv.setPadding(0, 0, 0, 0);
        return view;
    }

    public void onResume() {
        super.onResume();
        ContentResolver contentResolver = getActivity().getContentResolver();
        boolean z = false;
        // Only the value 1 checks the box; a missing setting reads as 0 and leaves it unchecked.
        if (Settings.System.getInt(contentResolver, "dtmf_tone", 0) == 1) {
            z = true;
        }
        this.dialPadTouchTonePref.setChecked(z);
        contentResolver = getActivity().getContentResolver();
        // The integer becomes a string to match the list's entry values; a missing setting gives
        // "-1", and if no entry has that value getEntry returns null and the summary is cleared.
        String tone = String.valueOf(Settings.System.getInt(contentResolver, "dial_pad_touch_tone", -1));
        this.toneListPref.setValue(tone);
        toneEntry = this.toneListPref.getEntry();
        this.toneListPref.setSummary(toneEntry);
    }

    public boolean onPreferenceChange(Preference preference, Object newValue) {
        if (preference == this.dialPadTouchTonePref) {
            Settings.System.putInt(getActivity().getContentResolver(), "dtmf_tone",
                    ((Boolean) newValue).booleanValue() ? 1 : 0);
            return true;
        } else if (preference != this.toneListPref) {
            return false;
        } else {
            String stringValue = (String) newValue;
            // The value is set before getEntry because the change listener runs before the
            // preference stores the new value; without this the summary would show the old label.
            this.toneListPref.setValue(stringValue);
            toneEntry = this.toneListPref.getEntry();
            this.toneListPref.setSummary(toneEntry);
            // Integer.valueOf needs numeric entry values; a non-numeric one throws
            // NumberFormatException.
            Settings.System.putInt(getActivity().getContentResolver(), "dial_pad_touch_tone",
                    Integer.valueOf(stringValue).intValue());
            return true;
        }
    }
}
