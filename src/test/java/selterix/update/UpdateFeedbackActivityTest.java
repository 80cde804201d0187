package selterix.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Intent;
import android.os.Looper;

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
import org.robolectric.Shadows;

import stubserver.StubServer;

/** The update survey, opened as the launcher's About screen opens it, shows the update server's options. */
@RunWith(RobolectricTestRunner.class)
public class UpdateFeedbackActivityTest {
    @ClassRule
    public static TemporaryFolder tmp = new TemporaryFolder();
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start(0, tmp.newFolder("data"));
        File survey = new File(server.folder("update"), "survey");
        survey.mkdirs();
        Files.write(new File(survey, "s1.txt").toPath(), "fast\n".getBytes("UTF-8"));
        Files.write(new File(survey, "s2.txt").toPath(), "themes\n".getBytes("UTF-8"));
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void theSurveyShowsTheServersOptions() throws Exception {
        Shadows.shadowOf(AccountManager.get(RuntimeEnvironment.getApplication()))
                .addAccount(new Account("1234", "com.xiaomi"));

        UpdateFeedbackActivity activity = Robolectric.buildActivity(UpdateFeedbackActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UpdateFeedbackActivity.class)).setup().get();
        UpdateFeedbackFragment fragment = null;
        for (int i = 0; i < 50 && (fragment == null || fragment.firstOptions.isEmpty()); i++) {
            Thread.sleep(100);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            fragment = (UpdateFeedbackFragment) activity.getFragmentManager().findFragmentById(android.R.id.content);
        }
        assertFalse(activity.isFinishing());
        assertEquals("[fast]", fragment.firstOptions.toString());
        assertEquals("[themes]", fragment.expectOptions.toString());
    }

    @Test
    public void withNoAccountTheSurveyOpensTheAppsSignIn() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        UpdateFeedbackActivity activity = Robolectric.buildActivity(UpdateFeedbackActivity.class,
                new Intent(app, UpdateFeedbackActivity.class)).setup().get();
        Intent signIn = null;
        for (int i = 0; i < 50 && signIn == null; i++) { // the account manager asks the app's authenticator
            Thread.sleep(100);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            signIn = Shadows.shadowOf(app).getNextStartedActivity();
        }
        android.content.pm.ResolveInfo screen = app.getPackageManager().resolveActivity(signIn, 0);
        assertEquals(com.xiaomi.xmsf.account.ui.WelcomeActivity.class.getName(), screen.activityInfo.name);
        android.app.Activity welcome = Robolectric.buildActivity(com.xiaomi.xmsf.account.ui.WelcomeActivity.class,
                new Intent(signIn).setClassName(app, screen.activityInfo.name)).setup().get();
        assertFalse(welcome.isFinishing());
    }
}
