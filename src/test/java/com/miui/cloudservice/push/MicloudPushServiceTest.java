package com.miui.cloudservice.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;

import com.xiaomi.push.service.PushClientsManager;
import com.xiaomi.push.service.XMPushService;
import com.xiaomi.smack.packet.f;
import com.xiaomi.smack.packet.g;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** MiCloud push: the push service's broadcasts reach MicloudPushService, which talks to XMPushService. */
@RunWith(RobolectricTestRunner.class)
public class MicloudPushServiceTest {
    private Application app;
    private final Account account = new Account("12345", "com.xiaomi");

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).clearStartedServices();
        shadowOf(AccountManager.get(app)).addAccount(account);
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
    }

    private List<Intent> startedServices() {
        List<Intent> started = new ArrayList<Intent>();
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
            started.add(i);
        }
        return started;
    }

    private MicloudPushService createService() {
        return Robolectric.buildService(MicloudPushService.class).create().get();
    }

    @Test
    public void serviceStartOpensTheCloudChannelWhoseOpeningSubscribesThePushes() {
        AccountManager.get(app).setAuthToken(account, "micloud", "service-token,security-key");
        // what PushServiceStartedReceiver hands on when XMPushService announces itself
        createService().onHandleIntent(new Intent("com.xiaomi.push.service_started"));
        Intent open = shadowOf(app).getNextStartedService();
        assertEquals(XMPushService.class.getName(), open.getComponent().getClassName());
        assertEquals("com.xiaomi.push.OPEN_CHANNEL", open.getAction());
        assertEquals("2", open.getStringExtra("ext_chid"));
        assertEquals(app.getPackageName(), open.getStringExtra("ext_pkg_name"));
        assertTrue(open.getStringExtra("ext_user_id").startsWith("12345@xiaomi.com/"));
        assertEquals("service-token", open.getStringExtra("ext_token"));
        assertEquals("security-key", open.getStringExtra("ext_security"));

        // XMPushService's answer once the channel is bound (PushInit)
        app.sendBroadcast(new Intent("com.xiaomi.push.channel_opened").setPackage(app.getPackageName())
                .putExtra("ext_chid", "2").putExtra("ext_succeeded", true));
        ShadowLooper.idleMainLooper();
        Intent opened = shadowOf(app).getNextStartedService();
        assertEquals(MicloudPushService.class.getName(), opened.getComponent().getClassName());
        try {
            createService().onHandleIntent(opened);
            Intent subscribe = shadowOf(app).getNextStartedService();
            assertEquals("com.xiaomi.push.SEND_IQ", subscribe.getAction());
            f iq = new f(subscribe.getBundleExtra("ext_packet"));
            assertEquals("set", iq.getAttribute("type"));
            assertEquals("2", iq.getAttribute("chid"));
            assertEquals("12345@xiaomi.com", iq.getAttribute("from"));
            assertNotNull(iq.ax("watermark", "xm:pns"));
        } finally {
            createService().onHandleIntent(new Intent("com.xiaomi.push.channel_closed"));
        }
    }

    /**
     * A watermark that the push server pushes to the signed-in user reaches PushReceiver through the
     * push service's channel, which asks the sync manager for the SMS sync.
     */
    @Test
    public void pushedWatermarkStartsTheSmsSync() throws Exception {
        java.io.File data = java.nio.file.Files.createTempDirectory("push").toFile();
        new java.io.File(data, "micloud").mkdirs();
        java.nio.file.Files.writeString(new java.io.File(data, "micloud/users.txt").toPath(), "20004\tsimmer@example.com\tsecret\t13912345678\n");
        stubserver.StubServer server = stubserver.StubServer.start(0, data);
        org.robolectric.android.controller.ServiceController<XMPushService> push = null;
        try {
            shadowOf(AccountManager.get(app)).removeAllAccounts();
            Account user = com.xiaomi.xmsf.account.ActivateServiceTest.signInAndActivate(app, "simmer@example.com", "secret");
            // the message sync on, as the sign-in's sync step turns it on: the syncs that this starts run out first
            android.content.ContentResolver.setSyncAutomatically(user, "com.xiaomi.mms.providers.SmsProvider", true);
            for (int i = 0, quiet = 0; i < 150 && quiet < 3; i++) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(100);
                quiet = android.content.ContentResolver.isSyncActive(user, "com.xiaomi.mms.providers.SmsProvider") ? 0 : quiet + 1;
            }
            int requests = org.robolectric.shadows.ShadowContentResolver.getStatus(user, "com.xiaomi.mms.providers.SmsProvider", true).syncRequests;
            push = openChannel();
            pushFromServer("/push/watermark", "user=" + user.name + "&name=micloud.sms.sync&data=7");
            for (int i = 0; i < 150 && org.robolectric.shadows.ShadowContentResolver.getStatus(user, "com.xiaomi.mms.providers.SmsProvider").syncRequests == requests; i++) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(100);
            }
            assertEquals(requests + 1, org.robolectric.shadows.ShadowContentResolver.getStatus(user, "com.xiaomi.mms.providers.SmsProvider").syncRequests);
        } finally {
            closeChannel(push);
            server.stop();
        }
    }

    /** An SMS watermark push asks for the message sync with the push's name and data, which the sync adapter reads. */
    @Test
    public void smsWatermarkPushAsksForTheSyncWithItsNameAndData() {
        new PushReceiver().onReceive(app, new Intent("com.xiaomi.micloudPush.RECEIVE").putExtra("pushType", "watermark")
                .putExtra("pushName", "micloud.sms.sync").putExtra("pushData", "7"));
        Bundle extras = org.robolectric.shadows.ShadowContentResolver.getStatus(account, "com.xiaomi.mms.providers.SmsProvider").syncExtras;
        assertEquals("micloud.sms.sync", extras.getString("pushName"));
        assertEquals("7", extras.getString("pushData"));
    }

    /** A private-address or sticky-thread watermark push asks for the message sync, whose adapter syncs those. */
    @Test
    public void privateAddressAndStickyThreadPushesAskForTheMessageSync() {
        for (String name : new String[] {"micloud.priaddr.sync", "micloud.stkthrd.sync"}) {
            new PushReceiver().onReceive(app, new Intent("com.xiaomi.micloudPush.RECEIVE").putExtra("pushType", "watermark")
                    .putExtra("pushName", name).putExtra("pushData", "9"));
            org.robolectric.shadows.ShadowContentResolver.Status status =
                    org.robolectric.shadows.ShadowContentResolver.getStatus(account, "com.xiaomi.mms.providers.SmsProvider");
            assertNotNull(name, status);
            assertEquals(name, status.syncExtras.getString("pushName"));
        }
    }

    /**
     * After a sign-in, the host's round of started services (as the start command runs it) starts
     * the cloud's push service, which the push service's announcement started, and nothing but services.
     */
    @Test
    public void serviceRoundAfterASignInStartsTheStartedServices() throws Exception {
        stubserver.StubServer server = com.xiaomi.xmsf.account.ActivateServiceTest.startWithStartData();
        shadowOf(AccountManager.get(app)).removeAllAccounts();
        com.xiaomi.xmsf.account.ActivateServiceTest.signInAndActivate(app, "demo@example.com", "demo123");
        shadowOf(app).clearStartedServices();
        // the push service's announcement: its receiver forwards it to MxPushMessageReceiver alone
        app.sendBroadcast(new Intent("com.xiaomi.push.service_started"));
        ShadowLooper main = shadowOf(android.os.Looper.getMainLooper());
        for (int task = 0; task < 1000 && !main.isIdle(); task++) {
            main.runOneTask();
        }
        assertTrue("the main looper goes idle", main.isIdle());
        try {
            List<String> started = new ArrayList<String>();
            for (int round = 0; round < 5; round++) {
                for (Intent start : com.miui.selterix.host.Host.startServices(app)) {
                    String name = start.getComponent() != null ? start.getComponent().getClassName()
                            : app.getPackageManager().resolveService(start, 0).serviceInfo.name;
                    assertTrue(name, android.app.Service.class.isAssignableFrom(Class.forName(name)));
                    started.add(name);
                }
                ShadowLooper.idleMainLooper();
                Thread.sleep(100);
            }
            assertTrue(started.toString(), started.contains(MicloudPushService.class.getName()));
        } finally {
            PushClientsManager.getInstance().clearAllClients();
            PushClientsManager.getInstance().clearListeners();
            createService().onHandleIntent(new Intent("com.xiaomi.push.channel_closed"));
            server.stop();
        }
    }

    /**
     * The find-device commands that the cloud pushes to the signed-in user's device, where find
     * device is on: noise rings with its stop screen, lock hands its password on in the lock
     * broadcast, location reports the host's position; the device's receipts and report reach the cloud.
     */
    @Test
    public void pushedFindDeviceCommandsRingLockAndLocateAndReachTheCloud() throws Exception {
        stubserver.StubServer server = com.xiaomi.xmsf.account.ActivateServiceTest.startWithStartData();
        org.robolectric.android.controller.ServiceController<XMPushService> push = null;
        try {
            shadowOf(AccountManager.get(app)).removeAllAccounts();
            Account user = com.xiaomi.xmsf.account.ActivateServiceTest.signInAndActivate(app, "demo@example.com", "demo123");
            com.xiaomi.xmsf.account.ActivateServiceTest.turnFindDeviceOn(app, user);
            push = openChannel();
            java.io.File reports = new java.io.File(server.data, "micloud/reports/" + user.name + "/"
                    + normerio.miui.net.CloudManager.getDeviceId(app) + ".txt");
            org.robolectric.android.controller.ServiceController<com.miui.cloudservice.device.FindDeviceService> finder
                    = Robolectric.buildService(com.miui.cloudservice.device.FindDeviceService.class).create();

            findCommand(finder, user, "noise", "");
            boolean stopScreen = false;
            for (int i = 0; i < 150 && !(reported(reports, "receipt\t{\"cmd\":\"noise\"") && stopScreen); i++) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(100);
                for (Intent started; (started = shadowOf(app).getNextStartedActivity()) != null; ) {
                    stopScreen |= com.miui.cloudservice.device.StopNoiseActivity.class.getName().equals(started.getComponent().getClassName());
                }
            }
            assertTrue("the stop screen", stopScreen);
            assertTrue(java.nio.file.Files.readString(reports.toPath()), reported(reports, "receipt\t{\"cmd\":\"noise\""));

            int before = shadowOf(app).getBroadcastIntents().size();
            findCommand(finder, user, "lock", "{\"pwd\":\"2468\"}");
            for (int i = 0; i < 150 && !reported(reports, "receipt\t{\"cmd\":\"lock\""); i++) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(100);
            }
            assertEquals("2468", waitForBroadcast("miui.intent.action.LOCK_DEVICE", before).getStringExtra("android.intent.extra.lock_password"));
            assertTrue(java.nio.file.Files.readString(reports.toPath()), reported(reports, "receipt\t{\"cmd\":\"lock\""));

            findCommand(finder, user, "location", "");
            String here = "\"latitude\":\"" + com.miui.selterix.host.HostLocationManager.LATITUDE + "\",\"longitude\":\""
                    + com.miui.selterix.host.HostLocationManager.LONGITUDE + "\"";
            // both listeners (network, then GPS) report it; their tasks, on AsyncTask's serial
            // executor, wait for the main looper, so the test waits for the last one
            for (int i = 0; i < 150 && reportCount(reports, here) < 2; i++) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(100);
            }
            assertEquals(java.nio.file.Files.readString(reports.toPath()), 2, reportCount(reports, here));
        } finally {
            closeChannel(push);
            server.stop();
        }
    }

    /** Pushes a find-device command of this type to the user from the server, and hands it to FindDeviceService. */
    private void findCommand(org.robolectric.android.controller.ServiceController<com.miui.cloudservice.device.FindDeviceService> finder,
            Account user, String type, String data) throws Exception {
        shadowOf(app).clearStartedServices();
        pushFromServer("/push/cmd", "user=" + user.name + "&name=micloud.find.cmd&type=" + type + "&data="
                + java.net.URLEncoder.encode(data, "UTF-8"));
        ShadowLooper.idleMainLooper();
        Intent command = null;
        for (Intent started : startedServices()) {
            command = started.getAction() != null && started.getAction().startsWith("miui.intent.action.") ? started : command;
        }
        assertNotNull("the " + type + " command", command);
        finder.withIntent(command).startCommand(0, 1);
    }

    /**
     * A message that the cloud keeps (one that the phone synced and holds no more), pushed as a web
     * message, goes out through the host's radio, and the device's receipt reaches the cloud.
     */
    @Test
    public void pushedWebMessageGoesOutThroughTheRadioAndItsReceiptReachesTheCloud() throws Exception {
        stubserver.StubServer server = com.xiaomi.xmsf.account.ActivateServiceTest.startWithStartData();
        org.robolectric.android.controller.ServiceController<XMPushService> push = null;
        try {
            shadowOf(AccountManager.get(app)).removeAllAccounts();
            Account user = com.xiaomi.xmsf.account.ActivateServiceTest.signInAndActivate(app, "demo@example.com", "demo123");
            android.content.ContentResolver.setSyncAutomatically(user, "com.xiaomi.mms.providers.SmsProvider", true);
            android.net.Uri sms = ixtavex.android.provider.Telephony.Sms.CONTENT_URI;
            long id = android.content.ContentUris.parseId(ixtavex.android.provider.Telephony.Sms.addMessageToUri(app.getContentResolver(),
                    android.net.Uri.withAppendedPath(sms, "sent"), "10086", "Sent from the web", null, 1700000000000L, true, false, -1L));
            android.content.ContentResolver.requestSync(user, "com.xiaomi.mms.providers.SmsProvider", new Bundle());
            String source = null;
            for (int i = 0; i < 150 && source == null; i++) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(100);
                try (android.database.Cursor c = app.getContentResolver().query(android.content.ContentUris.withAppendedId(sms, id),
                        new String[] {"source"}, null, null, null)) {
                    c.moveToFirst();
                    source = c.getString(0);
                }
            }
            assertNotNull("the message's cloud id", source);
            // the message sync off, so that no pull brings the message back before the push
            android.content.ContentResolver.setSyncAutomatically(user, "com.xiaomi.mms.providers.SmsProvider", false);
            for (int i = 0; i < 150 && android.content.ContentResolver.isSyncActive(user, "com.xiaomi.mms.providers.SmsProvider"); i++) {
                Thread.sleep(100);
            }
            // the phone holds the message no more (nor a copy that a pull brought)
            app.getContentResolver().delete(sms.buildUpon().appendQueryParameter("caller_is_syncadapter", "1").build(), "address='10086'", null);
            push = openChannel();
            shadowOf(app).clearStartedServices();
            pushFromServer("/push/cmd", "user=" + user.name + "&name=micloud.sms.cmd&data="
                    + java.net.URLEncoder.encode("{\"id\":\"" + source + "\",\"tag\":\"1\"}", "UTF-8"));
            java.io.File reports = new java.io.File(server.data, "micloud/reports/" + user.name + "/sms.txt");
            android.telephony.SmsManager radio = android.telephony.SmsManager.getDefault();
            org.robolectric.shadows.ShadowSmsManager.TextMultipartParams sent = null;
            for (int i = 0; i < 150 && !(reported(reports, "receipt") && sent != null); i++) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(100);
                for (Intent started : startedServices()) {
                    if (!started.getComponent().getClassName().startsWith(XMPushService.class.getName())) {
                        Robolectric.buildService(Class.forName(started.getComponent().getClassName())
                                .asSubclass(android.app.Service.class), started).create().startCommand(0, 1);
                    }
                }
                sent = shadowOf(radio).getLastSentMultipartTextMessageParams();
                sent = sent != null && "10086".equals(sent.getDestinationAddress()) ? sent : null;
            }
            assertNotNull("the web message, sent", sent);
            assertEquals("[Sent from the web]", String.valueOf(sent.getParts()));
            assertTrue(java.nio.file.Files.readString(reports.toPath()), reported(reports, "Sent from the web"));
        } finally {
            closeChannel(push);
            server.stop();
        }
    }

    /**
     * Opens the cloud's push channel of the signed-in user, with the stub servers' push server, as
     * a new process does, and subscribes its pushes.
     */
    private org.robolectric.android.controller.ServiceController<XMPushService> openChannel() throws InterruptedException {
        // the test runs MicloudPushService with the channel's broadcasts, which PushServiceStartedReceiver hands on
        // a new process: no channel of the cloud's push service yet, no push clients
        org.robolectric.util.ReflectionHelpers.setStaticField(MicloudPushService.class, "channelState",
                (Object) org.robolectric.util.ReflectionHelpers.getStaticField(MicloudPushService.class, "CHANNEL_STATE_DEFAULT"));
        org.robolectric.util.ReflectionHelpers.setStaticField(MicloudPushService.class, "resourcePath", null);
        org.robolectric.util.ReflectionHelpers.setStaticField(MicloudPushService.class, "subscribers", null);
        PushClientsManager.getInstance().clearAllClients();
        PushClientsManager.getInstance().clearListeners();
        shadowOf(app).clearStartedServices();
        createService().onHandleIntent(new Intent("com.xiaomi.push.service_started"));
        Intent open = nextStart();
        assertEquals("com.xiaomi.push.OPEN_CHANNEL", open.getAction());
        org.robolectric.android.controller.ServiceController<XMPushService> push
                = Robolectric.buildService(XMPushService.class, open).create().startCommand(0, 1);
        waitForBroadcast("com.xiaomi.push.channel_opened", 0);
        // PushServiceStartedReceiver starts MicloudPushService with XMPushService's start announcement, then the opening
        assertEquals("com.xiaomi.push.service_started", nextStart().getAction());
        createService().onHandleIntent(nextStart());
        Intent subscribe = nextStart();
        assertEquals("com.xiaomi.push.SEND_IQ", subscribe.getAction());
        push.withIntent(subscribe).startCommand(0, 2);
        return push;
    }

    /** The next start but the merges that the message store's changes start (MmsApp's observers), not this test's. */
    private Intent nextStart() {
        Intent start = shadowOf(app).getNextStartedService();
        while (start != null && start.getComponent().getClassName().equals("com.xiaomi.mms.providers.MergeMmsSmsService")) {
            start = shadowOf(app).getNextStartedService();
        }
        return start;
    }

    private static void closeChannel(org.robolectric.android.controller.ServiceController<XMPushService> push) {
        if (push != null) {
            PushClientsManager.getInstance().clearAllClients();
            PushClientsManager.getInstance().clearListeners();
            push.destroy();
        }
    }

    /** The lines that the cloud keeps of what the device reported that hold the text. */
    private static long reportCount(java.io.File reports, String text) throws java.io.IOException {
        return reports.exists() ? java.nio.file.Files.readAllLines(reports.toPath()).stream().filter(line -> line.contains(text)).count() : 0;
    }

    /** Whether a line that the cloud keeps of what the device reported holds the text. */
    private static boolean reported(java.io.File reports, String text) throws java.io.IOException {
        return reportCount(reports, text) > 0;
    }

    /** Posts the form to the push server, and hands the iq that the push service receives to MicloudPushService. */
    private void pushFromServer(String path, String form) throws Exception {
        java.net.HttpURLConnection post = (java.net.HttpURLConnection) new java.net.URL("http://"
                + stubserver.StubServer.mixedHostAndPort() + path).openConnection();
        post.setDoOutput(true);
        try (java.io.OutputStream out = post.getOutputStream()) {
            out.write(form.getBytes(java.nio.charset.StandardCharsets.UTF_8));
        }
        int before = shadowOf(app).getBroadcastIntents().size();
        assertEquals(200, post.getResponseCode());
        createService().onHandleIntent(waitForBroadcast("com.xiaomi.push.new_iq", before));
    }

    /** The broadcast of this action sent past the first skipped ones, waited for up to 15 s. */
    private Intent waitForBroadcast(String action, int skipped) throws InterruptedException {
        for (int i = 0; i < 150; i++) {
            ShadowLooper.idleMainLooper();
            List<Intent> sent = shadowOf(app).getBroadcastIntents();
            for (int k = skipped; k < sent.size(); k++) {
                if (action.equals(sent.get(k).getAction())) {
                    return sent.get(k);
                }
            }
            Thread.sleep(100);
        }
        throw new AssertionError("no " + action);
    }

    @Test
    public void signOutClosesTheCloudChannel() {
        shadowOf(AccountManager.get(app)).removeAllAccounts();
        // as MiCloudRemoveAccountTask announces the removed account
        app.sendBroadcast(new Intent("android.accounts.LOGIN_ACCOUNTS_POST_CHANGED")
                .putExtra("extra_account", account).putExtra("extra_update_type", 1));
        ShadowLooper.idleMainLooper();
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(MicloudPushService.class.getName(), start.getComponent().getClassName());

        createService().onHandleIntent(start);
        Intent close = shadowOf(app).getNextStartedService();
        assertEquals(XMPushService.class.getName(), close.getComponent().getClassName());
        assertEquals("com.xiaomi.push.CLOSE_CHANNEL", close.getAction());
        assertEquals(app.getPackageName(), close.getStringExtra("ext_pkg_name"));
    }

    @Test
    public void findDeviceCommandReachesFindDeviceServiceAndIsAcknowledged() {
        f iq = new f();
        iq.go("12345@xiaomi.com/r");
        iq.gq("xiaomi.com");
        g cmd = new g("cmd", "xm:pns", new String[]{"name", "type"}, new String[]{"micloud.find.cmd", "noise"});
        cmd.setText("{\"msgId\":\"m1\",\"time\":\"100\",\"digest\":\"d\"}");
        iq.a(cmd);
        Intent newIq = new Intent("com.xiaomi.push.new_iq").putExtra("ext_chid", "2")
                .putExtra("ext_packet", iq.toBundle());

        createService().onHandleIntent(newIq);
        ShadowLooper.idleMainLooper();

        Intent ack = null;
        Intent noise = null;
        for (Intent i : startedServices()) {
            if ("com.xiaomi.push.SEND_IQ".equals(i.getAction())) {
                ack = i;
            } else if ("miui.intent.action.NOISE".equals(i.getAction())) {
                noise = i;
            }
        }
        assertNotNull(ack);
        Bundle answer = ack.getBundleExtra("ext_packet");
        assertEquals("result", answer.getString("type"));
        assertEquals(iq.getAttribute("id"), answer.getString("id"));
        assertEquals("xiaomi.com", answer.getString("to"));
        assertNotNull(noise);
        assertEquals("m1", noise.getStringExtra("android.intent.extra.device_msgId"));
        assertEquals("noise", noise.getStringExtra("android.intent.extra.device_cmd"));
    }
}
