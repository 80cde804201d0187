package com.tencent.tmsecure.common;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Stand-in for the spam-filter SDK's host service: a started service with no binder, that the
 * app's engine service extends.
 */
public abstract class TMSService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
