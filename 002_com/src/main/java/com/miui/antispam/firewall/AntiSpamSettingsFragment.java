/*
 * Shows five checkbox settings for call and SMS blocking and keeps each in step with the flags
 * stored through miui.provider.QuietMode. onCreate inflates the preference XML and finds the
 * checkboxes by key. onResume reads every stored flag into its checkbox and then registers this
 * fragment as the change listener. onPreferenceChange writes the new flag back. For the
 * private-call, unknown-call and unknown-SMS flags it also starts FilterService with an action
 * that names the call or SMS filter.
 */
package com.miui.antispam.firewall;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.miui.antispam.firewall.tecent.engine.FilterService;

import ming.util.PackageUtil;

public class AntiSpamSettingsFragment extends PreferenceFragment implements Preference.OnPreferenceChangeListener {

    /**
     * Set in onCreate and used as the Context for every QuietMode call and service start, so it is
     * null until onCreate has run.
     */
    private Activity mActivity;

    /**
     * Each is null until onCreate looks it up by key. If a key is not in the XML, findPreference
     * returns null and onResume throws a NullPointerException.
     */
    private CheckBoxPreference incomingCallFilterPref, filterSmsPref, blockUnknownCallPref, blockUnknownSmsPref, showBlockNotificationPref;

    public static AntiSpamSettingsFragment newInstance() {
        return new AntiSpamSettingsFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before the findPreference calls below, because those preferences exist only
        // after the XML is inflated.
        addPreferencesFromResource(com.miui.selterix.R.xml.fw_antispam_settings);
        mActivity = getActivity();

        incomingCallFilterPref = (CheckBoxPreference) findPreference("key_block_private_call");
        filterSmsPref = (CheckBoxPreference) findPreference("key_filter_sms");
        blockUnknownCallPref = (CheckBoxPreference) findPreference("key_block_unknown_call");
        blockUnknownSmsPref = (CheckBoxPreference) findPreference("key_block_unknown_sms");
        showBlockNotificationPref = (CheckBoxPreference) findPreference("key_show_block_notification");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The default preference view already holds a ListView with android.R.id.list. A
        // transparent selector removes the press highlight, and zero padding lets rows reach the
        // edges.
        View v = super.onCreateView(inflater, container, savedInstanceState);
        ListView lv = (ListView) v.findViewById(android.R.id.list);
        lv.setSelector(new ColorDrawable(0));
        lv.setPadding(0, 0, 0, 0);
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();

        updateModeLabel();

        // Every checkbox is reloaded from the store on each resume, so a value changed elsewhere
        // while this screen was paused appears when it returns.
        boolean enabled = miui.provider.QuietMode.isSmsActOfFilter(mActivity);
        filterSmsPref.setChecked(enabled);
        filterSmsPref.setOnPreferenceChangeListener(this);

        enabled = miui.provider.QuietMode.isCallActOfPrivate(mActivity);
        incomingCallFilterPref.setChecked(enabled);
        incomingCallFilterPref.setOnPreferenceChangeListener(this);

        enabled = miui.provider.QuietMode.isCallActOfUnknown(mActivity);
        blockUnknownCallPref.setChecked(enabled);
        blockUnknownCallPref.setOnPreferenceChangeListener(this);

        enabled = miui.provider.QuietMode.isSmsActOfUnknown(mActivity);
        blockUnknownSmsPref.setChecked(enabled);
        blockUnknownSmsPref.setOnPreferenceChangeListener(this);

        enabled = miui.provider.QuietMode.isShowBlacklistNotification(mActivity);
        showBlockNotificationPref.setChecked(enabled);
        showBlockNotificationPref.setOnPreferenceChangeListener(this);
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // CheckBoxPreference delivers its new state as a Boolean, so this unboxing cast holds for
        // all five preferences handled here.
        boolean checked = (Boolean)newValue;
        if (preference == this.incomingCallFilterPref) {
            this.incomingCallFilterPref.setChecked(checked);
            miui.provider.QuietMode.setCallActOfPrivate(this.mActivity, checked);
            // The private-call and unknown-call flags both send "setIncomingCallFilter", and the
            // unknown-SMS flag sends "setIncomingSmsFilter". The SMS filter flag and the
            // notification flag start no service.
            startFilterService(this.mActivity, "setIncomingCallFilter");
        } else if (preference == this.filterSmsPref) {
            this.filterSmsPref.setChecked(checked);
            miui.provider.QuietMode.setSmsActOfFilter(this.mActivity, checked);
        } else if (preference == this.blockUnknownCallPref) {
            this.blockUnknownCallPref.setChecked(checked);
            miui.provider.QuietMode.setCallActOfUnknown(this.mActivity, checked);
            startFilterService(this.mActivity, "setIncomingCallFilter");
        } else if (preference == this.blockUnknownSmsPref) {
            this.blockUnknownSmsPref.setChecked(checked);
            miui.provider.QuietMode.setSmsActOfUnknown(this.mActivity, checked);
            startFilterService(this.mActivity, "setIncomingSmsFilter");
        } else if (preference == this.showBlockNotificationPref) {
            this.showBlockNotificationPref.setChecked(checked);
            miui.provider.QuietMode.setShowBlacklistNotification(this.mActivity, checked);
        }
        // Returning true accepts the change for every preference, including ones that match no
        // branch.
        return true;
    }

    /**
     * Builds an explicit intent for FilterService that carries the action string, passes it
     * through PackageUtil.processPackageScope and starts the result as a service.
     */
    public void startFilterService(Context context, String action) {
        Intent serviceIntent = new Intent(context, FilterService.class);
        serviceIntent.setAction(action);
        context.startService(PackageUtil.processPackageScope(context, serviceIntent));
    }

    // The label resource is computed but not shown anywhere.
    private void updateModeLabel() {
        // Both values come from QuietMode on each resume.
        int callBlockMode = miui.provider.QuietMode.getCallActOfBl(mActivity);
        int smsBlockMode = miui.provider.QuietMode.getSmsActOfBl(mActivity);

        int ruleText = -1;
        // Maps the pair to a string resource: call 2 with SMS 2 gives st_block_all, 2 with 1 gives
        // st_block_mute, 1 with 2 gives st_mute_block, and 1 with 1 gives st_mute_all. Any other
        // pair, such as 0 with 2, leaves -1.
        if (callBlockMode == 2 && smsBlockMode == 2) {
            ruleText = com.miui.selterix.R.string.st_block_all;
        } else if (callBlockMode == 2 && smsBlockMode == 1) {
            ruleText = com.miui.selterix.R.string.st_block_mute;
        } else if (callBlockMode == 1 && smsBlockMode == 2) {
            ruleText = com.miui.selterix.R.string.st_mute_block;
        } else if (callBlockMode == 1 && smsBlockMode == 1) {
            ruleText = com.miui.selterix.R.string.st_mute_all;
        }
    }
}
