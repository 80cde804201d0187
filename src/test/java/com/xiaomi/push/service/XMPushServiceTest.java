package com.xiaomi.push.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import static org.robolectric.Shadows.shadowOf;

/** The push service as mms's NetworkStatusReceiver and the push clients start it. */
@RunWith(RobolectricTestRunner.class)
public class XMPushServiceTest {
    @After
    public void tearDown() {
        PushClientsManager.getInstance().clearAllClients();
        PushClientsManager.getInstance().clearListeners();
    }

    @Test
    public void startAnnouncesServiceAndRegistersOpenedChannel() {
        Application app = RuntimeEnvironment.getApplication();
        Intent open = new Intent(app, XMPushService.class).setAction("com.xiaomi.push.OPEN_CHANNEL")
                .putExtra("ext_pkg_name", "com.example.client").putExtra("ext_user_id", "42@xiaomi.com/a")
                .putExtra("ext_chid", "2");
        ServiceController<XMPushService> c = Robolectric.buildService(XMPushService.class, open).create().startCommand(0, 1);

        boolean announced = false;
        for (Intent i : shadowOf(app).getBroadcastIntents()) {
            announced |= "com.xiaomi.push.service_started".equals(i.getAction());
        }
        assertTrue(announced);
        ClientInfo client = PushClientsManager.getInstance().getClient("com.example.client", "42");
        assertNotNull(client);
        assertEquals(PushClientsManager.ClientStatus.unbind, client.status);

        c.withIntent(new Intent(app, XMPushService.class).setAction("com.xiaomi.push.CLOSE_CHANNEL")
                .putExtra("ext_pkg_name", "com.example.client").putExtra("ext_user_id", "42"))
                .startCommand(0, 2);
        assertEquals(0, PushClientsManager.getInstance().getPackageCount());
        c.destroy();
    }
}
