/*
 * Immutable value that carries the outcome of an account operation for one AccountItemView: the
 * account info, an integer error code and optional string extras, all fixed at construction.
 */
package com.xiaomi.xmsf.account.ui;

import com.xiaomi.xmsf.account.data.AccountInfo;

import java.util.Map;

class AccountResult {
    final AccountItemView owner;
    final AccountInfo accountInfo;
    final int error;
    final Map<String, String> extras;

    private AccountResult(AccountItemView owner,
                          AccountInfo accountInfo,
                          int errorCode,
                          Map<String, String> extras){

        this.owner = owner;
        this.accountInfo = accountInfo;
        this.error = errorCode;
        this.extras = extras;

    }

    /**
     * This is the only way in from outside the class, and it passes null, so extras is null on
     * every instance.
     */
    AccountResult(AccountItemView owner, AccountInfo accountInfo, int errorCode){
        this(owner, accountInfo, errorCode, null);
    }
}
