/*
 * Shows two radio-button groups, one for incoming calls and one for SMS, and keeps each group set
 * to the blacklist action stored in ExtraSettings. onCreate binds the fragment to a named shared
 * preferences file, inflates the XML, finds both categories and calls populateLists. populateLists
 * adds one RadioButtonPreference to each group for every entry of the same title array. All call
 * buttons share one ClickHandler and all SMS buttons share one ListenerTask, each built with this
 * fragment and the titles. onResume selects again, so values changed while the fragment was hidden
 * are shown.
 */
package com.miui.antispam.firewall;

import android.app.Activity;
import android.os.Bundle;
import android.preference.PreferenceFragment;

import com.miui.selterix.R;

import normerio.miui.preference.RadioButtonPreference;
import normerio.miui.preference.RadioButtonPreferenceCategory;
import normerio.miui.provider.ExtraSettings;

public class BlacklistActionFragment extends PreferenceFragment {

    Activity mActivity;

    private RadioButtonPreferenceCategory callGroup;
    private RadioButtonPreferenceCategory smsGroup;

    public static BlacklistActionFragment newInstance() {
        return new BlacklistActionFragment();
    }

    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);
        // The name is set before the XML is inflated so the preferences it declares read and write
        // this file.
        getPreferenceManager().setSharedPreferencesName("com.miui.selterix_antispam_preferences");
        addPreferencesFromResource(R.xml.st_blacklist_action_settings);
        mActivity = getActivity();
        // Both keys must exist in the XML; a missing one leaves the field null and populateLists
        // then fails on it.
        callGroup = (RadioButtonPreferenceCategory) findPreference("key_st_call_group");
        smsGroup = (RadioButtonPreferenceCategory) findPreference("key_st_sms_group");
        populateLists();
    }

    @Override
    public void onResume() {
        super.onResume();
        callGroup.selectPreferenceAt(actionToIndex(ExtraSettings.AntiSpam.getCallActionForBlacklist(mActivity)));
        smsGroup.selectPreferenceAt(actionToIndex(ExtraSettings.AntiSpam.getSmsActionForBlacklist(mActivity)));
    }

    private void populateLists() {
        String[] titles = getResources().getStringArray(R.array.block_list_action_entries);
        ClickHandler callHandler = new ClickHandler(this, titles);
        ListenerTask listenerTask = new ListenerTask(this, titles);
        // A button's position equals its title index, and that is what actionToIndex maps onto:
        // position 0 stands for action 2 and position 1 for action 1.
        for (int callCount = 0; callCount < titles.length; callCount++) {
            RadioButtonPreference rbp = new RadioButtonPreference(mActivity);
            rbp.setTitle(titles[callCount]);
            rbp.setOnPreferenceClickListener(callHandler);
            callGroup.addPreference(rbp);
        }
        for (int smsCount = 0; smsCount < titles.length; smsCount++) {
            RadioButtonPreference rbp = new RadioButtonPreference(mActivity);
            rbp.setTitle(titles[smsCount]);
            rbp.setOnPreferenceClickListener(listenerTask);
            smsGroup.addPreference(rbp);
        }
        // Selection happens only after both groups have their buttons, since it picks a child by
        // position.
        callGroup.selectPreferenceAt(actionToIndex(ExtraSettings.AntiSpam.getCallActionForBlacklist(mActivity)));
        smsGroup.selectPreferenceAt(actionToIndex(ExtraSettings.AntiSpam.getSmsActionForBlacklist(mActivity)));
    }

    // Maps a blacklist action value to its radio button position, -1 if none matches.
    private int actionToIndex(int action) {
        if (action == 2) {
            return 0;
        } else if (action == 1) {
            return 1;
        } else {
            return -1;
        }
    }
}
