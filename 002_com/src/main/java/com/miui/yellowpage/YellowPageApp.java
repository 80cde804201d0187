/*
 * Keeps the Application for the startup and account tasks and runs their shared, once-a-day token
 * refresh. init must run first, because every task reads app.
 */
package com.miui.yellowpage;

import android.app.Application;
import android.content.Context;

import com.miui.yellowpage.base.net.WebHelper;
import com.miui.yellowpage.utils.SettingsHelper;

import miui.provider.yellowpage.utils.AccountHelper;
import miui.provider.yellowpage.utils.TaskExecutor;

public class YellowPageApp {
	static Application app;

	public static void init(Application application) {
		app = application;

		initAsync();

		AccountHelper.addAccountListener(application.getApplicationContext(), new AccountListener());
	}

	private static void initAsync() {
		TaskExecutor.execute(new StartupTask());
	}

	static void refreshTokenIfNeeded() {
		Context applicationContext = app.getApplicationContext();
		if(AccountHelper.hasAccount(applicationContext)) {
			// 保证间隔一天以上刷新平台Token
			long currentTime = System.currentTimeMillis();
			long lastRefreshTime = SettingsHelper.getLongPref(applicationContext, "pref_last_update_oauth2_service_token_time", 0L);
			// The stored time defaults to 0, so the first check refreshes. For example, last
			// refresh 1,000 ms and now 86,401,001 ms gives 86,400,001 > 86,400,000, so it
			// refreshes; a gap of exactly one day skips the refresh.
			if (Math.abs(currentTime - lastRefreshTime) > 86400000L) {
				WebHelper.invalidateAccountToken(applicationContext);
				SettingsHelper.setLongPref(applicationContext, "pref_last_update_oauth2_service_token_time", System.currentTimeMillis());
			}
			// Runs even when the refresh is skipped.
			WebHelper.setAccountCookies(app.getApplicationContext());
		}
	}

}
