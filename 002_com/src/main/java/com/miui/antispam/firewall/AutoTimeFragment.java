/*
 * Lists radio choices, one per entry of a string array, and shows the quiet-mode start and end
 * times from QuietMode as the summaries of the first two. The same times are copied into the
 * AutoTimeSettings object passed to the constructor. onCreate inflates the XML, finds the radio
 * category and calls initModes. initModes builds a RadioButtonPreference for each entry, all
 * sharing one TimeModeClickListener, then selects the first entry and records the start time as
 * the current choice.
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

import miui.preference.RadioButtonPreference;
import miui.preference.RadioButtonPreferenceCategory;

public class AutoTimeFragment extends PreferenceFragment {
    private Activity mActivity;
    private RadioButtonPreference firstModePref;
    private RadioButtonPreference secondModePref;
    private RadioButtonPreferenceCategory autoTimeCategory;
    /**
     * Shared with TimeModeClickListener, which reads startTime and endTime from it when a choice
     * is clicked. It must not be null, because initModes writes into it.
     */
    final AutoTimeSettings settings;

    public AutoTimeFragment(AutoTimeSettings settings) {
        this.settings = settings;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        ListView lv = (ListView) v.findViewById(android.R.id.list);
        lv.setSelector(new ColorDrawable(0));
        lv.setPadding(0, 0, 0, 0);
        return v;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(com.miui.selterix.R.xml.fw_time_settings);
        mActivity = getActivity();
        autoTimeCategory = (RadioButtonPreferenceCategory) findPreference("key_auto_time_category");
        initModes();
    }

    private void initModes() {
        // Entries after index 1 still get a title and the listener, but no stored time and no
        // summary.
        String[] modes = getResources().getStringArray(com.miui.selterix.R.array.qm_auto_time_trun_on_off);
        TimeModeClickListener listener = new TimeModeClickListener(this , modes);
        for (int i = 0; i < modes.length; i++) {
            RadioButtonPreference pref = new RadioButtonPreference(mActivity, null);
            pref.setTitle(modes[i]);
            pref.setOnPreferenceClickListener(listener);

            // Position 0 is paired with the start time and position 1 with the end time.
            // TimeModeClickListener relies on the same positions when it looks a title up in the
            // array.
            if (i == 0) {
                firstModePref = pref;

                int startTime = miui.provider.QuietMode.getStartTimeOfQm(mActivity);
                settings.setStartTime(startTime);
                updateFirstSummary(startTime);
            } else if (i == 1) {
                secondModePref = pref;

                int endTime = miui.provider.QuietMode.getEndTimeOfQm(mActivity);
                settings.setEndTime(endTime);
                updateSecondSummary(endTime);
            }

            autoTimeCategory.addPreference(pref);
        }

        // Select the first one.
        autoTimeCategory.selectPreferenceAt(0);

        // Save the selected time.
        settings.selectTime(0, miui.provider.QuietMode.getStartTimeOfQm(mActivity));
    }

    /**
     * The parameter holds a stored time value, which BlacklistHelper.formatTime turns into text.
     * It may be called only after initModes has assigned firstModePref.
     */
    public void updateFirstSummary(int mode) {
        firstModePref.setSummary(BlacklistHelper.formatTime(mActivity, mode));
    }

    /**
     * Same as updateFirstSummary, but for the second choice; secondModePref exists only if the
     * array has at least two entries.
     */
    public void updateSecondSummary(int mode) {
        secondModePref.setSummary(BlacklistHelper.formatTime(mActivity, mode));
    }
}
