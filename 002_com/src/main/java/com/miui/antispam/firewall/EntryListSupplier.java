package com.miui.antispam.firewall;

import android.content.Intent;
import android.database.ContentObserver;
import android.os.Bundle;
import android.os.Handler;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;
import android.provider.Settings;

import com.miui.selterix.R;

import miui.provider.QuietMode;

/**
 * The quiet-mode screen: quiet mode itself, its daily timer, the repeated-call exception and the
 * VIP calls. The entries are read again from QuietMode's settings whenever these change.
 */
public class EntryListSupplier extends PreferenceFragment implements Preference.OnPreferenceChangeListener {
    private CheckBoxPreference quietMode;
    private CheckBoxPreference autoTimer;
    private CheckBoxPreference repeatedCalls;
    private final ContentObserver settingsObserver = new ContentChangeObserver(this, new Handler());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PreferenceScreen screen = getPreferenceManager().createPreferenceScreen(getActivity());
        setPreferenceScreen(screen);
        quietMode = addCheckBox(screen, R.string.qm_enable);
        autoTimer = addCheckBox(screen, R.string.qm_auto_timer);
        repeatedCalls = addCheckBox(screen, R.string.qm_repeated_calls);
        Preference vip = new Preference(getActivity());
        vip.setTitle(R.string.qm_vip_calls);
        vip.setIntent(new Intent(getActivity(), VipCallSettings.class));
        screen.addPreference(vip);
        reload();
        getActivity().getContentResolver().registerContentObserver(Settings.System.CONTENT_URI, true, settingsObserver);
    }

    private CheckBoxPreference addCheckBox(PreferenceScreen screen, int title) {
        CheckBoxPreference preference = new CheckBoxPreference(getActivity());
        preference.setTitle(title);
        preference.setPersistent(false);
        preference.setOnPreferenceChangeListener(this);
        screen.addPreference(preference);
        return preference;
    }

    @Override
    public void onDestroy() {
        getActivity().getContentResolver().unregisterContentObserver(settingsObserver);
        super.onDestroy();
    }

    /** Shows the stored quiet-mode settings. */
    void reload() {
        quietMode.setChecked(QuietMode.isQuietModeEnabled(getActivity()));
        autoTimer.setChecked(QuietMode.isAutoTimerOfQmEnabled(getActivity()));
        repeatedCalls.setChecked(QuietMode.isCallActOfRepeated(getActivity()));
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        boolean checked = (Boolean) newValue;
        if (preference == quietMode) {
            QuietMode.setQuietMode(getActivity(), checked);
        } else if (preference == autoTimer) {
            QuietMode.setAutoTimerOfQmEnabled(getActivity(), checked);
            if (checked) {
                BlacklistHelper.restoreAutoTimer(getActivity());
                // The timer's start and end times are set on their own screen.
                startActivity(new Intent(getActivity(), AutoTimeSettings.class));
            }
        } else if (preference == repeatedCalls) {
            QuietMode.setCallActOfRepeated(getActivity(), checked);
        }
        return true;
    }
}
