package com.xiaomi.xmsf.account.ui;

import com.xiaomi.xmsf.account.data.AccountInfo;

/**
 * Receives an account flow's outcome: account ready, credentials ready, cancel or retry.
 */
public interface AccountCallback {
   void onAccountReady(AccountInfo info);

   void onCancel();

   void onCredentialsReady(String account, String credential);

   void onRetry();
}
