/*
 * Carries the outcome of a login attempt back to the login input fragment in final fields: an
 * error code, a success flag, the user's name, service token and password, the account info, and
 * optional server data.
 */
package com.xiaomi.xmsf.account.ui;

import com.xiaomi.xmsf.account.cloud.TripleHolder;
import com.xiaomi.xmsf.account.data.AccountInfo;

import java.util.Map;

/**
 * Outcome of a login attempt for the input fragment. Only the full constructor sets nonce,
 * response and description. Only the last one sets extras (LoginTask: the server's account data).
 */
class LoginResult {
    /**
     * error and succeeded are stored exactly as given, and no constructor derives one from the
     * other.
     */
    final int error;
    final boolean succeeded;
    final String userName;
    final String serviceToken;
    final String password;
    final String nonce;
    final TripleHolder response;
    final String description;
    final AccountInfo accountInfo;
    /**
     * Holds the input fragment the result belongs to, not a status code.
     */
    final LoginInputFragment status;
    final Map<String, String> extras;

    /**
     * Takes the fragment, the account info, the error and the success flag first, then the login
     * fields in field order.
     */
    LoginResult(LoginInputFragment loginInputFragment, AccountInfo accountInfo, int error, boolean succeeded, String userName, String serviceToken, String password, String nonce, TripleHolder tripleHolder, String description) {
        this.status = loginInputFragment;
        this.accountInfo = accountInfo;
        this.error = error;
        this.succeeded = succeeded;
        this.userName = userName;
        this.serviceToken = serviceToken;
        this.password = password;
        this.nonce = nonce;
        this.response = tripleHolder;
        this.description = description;
        this.extras = null;
    }

    LoginResult(LoginInputFragment loginInputFragment, AccountInfo accountInfo, int error, boolean succeeded, String userName, String serviceToken, String password) {
        // Delegates to the map constructor with null, so the result carries no extras and no
        // nonce, response or description.
        this(loginInputFragment, accountInfo, error, succeeded, userName, serviceToken, password, null);
    }

    LoginResult(LoginInputFragment loginInputFragment, AccountInfo accountInfo, int error, boolean succeeded, String userName, String serviceToken, String password, Map<String, String> extras) {
        this.status = loginInputFragment;
        this.accountInfo = accountInfo;
        this.error = error;
        this.succeeded = succeeded;
        this.userName = userName;
        this.serviceToken = serviceToken;
        this.password = password;
        this.nonce = null;
        this.response = null;
        this.description = null;
        // The map is kept by reference, not copied.
        this.extras = extras;
    }
}
