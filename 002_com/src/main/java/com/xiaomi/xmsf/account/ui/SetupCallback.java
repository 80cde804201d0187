/*
 * Lets a setup step report that it was cancelled, that it finished, or that it received a step
 * token.
 */
package com.xiaomi.xmsf.account.ui;

public interface SetupCallback {
    void onCancelled();

    void onFinished();

    void onStepTokenReceived(String token);
}
