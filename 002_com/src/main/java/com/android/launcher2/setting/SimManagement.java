/*
 * Shows one editable row per inserted SIM card inside the "sim_info" category and rebuilds those
 * rows each time the activity resumes. When no SIM is inserted, a single placeholder row is shown
 * and the screen is disabled instead. onResume fills mSiminfoList and mSimNum through getSimInfo,
 * then updatePreferenceUI reads them to choose which layout to build. Editing a row saves the new
 * display name for that SIM id and updates the row's title. An empty name is replaced by the
 * operator's SPN, and an app-local broadcast then reports the change.
 */
package com.android.launcher2.setting;

import android.content.Intent;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceGroup;
import android.util.Log;

import ixtavex.android.preference.BasePreferenceActivity;
import ixtavex.android.preference.EditTextPreference;
import ixtavex.com.android.internal.telephony.gsm.MiuiSpnOverride;

import com.miui.selterix.R;

import java.util.ArrayList;
import java.util.List;

import normerio.miui.msim.provider.TelephonyEx;
import normerio.miui.msim.telephony.IMiuiTelephonyManager;
import normerio.miui.msim.telephony.MiuiTelephonyManager;

public class SimManagement extends BasePreferenceActivity implements Preference.OnPreferenceChangeListener {
    private static final String TAG = "SimManagementSettings";
    private static final String KEY_SIM_INFO_CATEGORY = "sim_info";
    /**
     * Starts as an empty list, so it is never null before the first resume replaces it.
     */
    private List<TelephonyEx.SIMInfo> mSiminfoList = new ArrayList<TelephonyEx.SIMInfo>();
    /**
     * Cached size of mSiminfoList. updatePreferenceUI builds the SIM rows when this is above zero
     * and the placeholder otherwise.
     */
    private int mSimNum;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActionBar().setTitle(R.string.sim_management);
        // The inflated layout must contain a PreferenceGroup keyed "sim_info", because both UI
        // builders look it up and cast it.
        addPreferencesFromResource(R.xml.sim_management);
    }

    /**
     * Clears the category and adds one untitled-key row, then disables the whole screen so nothing
     * on it can be edited.
     */
    private void setNoSimInfoUi() {
        PreferenceGroup prefList = (PreferenceGroup) findPreference(KEY_SIM_INFO_CATEGORY);
        prefList.removeAll();
        Preference simInfoPreference = new Preference(this);
        if (simInfoPreference != null) {
            simInfoPreference.setTitle(R.string.sim_info_no_sim);
            prefList.addPreference(simInfoPreference);
        }
        getPreferenceScreen().setEnabled(false);
    }

    /**
     * removeAll first, so repeated resumes never stack duplicate rows.
     */
    private void addSimInfoPreference() {
        PreferenceGroup prefList = (PreferenceGroup) findPreference(KEY_SIM_INFO_CATEGORY);
        prefList.removeAll();
        for (TelephonyEx.SIMInfo siminfo : mSiminfoList) {
            EditTextPreference simInfoPreference = new EditTextPreference(this);
            if (simInfoPreference != null) {
                simInfoPreference.setTitle(siminfo.mDisplayName);
                simInfoPreference.setSummary(siminfo.mNumber);
                // Stores the SIM id as decimal text, which onPreferenceChange parses back; for
                // example, id 3 becomes key "3".
                simInfoPreference.setKey(siminfo.mSimId + "");
                simInfoPreference.setText(siminfo.mDisplayName);
                // The icon follows the card's slot, not its SIM id.
                int simIconRes = MiuiTelephonyManager.getInstance(this).getSimIconRes(siminfo.mSlot);
                simInfoPreference.setIcon(simIconRes);
                simInfoPreference.setOnPreferenceChangeListener(this);
                prefList.addPreference(simInfoPreference);
            }
        }
    }

    /**
     * Must run before updatePreferenceUI, which only reads the cached list and count.
     */
    private void getSimInfo() {
        mSiminfoList = TelephonyEx.SIMInfo.getInsertedSIMList(this);
        mSimNum = mSiminfoList.size();
    }

    @Override
    public void onResume() {
        super.onResume();
        getSimInfo();
        updatePreferenceUI();
    }

    private void updatePreferenceUI() {
        // Rebuilds only while resumed; in any other state the refresh is logged and skipped.
        if (isResumed()) {
            Log.d(TAG, "updatePreferenceUI() and update UI");
            getPreferenceScreen().setEnabled(mSimNum > 0);
            if (mSimNum > 0) {
                addSimInfoPreference();
            } else {
                setNoSimInfoUi();
            }
        } else {
            Log.d(TAG, "on backgroud no need update preference");
        }
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object obj) {
        String newSimName = obj.toString();
        int simId = Integer.parseInt(preference.getKey());
        // An empty name goes through three lookups: SIM id to slot, slot to operator, and operator
        // to SPN. The SPN is then saved in place of the empty text.
        if (newSimName.isEmpty()) {
            IMiuiTelephonyManager telephonyManager = MiuiTelephonyManager.getInstance(this);
            String operator = telephonyManager.getSimOperator(TelephonyEx.SIMInfo.getSlotById(this, simId));
            newSimName = MiuiSpnOverride.getInstance().getSpn(operator);
        }
        // A result above zero is logged as success. The title is updated and the broadcast sent
        // either way.
        int result = TelephonyEx.SIMInfo.setDisplayName(this, newSimName, simId);
        Log.d(TAG, "onPreferenceChange() simId=" + simId + " newSimName=" + newSimName
                + " Update SIM Name " + (result > 0 ? "Success" : "Fail"));
        preference.setTitle(newSimName);
        // setPackage limits delivery of this broadcast to receivers inside this app.
        sendBroadcast(new Intent("com.miui.selterix.action.SIM_INFO_UPDATE").setPackage(getPackageName()));
        return true;
    }
}
