package com.android.launcher2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The home screen that the app starts on (the manifest's HOME activity), and the install-shortcut
 * broadcast that puts a shortcut on it through LauncherProvider.
 */
@RunWith(RobolectricTestRunner.class)
public class LauncherHomeTest {
    @Test
    public void homeOpensAndInstallShortcutAddsAFavorite() throws InterruptedException {
        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // First run: the home screen hands over to the main (splash) activity, which prepares the
        // data and starts the home screen again.
        Launcher first = Robolectric.buildActivity(Launcher.class, home).create().get();
        assertTrue(first.isFinishing());
        Intent main = shadowOf(first).getNextStartedActivity();
        assertEquals(com.miui.mihome.MiHomeMainActivity.class.getName(), main.getComponent().getClassName());
        android.app.Activity splash = Robolectric.buildActivity(com.miui.mihome.MiHomeMainActivity.class, main).setup().get();
        Intent again = null;
        for (int i = 0; i < 200 && again == null; i++) { // the splash's workers run on their own threads
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            again = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (again == null) {
                Thread.sleep(50);
            }
        }
        assertEquals(Launcher.class.getName(), again.getComponent().getClassName());
        Launcher launcher = Robolectric.buildActivity(Launcher.class, again).create().start().resume().visible().get();
        for (int i = 0; i < 200 && launcher.getWorkspace().getCurrentCellScreen() == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); // the model binds the screens from its worker
            Thread.sleep(50);
        }
        assertTrue(launcher.getWorkspace().getScreenCount() > 0); // the screens table made on the first run
        assertFalse(launcher.isFinishing());

        Intent target = new Intent(Intent.ACTION_VIEW).setClassName("com.example", "com.example.Shortcut");
        launcher.sendBroadcast(new Intent("com.android.launcher.action.INSTALL_SHORTCUT")
                .putExtra(Intent.EXTRA_SHORTCUT_INTENT, target)
                .putExtra(Intent.EXTRA_SHORTCUT_NAME, "Example"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        try (Cursor c = launcher.getContentResolver().query(LauncherSettings.Favorites.CONTENT_URI,
                new String[] { "title" }, "title=?", new String[] { "Example" }, null)) {
            assertTrue(c.moveToFirst());
        }
    }
}
