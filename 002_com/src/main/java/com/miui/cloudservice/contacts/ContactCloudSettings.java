/*
 * Settings screen for contact sync: it supplies the preference layout resource, the main sync key
 * and the shared-preferences file name to the base class.
 */
package com.miui.cloudservice.contacts;

import normerio.miui.widget.MiCloudAdvancedSettingsBase;

public class ContactCloudSettings extends MiCloudAdvancedSettingsBase {
	public static boolean sSyncEnabled = true;
	
	@Override
	protected int getPreferencesResourceId() {
		return 2131165224;
	}
	
	@Override
	protected boolean canSync(boolean autoSync, String accountType) {
		// Ignores both arguments; sync is allowed in every case.
		return true;
	}
	
	@Override
	protected String getMainSyncPreferenceKey() {
		return "pref_key_sync_contacts";
	}
	
	@Override
	protected void setPreferenceFile() {
		getPreferenceManager().setSharedPreferencesName("com.miui.selterix_cloudservice_preferences");
	}
}
