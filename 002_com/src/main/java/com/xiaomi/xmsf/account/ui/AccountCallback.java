package com.xiaomi.xmsf.account.ui;

import com.xiaomi.xmsf.account.data.AccountInfo;

/**
 * Receives the login form's outcome (LoginActivity implements it): account logged in, account
 * cleared, login left, or a second verification step needed.
 */
public interface AccountCallback {
   void onAccountLoggedIn(AccountInfo info);

   void onAccountCleared();

   void onLoginFinished();

   void onVerificationNeeded(String username, String sign, String qs, String callback, String step1Token, String serviceUrl);
}
