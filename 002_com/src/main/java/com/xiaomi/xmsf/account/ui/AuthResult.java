/*
 * Holds one authentication outcome: the AccountHolder, the account info and an integer error code.
 * The package-visible constructor always passes null extras, so extras is set only through the
 * private constructor.
 */
package com.xiaomi.xmsf.account.ui;

import com.xiaomi.xmsf.account.data.AccountInfo;

import java.util.Map;

class AuthResult {

    final AccountHolder controller;
    final AccountInfo info;
    final int error;
    final Map<String, String> extras;

    private AuthResult(AccountHolder _controller, AccountInfo _info, int _error, Map _extras) {
        controller = _controller;
        info = _info;
        error = _error;
        extras = _extras;
    }

    AuthResult(AccountHolder _controller, AccountInfo _info, int _error) {
        this(_controller, _info, _error, null);
    }
}
