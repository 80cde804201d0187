/*
 * Handles a token result for the login activity.
 */
package com.xiaomi.xmsf.account.ui;

import android.text.TextUtils;

class LoginActivityCallback implements TokenResultCallback {
	final LoginActivity activity;
	
	LoginActivityCallback(LoginActivity owner) {
		activity = owner;
	}
	
	@Override
	public void onResult(int result, String token, int cancelCode) {
		// Only result 1 with a non-empty token and a cancel code of 7 or less invalidates the
		// token and sets isDefaultHome; for example, code 8 skips both.
		if (1 == result && ! TextUtils.isEmpty(token) && cancelCode <= 7) {
			activity.invalidateToken(token);
			activity.isDefaultHome = true;
		}
		// The listener reference is cleared on every result, whether or not the checks above
		// passed.
		activity.resultListener = null;
	}
}
