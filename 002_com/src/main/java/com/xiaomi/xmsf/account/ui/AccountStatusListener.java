package com.xiaomi.xmsf.account.ui;

/**
 * Told by UserInfoChangeReceiver when the account's user info or its MiCloud status has changed.
 */
interface AccountStatusListener {
    void onUserInfoChanged();

    void onCloudStatusChanged();
}
