/*
 * After a login, runs the once-a-day token refresh and sets the account cookies.
 */
package com.miui.yellowpage;

class ServiceTokenRefresher implements Runnable {
	final AccountListener owner;
	
	ServiceTokenRefresher(AccountListener owner){
		this.owner = owner;
	}

	@Override
	public void run() {
		// 尝试刷新locale serviceToken
		YellowPageApp.refreshTokenIfNeeded();
	}

}
