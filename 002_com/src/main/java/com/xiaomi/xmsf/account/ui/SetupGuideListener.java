/*
 * Callbacks a setup guide uses for sign-in with an action id, sign-up and skip.
 */
package com.xiaomi.xmsf.account.ui;

public interface SetupGuideListener {
    
    void onSignIn(String actionId);

    void onSignUp();

    void onSkip();
}
