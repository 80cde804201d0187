/*
 * Callback that receives whether credentials were obtained, along with the service token and
 * ssecurity.
 */
package com.xiaomi.xmsf.account.ui;

public interface CredentialCallback {
    void onCredentials(boolean successful, String serviceToken, String ssecurity);
}
