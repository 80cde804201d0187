/*
 * Configures the inherited advanced sync settings screen for call logs by supplying its preference
 * resource, the keys for the category, the main switch and the two per-SIM switches, and the
 * preference file name. canSync returns true for every key, and needActivate always returns true.
 */
package com.miui.cloudservice.calllog;

import normerio.miui.widget.MiCloudAdvancedSettingsBase;

public class CallLogSyncSettingsActivity extends MiCloudAdvancedSettingsBase {
    
    @Override
    protected int getPreferencesResourceId() {
        return R.xml.preferences_calllog_sync;
    }

    @Override
    protected boolean canSync(boolean dualSimCards, String preferenceKey) {
        return true;
    }

    @Override
    protected String getSyncPreferenceCategoryKey() {
        return "pref_category";
    }
    
    @Override
    protected String getMainSyncPreferenceKey() {
        return "pref_key_sync_calllog";
    }

    @Override
    public boolean needActivate() {
        return true;
    }
    
    @Override
    protected String getSim1SyncPreferenceKey() {
        return "pref_key_sync_calllog_1";
    }

    @Override
    protected String getSim2SyncPreferenceKey() {
        return "pref_key_sync_calllog_2";
    }
    
    @Override
    protected void setPreferenceFile() {
        getPreferenceManager().setSharedPreferencesName("com.miui.selterix_cloudservice_preferences");
    }

}
