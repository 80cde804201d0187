package com.xiaomi.xmsf.account;

import com.xiaomi.xmsf.account.data.AsyncTaskResult;
import com.xiaomi.xmsf.account.data.MiCloudStatusInfo;

/**
 * The outcome of one MiCloud status query: the exception type (0 on success) and the status,
 * null on failure.
 */
class MiCloudStatusResult extends AsyncTaskResult {
    final MiCloudStatusService service;
    final MiCloudStatusInfo statusInfo;

    MiCloudStatusResult(MiCloudStatusService service, int exceptionType, MiCloudStatusInfo statusInfo) {
        super(exceptionType);
        this.service = service;
        this.statusInfo = statusInfo;
    }
}
