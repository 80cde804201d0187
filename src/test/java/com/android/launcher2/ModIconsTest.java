package com.android.launcher2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;

import com.android.thememanager.util.ThemeHelper;
import com.miui.selterix.AppStart;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import stubserver.StubServer;

/**
 * The store's icons for the desktop's apps (mod icons), over Wi-Fi from the stubs' store, which
 * holds Quick Notes (1001) and City Maps (1002) but not Chess (1003).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the icons' pixels
public class ModIconsTest {
    private static final File APPS = new File("stubs/server/data/market/apps");
    @ClassRule
    public static TemporaryFolder tmp = new TemporaryFolder();
    private static StubServer server;

    @BeforeClass
    public static void startStore() throws Exception {
        server = StubServer.start(0, tmp.newFolder("data"));
        for (String name : new String[] {"1001.properties", "1001.png", "1002.properties", "1002.png"}) {
            Files.copy(new File(APPS, name).toPath(), new File(server.folder("market/apps"), name).toPath());
        }
    }

    @AfterClass
    public static void stopStore() {
        server.stop();
    }

    private List<ActivityController<? extends Activity>> home;

    @After
    public void endTheHomeScreen() {
        home.forEach(ActivityController::destroy); // a later test starts its own home screen
    }

    @Test
    public void leavingTheHomeScreenFetchesTheStoresIconsOfItsAppsOnceADay() throws Exception {
        install("1001", "1002", "1003");
        home = home();
        ActivityController<? extends Activity> launcher = home.get(home.size() - 1);
        int own = shownIcon(launcher, "com.example.chess", 0);
        launcher.pause().stop(); // the user opens an app
        awaitIcon("com.example.notes", "1001");
        awaitIcon("com.example.maps", "1002");
        assertEquals(null, ModIconsUtils.getFileName("com.example.chess"));
        // The desktop draws the two with the store's icons (blue and green), Chess with its own; so does a new Launcher.
        for (int start = 0; start < 2; start++) {
            assertEquals(0xff1e88e5, shownIcon(launcher, "com.example.notes", 0xff1e88e5));
            assertEquals(0xff43a047, shownIcon(launcher, "com.example.maps", 0xff43a047));
            assertEquals(own, shownIcon(launcher, "com.example.chess", own));
            home.forEach(ActivityController::destroy);
            home = home();
            launcher = home.get(home.size() - 1);
        }

        new File(ThemeHelper.DOWNLOADED_MOD_ICONS_PATH, ModIconsUtils.getFileName("com.example.notes")).delete();
        launcher.pause().stop(); // left again the same day
        idle(20);
        assertFalse(new File(ThemeHelper.DOWNLOADED_MOD_ICONS_PATH, ModIconsUtils.getFileName("com.example.notes")).exists());
    }

    @Test
    public void anAppInstalledOverWifiGetsTheStoresIcon() throws Exception {
        home = home();
        install("1002");
        awaitIcon("com.example.maps", "1002");
        assertEquals(0xff43a047, shownIcon(home.get(home.size() - 1), "com.example.maps", 0xff43a047));
    }

    /** The colour at the middle of the package's icon on the desktop, once it is bound (and of the awaited colour, when given). */
    private static int shownIcon(ActivityController<? extends Activity> launcher, String packageName, int awaited) throws Exception {
        int shown = 0;
        for (int i = 0; i < 100 && (shown == 0 || awaited != 0 && shown != awaited); i++) {
            idle(1);
            for (ShortcutInfo item : ItemQueries.getAllItems((Launcher) launcher.get())) {
                if (packageName.equals(item.getPackageName()) && item.getBuddyIconView() != null) {
                    Bitmap icon = ((BitmapDrawable) item.getBuddyIconView().getIconView().getDrawable()).getBitmap();
                    shown = icon.getPixel(icon.getWidth() / 2, icon.getHeight() / 2);
                }
            }
        }
        return shown;
    }

    private static List<ActivityController<? extends Activity>> home() throws Exception {
        return AppStart.show(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)
                .setClassName("com.miui.selterix", "com.android.launcher2.Launcher"));
    }

    /** The system's installer takes each of the stubs' packages, as from a file manager. */
    private static void install(String... ids) throws Exception {
        for (String id : ids) {
            RuntimeEnvironment.getApplication().startActivity(new Intent(Intent.ACTION_VIEW)
                    .setDataAndType(Uri.fromFile(new File(APPS, id + ".apk").getAbsoluteFile()), "application/vnd.android.package-archive")
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
        idle(50); // the installer's turn
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            continue; // it has come and gone
        }
    }

    /** The package's icon lands in the mod icons folder, under the name recorded for it, with the store's bytes. */
    private static void awaitIcon(String packageName, String id) throws Exception {
        byte[] icon = Files.readAllBytes(new File(APPS, id + ".png").toPath());
        File file = null;
        for (int i = 0; i < 100 && !(file != null && file.length() == icon.length); i++) {
            idle(1);
            String name = ModIconsUtils.getFileName(packageName);
            file = name == null ? null : new File(ThemeHelper.DOWNLOADED_MOD_ICONS_PATH, name);
        }
        assertArrayEquals(icon, Files.readAllBytes(file.toPath()));
    }

    private static void idle(int times) throws InterruptedException {
        for (int i = 0; i < times; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
    }
}
