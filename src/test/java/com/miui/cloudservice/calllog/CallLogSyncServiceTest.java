package com.miui.cloudservice.calllog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;
import android.content.ISyncAdapter;
import android.content.ISyncContext;
import android.content.Intent;
import android.content.SyncResult;
import android.os.Bundle;
import android.os.IBinder;

import com.miui.sync.calllog.CalllogSyncServiceTest;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The cloud call-log sync as the sync manager runs it: bound through its SyncAdapter service. */
@RunWith(RobolectricTestRunner.class)
public class CallLogSyncServiceTest {
    @Test
    public void syncWithoutACloudTokenEndsWithAnAuthError() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Account account = new Account("12345", "com.xiaomi");
        shadowOf(AccountManager.get(app)).addAccount(account);
        // the app's call log (the platform contacts provider's, on a device)
        Robolectric.setupContentProvider(CalllogSyncServiceTest.SystemCallLog.class, "miui_call_log");

        IBinder binder = Robolectric.buildService(CallLogSyncService.class).create().get()
                .onBind(new Intent("android.content.SyncAdapter"));
        org.robolectric.shadows.ShadowBinder.setCallingUid(android.os.Process.SYSTEM_UID);   // the sync manager
        final SyncResult[] finished = new SyncResult[1];
        final CountDownLatch done = new CountDownLatch(1);
        ISyncAdapter.Stub.asInterface(binder).startSync(new ISyncContext.Stub() {
            @Override
            public void sendHeartbeat() {
            }

            @Override
            public void onFinished(SyncResult result) {
                finished[0] = result;
                done.countDown();
            }
        }, "miui_call_log", account, new Bundle());

        // the sync runs on its own thread; the account manager answers it through the main looper
        for (int i = 0; i < 200 && !done.await(100, TimeUnit.MILLISECONDS); i++) {
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        assertEquals(0, done.getCount());
        assertEquals(1, finished[0].stats.numAuthExceptions);
        assertEquals(0, finished[0].stats.numIoExceptions);
    }
}
