/*
 * At startup, sets the basic cookies, then refreshes the token and account cookies when an account
 * exists.
 */
package com.miui.yellowpage;

import com.miui.yellowpage.base.net.WebHelper;

final class StartupTask implements Runnable {
	@Override
	public void run() {
		WebHelper.setBasicCookies(YellowPageApp.app.getApplicationContext());
		YellowPageApp.refreshTokenIfNeeded();
	}
}
