/*
 * Settings screen for SMS cloud sync on MiCloudAdvancedSettingsBase: it supplies the preference
 * XML and the main toggle key, allows sync in every case, and asks for activation.
 */
package com.miui.cloudservice.mms;

import com.miui.selterix.R;

import normerio.miui.widget.MiCloudAdvancedSettingsBase;

public class MmsSyncSettingsActivity extends MiCloudAdvancedSettingsBase {
    @Override // miui.widget.MiCloudAdvancedSettingsBase
    protected int getPreferencesResourceId() {
        return R.xml.mms_sync_preferences;
    }

    @Override // miui.widget.MiCloudAdvancedSettingsBase
    protected boolean canSync(boolean cloudAutoSyncGlobal, String syncListKey) {
        return true;
    }

    @Override // miui.widget.MiCloudAdvancedSettingsBase
    protected String getMainSyncPreferenceKey() {
        return "pref_key_sync_sms";
    }

    @Override
    public boolean needActivate() {
        return true;
    }
}
