package com.xiaomi.xmsf.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.telephony.SmsManager;
import android.text.TextUtils;
import android.widget.EditText;

import com.miui.selterix.R;
import com.xiaomi.xmsf.account.ui.LoginActivity;

import java.io.File;
import java.nio.file.Files;

import normerio.miui.net.CloudManager;
import normerio.miui.widget.MiCloudAdvancedSettingsBase;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSmsManager;

import stubserver.StubServer;

/**
 * The SIM's activation that the sign-in's sync step starts: the activation message goes to the
 * MiCloud gateway (the host's radio and carrier hand it to the stubs' SMS center), the server tells the SIM's number, and the SIM gets its user and phone ticket, which
 * the cloud manager hands to the call-log and message syncs.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivateServiceTest {
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = startWithStartData();
    }

    /** The stub servers over a copy of the start command's MiCloud data (stubs/server/data/micloud). */
    public static StubServer startWithStartData() throws Exception {
        File data = Files.createTempDirectory("activate").toFile();
        new File(data, "micloud").mkdirs();
        for (File file : new File("stubs/server/data/micloud").listFiles()) {
            Files.copy(file.toPath(), new File(data, "micloud/" + file.getName()).toPath());
        }
        return StubServer.start(0, data);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    private static void idle(int times) throws InterruptedException {
        for (int i = 0; i < times; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Signs in through the sign-in screen (the running stub server's users must hold the name); the screen goes on to its sync step. */
    public static LoginActivity signIn(Application app, String name, String password) throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
                new Intent("com.xiaomi.xmsf.action.XIAOMI_ACCOUNT_LOGIN").setPackage(app.getPackageName())).setup().get();
        ((EditText) login.findViewById(R.id.et_account_name)).setText(name);
        ((EditText) login.findViewById(R.id.et_account_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        for (int i = 0; i < 300 && android.accounts.AccountManager.get(app).getAccountsByType("com.xiaomi").length == 0; i++) {
            idle(2);
        }
        return login;
    }

    /**
     * Signs in a user whose phone number is the host SIM's (the running stub server's users must hold
     * it), then activates the SIM as the sign-in's sync step does. The cloud syncs' tests start here too.
     */
    public static android.accounts.Account signInAndActivate(Application app, String name, String password) throws Exception {
        signIn(app, name, password);
        return activate(app);
    }

    /** Activates the SIM for the signed-in user as the sign-in's sync step does. */
    public static android.accounts.Account activate(Application app) throws Exception {
        // a fresh process: no SIM state kept by an earlier test's service
        ActivateService.activateInfos = null;
        ActivateService.simPasswords = null;
        ActivateService.phoneTickets = null;
        ActivateService.smsSents = null;
        ActivateService.simInsertStates = null;
        shadowOf(app).clearStartedServices();
        ActivateService.startActivateAll(app, true);   // as the sign-in's sync step
        Intent start = shadowOf(app).getNextStartedService();
        Robolectric.buildService(ActivateService.class, start).create().startCommand(0, 1);
        ShadowSmsManager.TextMultipartParams sms = null;
        for (int i = 0; i < 200 && sms == null; i++) {
            idle(1);
            sms = shadowOf(SmsManager.getDefault()).getLastSentMultipartTextMessageParams();
            sms = sms != null && "10690000".equals(sms.getDestinationAddress()) ? sms : null; // not a message that an earlier test's app still sends
        }
        assertNotNull("the activation message", sms);
        assertEquals("10690000", sms.getDestinationAddress());

        // activated (2), as the sync settings screen hears it, and then the services told
        boolean activated = false, told = false;
        for (int i = 0; i < 400 && !(activated && told); i++) {
            idle(1);
            for (Intent status : broadcasts(app)) {
                activated |= MiCloudAdvancedSettingsBase.ACTION_ACTIVATE_STATUS_CHANGED.equals(status.getAction())
                        && status.getIntExtra("activate_status", 0) == 2;
                told |= activated && "com.xiaomi.action.ACTIVATE_ALL_MI_SERVICES".equals(status.getAction());
            }
        }
        assertTrue("activated", activated);
        return android.accounts.AccountManager.get(app).getAccountsByType("com.xiaomi")[0];
    }

    /** The broadcasts sent so far, read by index: the host's sync threads add to the list while a test reads it. */
    private static java.util.List<Intent> broadcasts(Application app) {
        java.util.List<Intent> sent = shadowOf(app).getBroadcastIntents(), copy = new java.util.ArrayList<>();
        for (int k = 0; k < sent.size(); k++) {
            if (sent.get(k) != null) copy.add(sent.get(k));
        }
        return copy;
    }

    /** With the start command's data: the SIM activates by its message and is the signed-in user's. */
    @Test
    public void simIsActivatedByItsMessageToTheGatewayAndBound() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        android.accounts.Account account = signInAndActivate(app, "demo@example.com", "demo123");
        Intent all = null;
        for (Intent sent : broadcasts(app)) {
            all = "com.xiaomi.action.ACTIVATE_ALL_MI_SERVICES".equals(sent.getAction()) ? sent : all;
        }
        assertEquals(account.name, all.getStringExtra("extra_user_id"));
        assertEquals("13912345678", all.getStringExtra("extra_phone"));

        // the syncs' question: the activated number and phone ticket of SIM 0
        final Object[] answer = new Object[1];
        Thread sync = new Thread(() -> {
            try {
                answer[0] = CloudManager.get(app).getActivatedPhoneNumber(0).getResult();
            } catch (Exception e) {
                answer[0] = e;
            }
        });
        sync.start();
        for (int i = 0; i < 400 && sync.isAlive(); i++) {
            idle(1);
        }
        Bundle phone = (Bundle) answer[0];
        assertEquals("13912345678", phone.getString("activate_phone"));
        assertFalse(TextUtils.isEmpty(phone.getString("phone_ticket")));
    }

    /** With data where no user owns the SIM's number, the SIM activates by its message too, under the number's own user. */
    @Test
    public void simWhoseNumberNoUserOwnsIsActivatedByItsMessage() throws Exception {
        File users = new File(server.data, "micloud/users.txt");
        String startData = Files.readString(users.toPath());
        Files.writeString(users.toPath(), "10001\tdemo@example.com\tdemo123\t\n");
        try {
            Application app = RuntimeEnvironment.getApplication();
            android.accounts.Account account = signInAndActivate(app, "demo@example.com", "demo123");
            Intent all = null;
            for (Intent sent : broadcasts(app)) {
                all = "com.xiaomi.action.ACTIVATE_ALL_MI_SERVICES".equals(sent.getAction()) ? sent : all;
            }
            assertEquals("13912345678", all.getStringExtra("extra_phone"));
            assertFalse(account.name.equals(all.getStringExtra("extra_user_id")));
        } finally {
            Files.writeString(users.toPath(), startData);
        }
    }

    /** The SIM's upload that the sign-in starts: the cloud keeps the device's info with the activated number, once. */
    @Test
    public void signInUploadsTheDevicesSimInfo() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        android.accounts.Account account = signInAndActivate(app, "demo@example.com", "demo123");
        android.content.ContentResolver.setSyncAutomatically(account, "com.xiaomi.mms.providers.SmsProvider", true);
        shadowOf(app).clearStartedServices();
        ActivateService.uploadSimOnDevice(app, 1);   // as the sign-in does
        Robolectric.buildService(ActivateService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        File reports = new File(server.data, "micloud/reports/" + account.name + "/" + CloudManager.getDeviceId(app) + ".txt");
        String phone = "\\\"phone\\\":\\\"13912345678\\\"";
        for (int i = 0; i < 400 && !(reports.exists() && Files.readString(reports.toPath()).contains(phone)); i++) {
            idle(1);
        }
        assertTrue(reports + " holds the SIM's number", reports.exists() && Files.readString(reports.toPath()).contains(phone));
        // once: the service's own calls to the cloud manager bind it and must not queue the upload again
        idle(100);
        assertEquals(1, Files.readAllLines(reports.toPath()).stream().filter(line -> line.startsWith("info\t")).count());
    }

    @Test
    public void findDeviceTurnsOnWithTheActivatedSim() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        turnFindDeviceOn(app, signInAndActivate(app, "demo@example.com", "demo123"));
    }

    /** Turns find device on for the signed-in, activated user as the sign-in's find device step does. */
    public static void turnFindDeviceOn(Application app, android.accounts.Account account) throws Exception {
        shadowOf(app).clearStartedServices();
        MiCloudTaskService.setFindDeviceEnabled(app, account, true);   // as the sign-in's find device step
        Intent start = shadowOf(app).getNextStartedService();
        Robolectric.buildService(MiCloudTaskService.class, start).create().startCommand(0, 1);
        Boolean enabled = null;
        for (int i = 0; i < 400 && enabled == null; i++) {
            idle(1);
            for (Intent status : broadcasts(app)) {
                if ("com.xiaomi.action.FIND_DEVICE_STATUS_CHANGED".equals(status.getAction())) {
                    enabled = status.getBooleanExtra("find_device_enabled", false);
                }
            }
        }
        assertEquals(Boolean.TRUE, enabled);
        // the service broadcasts the status before it stores the flag
        for (int i = 0; i < 400 && !MiCloudTaskService.isFindDeviceEnabled(app, account); i++) {
            idle(1);
        }
        assertTrue(MiCloudTaskService.isFindDeviceEnabled(app, account));
    }
}
