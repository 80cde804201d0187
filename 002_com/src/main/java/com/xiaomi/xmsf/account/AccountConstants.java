/*
 * Account endpoints built on the cloud manager's account base URL, plus two fixed delay sequences
 * for retry backoff.
 */
package com.xiaomi.xmsf.account;

import normerio.miui.net.CloudManager;

public class AccountConstants {
    public static final String WEBSITE_URL = CloudManager.URL_ACCOUNT_BASE;
    public static final String forgetPasswordUrl = (CloudManager.URL_ACCOUNT_BASE + "/forgetPassword");
    /**
     * Four steps summing to 50000, against seven steps summing to 117000 in backoffDelays.
     */
    public static final int[] shortBackoffDelays = new int[]{5000, 5000, 20000, 20000};
    public static final int[] backoffDelays = new int[]{2000, 5000, 10000, 20000, 20000, 20000, 20000};
}
