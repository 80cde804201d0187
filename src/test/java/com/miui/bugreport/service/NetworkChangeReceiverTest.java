package com.miui.bugreport.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.miui.bugreport.util.BugReportUtils;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/** Packaged feedback waits for Wi-Fi: a connectivity change then has the upload service send it. */
@RunWith(RobolectricTestRunner.class)
public class NetworkChangeReceiverTest {
    private static void connect(Application app, int type) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                type, 0, true, NetworkInfo.State.CONNECTED));
    }

    @Test
    public void pendingFeedbackGoesUpOnWifiOnly() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        new File(BugReportUtils.getFeedbackDirPath(), "report.zip").createNewFile();
        Intent change = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);

        connect(app, ConnectivityManager.TYPE_MOBILE);
        shadowOf(app).clearStartedServices();
        new NetworkChangeReceiver().onReceive(app, change);
        assertNull(shadowOf(app).getNextStartedService());

        connect(app, ConnectivityManager.TYPE_WIFI);
        new NetworkChangeReceiver().onReceive(app, change);
        Intent upload = shadowOf(app).getNextStartedService();
        assertEquals(MiHomeFeedbackBackgroundService.class.getName(), upload.getComponent().getClassName());
        assertEquals("submit_feedback", upload.getStringExtra("service_command"));
    }
}
