package com.xiaomi.xmsf.account.ui;

/**
 * Callbacks for the three actions on an AccountItem. Each receives the item the click came from.
 */
public interface ItemActionListener {
    void onLogin(AccountItem accountItem);

    void onRegister(AccountItem accountItem);

    void onSkip(AccountItem accountItem);
}
