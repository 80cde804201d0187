/*
 * Holds an error code, kept by AsyncTaskResult, together with the SNS user info and the
 * SnsAccountActivity it belongs to. userInfo is public and can be reassigned.
 */
package com.xiaomi.xmsf.account.ui;

import com.xiaomi.xmsf.account.data.AsyncTaskResult;
import com.xiaomi.xmsf.account.data.SnsUserInfo;

class SnsUserInfoResult extends AsyncTaskResult {
    final SnsAccountActivity activity;
    public SnsUserInfo userInfo;

    public SnsUserInfoResult(SnsAccountActivity accountActivity, int err, SnsUserInfo someUserInfo) {
        super(err);
        activity = accountActivity;
        userInfo = someUserInfo;
    }
}
