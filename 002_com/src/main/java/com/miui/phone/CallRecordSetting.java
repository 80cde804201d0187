package com.miui.phone;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceScreen;

import com.miui.phone2.PrefsUtil;
import com.miui.selterix.R;

import normerio.miui.preference.RadioButtonPreference;

/**
 * The call recording settings: whether calls are recorded by themselves, and then all of them or
 * only the chosen kinds (numbers on the white list, unknown numbers, yellow page numbers), and
 * whether a finished recording is announced. The settings live in the phone preferences, where
 * PhoneStateReceiver and CallRecorder read them through the static methods.
 */
public class CallRecordSetting extends PreferenceActivity {
    static final String KEY_AUTO_RECORD = "button_auto_record_call";
    /** 0 records every call, 1 only the chosen kinds. */
    static final String KEY_SCENARIO = "button_auto_record_scenario";
    static final String KEY_UNKNOWN = "button_auto_record_unknown";
    static final String KEY_YELLOW_PAGE = "button_auto_record_yellow_page";
    static final String KEY_NOTIFICATION = "button_call_recording_notification";

    private RadioButtonPreference[] scenarioPreferences;
    private Preference whiteListPreference;
    private CheckBoxPreference unknownPreference;
    private CheckBoxPreference yellowPagePreference;

    public static boolean isAutoRecordCallEnabled(Context context) {
        return PrefsUtil.getPrefs(context).getBoolean(KEY_AUTO_RECORD, false);
    }

    public static boolean isAutoRecordAllScenario(Context context) {
        return PrefsUtil.getPrefs(context).getInt(KEY_SCENARIO, 0) != 1;
    }

    public static boolean isAutoRecordUnknownEnabled(Context context) {
        return PrefsUtil.getPrefs(context).getBoolean(KEY_UNKNOWN, false);
    }

    public static boolean isAutoRecordYellowPageEnabled(Context context) {
        return PrefsUtil.getPrefs(context).getBoolean(KEY_YELLOW_PAGE, false);
    }

    public static boolean isCallRecordingNotificationEnabled(Context context) {
        return PrefsUtil.getPrefs(context).getBoolean(KEY_NOTIFICATION, true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The same preferences file that PrefsUtil reads.
        getPreferenceManager().setSharedPreferencesName("com.miui.selterix_phone_preferences");
        PreferenceScreen screen = getPreferenceManager().createPreferenceScreen(this);
        setPreferenceScreen(screen);

        CheckBoxPreference autoRecord = checkBox(KEY_AUTO_RECORD, R.string.call_record_auto, false);
        screen.addPreference(autoRecord);

        PreferenceCategory scenarios = new PreferenceCategory(this);
        scenarios.setTitle(R.string.call_record_scenario);
        screen.addPreference(scenarios);
        String[] titles = getResources().getStringArray(R.array.call_record_scenarios);
        AutoRecordScenarioListener listener = new AutoRecordScenarioListener(this, titles);
        scenarioPreferences = new RadioButtonPreference[titles.length];
        for (int i = 0; i < titles.length; i++) {
            scenarioPreferences[i] = new RadioButtonPreference(this);
            scenarioPreferences[i].setTitle(titles[i]);
            scenarioPreferences[i].setPersistent(false);
            scenarioPreferences[i].setOnPreferenceClickListener(listener);
            scenarios.addPreference(scenarioPreferences[i]);
        }
        whiteListPreference = new Preference(this);
        whiteListPreference.setTitle(R.string.call_record_white_list);
        whiteListPreference.setIntent(new Intent(this, AutoRecordWhiteListSetting.class));
        scenarios.addPreference(whiteListPreference);
        unknownPreference = checkBox(KEY_UNKNOWN, R.string.call_record_unknown, false);
        scenarios.addPreference(unknownPreference);
        yellowPagePreference = checkBox(KEY_YELLOW_PAGE, R.string.call_record_yellow_page, false);
        scenarios.addPreference(yellowPagePreference);
        scenarios.setDependency(KEY_AUTO_RECORD);

        screen.addPreference(checkBox(KEY_NOTIFICATION, R.string.call_recording_notification_title, true));

        onScenarioChanged(!isAutoRecordAllScenario(this));
    }

    private CheckBoxPreference checkBox(String key, int titleId, boolean defaultValue) {
        CheckBoxPreference preference = new CheckBoxPreference(this);
        preference.setKey(key);
        preference.setTitle(titleId);
        preference.setDefaultValue(defaultValue);
        return preference;
    }

    /** The chosen kinds can be set only while the recording is limited to them. */
    final void onScenarioChanged(boolean scenarioSelected) {
        int selected = scenarioSelected ? 1 : 0;
        for (int i = 0; i < scenarioPreferences.length; i++) {
            scenarioPreferences[i].setChecked(i == selected);
        }
        whiteListPreference.setEnabled(scenarioSelected);
        unknownPreference.setEnabled(scenarioSelected);
        yellowPagePreference.setEnabled(scenarioSelected);
    }
}
