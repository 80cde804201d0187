/*
 * Runs after the auth token is invalidated: it drops the cookies and, if an account still exists,
 * repeats the once-a-day token refresh.
 */
package com.miui.yellowpage;

import android.content.Context;

import com.miui.yellowpage.base.net.WebHelper;

import miui.provider.yellowpage.utils.AccountHelper;

class InvalidTokenTask implements Runnable {
	final AccountListener owner;
	
	InvalidTokenTask(AccountListener owner){
		this.owner = owner;
	}

	@Override
	public void run() {
		Context applicationContext = YellowPageApp.app.getApplicationContext();
		// Clearing comes first so that the refresh below sets account cookies after the old ones
		// are gone.
		WebHelper.clearCookies(applicationContext);
		if(AccountHelper.hasAccount(applicationContext)) {
			YellowPageApp.refreshTokenIfNeeded();
		}
	}

}
