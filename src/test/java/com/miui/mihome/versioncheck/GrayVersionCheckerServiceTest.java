package com.miui.mihome.versioncheck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.miui.selterix.R;

import java.io.File;
import java.nio.file.Files;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/**
 * The gray version check as a network change starts it: the update server's newest version,
 * newer than the installed one, is offered by a notification that opens the update screen.
 */
@RunWith(RobolectricTestRunner.class)
public class GrayVersionCheckerServiceTest {
    @ClassRule
    public static TemporaryFolder tmp = new TemporaryFolder();
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start(0, tmp.newFolder("data"));
        File folder = server.folder("update");
        Files.write(new File(folder, "selterix-7.apk").toPath(), new byte[1536]);
        Files.write(new File(folder, "latest.properties").toPath(),
                "versionCode=7\nremark=Faster desktop\nfile=selterix-7.apk\n".getBytes("UTF-8"));
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void aNewerVersionOnTheServerIsNotified() {
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        Intent check = null;
        int checkers = 0; // one update checker is declared, not two under two names
        for (Intent started; (started = shadowOf(app).getNextStartedService()) != null; ) {
            if (started.getComponent() != null && started.getComponent().getClassName().endsWith(".GrayVersionCheckerService")) {
                checkers++;
            }
            if (started.getComponent() != null
                    && GrayVersionCheckerService.class.getName().equals(started.getComponent().getClassName())) {
                check = started;
            }
        }
        assertNotNull(check);
        assertEquals(1, checkers);
        GrayVersionCheckerService service = Robolectric.buildIntentService(GrayVersionCheckerService.class, check).create().get();
        service.onHandleIntent(check);

        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(notifications).getNotification(R.layout.version_checker_dialog);
        assertNotNull(notification);
        assertEquals(1, shadowOf(notifications).size()); // one update, one notification
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(GrayVersionCheckerActivity.class.getName(), open.getComponent().getClassName());
        String log = open.getStringExtra("version_update_log");
        assertTrue(log, log.contains("\"toVersion\":7") && log.contains("Faster desktop"));
    }
}
