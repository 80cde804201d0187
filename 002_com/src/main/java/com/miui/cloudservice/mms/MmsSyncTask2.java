/*
 * Runs one cloud message sync pass. It goes ahead only when getPhoneInfo() succeeds, aZS is set,
 * and Wi-Fi is available if the system requires it. It then runs LocalDataSync and LocalStateSync
 * only if each reports needsSync(), and finally runs MmsSyncer. All three share this adapter's
 * account, extended token and SyncResult.
 */
package com.miui.cloudservice.mms;

import android.content.Context;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;

import normerio.miui.net.exception.MiCloudRichMediaServerException;
import normerio.miui.net.MiCloudSyncAdapterBase;

public class MmsSyncTask2 extends MiCloudSyncAdapterBase {

	public MmsSyncTask2(Context context, boolean onlySyncOnWifi) {
		super(context, onlySyncOnWifi, "micloud");
		this.mContext = context;
	}

	@Override
	protected void onPerformMiCloudSync(Bundle bundle) throws MiCloudRichMediaServerException {
		boolean onlySyncMmsOnWifi = isSyncMmsUnderWifi();
		MmsLog.logVerbose("onlySyncMmsOnWifi=" + onlySyncMmsOnWifi);
		// Syncs only when getPhoneInfo() holds and aZS is set; if the system setting sync_on_wifi_only is 1,
		// isWifiAvailable() must hold as well.
		if (getPhoneInfo() && aZS != null && (Settings.System.getInt(this.mResolver, "sync_on_wifi_only", 0) != 1 || isWifiAvailable())) {
			LocalDataSync localDataSync = new LocalDataSync(mContext, mContext.getContentResolver(), this.mAccount, this.mExtToken, this.mSyncResult);
			if (localDataSync.needsSync()) {
				localDataSync.sync();
			}
			LocalStateSync localStateSync = new LocalStateSync(mContext, mContext.getContentResolver(), this.mAccount, this.mExtToken, this.mSyncResult);
			if (localStateSync.needsSync()) {
				localStateSync.sync();
			}
			// MmsSyncer runs whether or not the two local syncs ran. Its Wi-Fi flag comes from the
			// user preference, which is separate from the system-wide sync_on_wifi_only check
			// above.
			new MmsSyncer(mContext, this.mAccount, this.ve, this.aZS, this.mExtToken, onlySyncMmsOnWifi, this.mSyncResult).sync();
		}
	}

	/**
	 * Defaults to true when the preference was never stored, so MMS sync is Wi-Fi-only unless the
	 * user turns it off.
	 */
	private boolean isSyncMmsUnderWifi() {
		return PreferenceManager.getDefaultSharedPreferences(getContext()).getBoolean("pref_key_sync_mms_under_wifi", true);
	}
}
