package com.android.mms.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;

import com.android.mms.analytics.AnalyticsTracker;
import com.android.mms.util.MmsPreferenceManager;
import com.miui.selterix.R;

import java.util.HashMap;

import normerio.miui.msim.MsimUtils;
import normerio.miui.net.CloudManager;

/**
 * The messaging settings: notifications and delivery reports, how messages are received, the
 * message center number, and the state of messaging over data per SIM, which the account
 * service broadcasts (ACTIVATE_STATUS_CHANGED) as it changes.
 */
public class MessagingPreferenceActivity extends PreferenceActivity {
    public static final String NOTIFICATION_ENABLED = "pref_key_enable_notifications";
    static final String ACTION_ACTIVATE_STATUS_CHANGED = "com.xiaomi.xmsf.action.ACTIVATE_STATUS_CHANGED";

    /** Activation state of messaging over data per SIM slot, -1 while unknown. */
    final int[] activateStatus = {-1, -1};
    Preference firstMxPreference;
    Preference secondMxPreference;
    Preference thirdMxPreference;
    private BroadcastReceiver mActivateStatusReceiver;
    CloudManager mCloudManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.messaging_preferences);
        firstMxPreference = findPreference("pref_key_mx");
        secondMxPreference = findPreference("pref_key_mx_sim1");
        thirdMxPreference = findPreference("pref_key_mx_sim2");
        PreferenceCategory mx = (PreferenceCategory) findPreference("pref_key_mx_category");
        if (MsimUtils.supportDualSimCards()) {
            mx.removePreference(firstMxPreference);
            firstMxPreference = null;
        } else {
            mx.removePreference(secondMxPreference);
            mx.removePreference(thirdMxPreference);
            secondMxPreference = null;
            thirdMxPreference = null;
        }
        mCloudManager = CloudManager.get(this);
        mActivateStatusReceiver = new ActivateStatusReceiver(this);
        registerReceiver(mActivateStatusReceiver, new IntentFilter(ACTION_ACTIVATE_STATUS_CHANGED));
        // The account service is asked for each SIM's state; the preferences follow when it answers.
        new ActivateStatusQueryTask(this).execute();
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(mActivateStatusReceiver);
        super.onDestroy();
    }

    /** Turns the notification of new messages on or off. */
    public static void setPreferenceEnabled(boolean enabled, Context context) {
        MmsPreferenceManager.getMmsSharedPreferences(context).edit().putBoolean(NOTIFICATION_ENABLED, enabled).apply();
    }

    void updateActivateStatus() {
        updateMxPreferences();
    }

    /** Shows each SIM's activation state (1, 2 and 4 mean activated) on its preference. */
    void updateMxPreferences() {
        if (firstMxPreference != null) {
            showStatus(firstMxPreference, activateStatus[0]);
        }
        if (secondMxPreference != null) {
            showStatus(secondMxPreference, activateStatus[0]);
        }
        if (thirdMxPreference != null) {
            showStatus(thirdMxPreference, activateStatus[1]);
        }
    }

    private void showStatus(Preference preference, int status) {
        preference.setEnabled(true);
        if (status < 0) {
            preference.setSummary(null);
        } else {
            boolean activated = status == 1 || status == 2 || status == 4;
            preference.setSummary(activated ? R.string.mx_status_activated : R.string.mx_status_not_activated);
        }
    }

    void trackEvent(String event) {
        AnalyticsTracker.reportEvent(this, event, null);
    }

    void trackEventWithValue(String event, String value) {
        HashMap<String, String> map = new HashMap<>();
        map.put("value", value);
        AnalyticsTracker.reportEvent(this, event, map);
    }
}
