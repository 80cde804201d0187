/*
 * Declares three callbacks: one receives an AccountInfo, one signals cancellation and one signals
 * completion.
 */
package com.xiaomi.xmsf.account.ui;

import com.xiaomi.xmsf.account.data.AccountInfo;

public interface AccountCallback2 {
    void onAccountLoaded(AccountInfo accountInfo);

    void onCancelled();

    void onFinished();
}
