package com.android.launcher2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The home screen that the app starts on (the manifest's HOME activity): the first run fills it
 * from the default workspace, and the install-shortcut broadcast puts a shortcut on it through
 * LauncherProvider.
 */
@RunWith(RobolectricTestRunner.class)
public class LauncherHomeTest {
    private ActivityController<Launcher> homeScreen;

    @After
    public void tearDown() {
        if (homeScreen != null) {
            homeScreen.pause().stop().destroy(); // only one Launcher runs at a time (Launcher.sLauncherRunning)
        }
        LauncherModel.sFolders.clear(); // the folders of this test's desktop
    }

    @Test
    public void homeOpensWithTheDefaultItemsAndInstallShortcutAddsAFavorite() throws Exception {
        Launcher launcher = firstRun();
        assertTrue(launcher.getWorkspace().getScreenCount() > 0); // the screens table made on the first run
        assertFalse(launcher.isFinishing());

        // The default workspace's items are in LauncherProvider: the tools folder is dropped while
        // nothing fills it, and the system tools folder takes its cell.
        assertEquals(0, count(launcher, "title=?", "com.miui.selterix:string/default_folder_title_tools"));
        assertEquals(1, count(launcher, "title=? AND itemType=2 AND cellX=0", "com.miui.selterix:string/default_folder_title_system_tools"));
        assertEquals(1, count(launcher, "intent LIKE ? AND container=-100", "%com.xiaomi.market.ui.MarketMainTabActivity%"));
        // The bundled apps are on the desktop from the first run: contacts, messaging, themes.
        assertEquals(1, count(launcher, "intent LIKE ?", "%com.android.contacts.activities.PeopleActivity%"));
        assertEquals(1, count(launcher, "intent LIKE ?", "%com.android.mms.ui.MmsTabActivity%"));
        assertEquals(1, count(launcher, "intent LIKE ?", "%com.miui.home.main.ThemeManagerMainActivity%"));
        // ... and they show on the workspace.
        List<String> shown = new ArrayList<>();
        for (int k = 0; k < 100 && shown.isEmpty(); k++) { // the loader binds the items after the screens
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
            for (int i = 0; i < launcher.getWorkspace().getScreenCount(); i++) {
                collectTitles(launcher.getWorkspace().getCellLayout(i), shown);
            }
        }
        assertTrue(shown.toString(), shown.contains("System tools"));
        assertTrue(shown.toString(), shown.contains(launcher.getPackageManager().getActivityInfo(
                new ComponentName(launcher, "com.xiaomi.market.ui.MarketMainTabActivity"), 0).loadLabel(launcher.getPackageManager()).toString()));

        Intent target = new Intent(Intent.ACTION_VIEW).setClassName("com.example", "com.example.Shortcut");
        launcher.sendBroadcast(new Intent("com.android.launcher.action.INSTALL_SHORTCUT")
                .putExtra(Intent.EXTRA_SHORTCUT_INTENT, target)
                .putExtra(Intent.EXTRA_SHORTCUT_NAME, "Example"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(1, count(launcher, "title=?", "Example"));
    }

    @Test
    public void anInstalledGameGoesIntoTheGamesFolderThatOpensWithIt() throws Exception {
        // A package of the game list (asset game.txt), installed before the first run.
        ComponentName game = new ComponentName("com.rovio.angrybirds", "com.rovio.angrybirds.Main");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(game);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(game, filter);

        Launcher launcher = firstRun();

        // The games folder of the default workspace is made (row 4, as FolderTitles names it), and the game is put in it.
        assertEquals(1, count(launcher, "_id=4 AND itemType=2 AND title=?", "com.miui.selterix:string/default_folder_title_game"));
        assertEquals(1, count(launcher, "intent LIKE ? AND container=4", "%com.rovio.angrybirds%"));

        // A tap on the folder opens it with the game in it.
        View games = null;
        for (int k = 0; k < 100 && games == null; k++) { // the loader binds the items after the screens
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
            games = findFolderIcon(launcher.getWorkspace().getCellLayout(0), "Games");
        }
        games.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(launcher.isFolderShowing());
        Folder folder = launcher.getFolderCling().getFolder();
        assertEquals(1, folder.getContent().getAdapter().getCount());
        assertEquals(game, ((ShortcutInfo) folder.getContent().getAdapter().getItem(0)).intent.getComponent());
    }

    private static View findFolderIcon(ViewGroup parent, String title) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (child.getTag() instanceof FolderInfo && title.equals(String.valueOf(((FolderInfo) child.getTag()).title))) {
                return child;
            }
            if (child instanceof ViewGroup) {
                View found = findFolderIcon((ViewGroup) child, title);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** HOME on a first run: the home screen hands over to the main (splash) activity, which prepares the data and starts it again. */
    private Launcher firstRun() throws InterruptedException {
        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        Launcher first = Robolectric.buildActivity(Launcher.class, home).create().get();
        assertTrue(first.isFinishing());
        Intent main = shadowOf(first).getNextStartedActivity();
        assertEquals(com.miui.mihome.MiHomeMainActivity.class.getName(), main.getComponent().getClassName());
        Robolectric.buildActivity(com.miui.mihome.MiHomeMainActivity.class, main).setup();
        Intent again = null;
        for (int i = 0; i < 200 && again == null; i++) { // the splash's workers run on their own threads
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            again = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (again == null) {
                Thread.sleep(50);
            }
        }
        assertEquals(Launcher.class.getName(), again.getComponent().getClassName());
        homeScreen = Robolectric.buildActivity(Launcher.class, again).create().start().resume().visible();
        Launcher launcher = homeScreen.get();
        for (int i = 0; i < 200 && launcher.getWorkspace().getCurrentCellScreen() == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); // the model binds the screens from its worker
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return launcher;
    }

    private static int count(Launcher launcher, String selection, String arg) {
        try (Cursor c = launcher.getContentResolver().query(LauncherSettings.Favorites.CONTENT_URI,
                new String[] { "_id" }, selection, new String[] { arg }, null)) {
            return c.getCount();
        }
    }

    private static void collectTitles(ViewGroup parent, List<String> titles) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (child.getTag() instanceof FolderInfo) {
                titles.add(String.valueOf(((FolderInfo) child.getTag()).title));
            } else if (child.getTag() instanceof ShortcutInfo) {
                titles.add(String.valueOf(((ShortcutInfo) child.getTag()).title));
            }
            if (child instanceof ViewGroup) {
                collectTitles((ViewGroup) child, titles);
            }
        }
    }
}
