/*
 * Turns account events into background work. Each callback logs the event and hands a new Runnable
 * to TaskExecutor: a token refresh on login, cookie clearing plus a conditional refresh on token
 * invalidation, and cookie and cache clearing on logout.
 */
package com.miui.yellowpage;

import miui.provider.yellowpage.utils.AccountChangeListener;
import miui.provider.yellowpage.utils.TaskExecutor;
import miui.provider.yellowpage.utils.YellowPageLogger;

final class AccountListener implements AccountChangeListener {
	
	@Override
	public void onAccountAdded() {
		YellowPageLogger.debug("YellowPageApp", "onLoginSuccess");
		TaskExecutor.execute(new ServiceTokenRefresher(AccountListener.this));
	}

	@Override
	public void onAuthTokenInvalidated() {
		YellowPageLogger.debug("YellowPageApp", "onInvalidToken");
		TaskExecutor.execute(new InvalidTokenTask(AccountListener.this));
	}
	
	@Override
	public void onAccountRemoved() {
		YellowPageLogger.debug("YellowPageApp", "onLogout");
		TaskExecutor.execute(new LogoutTask(AccountListener.this));
	}
}
