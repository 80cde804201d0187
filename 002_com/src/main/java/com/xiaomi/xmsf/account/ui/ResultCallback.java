/*
 * Receives an operation's outcome: onSuccess, or onError with an integer error code.
 */
package com.xiaomi.xmsf.account.ui;

public interface ResultCallback {
   void onError(int code);

   void onSuccess();
}
