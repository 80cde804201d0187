/*
 * Shows two radio groups, one for calls and one for SMS, each with one radio button per entry of
 * the st_block_settings string array, and keeps their selection in step with the blacklist actions
 * stored through QuietMode. onCreate inflates the preference XML, finds both groups and fills
 * them. onResume re-reads the stored values so that changes made elsewhere are shown. The click
 * listeners write a choice back by mapping button index 0 to action 2 and index 1 to action 1, and
 * toPreferenceIndex reverses that mapping when reading.
 */
package com.miui.antispam.firewall;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.miui.selterix.R;

import miui.preference.RadioButtonPreference;
import miui.preference.RadioButtonPreferenceCategory;

public class BlockSettingsFragment extends PreferenceFragment {
    /**
     * Package-visible so that the click listeners can reach the activity through the fragment; it
     * is set in onCreate, so it is null before then.
     */
    Activity mActivity;
    private RadioButtonPreferenceCategory callGroup;
    private RadioButtonPreferenceCategory smsGroup;

    public static BlockSettingsFragment newInstance() {
        return new BlockSettingsFragment();
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.fw_block_settings_fragment);
        this.mActivity = getActivity();
        // populatePreferences must run after both groups are found, because it adds buttons to
        // them.
        this.callGroup = (RadioButtonPreferenceCategory) findPreference("key_st_call_group");
        this.smsGroup = (RadioButtonPreferenceCategory) findPreference("key_st_sms_group");
        populatePreferences();
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ListView mListView = (ListView) view.findViewById(16908298);
        // A ColorDrawable of color 0 is fully transparent, so list items show no selection
        // highlight.
        mListView.setSelector(new ColorDrawable(0));
        mListView.setPadding(0, 0, 0, 0);
        return view;
    }

    public void onResume() {
        super.onResume();
        this.callGroup.selectPreferenceAt(toPreferenceIndex(miui.provider.QuietMode.getCallActOfBl(this.mActivity)));
        this.smsGroup.selectPreferenceAt(toPreferenceIndex(miui.provider.QuietMode.getSmsActOfBl(this.mActivity)));
    }

    private void populatePreferences() {
        String[] modes = getResources().getStringArray(R.array.st_block_settings);
        CallBlockClickListener callBlockListener = new CallBlockClickListener(this, modes);
        SmsBlockClickListener smsBlockListener = new SmsBlockClickListener(this, modes);
        int i = 0;
        // Both groups get the same titles in the same order, so a button's position equals its
        // index in modes, and one listener instance serves every button of a group.
        while (i < modes.length) {
            RadioButtonPreference preference = new RadioButtonPreference(this.mActivity);
            preference.setTitle(modes[i]);
            preference.setOnPreferenceClickListener(callBlockListener);
            this.callGroup.addPreference(preference);
            i++;
        }
        for (i = 0; i < modes.length; i++) {
            RadioButtonPreference preference = new RadioButtonPreference(this.mActivity);
            preference.setTitle(modes[i]);
            preference.setOnPreferenceClickListener(smsBlockListener);
            this.smsGroup.addPreference(preference);
        }
        // Selection is applied only once the buttons exist; a stored value other than 1 or 2
        // yields index -1.
        this.callGroup.selectPreferenceAt(toPreferenceIndex(miui.provider.QuietMode.getCallActOfBl(this.mActivity)));
        this.smsGroup.selectPreferenceAt(toPreferenceIndex(miui.provider.QuietMode.getSmsActOfBl(this.mActivity)));
    }

    // Maps a stored block action to the position of its radio button, -1 if none matches
    private int toPreferenceIndex(int action) {
        // Example: a stored action of 2 selects the first button (index 0), which matches the
        // listeners writing 2 for index 0.
        if (action == 2) {
            return 0;
        }
        if (action == 1) {
            return 1;
        }
        return -1;
    }
}
