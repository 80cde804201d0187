/*
 * Single-method callback that hands a MiCloudSettingsFragment.CheckResult to its implementer.
 */
package com.xiaomi.xmsf.account.ui;

interface CheckResultCallback {
    void onCheckResult(MiCloudSettingsFragment.CheckResult checkResult);
}
