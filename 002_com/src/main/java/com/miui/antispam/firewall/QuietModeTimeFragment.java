/*
 * Preference screen that lists quiet-mode time choices as radio buttons and keeps the
 * AutoTimeSettings object in step with the stored times. onCreate binds the named preferences
 * file, inflates the XML and builds the list. The first two items become the start and end time
 * entries with formatted summaries, and the first item is selected on start.
 */
package com.miui.antispam.firewall;

import android.app.Activity;
import android.os.Bundle;
import android.preference.PreferenceFragment;

import com.miui.selterix.R;

import normerio.miui.preference.RadioButtonPreference;
import normerio.miui.preference.RadioButtonPreferenceCategory;
import normerio.miui.provider.ExtraSettings;

public class QuietModeTimeFragment extends PreferenceFragment {
    private Activity mActivity;
    private RadioButtonPreferenceCategory category;
    final AutoTimeSettings settings;
    private RadioButtonPreference startTimePref, endTimePref;

    public QuietModeTimeFragment(AutoTimeSettings settings) {
        super();
        this.settings = settings;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The file name must be set before addPreferencesFromResource, so the inflated preferences
        // read and write that file.
        getPreferenceManager().setSharedPreferencesName("com.miui.selterix_antispam_preferences");
        addPreferencesFromResource(R.xml.auto_time_selection_preferences);

        mActivity = getActivity();
        category = (RadioButtonPreferenceCategory) findPreference("key_auto_time_category");

        initTimePreferences();
    }

    private void initTimePreferences() {
        final String[] timeArray = getResources().getStringArray(R.array.auto_time_list);
        // One listener, given the label array, is shared by every item.
        final ActionPreferenceClickListener actionPreferenceClickListener = new ActionPreferenceClickListener(this, timeArray);
        for (int i = 0; i < timeArray.length; i++) {
            RadioButtonPreference radioButtonPreference = new RadioButtonPreference(mActivity, null);
            radioButtonPreference.setTitle(timeArray[i]);
            radioButtonPreference.setOnPreferenceClickListener(actionPreferenceClickListener);
            // Only indexes 0 and 1 get a role; any further labels are added as plain choices with
            // no stored time.
            if (i == 0) {
                startTimePref = radioButtonPreference;
                final int startTime = ExtraSettings.AntiSpam.getStartTimeForQuietMode(mActivity);
                settings.setStartTime(startTime);
                updateStartTimeSummary(startTime);
            } else if (i == 1) {
                endTimePref = radioButtonPreference;
                final int endTime = ExtraSettings.AntiSpam.getEndTimeForQuietMode(mActivity);
                settings.setEndTime(endTime);
                updateEndTimeSummary(endTime);
            }
            category.addPreference(radioButtonPreference);
        }
        // Selecting item 0 and passing the start time again makes the start entry the active one
        // each time the screen opens.
        category.selectPreferenceAt(0);
        settings.selectTime(0, ExtraSettings.AntiSpam.getStartTimeForQuietMode(mActivity));
    }

    /**
     * Must be called only after initTimePreferences has run, because until then the preference
     * fields are null.
     */
    public void updateStartTimeSummary(int startTime) {
        startTimePref.setSummary(BlacklistHelper.formatTime(mActivity, startTime));
    }

    public void updateEndTimeSummary(int endTime) {
        endTimePref.setSummary(BlacklistHelper.formatTime(mActivity, endTime));
    }
}
