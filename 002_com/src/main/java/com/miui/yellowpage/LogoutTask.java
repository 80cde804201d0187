/*
 * Cleans up after account removal by clearing web cookies and the account cache, with no account
 * check.
 */
package com.miui.yellowpage;

import com.miui.yellowpage.base.net.CacheHelper;
import com.miui.yellowpage.base.net.WebHelper;

class LogoutTask implements Runnable {
	final AccountListener owner;
	
	LogoutTask(AccountListener owner){
		this.owner = owner;
	}

	@Override
	public void run() {
		WebHelper.clearCookies(YellowPageApp.app.getApplicationContext());
		CacheHelper.clearAccountCache(YellowPageApp.app.getApplicationContext());
	}

}
