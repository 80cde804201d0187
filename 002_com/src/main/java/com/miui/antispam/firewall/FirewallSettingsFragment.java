/*
 * Settings screen of five check boxes for the anti-spam firewall, each mirroring an
 * ExtraSettings.AntiSpam flag. onCreate points the fragment at the named shared preferences file,
 * inflates the XML and looks up the boxes. onResume calls refreshStatus, loads each box from
 * ExtraSettings and registers this fragment as its change listener. onPreferenceChange writes the
 * new value back. For the four blocking flags it also starts FilterService with an action naming
 * the call or SMS filter that the flag belongs to.
 */
package com.miui.antispam.firewall;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;

import com.miui.antispam.firewall.tecent.engine.FilterService;

import ming.annotation.MiuiLiteHook;
import ming.util.PackageUtil;

import normerio.miui.provider.ExtraSettings;

public class FirewallSettingsFragment extends PreferenceFragment implements Preference.OnPreferenceChangeListener {

    private CheckBoxPreference blockPrivateCall;
    private CheckBoxPreference filterSms;
    private CheckBoxPreference blockUnknownCall;
    private CheckBoxPreference blockUnknownSms;
    private CheckBoxPreference showBlockNotification;

    private Activity mActivity;

    public static FirewallSettingsFragment newInstance() {
        return new FirewallSettingsFragment();
    }

    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);
        // Set before inflation so the XML preferences persist to this file.
        getPreferenceManager().setSharedPreferencesName("com.miui.selterix_antispam_preferences");
        addPreferencesFromResource(R.xml.st_firewall_settings);
        mActivity = getActivity();
        // Each key must exist in the XML; a missing one leaves a null field that onResume then
        // fails on.
        blockPrivateCall = (CheckBoxPreference) findPreference("key_block_private_call");
        filterSms = (CheckBoxPreference) findPreference("key_filter_sms");
        blockUnknownCall = (CheckBoxPreference) findPreference("key_block_unknown_call");
        blockUnknownSms = (CheckBoxPreference) findPreference("key_block_unknown_sms");
        showBlockNotification = (CheckBoxPreference) findPreference("key_show_block_notification");
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshStatus();
        // The boxes are reloaded from ExtraSettings on every resume, so a value changed elsewhere
        // while paused is shown; registering the same listener again is harmless.
        blockPrivateCall.setChecked(ExtraSettings.AntiSpam.isPrivateCallActionEnable(mActivity));
        blockPrivateCall.setOnPreferenceChangeListener(this);
        filterSms.setChecked(ExtraSettings.AntiSpam.isSmsFilterEnable(mActivity));
        filterSms.setOnPreferenceChangeListener(this);
        blockUnknownCall.setChecked(ExtraSettings.AntiSpam.isUnknownCallActionEnable(mActivity));
        blockUnknownCall.setOnPreferenceChangeListener(this);
        blockUnknownSms.setChecked(ExtraSettings.AntiSpam.isUnknownSmsActionEnable(mActivity));
        blockUnknownSms.setOnPreferenceChangeListener(this);
        showBlockNotification.setChecked(ExtraSettings.AntiSpam.isShowBlackListNotificationEnable(mActivity));
        showBlockNotification.setOnPreferenceChangeListener(this);
    }


    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // The cast holds because only check boxes register this listener, and their values are
        // Boolean.
        final Boolean value = (Boolean)newValue;
        if (preference == blockPrivateCall) {
            // The box is checked by hand and true is returned, so the box, ExtraSettings and the
            // shared preferences file all end up with the new value.
            blockPrivateCall.setChecked(value);
            ExtraSettings.AntiSpam.setPrivateCallActionEnable(mActivity, value);
            // Call flags send "setIncomingCallFilter" and SMS flags send "setIncomingSmsFilter".
            // For example, unticking blockUnknownSms stores false and then starts the service with
            // the SMS action.
            startFilterService(mActivity, "setIncomingCallFilter");
        } else if (preference == filterSms) {
            filterSms.setChecked(value);
            ExtraSettings.AntiSpam.setSmsFilterEnable(mActivity, value);
            startFilterService(mActivity, "setIncomingSmsFilter");
        } else if (preference == blockUnknownCall) {
            blockUnknownCall.setChecked(value);
            ExtraSettings.AntiSpam.setUnknownCallActionEnable(mActivity, value);
            startFilterService(mActivity, "setIncomingCallFilter");
        } else if (preference == blockUnknownSms) {
            blockUnknownSms.setChecked(value);
            ExtraSettings.AntiSpam.setUnknownSmsActionEnable(mActivity, value);
            startFilterService(mActivity, "setIncomingSmsFilter");
        } else if (preference == showBlockNotification) {
            showBlockNotification.setChecked(value);
            // Only the notification flag leaves the service alone.
            ExtraSettings.AntiSpam.setShowBlackListNotificationEnable(mActivity, value);
        }
        return true;
    }

    @MiuiLiteHook(MiuiLiteHook.SelteRixHookType.NEW_METHOD)
    public void startFilterService(Context context, String action) {
        // An explicit intent to FilterService carries the action, and it passes through
        // PackageUtil.processPackageScope before startService.
        Intent intent = new Intent(context, FilterService.class);
        intent.setAction(action);
        context.startService(PackageUtil.processPackageScope(context, intent));
    }

    // Picks a status text for the blacklist actions; the result is currently not used.
    private void refreshStatus() {
        final int callAction = ExtraSettings.AntiSpam.getCallActionForBlacklist(mActivity);
        final int smsAction = ExtraSettings.AntiSpam.getSmsActionForBlacklist(mActivity);
        int textId = -1;
        if (callAction == 2 && smsAction == 2) {
            textId = R.string.intercept_call_and_sms;
        } else if (callAction == 2 && smsAction == 1) {
            textId = R.string.intercept_call_only;
        } else if (callAction == 1 && smsAction == 2) {
            textId = R.string.intercept_sms_only;
        } else if (callAction == 1 && smsAction == 1) {
            textId = R.string.intercept_none;
        }
    }
}
