package miui.mihome.migrate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.app.ApplicationPackageManager;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Looper;

import com.android.launcher2.Launcher;
import com.android.launcher2.LauncherSettings;
import com.miui.mihome.MiHomeMainActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowApplicationPackageManager;
import org.robolectric.util.ReflectionHelpers;

/** The first run takes over the desktop of the launcher that was the home screen before. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = HomeMigrationTest.ProvidersShadow.class)
public class HomeMigrationTest {
    private static final String OLD_HOME = "com.android.launcher";

    /** The old launcher's favorites table, as its settings provider serves it. */
    public static class OldHomeProvider extends ContentProvider {
        private SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            db = SQLiteDatabase.create(null);
            db.execSQL("CREATE TABLE favorites (_id INTEGER PRIMARY KEY, title TEXT, intent TEXT, container INTEGER,"
                    + " screen INTEGER, cellX INTEGER, cellY INTEGER, spanX INTEGER, spanY INTEGER, itemType INTEGER,"
                    + " appWidgetId INTEGER NOT NULL DEFAULT -1)");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            return db.query("favorites", projection, selection, args, null, null, sortOrder);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return Uri.withAppendedPath(uri, String.valueOf(db.insert("favorites", null, values)));
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** Robolectric answers no providers for a process; the device lists those of its installed packages. */
    @Implements(value = ApplicationPackageManager.class, isInAndroidSdk = false)
    public static class ProvidersShadow extends ShadowApplicationPackageManager {
        @Implementation
        protected List<ProviderInfo> queryContentProviders(String processName, int uid, int flags) {
            List<ProviderInfo> providers = new ArrayList<>();
            for (PackageInfo p : RuntimeEnvironment.getApplication().getPackageManager().getInstalledPackages(PackageManager.GET_PROVIDERS)) {
                for (ProviderInfo provider : p.providers == null ? new ProviderInfo[0] : p.providers) {
                    if (processName.equals(provider.processName) && provider.applicationInfo.uid == uid) {
                        providers.add(provider);
                    }
                }
            }
            return providers;
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<Launcher> homeScreen;

    /** What the migration found is kept for the process: each test starts as a fresh install. */
    @Before
    public void forgetMigration() {
        ReflectionHelpers.setStaticField(HomeMigrateDataManager.class, "sInstance", null);
        ReflectionHelpers.setStaticField(HomeMigrateDataManager.class, "sDefaultHomePackage", null);
        ReflectionHelpers.setStaticField(HomeMigrateDataManager.class, "sDefaultHomeAuthority", null);
    }

    @After
    public void tearDown() {
        if (homeScreen != null) {
            homeScreen.pause().stop().destroy();
        }
        forgetMigration();
    }

    @Test
    public void theFirstRunTakesOverTheOldHomeScreensApps() throws Exception {
        // The old launcher: preferred for HOME, with its settings provider.
        ApplicationInfo info = new ApplicationInfo();
        info.packageName = OLD_HOME;
        info.processName = OLD_HOME;
        info.uid = 10077;
        ProviderInfo settings = new ProviderInfo();
        settings.authority = "com.android.launcher2.settings";
        settings.packageName = OLD_HOME;
        settings.name = OldHomeProvider.class.getName();
        settings.processName = OLD_HOME;
        settings.applicationInfo = info;
        PackageInfo oldHome = new PackageInfo();
        oldHome.packageName = OLD_HOME;
        oldHome.applicationInfo = info;
        oldHome.providers = new ProviderInfo[] { settings };
        shadowOf(app.getPackageManager()).installPackage(oldHome);
        IntentFilter homeFilter = new IntentFilter(Intent.ACTION_MAIN);
        homeFilter.addCategory(Intent.CATEGORY_HOME);
        homeFilter.addCategory(Intent.CATEGORY_DEFAULT);
        app.getPackageManager().addPreferredActivity(homeFilter, IntentFilter.MATCH_CATEGORY_EMPTY, null,
                new ComponentName(OLD_HOME, "com.android.launcher2.Launcher"));
        OldHomeProvider provider = Robolectric.setupContentProvider(OldHomeProvider.class, settings.authority);
        // Five installed apps in a folder of its desktop: more than the first row, which takes the
        // next apps while it has room, holds.
        ContentValues folder = new ContentValues();
        folder.put("_id", 10);
        folder.put("title", "Work");
        folder.put("container", -100);
        folder.put("screen", 0);
        folder.put("cellX", 1);
        folder.put("cellY", 1);
        folder.put("itemType", 2);
        Uri favorites = Uri.parse("content://" + settings.authority + "/favorites");
        provider.insert(favorites, folder);
        for (String name : new String[] { "notes", "mail", "maps", "music", "news" }) {
            ComponentName component = new ComponentName("com.example." + name, "com.example." + name + ".Main");
            IntentFilter launcherFilter = new IntentFilter(Intent.ACTION_MAIN);
            launcherFilter.addCategory(Intent.CATEGORY_LAUNCHER);
            shadowOf(app.getPackageManager()).addActivityIfNotPresent(component);
            shadowOf(app.getPackageManager()).addIntentFilterForActivity(component, launcherFilter);
            ContentValues row = new ContentValues();
            row.put("title", name);
            row.put("intent", new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setComponent(component).toUri(0));
            row.put("container", 10);
            row.put("itemType", 0);
            provider.insert(favorites, row);
        }

        firstRun();

        // The folder is taken over with its apps (the first row of the first screen takes the
        // common apps and, while it has room, the next ones), and no app is lost.
        long folderId;
        try (Cursor c = app.getContentResolver().query(LauncherSettings.Favorites.CONTENT_URI,
                new String[] { "_id" }, "itemType=2 AND title=?", new String[] { "Work" }, null)) {
            assertTrue(c.moveToFirst());
            folderId = c.getLong(0);
        }
        try (Cursor c = app.getContentResolver().query(LauncherSettings.Favorites.CONTENT_URI,
                new String[] { "container" }, "intent LIKE ?", new String[] { "%com.example.%" }, null)) {
            assertEquals(5, c.getCount());
            boolean inFolder = false;
            while (c.moveToNext()) {
                inFolder |= c.getLong(0) == folderId;
            }
            assertTrue(inFolder);
        }
    }

    private void firstRun() throws InterruptedException {
        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME).setPackage(app.getPackageName());
        Launcher first = Robolectric.buildActivity(Launcher.class, home).create().get();
        Intent main = shadowOf(first).getNextStartedActivity();
        Robolectric.buildActivity(MiHomeMainActivity.class, main).setup();
        Intent again = null;
        for (int i = 0; i < 200 && again == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            again = shadowOf(app).getNextStartedActivity();
            if (again == null) {
                Thread.sleep(50);
            }
        }
        homeScreen = Robolectric.buildActivity(Launcher.class, again).create().start().resume().visible();
        for (int i = 0; i < 200 && homeScreen.get().getWorkspace().getCurrentCellScreen() == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
