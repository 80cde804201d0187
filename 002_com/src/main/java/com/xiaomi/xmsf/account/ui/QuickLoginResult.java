/*
 * Holds the outcome of a quick login in final fields: account, auth token and error code,
 * optionally a message, triple holder and detail string, and the activity the result belongs to.
 */
package com.xiaomi.xmsf.account.ui;

import com.xiaomi.xmsf.account.data.AccountInfo;

class QuickLoginResult {

	final String authToken;
	final AccountInfo accountInfo;
	final int error;
	final String message;
	final com.xiaomi.xmsf.account.cloud.TripleHolder result;
	final String detail;
	final QuickLoginActivity activity;
	
	QuickLoginResult(QuickLoginActivity quickLoginActivity, AccountInfo user, String userToken, int code, String message, com.xiaomi.xmsf.account.cloud.TripleHolder userInfo, String info) {
		activity = quickLoginActivity;
		accountInfo = user;
		authToken = userToken;
		error = code;
		this.message = message;
		result = userInfo;
		detail = info;
	}
	
	/**
	 * Short form for results that have no message or extra data; those three fields are null.
	 */
	QuickLoginResult(QuickLoginActivity quickLoginActivity, AccountInfo user, String userToken, int code) {
		activity = quickLoginActivity;
		accountInfo = user;
		authToken = userToken;
		error = code;
		message = null;
		result = null;
		detail = null;
	}

}
