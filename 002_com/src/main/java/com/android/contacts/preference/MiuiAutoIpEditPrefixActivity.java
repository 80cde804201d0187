/*
 * Lets the user edit an auto IP dial prefix for each inserted SIM, with one text-entry row per
 * slot. onCreate builds the rows. Each row is keyed by its slot number and shows the stored
 * prefix, or the SIM's default prefix if none is stored. onPreferenceChange writes each edit to
 * system settings under "autoip_prefix" plus the SIM id. While the activity lives, a
 * SimInfoHandler receives SIM info updates and refreshes each row's title through
 * updateSimDisplayName.
 */
package com.android.contacts.preference;

import android.os.Bundle;
import android.os.Handler;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceScreen;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.MenuItem;

import ixtavex.android.preference.EditTextPreference;

import com.android.contacts.R;
import com.android.contacts.msim.SIMInfoWrapper;

import normerio.miui.msim.MsimMiuiUtils;
import normerio.miui.msim.telephony.IMiuiTelephonyManager;
import normerio.miui.msim.telephony.MiuiTelephonyManager;
import normerio.miui.provider.ExtraSettings;
import normerio.miui.telephony.MSimPhoneNumberUtils;

public class MiuiAutoIpEditPrefixActivity extends PreferenceActivity implements
        Preference.OnPreferenceChangeListener {
    /**
     * Registered in onCreate and unregistered in onDestroy, so SIM info updates reach this
     * activity only between those two calls.
     */
    private Handler mHandler = new SimInfoHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPreferenceScreen(createPreferenceScreen());
        SIMInfoWrapper.getDefault().registerForSimInfoUpdate(mHandler, 0, null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SIMInfoWrapper.getDefault().unregisterForSimInfoUpdate(mHandler);
    }

    private PreferenceScreen createPreferenceScreen() {
        PreferenceScreen root = getPreferenceManager().createPreferenceScreen(this);

        PreferenceCategory cat = new PreferenceCategory(this);
        root.addPreference(cat);

        IMiuiTelephonyManager miuiTelephonyManager = MiuiTelephonyManager
                .getInstance(getApplicationContext());
        // Counting inserted SIMs first lets the loop stop early: with only slot 0 inserted,
        // numSims is 1, found reaches 1 after slot 0, and slot 1 is never checked.
        int numSims = (miuiTelephonyManager.isSimInserted(0) ? 1 : 0)
                + (miuiTelephonyManager.isSimInserted(1) ? 1 : 0);
        for (int slot = 0, found = 0; slot < 2 && found < numSims; slot++) {
            if (!miuiTelephonyManager.isSimInserted(slot)) {
                continue;
            }
            found++;
            cat.addPreference(createEditTextPreference(miuiTelephonyManager.getSimDisplayName(slot),
                    slot, miuiTelephonyManager.getSimId(slot)));
        }

        return root;
    }

    private EditTextPreference createEditTextPreference(String simDisplayName, int slotId,
            String simId) {
        EditTextPreference editTextPref = new EditTextPreference(this);
        editTextPref.setTitle(simDisplayName);
        editTextPref.setDialogTitle(R.string.advanced_auto_ip_edit_pefix_dialog_title);
        editTextPref.setIcon(MsimMiuiUtils.getInstance().getSimIconRes(this, slotId));
        String defaultPrefix = MSimPhoneNumberUtils.getDefaultIpBySim(this, slotId);
        // A value stored under this SIM's id takes precedence; otherwise the default prefix is
        // shown and set as the text.
        String prefix = ExtraSettings.System.getString(getContentResolver(),
                "autoip_prefix" + simId, defaultPrefix);
        editTextPref.setSummary(getString(R.string.advanced_auto_ip_edit_pefix_summary, prefix));
        editTextPref.setText(prefix);
        // The hint shows the default prefix, so an emptied field still indicates what will be
        // saved.
        editTextPref.getEditText().setHint(defaultPrefix);
        // The slot number as key is what onPreferenceChange parses back and what
        // updateSimDisplayName looks up.
        editTextPref.setKey(String.valueOf(slotId));
        editTextPref.setOnPreferenceChangeListener(this);
        // The preference does not save itself; onPreferenceChange writes the value to system
        // settings instead.
        editTextPref.setPersistent(false);
        return editTextPref;
    }

    final void updateSimDisplayName() {
        IMiuiTelephonyManager miuiTelephonyManager = MiuiTelephonyManager
                .getInstance(getApplicationContext());
        int numSims = (miuiTelephonyManager.isSimInserted(0) ? 1 : 0)
                + (miuiTelephonyManager.isSimInserted(1) ? 1 : 0);
        for (int slot = 0, found = 0; slot < 2 && found < numSims; slot++) {
            if (!miuiTelephonyManager.isSimInserted(slot)) {
                continue;
            }
            found++;
            // Rows are found by slot key; a SIM inserted after the screen was built has no row, so
            // a null result is skipped.
            Preference simDispNamePreference = findPreference(String.valueOf(slot));
            if (simDispNamePreference != null) {
                simDispNamePreference.setTitle(miuiTelephonyManager.getSimDisplayName(slot));
            }
        }
    }

    @Override
    public boolean onPreferenceChange(Preference pref, Object obj) {
        int slotId = Integer.parseInt(pref.getKey());
        String prefix = (String) obj;
        // An emptied field saves the SIM's default prefix rather than an empty string.
        if (TextUtils.isEmpty(prefix)) {
            prefix = MSimPhoneNumberUtils.getDefaultIpBySim(this, slotId);
        }

        IMiuiTelephonyManager miuiTelephonyManager = MiuiTelephonyManager
                .getInstance(getApplicationContext());
        String simId = miuiTelephonyManager.getSimId(slotId);
        Settings.System.putString(getContentResolver(), "autoip_prefix"
                + simId, prefix);
        pref.setSummary(getString(R.string.advanced_auto_ip_edit_pefix_summary, prefix));

        // Returning true lets the preference accept the new text.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;

        switch (item.getItemId()) {
        // The action bar home button closes this screen.
        case android.R.id.home:
            finish();
            result = true;
            break;
        default:
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }
}
