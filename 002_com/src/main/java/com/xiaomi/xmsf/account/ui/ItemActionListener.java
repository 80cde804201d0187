package com.xiaomi.xmsf.account.ui;

/**
 * Callbacks for the three actions on a BaseAccountFragment. Each receives the item the click came from.
 */
public interface ItemActionListener {
    void onLogin(BaseAccountFragment item);

    void onRegister(BaseAccountFragment item);

    void onSkip(BaseAccountFragment item);
}
