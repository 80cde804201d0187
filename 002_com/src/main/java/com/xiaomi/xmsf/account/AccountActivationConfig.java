package com.xiaomi.xmsf.account;

/** Timing of the account activation check (MiCloudTaskService). */
final class AccountActivationConfig {
    /**
     * The delays, in milliseconds, of the successive activation polls after registration: three
     * polls, the last one 50 s after the first wait started, when the activating screen
     * (AccountActivatingFragment) also gives up.
     */
    static final int[] POLL_INTERVALS = {10000, 20000, 20000};

    private AccountActivationConfig() {
    }
}
