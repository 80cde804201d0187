package com.android.launcher2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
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

import com.miui.selterix.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/**
 * The home screen that the app starts on (the manifest's HOME activity): the first run fills it
 * from the default workspace, and the install-shortcut broadcast puts a shortcut on it through
 * LauncherProvider.
 */
@RunWith(RobolectricTestRunner.class)
public class LauncherHomeTest {
    private ActivityController<Launcher> homeScreen;

    @Before
    public void setUp() {
        // The drag's and the blur's shared canvases, kept by their classes: a native one of an earlier test is gone.
        ReflectionHelpers.setStaticField(DragController.class, "sTmpCanvas", new android.graphics.Canvas());
        android.graphics.Canvas blur = new android.graphics.Canvas();
        blur.setDrawFilter(ReflectionHelpers.<android.graphics.Canvas>getStaticField(AppUtils.class, "tempCanvas").getDrawFilter());
        ReflectionHelpers.setStaticField(AppUtils.class, "tempCanvas", blur);
        ReflectionHelpers.setStaticField(AppUtils.class, "pixelCanvas", new android.graphics.Canvas());
    }

    @After
    public void tearDown() throws InterruptedException {
        if (homeScreen != null) {
            homeScreen.pause().stop().destroy(); // only one Launcher runs at a time (Launcher.sLauncherRunning)
        }
        // The model's worker ends this test's loads and writes while its providers stand, as a
        // device's process outlives a screen (its thread serves every later test).
        drainWorker();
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
        List<String> bundled = java.util.Arrays.asList("System tools", "Market", "Themes", "Account");
        for (int k = 0; k < 100 && !shown.containsAll(bundled); k++) { // the loader binds the items after the screens, a page at a time
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
            shown.clear();
            for (int i = 0; i < launcher.getWorkspace().getScreenCount(); i++) {
                collectTitles(launcher.getWorkspace().getCellLayout(i), shown);
            }
        }
        assertTrue(shown.toString(), shown.contains("System tools"));
        // The bundled apps show their labels, on the screen after the first, and the dock holds
        // phone, contacts and messaging; no title bar covers the home screen.
        assertTrue(shown.toString(), shown.containsAll(java.util.Arrays.asList("Market", "Themes", "Account")));
        List<String> dock = new ArrayList<>();
        collectTitles(launcher.getHotSeats(), dock);
        assertEquals(java.util.Arrays.asList("Phone", "Contacts", "Messaging"), dock);
        assertEquals(null, launcher.getActionBar());

        Intent target = new Intent(Intent.ACTION_VIEW).setClassName("com.example", "com.example.Shortcut");
        launcher.sendBroadcast(new Intent("com.android.launcher.action.INSTALL_SHORTCUT")
                .putExtra(Intent.EXTRA_SHORTCUT_INTENT, target)
                .putExtra(Intent.EXTRA_SHORTCUT_NAME, "Example"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(1, count(launcher, "title=?", "Example"));
    }

    /** The system's language change starts the desktop again, with its restart request. */
    @Test
    public void aLanguageChangeStartsTheDesktopAgain() throws Exception {
        Launcher launcher = firstRun();
        while (shadowOf(launcher).getNextStartedActivity() != null) {
            // the starts of the first run
        }
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_LOCALE_CHANGED)); // as the system
        shadowOf(Looper.getMainLooper()).idle();
        Intent again = shadowOf(launcher).getNextStartedActivity();
        assertEquals(Launcher.class.getName(), again.getComponent().getClassName());
        assertTrue(again.getBooleanExtra(Launcher.RESTART_REQUEST, false));
    }

    @Test
    public void theWeatherBackgroundLoadsItsAnimation() throws Exception {
        // The launcher setting's weather animation, turned on.
        android.preference.PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("pref_key_weather_animation", true).commit();
        Launcher launcher = firstRun();
        // Built on the resume, from the asset gadget/weather_ani.zip copied to the gadget folder.
        WeatherBackground weather = launcher.getWeatherBackground();
        assertTrue(new java.io.File(WeatherBackground.weatherAniPath).isFile());
        assertFalse(weather.isClosed());
        miui.mihome.app.screenelement.ScreenElementRoot root = ReflectionHelpers.getField(weather, "screenElementRoot");
        assertTrue(root.findElement("sun") != null);
        android.graphics.Bitmap frame = launcher.getCurrentWeatherBitmap();
        assertEquals(launcher.getResources().getDisplayMetrics().widthPixels, frame.getWidth());
        // It shows in the window, behind the workspace's screens.
        ViewGroup dragLayer = launcher.getDragLayer();
        assertTrue(weather.isShown());
        assertTrue(dragLayer.indexOfChild(weather) >= 0 && dragLayer.indexOfChild(weather) < dragLayer.indexOfChild(launcher.findViewById(R.id.content)));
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
        assertEquals(2, folder.getContent().getAdapter().getCount()); // the game and the folder's add button
        assertEquals(game, ((ShortcutInfo) folder.getContent().getAdapter().getItem(0)).intent.getComponent());
    }

    /** A folder unbound from its info (none) shows no items. */
    @Test
    public void aFolderUnboundFromItsInfoShowsNoItems() throws Exception {
        Folder folder = firstRun().getFolderCling().getFolder();
        folder.setFolderInfo(null);
        assertEquals(null, folder.getFolderInfo());
        assertEquals(null, folder.getContent().getAdapter());
    }

    /** An icon panel closed while its icon is off the window (the pause, then the destroy) opens again. */
    @Test
    public void anIconPanelClosedWhileItsIconIsOffTheWindowOpensAgain() throws Exception {
        Launcher launcher = firstRun();
        IconPanelReceiver panel = new IconPanelReceiver(launcher);
        View icon = new View(launcher);
        panel.showIconPanel(launcher, icon, "com.example");
        panel.onHostPause(launcher);
        panel.onHostDestroy(launcher);
        while (shadowOf(launcher).getNextStartedActivity() != null) {
            // the first run's starts and the first panel
        }
        panel.showIconPanel(launcher, icon, "com.example");
        assertEquals("miui.intent.action.ICON_PANEL", shadowOf(launcher).getNextStartedActivity().getAction());
    }

    /** An icon panel whose icon left the window ends with the desktop's stop: home again, the next slide opens one. */
    @Test
    public void anIconPanelEndedWhileItsIconIsOffTheWindowOpensAgainAfterHome() throws Exception {
        Launcher launcher = firstRun();
        Launcher$ShortcutWidgetLoader loader = ReflectionHelpers.getField(launcher, "mShortcutWidgetLoader");
        loader.startShortcutWidget(launcher, new View(launcher), "com.example");
        homeScreen.pause().stop().restart().start().resume();
        while (shadowOf(launcher).getNextStartedActivity() != null) {
            // the first run's starts and the first panel
        }
        loader.startShortcutWidget(launcher, new View(launcher), "com.example");
        assertEquals("miui.intent.action.ICON_PANEL", shadowOf(launcher).getNextStartedActivity().getAction());
    }

    @Test
    public void theT9ShortcutFindsAnAppByTheDigitsOfItsName() throws Exception {
        Launcher launcher = firstRun();
        launcher.startShortcutView(new Intent().putExtra("shortcutId", 6), null); // the T9 search shortcut's tap
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(launcher.isSearchAppViewShowing());
        android.widget.TextView hint = launcher.findViewById(R.id.search_hint); // the empty query's hint line reads
        assertTrue(hint.isShown() && hint.getText().length() > 0);
        for (int key : new int[] { R.id.six, R.id.two, R.id.seven, R.id.five, R.id.three, R.id.eight }) { // M-a-r-k-e-t
            launcher.findViewById(key).performClick();
        }
        android.widget.GridView results = launcher.findViewById(R.id.search_result);
        List<String> found = new ArrayList<>();
        for (int i = 0; i < results.getAdapter().getCount(); i++) { // the result icons, tagged with their item
            found.add(((com.android.launcher2.search.SearchAppItemInfo) results.getAdapter().getView(i, null, results).getTag()).title);
        }
        assertTrue(found.toString(), found.contains("Market"));
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE) // the blurred desktop behind them
    public void theHiddenAppsAndTaskManagerShortcutsOpenTheirViews() throws Exception {
        Launcher launcher = firstRun();
        launcher.startShortcutView(new Intent().putExtra("shortcutId", 7), null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(launcher.isHideAppsViewShowing());
        assertTrue(readable(launcher, launcher.findViewById(R.id.guide_page_confirm))); // its white "OK" reads
        launcher.onBackPressed();
        launcher.startShortcutView(new Intent().putExtra("shortcutId", 8), null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View tasks = launcher.findViewById(R.id.taskManagerView);
        assertTrue(tasks != null && tasks.isShown());
        assertTrue(readable(launcher, launcher.findViewById(R.id.txtMemoryInfo))); // its white memory line reads
        String memory = ((android.widget.TextView) launcher.findViewById(R.id.txtMemoryInfo)).getText().toString();
        assertTrue(memory, memory.startsWith("Free memory: ")); // ClearButton fills in the free memory, not the used
        android.widget.TextView none = tasks.findViewById(R.id.txtNoRecentApps); // no task yet: its words stand on the bottom panel, where the code puts the list
        View panel = ((View) tasks.getParent()).findViewById(R.id.background);
        int[] at = new int[2], text = new int[2];
        panel.getLocationInWindow(at);
        none.getLocationInWindow(text);
        assertTrue(none.isShown() && none.length() > 0 && readable(launcher, none));
        assertTrue(at[1] <= text[1] && text[1] + none.getHeight() <= at[1] + panel.getHeight());
    }

    @Test
    public void anAppTickedInTheAppsKeptRunningStaysTickedWhenTheListOpensAgain() throws Exception {
        touchScreen();
        firstRun(); // the list shows the home screen's apps
        WhiteListSettingsActivity list = Robolectric.buildActivity(WhiteListSettingsActivity.class).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View market = findTitled(list.findViewById(R.id.white_list_content), "Market");
        tap(market);
        assertTrue(market.findViewById(R.id.selector).getBackground() != null); // shown ticked
        tap(list.findViewById(R.id.btnOk));
        assertTrue(list.isFinishing());
        WhiteListSettingsActivity again = Robolectric.buildActivity(WhiteListSettingsActivity.class).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View kept = findTitled(again.findViewById(R.id.white_list_content), "Market");
        assertTrue(kept.findViewById(R.id.selector).getBackground() != null);
    }

    @Test
    public void theTaskManagersClearTellsWhatItFreedAndWhatIsFree() throws Exception {
        Launcher launcher = firstRun();
        launcher.startShortcutView(new Intent().putExtra("shortcutId", 8), null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View clear = launcher.findViewById(R.id.clearButton);
        clear.performClick();
        // The host frees nothing: the use before the clear, as if the apps closed had held 512 MB.
        ReflectionHelpers.setField(clear, "mPreUsedMemory", (int) ReflectionHelpers.getField(clear, "mPreUsedMemory") + 512 * 1024);
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        String toast = org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
        assertTrue(toast, toast.matches("Freed \\d+M, \\d+M now free")); // the second figure is the free memory, not the total
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE) // the name's drawn width
    public void aRecentAppsNameStandsCentredUnderItsIcon() throws Exception {
        Launcher launcher = firstRun();
        // Another app, installed and still running, used before the home screen came back.
        android.app.Application app = RuntimeEnvironment.getApplication();
        android.content.pm.PackageInfo notes = new android.content.pm.PackageInfo();
        notes.packageName = "com.example.notes";
        notes.applicationInfo = new android.content.pm.ApplicationInfo();
        notes.applicationInfo.packageName = notes.applicationInfo.processName = notes.packageName;
        shadowOf(app.getPackageManager()).installPackage(notes);
        android.content.pm.ResolveInfo main = new android.content.pm.ResolveInfo();
        main.activityInfo = new android.content.pm.ActivityInfo();
        main.activityInfo.packageName = main.activityInfo.processName = notes.packageName;
        main.activityInfo.name = "com.example.notes.Main";
        main.activityInfo.applicationInfo = notes.applicationInfo;
        main.activityInfo.nonLocalizedLabel = "Notes";
        Intent open = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClassName(notes.packageName, main.activityInfo.name);
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(open, main);
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(notes.packageName), main);
        android.app.ActivityManager am = (android.app.ActivityManager) app.getSystemService(android.content.Context.ACTIVITY_SERVICE);
        List<android.app.ActivityManager.RecentTaskInfo> recent = new ArrayList<>();
        for (Intent base : new Intent[] { launcher.getIntent(), open }) {
            android.app.ActivityManager.RecentTaskInfo task = new android.app.ActivityManager.RecentTaskInfo();
            task.id = recent.size() + 1;
            task.baseIntent = base;
            recent.add(task);
        }
        shadowOf(am).setRecentTasks(recent);
        List<android.app.ActivityManager.RunningAppProcessInfo> running = new ArrayList<>();
        running.add(new android.app.ActivityManager.RunningAppProcessInfo(app.getPackageName(), android.os.Process.myPid(), new String[] { app.getPackageName() }));
        running.add(new android.app.ActivityManager.RunningAppProcessInfo(notes.packageName, 4242, new String[] { notes.packageName }));
        shadowOf(am).setProcesses(running);
        launcher.startShortcutView(new Intent().putExtra("shortcutId", 8), null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        java.util.ArrayDeque<View> views = new java.util.ArrayDeque<>(List.of(launcher.findViewById(R.id.tasksView)));
        android.widget.TextView item = null;
        while (item == null) {
            View view = views.pop();
            item = view instanceof miui.mihome.taskmanager.TaskItemView ? (android.widget.TextView) view : null;
            for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
                views.add(((ViewGroup) view).getChildAt(i));
            }
        }
        assertEquals("Notes", item.getText().toString());
        // The name's line is centred on the item, as its icon is.
        float middle = item.getPaddingLeft() + (item.getLayout().getLineLeft(0) + item.getLayout().getLineRight(0)) / 2;
        assertEquals(item.getWidth() / 2f, middle, 2f);
    }

    /** Whether the window, drawn, sets the text's colour off from what lies just left of it (3:1), so that it reads. */
    private static boolean readable(Launcher launcher, android.widget.TextView text) {
        View window = launcher.getWindow().getDecorView();
        android.graphics.Bitmap picture = android.graphics.Bitmap.createBitmap(window.getWidth(), window.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
        window.draw(new android.graphics.Canvas(picture));
        int[] at = new int[2];
        text.getLocationInWindow(at);
        float behind = android.graphics.Color.luminance(picture.getPixel(Math.max(0, at[0] - 3), at[1] + text.getHeight() / 2));
        float own = android.graphics.Color.luminance(text.getCurrentTextColor());
        return (Math.max(behind, own) + 0.05f) / (Math.min(behind, own) + 0.05f) >= 3;
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void theLockScreenDrawsTheDefaultLockStyleOfTheFirstRun() throws Exception {
        prepareFirstRun(); // unpacks the built-in theme's default lock style
        // A new device's: no lock wallpaper (the process's path, where a test before may have applied
        // one), and the lock screen loaded by its service's start (its helper is the process's too).
        new java.io.File(com.android.thememanager.ThemeConstants.LOCK_WALLPAPER_PATH).delete();
        com.miui.home.lockscreen.LockscreenHelper.getInstance().load(RuntimeEnvironment.getApplication());
        assertEquals(0xff1a237e, lockScreenPixel()); // the style's background, with no lock wallpaper over it
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void theLockScreenShowsTheLockWallpaperAppliedWhileItsServiceRuns() throws Exception {
        prepareFirstRun();
        android.app.Application app = RuntimeEnvironment.getApplication();
        com.miui.home.lockscreen.LockscreenHelper.getInstance().load(app); // as the running lock screen service has
        java.io.File photo = new java.io.File(app.getFilesDir(), "red.png");
        android.graphics.Bitmap red = android.graphics.Bitmap.createBitmap(40, 40, android.graphics.Bitmap.Config.ARGB_8888);
        red.eraseColor(0xffc03020);
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(photo)) {
            red.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        // The wallpaper detail's "lock screen" choice.
        assertTrue(com.android.thememanager.util.WallpaperApplier.saveLockscreen(app, null, android.net.Uri.fromFile(photo)));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0xffc03020, lockScreenPixel());
    }

    @Test
    public void theLockScreenPlaysItsLockSoundFromTheFirstRun() throws Exception {
        prepareFirstRun(); // copies the built-in lock and unlock sounds to the media folder
        java.io.File sound = new java.io.File(com.miui.home.prefs.ThemeStorage.getMediaDir(), "Lock.ogg");
        assertTrue(sound.length() > 0);
        android.app.Application app = RuntimeEnvironment.getApplication();
        com.miui.home.lockscreen.LockscreenService.setLockScreenOn(false); // the process's flag, which a test before may have left on
        Robolectric.buildService(com.miui.home.lockscreen.LockscreenService.class).create(); // "Sound effect" on
        app.sendBroadcast(new Intent("com.miui.home.intent.action.START_LOCKSCREEN").setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle(); // the service locks the screen
        android.media.SoundPool pool = ReflectionHelpers.getField(com.miui.home.lockscreen.LockscreenHelper.getInstance(), "soundPool");
        assertTrue(shadowOf(pool).wasPathPlayed(sound.getAbsolutePath()));
    }

    /** The colour near the top left of the lock screen that the lock screen's start broadcast opens. */
    private static int lockScreenPixel() {
        android.app.Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent("com.miui.mihome.intent.action.lockscreen.START").setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedActivity();
        while (!com.miui.home.lockscreen.LockscreenActivity.class.getName().equals(started.getComponent().getClassName())) {
            started = shadowOf(app).getNextStartedActivity();
        }
        com.miui.home.lockscreen.LockscreenActivity lock =
                Robolectric.buildActivity(com.miui.home.lockscreen.LockscreenActivity.class, started).setup().get();
        assertTrue(com.miui.home.lockscreen.LockscreenHelper.getInstance().isLoaded());
        View view = com.miui.home.lockscreen.LockscreenHelper.getInstance().getLockscreenView(lock);
        view.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 720, 1280);
        android.graphics.Bitmap picture = android.graphics.Bitmap.createBitmap(720, 1280, android.graphics.Bitmap.Config.ARGB_8888);
        view.draw(new android.graphics.Canvas(picture));
        return picture.getPixel(20, 20);
    }

    @Test
    public void aPhotoFrameDraggedFromTheWidgetListShowsItsImageAndATapInEditingOpensItsChoice() throws Exception {
        touchScreen();
        Launcher launcher = firstRun();
        CellLayout page = launcher.getWorkspace().getCurrentCellLayout();
        int[] free = centre(page); // a long press on a free cell (the page's lower right) enters editing
        free[0] += page.getWidth() / 2 - 10;
        free[1] += page.getHeight() / 2 - 10;
        longPress(launcher, free);
        touch(launcher, android.view.MotionEvent.ACTION_UP, free);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        WidgetThumbnailView widgets = launcher.findViewById(R.id.widget_thumbnail_view);
        View frame = findTagged(widgets, com.android.launcher2.gadget.GadgetInfo.class);
        longPress(launcher, centre(frame)); // a long press on the photo frame picks it up
        int[] middle = centre(launcher.getWorkspace());
        touch(launcher, android.view.MotionEvent.ACTION_MOVE, new int[] { middle[0], middle[1] + 40 });
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        touch(launcher, android.view.MotionEvent.ACTION_UP, middle);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        View gadget = findTagged(launcher.getWorkspace().getCurrentCellLayout(), com.android.launcher2.gadget.GadgetInfo.class);
        assertTrue(gadget instanceof com.android.launcher2.gadget.PhotoFrame);
        assertEquals(1, count(launcher, "itemType=?", "5"));
        android.widget.ImageView image = gadget.findViewById(R.id.frame_image);
        assertTrue(image.isShown() && image.getDrawable() != null && image.getWidth() > 0);
        touch(launcher, android.view.MotionEvent.ACTION_DOWN, centre(image)); // a tap on the frame in editing
        touch(launcher, android.view.MotionEvent.ACTION_UP, centre(image));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent choice = shadowOf(launcher).getNextStartedActivityForResult().intent;
        assertEquals("com.miui.home.PHOTO_FRAME_PICK", choice.getAction());
        assertTrue(launcher.getPackageManager().resolveActivity(choice, 0) != null);
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE) // real text measures
    public void theDesktopShowsWholeLabelsAndTheDockSpreadsItsApps() throws Exception {
        Launcher launcher = firstRun();
        List<android.widget.TextView> labels = new ArrayList<>();
        for (int k = 0; k < 100 && labels.size() < 2; k++) { // the loader binds the items after the screens
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
            labels.clear();
            collectLabels(launcher.getWorkspace().getCellLayout(0), labels);
        }
        collectLabels(launcher.getHotSeats(), labels);
        for (android.widget.TextView label : labels) { // "System tools", "Market", the dock's apps
            assertEquals(label.getText().toString(), 0, label.getLayout().getEllipsisCount(0));
        }
        ViewGroup dock = launcher.getHotSeats();
        assertEquals(3, dock.getChildCount());
        for (int i = 0; i < dock.getChildCount(); i++) { // side by side within the dock, none over another
            assertTrue(dock.getChildAt(i).getRight() <= dock.getWidth());
            assertTrue(i == 0 || dock.getChildAt(i - 1).getRight() <= dock.getChildAt(i).getLeft());
        }
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void theDesktopShowsTheDevicesDefaultWallpaperUnderItsReadableLabelsThenTheOneApplied() throws Exception {
        Launcher launcher = firstRun();
        List<android.widget.TextView> labels = new ArrayList<>();
        for (int k = 0; k < 100 && labels.isEmpty(); k++) { // the loader binds the items after the screens
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
            collectLabels(launcher.getWorkspace().getCellLayout(0), labels);
        }
        View window = launcher.getWindow().getDecorView();
        android.graphics.Bitmap picture = android.graphics.Bitmap.createBitmap(window.getWidth(), window.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
        window.draw(new android.graphics.Canvas(picture));
        assertEquals(0xff, android.graphics.Color.alpha(picture.getPixel(1, window.getHeight() / 2))); // no see-through window
        assertTrue(readable(launcher, labels.get(0)));
        java.io.File photo = new java.io.File(launcher.getFilesDir(), "red.png"); // the wallpaper detail's "desktop" choice
        android.graphics.Bitmap red = android.graphics.Bitmap.createBitmap(40, 40, android.graphics.Bitmap.Config.ARGB_8888);
        red.eraseColor(0xffc03020);
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(photo)) {
            red.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        assertTrue(com.android.thememanager.util.WallpaperApplier.setWallpaper(launcher, null, android.net.Uri.fromFile(photo)));
        shadowOf(Looper.getMainLooper()).idle();
        window.draw(new android.graphics.Canvas(picture));
        assertEquals(0xffc03020, picture.getPixel(1, window.getHeight() / 2));
    }

    @Test
    public void theQuickSwitchesDroppedFromTheWidgetListTurnWifiOn() throws Exception {
        Launcher launcher = firstRun();
        launcher.setEditingState(Launcher.DEFINE_EDITING_STATE_NORMAL);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        WidgetThumbnailView widgets = launcher.findViewById(R.id.widget_thumbnail_view);
        View switches = null;
        for (int i = 0; i < widgets.getScreenCount(); i++) { // the thumbnails, a page at a time
            ViewGroup page = (ViewGroup) widgets.getScreen(i);
            for (int j = 0; j < page.getChildCount(); j++) {
                Object tag = page.getChildAt(j).getTag();
                if (tag instanceof com.android.launcher2.gadget.GadgetInfo && ((com.android.launcher2.gadget.GadgetInfo) tag)
                        .getGadgetId() == com.android.launcher2.gadget.GadgetFactory.GADGET_ID_QUICK_SWITCH) {
                    switches = page.getChildAt(j);
                }
            }
        }
        assertTrue(widgets.onLongClick(switches));
        View workspace = launcher.getWorkspace();
        int[] at = new int[2];
        workspace.getLocationOnScreen(at);
        launcher.getDragLayer().dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP,
                at[0] + workspace.getWidth() / 2f, at[1] + workspace.getHeight() / 2f, 0));
        launcher.setEditingState(Launcher.DEFINE_EDITING_STATE_DISABLED);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View gadget = findTagged(launcher.getWorkspace().getCurrentCellLayout(), com.android.launcher2.gadget.GadgetInfo.class);
        assertTrue(gadget instanceof com.android.launcher2.gadget.QuickSwitchGadget);
        android.net.wifi.WifiManager wifi = (android.net.wifi.WifiManager) launcher.getApplicationContext().getSystemService(android.content.Context.WIFI_SERVICE);
        wifi.setWifiEnabled(false);
        View wifiSwitch = ((ViewGroup) ((ViewGroup) ((ViewGroup) gadget).getChildAt(0)).getChildAt(0)).getChildAt(0); // the first switch: Wi-Fi
        wifiSwitch.performClick();
        assertTrue(wifi.isWifiEnabled());
    }

    @Test
    public void theWidgetListOffersTheContactShortcutWithItsLabelAndIcon() throws Exception {
        Launcher launcher = firstRun();
        launcher.setEditingState(Launcher.DEFINE_EDITING_STATE_NORMAL);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View contact = findTagged(launcher.findViewById(R.id.widget_thumbnail_view), ShortcutProviderInfo.class);
        assertEquals("Contact shortcut", ((android.widget.TextView) contact.findViewById(R.id.widget_thumbnail_title)).getText().toString());
        assertTrue(((android.widget.ImageView) contact.findViewById(R.id.widget_thumbnail_icon)).getDrawable() != null);
    }

    @Test
    public void theWidgetListsMoreWidgetsSearchesTheMarketForWidgets() throws Exception {
        Launcher launcher = firstRun();
        launcher.setEditingState(Launcher.DEFINE_EDITING_STATE_NORMAL);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        WidgetThumbnailView widgets = launcher.findViewById(R.id.widget_thumbnail_view);
        ViewGroup last = (ViewGroup) widgets.getScreen(widgets.getScreenCount() - 1);
        View more = last.getChildAt(last.getChildCount() - 1);
        assertEquals("More widgets", ((android.widget.TextView) more.findViewById(R.id.widget_thumbnail_title)).getText().toString());
        more.performClick();
        Intent link = shadowOf(launcher).getNextStartedActivity();
        assertEquals(com.xiaomi.market.ui.JoinActivity.class.getName(), launcher.getPackageManager().resolveActivity(link, 0).activityInfo.name);
        android.app.Activity join = Robolectric.buildActivity(com.xiaomi.market.ui.JoinActivity.class, link).create().get();
        Intent search = shadowOf(join).getNextStartedActivity(); // the market's search, for widgets
        assertEquals(com.xiaomi.market.ui.SearchActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("gadget", search.getStringExtra("searchString"));
    }

    @Test
    public void theWidgetListsTitlesReadInTheDesktopLabelsColour() throws Exception {
        Launcher launcher = firstRun();
        List<android.widget.TextView> labels = new ArrayList<>();
        collectLabels(launcher.getWorkspace().getCurrentCellLayout(), labels); // "System tools", "Market", on the wallpaper
        launcher.setEditingState(Launcher.DEFINE_EDITING_STATE_NORMAL);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ViewGroup page = (ViewGroup) ((WidgetThumbnailView) launcher.findViewById(R.id.widget_thumbnail_view)).getScreen(0);
        for (int i = 0; i < page.getChildCount(); i++) { // Widgets, Toolbox, ..., on the same wallpaper
            android.widget.TextView title = page.getChildAt(i).findViewById(R.id.widget_thumbnail_title);
            assertEquals(title.getText().toString(), labels.get(0).getCurrentTextColor(), title.getCurrentTextColor());
        }
    }

    @Test
    public void theContactShortcutDroppedOnTheDesktopPutsThePickedContactThere() throws Exception {
        com.android.contacts.ContactLoaderTest.addAnn();
        Launcher launcher = firstRun();
        launcher.setEditingState(Launcher.DEFINE_EDITING_STATE_NORMAL);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        WidgetThumbnailView widgets = launcher.findViewById(R.id.widget_thumbnail_view);
        assertTrue(widgets.onLongClick(findTagged(widgets, ShortcutProviderInfo.class)));
        int[] at = centre(launcher.getWorkspace());
        launcher.getDragLayer().dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, at[0], at[1], 0));
        launcher.setEditingState(Launcher.DEFINE_EDITING_STATE_DISABLED);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent create = shadowOf(launcher).getNextStartedActivityForResult().intent; // the contact picker, for the shortcut
        com.android.contacts.activities.ContactPhonePickerActivity picker = Robolectric.buildActivity(
                com.android.contacts.activities.ContactPhonePickerActivity.class, create).setup().get();
        com.android.contacts.picker.PickerAllFragment page = null;
        for (int i = 0; i < 100 && (page == null || page.getListView().getCount() == 0); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
            page = (com.android.contacts.picker.PickerAllFragment) picker.getFragmentManager()
                    .findFragmentByTag("com.android.contacts.picker.PickerAllFragment");
        }
        android.widget.ListView list = page.getListView();
        page.onItemClick(list, list.getAdapter().getView(0, null, list), 0, 0);
        shadowOf(launcher).receiveResult(create, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(findTitled(launcher.getWorkspace().getCurrentCellLayout(), "Ann") != null);
    }

    @Test
    public void theTorchToggleBroadcastTurnsTheTorchOnAndOff() throws Exception {
        Launcher launcher = firstRun();
        launcher.sendBroadcast(new Intent("selterix.intent.action.TOGGLE_TORCH"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, android.provider.Settings.System.getInt(launcher.getContentResolver(), "torch_state", 0));
        launcher.sendBroadcast(new Intent("selterix.intent.action.TOGGLE_TORCH"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, android.provider.Settings.System.getInt(launcher.getContentResolver(), "torch_state", 1));
    }

    @Test
    public void aResumeAfterAStopRunsTheUpdateCheckWhoseOfferedSurveyIsNotified() throws Exception {
        stubserver.StubServer server = stubserver.StubServer.start(0, java.nio.file.Files.createTempDirectory("stub").toFile());
        try {
            java.io.File survey = new java.io.File(server.folder("update"), "survey");
            survey.mkdirs();
            java.nio.file.Files.write(new java.io.File(survey, "s1.txt").toPath(), "Faster\n".getBytes("UTF-8")); // a survey on offer
            Launcher launcher = firstRun();
            List<Intent> started = null;
            for (int press = 0; press < 30; press++) { // home again after another app, the thirtieth time too
                homeScreen.pause().stop().restart().start().resume();
                shadowOf(Looper.getMainLooper()).idle();
                started = com.miui.selterix.host.Host.startServices(RuntimeEnvironment.getApplication()); // as the start command runs them
            }
            assertTrue(started.stream().anyMatch(service -> service.getComponent() != null
                    && service.getComponent().getClassName().equals(selterix.update.UpdateService.class.getName())));
            NotificationManager manager = (NotificationManager) launcher.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
            for (int i = 0; i < 50 && shadowOf(manager).getNotification(R.string.feedback_title) == null; i++) {
                Thread.sleep(100); // the check posts from a worker thread
                shadowOf(Looper.getMainLooper()).idle();
            }
            Notification notification = shadowOf(manager).getNotification(R.string.feedback_title);
            assertEquals(selterix.update.UpdateFeedbackActivity.class.getName(),
                    shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
        } finally {
            server.stop();
        }
    }

    @Test
    public void aResumeAfterAStopFetchesTheNoticeThatTheNoticesIconShows() throws Exception {
        stubserver.StubServer server = stubserver.StubServer.start(0, java.nio.file.Files.createTempDirectory("stub").toFile());
        try {
            java.io.File news = server.folder("news");
            java.nio.file.Files.write(new java.io.File(news, "3.properties").toPath(),
                    "title=Spring themes\ntext=New themes are out\ntype=1\ncontent=3.html\n".getBytes("UTF-8"));
            java.nio.file.Files.write(new java.io.File(news, "3.html").toPath(), "<p>Spring</p>".getBytes("UTF-8"));
            Launcher launcher = firstRun();
            homeScreen.pause().stop().restart().start().resume(); // home again after another app
            shadowOf(Looper.getMainLooper()).idle();
            NotificationManager manager = (NotificationManager) launcher.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
            Notification notice = null;
            for (int i = 0; i < 50 && notice == null; i++) {
                Thread.sleep(100); // the fetch posts from a pool thread
                shadowOf(Looper.getMainLooper()).idle();
                for (Notification posted : shadowOf(manager).getAllNotifications()) {
                    if ("Spring themes".equals(shadowOf(posted).getContentTitle())) {
                        notice = posted;
                    }
                }
            }
            assertTrue(notice != null);

            // The desktop's Notices icon opens the notice fetched.
            View icon = null;
            for (int k = 0; k < 100 && icon == null; k++) { // the loader binds the items
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                Thread.sleep(50);
                for (int i = 0; i < launcher.getWorkspace().getScreenCount() && icon == null; i++) {
                    icon = findTitled(launcher.getWorkspace().getCellLayout(i), "Notices");
                }
            }
            icon.performClick();
            Intent opened = shadowOf(launcher).getNextStartedActivity();
            selterix.advertisement.NotificationWebActivity page = Robolectric.buildActivity(
                    selterix.advertisement.NotificationWebActivity.class, opened).setup().get();
            assertFalse(page.isFinishing());
            android.webkit.WebView web = (android.webkit.WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
            assertEquals(server.base() + "/news/pages/3.html", shadowOf(web).getLastLoadedUrl());
        } finally {
            server.stop();
        }
    }

    @Test
    public void aDevicesUnreadCountBroadcastShowsOnTheMessagingIconOfTheDock() throws Exception {
        Launcher launcher = firstRun();
        for (int k = 0; k < 100 && findTitled(launcher.getHotSeats(), "Messaging") == null; k++) { // the loader binds the dock
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        launcher.sendBroadcast(new Intent("yulong.intent.action.SHOW_NUM_CHANGED")
                .putExtra("packageName", "com.android.mms").putExtra("showNum", 3));
        shadowOf(Looper.getMainLooper()).idle(); // ShowNumChangedReceiver, then BadgeManager's update
        assertEquals("3", ReflectionHelpers.getField(findTitled(launcher.getHotSeats(), "Messaging"), "mMessage"));
        assertEquals(null, ReflectionHelpers.getField(findTitled(launcher.getHotSeats(), "Phone"), "mMessage"));
    }

    @Test
    public void aDesktopAppDroppedOnAnAppOfTheDockTakesItsSlotAndTheDockAppTakesItsCell() throws Exception {
        touchScreen();
        Launcher launcher = firstRun();
        CellLayout page = launcher.getWorkspace().getCurrentCellLayout();
        View market = findTitled(page, "Market");
        CellLayoutParams cell = (CellLayoutParams) market.getLayoutParams();
        int[] messaging = centre(findTitled(launcher.getHotSeats(), "Messaging"));
        longPress(launcher, centre(market));
        for (int[] at : new int[][] { { messaging[0], messaging[1] - 40 }, messaging, messaging }) {
            touch(launcher, android.view.MotionEvent.ACTION_MOVE, at);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        touch(launcher, android.view.MotionEvent.ACTION_UP, messaging); // lifted on Messaging
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        List<String> dock = new ArrayList<>();
        collectTitles(launcher.getHotSeats(), dock);
        assertEquals(java.util.Arrays.asList("Phone", "Contacts", "Market"), dock);
        View moved = findTitled(page, "Messaging"); // in Market's former cell, shown
        assertTrue(moved != null && moved.isShown());
        assertEquals(cell.cellX, ((CellLayoutParams) moved.getLayoutParams()).cellX);
        assertEquals(cell.cellY, ((CellLayoutParams) moved.getLayoutParams()).cellY);
        assertEquals(1, count(launcher, "container=-100 AND screen=" + page.getScreenId() + " AND cellX=" + cell.cellX
                + " AND cellY=" + cell.cellY + " AND intent LIKE ?", "%MmsTabActivity%"));
        assertEquals(1, count(launcher, "container=-101 AND cellX=2 AND intent LIKE ?", "%MarketMainTabActivity%"));
    }

    @Test
    public void aLongPressOnAnIconPicksItUpAndADropOnAnotherMakesAFolderOfTheTwo() throws Exception {
        touchScreen();
        Launcher launcher = firstRun();
        launcher.getWorkspace().setCurrentScreen(1); // the second page, whose icons lie a page's scroll away
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View alpha = installShortcut(launcher, "Alpha");
        View beta = installShortcut(launcher, "Beta");
        int[] betaCell = { ((ShortcutInfo) beta.getTag()).cellX, ((ShortcutInfo) beta.getTag()).cellY };

        touch(launcher, android.view.MotionEvent.ACTION_DOWN, centre(alpha)); // a long press picks Alpha up
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(android.view.ViewConfiguration.getLongPressTimeout() + 300));
        assertTrue(launcher.isInEditing());
        assertEquals(View.INVISIBLE, alpha.getVisibility());
        assertTrue(launcher.findViewById(R.id.delete_zone_indicator).isShown());
        int[] over = centre(beta);
        touch(launcher, android.view.MotionEvent.ACTION_MOVE, new int[] { over[0], over[1] - 20 });
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        touch(launcher, android.view.MotionEvent.ACTION_MOVE, over);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        touch(launcher, android.view.MotionEvent.ACTION_UP, over); // dropped on Beta
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        // A folder of the two stands in Beta's cell, in the database and on the desktop.
        assertFalse(launcher.isInEditing());
        CellLayout page = launcher.getWorkspace().getCurrentCellLayout();
        assertEquals(null, findTitled(page, "Alpha"));
        assertEquals(null, findTitled(page, "Beta"));
        View folder = null;
        for (int i = 0; i < page.getChildCount(); i++) { // in Beta's cell
            CellLayoutParams cell = (CellLayoutParams) page.getChildAt(i).getLayoutParams();
            if (cell.cellX == betaCell[0] && cell.cellY == betaCell[1]) {
                folder = page.getChildAt(i);
            }
        }
        assertTrue(folder instanceof FolderIcon && folder.getVisibility() == View.VISIBLE);
        String folderId = String.valueOf(((FolderInfo) folder.getTag()).id);
        assertEquals(1, count(launcher, "itemType=2 AND container=-100 AND _id=?", folderId));
        for (int k = 0; k < 50 && count(launcher, "container=? AND title IN ('Alpha', 'Beta')", folderId) < 2; k++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // the model moves the rows on its worker
            Thread.sleep(100);
        }
        assertEquals(2, count(launcher, "container=? AND title IN ('Alpha', 'Beta')", folderId));
        assertEquals(2, ((FolderInfo) folder.getTag()).count());
    }

    @Test
    public void theShortcutsTappedInEditingAndDraggedToTheDeleteZoneAreDeleted() throws Exception {
        touchScreen();
        Launcher launcher = firstRun();
        View alpha = installShortcut(launcher, "Alpha");
        View beta = installShortcut(launcher, "Beta");
        CellLayout page = launcher.getWorkspace().getCurrentCellLayout();
        int[] free = centre(page); // a long press on a free cell (the page's lower right) enters editing
        free[0] += page.getWidth() / 2 - 10;
        free[1] += page.getHeight() / 2 - 10;
        touch(launcher, android.view.MotionEvent.ACTION_DOWN, free);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(android.view.ViewConfiguration.getLongPressTimeout() + 300));
        touch(launcher, android.view.MotionEvent.ACTION_UP, free);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(launcher.isInNormalEditing());

        for (View icon : new View[] { alpha, beta }) { // each tap selects one: it moves into the selection bar
            int[] at = centre(icon);
            touch(launcher, android.view.MotionEvent.ACTION_DOWN, at);
            touch(launcher, android.view.MotionEvent.ACTION_UP, at);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        MultiSelectContainerView bar = launcher.findViewById(R.id.multi_select_container);
        assertEquals(2, bar.getItemCount());
        View zone = launcher.findViewById(R.id.delete_zone_indicator);
        assertEquals("Tap icons to select them, then drag them from the bar to a page", // the zone's editing tip
                ((android.widget.TextView) ((ViewGroup) zone).getChildAt(0)).getText().toString());
        while (bar.getItemCount() > 0) { // each selected one, long pressed in the bar, is dragged onto the zone
            touch(launcher, android.view.MotionEvent.ACTION_DOWN, centre(bar.getScreen(0)));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(android.view.ViewConfiguration.getLongPressTimeout() + 300));
            int[] onZone = centre(zone);
            touch(launcher, android.view.MotionEvent.ACTION_MOVE, new int[] { onZone[0], onZone[1] + 40 });
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            touch(launcher, android.view.MotionEvent.ACTION_MOVE, onZone);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            touch(launcher, android.view.MotionEvent.ACTION_UP, onZone);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        assertEquals(0, count(launcher, "title IN (?, 'Beta')", "Alpha"));
        assertEquals(null, findTitled(page, "Alpha"));
        assertEquals(null, findTitled(page, "Beta"));
        assertTrue(findTitled(page, "Market") != null); // the others stay
    }

    @Test
    public void anAppDraggedInEditingOverTheSelectionBarLandsOnTheFreeCellWhereItIsLifted() throws Exception {
        touchScreen();
        Launcher launcher = firstRun();
        View alpha = installShortcut(launcher, "Alpha");
        View beta = installShortcut(launcher, "Beta");
        CellLayout page = launcher.getWorkspace().getCurrentCellLayout();
        int[] corner = centre(page); // a long press on a free cell (the page's lower right) enters editing
        corner[0] += page.getWidth() / 2 - 10;
        corner[1] += page.getHeight() / 2 - 10;
        longPress(launcher, corner);
        touch(launcher, android.view.MotionEvent.ACTION_UP, corner);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        touch(launcher, android.view.MotionEvent.ACTION_DOWN, centre(alpha)); // a tap moves Alpha into the selection bar
        touch(launcher, android.view.MotionEvent.ACTION_UP, centre(alpha));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        MultiSelectContainerView bar = launcher.findViewById(R.id.multi_select_container);
        assertEquals(1, bar.getItemCount());
        int[] free = new int[2]; // the middle of the last cell of the second row
        page.getLocationOnScreen(free);
        free[0] += (page.getCountX() - 1) * (ResConfig.getCellWidth() + CellLayout.mWidthGap) + ResConfig.getCellWidth() / 2;
        free[1] += ResConfig.getCellHeight() + CellLayout.mHeightGap + ResConfig.getCellHeight() / 2;

        longPress(launcher, centre(beta));
        for (int[] at : new int[][] { centre(bar), centre(bar), free, free }) { // over the bar, on to the free cell
            touch(launcher, android.view.MotionEvent.ACTION_MOVE, at);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        touch(launcher, android.view.MotionEvent.ACTION_UP, free);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertEquals(1, bar.getItemCount()); // Alpha alone
        CellLayoutParams cell = (CellLayoutParams) beta.getLayoutParams();
        assertEquals(page, beta.getParent());
        assertEquals(page.getCountX() - 1, cell.cellX);
        assertEquals(1, cell.cellY);
        assertEquals(1, count(launcher, "container=-100 AND cellX=" + cell.cellX + " AND cellY=1 AND title=?", "Beta"));
    }

    @Test
    public void aLongPressAndLiftOnAnIconOfTheTopRowLeavesItInPlace() throws Exception {
        touchScreen();
        Launcher launcher = firstRun();
        CellLayout page = launcher.getWorkspace().getCurrentCellLayout();
        View tools = findFolderIcon(page, "System tools"); // the first cell of the top row
        assertEquals(0, ((CellLayoutParams) tools.getLayoutParams()).cellY);
        longPress(launcher, centre(tools));
        assertTrue(launcher.findViewById(R.id.delete_zone_indicator).isShown());
        touch(launcher, android.view.MotionEvent.ACTION_UP, centre(tools));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertEquals(View.VISIBLE, tools.getVisibility());
        assertEquals(page, tools.getParent());
        assertEquals(1, count(launcher, "itemType=2 AND cellX=0 AND cellY=0 AND title=?", "com.miui.selterix:string/default_folder_title_system_tools"));
    }

    @Test
    public void anIconDraggedAcrossAnotherLandsInTheFreeCellUnderTheFingerWithNoFolder() throws Exception {
        touchScreen();
        Launcher launcher = firstRun();
        View alpha = installShortcut(launcher, "Alpha");
        View beta = installShortcut(launcher, "Beta");
        CellLayout page = launcher.getWorkspace().getCurrentCellLayout();
        int[] free = new int[2]; // the middle of the last cell of the second row
        page.getLocationOnScreen(free);
        free[0] += (page.getCountX() - 1) * (ResConfig.getCellWidth() + CellLayout.mWidthGap) + ResConfig.getCellWidth() / 2;
        free[1] += ResConfig.getCellHeight() + CellLayout.mHeightGap + ResConfig.getCellHeight() / 2;

        longPress(launcher, centre(alpha));
        View tools = findFolderIcon(page, "System tools");
        for (int[] at : new int[][] { centre(beta), centre(beta), centre(tools), centre(tools), free }) { // across Beta and a folder, on to the free cell
            touch(launcher, android.view.MotionEvent.ACTION_MOVE, at);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        touch(launcher, android.view.MotionEvent.ACTION_UP, free);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertEquals(0, count(launcher, "itemType=2 AND title=?", launcher.getString(R.string.folder_name)));
        assertEquals(page, beta.getParent());
        CellLayoutParams cell = (CellLayoutParams) alpha.getLayoutParams();
        assertEquals(page, alpha.getParent());
        assertEquals(page.getCountX() - 1, cell.cellX);
        assertEquals(1, cell.cellY);
        assertEquals(1, count(launcher, "container=-100 AND cellX=" + cell.cellX + " AND cellY=" + cell.cellY + " AND title=?", "Alpha"));
    }

    @Test
    public void aFolderClosedWithBackLeavesTheDesktopAtFullSizeAndAMoveLandsUnderTheFinger() throws Exception {
        touchScreen();
        Launcher launcher = firstRun();
        CellLayout page = launcher.getWorkspace().getCurrentCellLayout();
        int[] free = new int[2]; // the middle of the last cell of the second row, as the desktop stands before the folder opens
        page.getLocationOnScreen(free);
        free[0] += (page.getCountX() - 1) * (ResConfig.getCellWidth() + CellLayout.mWidthGap) + ResConfig.getCellWidth() / 2;
        free[1] += ResConfig.getCellHeight() + CellLayout.mHeightGap + ResConfig.getCellHeight() / 2;
        int[] tools = centre(findFolderIcon(page, "System tools"));
        touch(launcher, android.view.MotionEvent.ACTION_DOWN, tools); // a tap opens the folder
        touch(launcher, android.view.MotionEvent.ACTION_UP, tools);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(launcher.isFolderShowing());
        launcher.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(launcher.isFolderShowing());
        assertEquals(1f, launcher.getScreen().getScaleX(), 0);

        View market = findTitled(page, "Market");
        longPress(launcher, centre(market));
        for (int[] at : new int[][] { { free[0], free[1] - 20 }, free }) {
            touch(launcher, android.view.MotionEvent.ACTION_MOVE, at);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        touch(launcher, android.view.MotionEvent.ACTION_UP, free);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        CellLayoutParams cell = (CellLayoutParams) market.getLayoutParams();
        assertEquals(page.getCountX() - 1, cell.cellX);
        assertEquals(1, cell.cellY);
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void anOpenFolderVeilsTheDesktopBehindIt() throws Exception {
        touchScreen();
        Launcher launcher = firstRun();
        CellLayout page = launcher.getWorkspace().getCurrentCellLayout();
        int[] at = centre(findTitled(page, "Market").findViewById(R.id.icon_icon));
        android.graphics.Bitmap picture = windowPicture(launcher);
        int icon = picture.getPixel(at[0], at[1]);
        tap(findFolderIcon(page, "System tools")); // the folder opens over the desktop, which shrinks behind it
        assertTrue(launcher.isFolderShowing());
        picture = windowPicture(launcher);
        int[] pixels = new int[picture.getWidth() * picture.getHeight()];
        picture.getPixels(pixels, 0, picture.getWidth(), 0, 0, picture.getWidth(), picture.getHeight());
        for (int pixel : pixels) { // the desktop's Market icon shows nowhere as it was: the backdrop veils it
            assertTrue(pixel != icon);
        }
    }

    @Test
    public void aLongPressOnAnAppInAnOpenFolderPicksItUpAndADropOnAFreeCellMovesItOut() throws Exception {
        touchScreen();
        ComponentName game = new ComponentName("com.rovio.angrybirds", "com.rovio.angrybirds.Main"); // a game, which the games folder takes
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(game);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(game, filter);
        Launcher launcher = firstRun();
        CellLayout page = launcher.getWorkspace().getCurrentCellLayout();
        int[] free = new int[2]; // the middle of the last cell of the third row, as the desktop stands before the folder opens
        page.getLocationOnScreen(free);
        free[0] += (page.getCountX() - 1) * (ResConfig.getCellWidth() + CellLayout.mWidthGap) + ResConfig.getCellWidth() / 2;
        free[1] += 2 * (ResConfig.getCellHeight() + CellLayout.mHeightGap) + ResConfig.getCellHeight() / 2;
        View games = findFolderIcon(page, "Games");
        touch(launcher, android.view.MotionEvent.ACTION_DOWN, centre(games)); // a tap opens the folder
        touch(launcher, android.view.MotionEvent.ACTION_UP, centre(games));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Folder folder = launcher.getFolderCling().getFolder();
        ViewGroup content = folder.findViewById(R.id.folder_content);

        int[] item = centre(content.getChildAt(0));
        longPress(launcher, item); // the game is picked up, to be dropped out of the folder
        assertTrue(launcher.isInEditing());
        assertTrue(launcher.findViewById(R.id.delete_zone_indicator).isShown());
        ShortcutInfo info = folder.getDragInfo();
        assertEquals(game, info.intent.getComponent());
        int[] below = centre(folder); // below the folder, over the desktop, which then stands whole
        below[1] += folder.getHeight() / 2 + 8;
        for (int[] at : new int[][] { { item[0], item[1] + 5 }, { item[0], item[1] + 10 }, below, free, free }) {
            touch(launcher, android.view.MotionEvent.ACTION_MOVE, at);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        }
        touch(launcher, android.view.MotionEvent.ACTION_UP, free);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertEquals(page, page.findViewWithTag(info).getParent()); // in that cell, on the page and in its row
        assertEquals(0, ((FolderInfo) games.getTag()).count());
        assertEquals(1, count(launcher, "container=-100 AND screen=" + page.getScreenId() + " AND cellX=" + (page.getCountX() - 1)
                + " AND cellY=2 AND intent LIKE ?", "%angrybirds%"));
    }

    @Test
    public void anAppDraggedOutOfAnOpenFolderOverTheDockLeavesTheFolderWhenDroppedOnAFreeCell() throws Exception {
        touchScreen();
        ComponentName game = new ComponentName("com.rovio.angrybirds", "com.rovio.angrybirds.Main"); // a game, which the games folder takes
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(game);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(game, filter);
        Launcher launcher = firstRun();
        CellLayout page = launcher.getWorkspace().getCurrentCellLayout();
        int[] free = new int[2]; // the middle of the last cell of the third row
        page.getLocationOnScreen(free);
        free[0] += (page.getCountX() - 1) * (ResConfig.getCellWidth() + CellLayout.mWidthGap) + ResConfig.getCellWidth() / 2;
        free[1] += 2 * (ResConfig.getCellHeight() + CellLayout.mHeightGap) + ResConfig.getCellHeight() / 2;
        View games = findFolderIcon(page, "Games");
        touch(launcher, android.view.MotionEvent.ACTION_DOWN, centre(games)); // a tap opens the folder
        touch(launcher, android.view.MotionEvent.ACTION_UP, centre(games));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Folder folder = launcher.getFolderCling().getFolder();
        ViewGroup content = folder.findViewById(R.id.folder_content);
        int[] dock = centre(launcher.getHotSeats()); // the dock's left end, before Phone
        dock[0] -= launcher.getHotSeats().getWidth() / 2 - launcher.getHotSeats().getPaddingLeft() - 5;

        longPress(launcher, centre(content.getChildAt(0)));
        ShortcutInfo info = folder.getDragInfo();
        for (int[] at : new int[][] { dock, dock, free, free }) { // over the dock first, then to the free cell
            touch(launcher, android.view.MotionEvent.ACTION_MOVE, at);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        }
        touch(launcher, android.view.MotionEvent.ACTION_UP, free);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertEquals(page, page.findViewWithTag(info).getParent());
        assertEquals(0, ((FolderInfo) games.getTag()).count());
        assertEquals(1, count(launcher, "container=-100 AND intent LIKE ?", "%angrybirds%"));
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE) // the add button's art
    public void aFoldersAddButtonSaysAddOnItsArt() throws Exception {
        touchScreen();
        Launcher launcher = firstRun();
        View tools = findFolderIcon(launcher.getWorkspace().getCurrentCellLayout(), "System tools");
        touch(launcher, android.view.MotionEvent.ACTION_DOWN, centre(tools)); // a tap opens the folder
        touch(launcher, android.view.MotionEvent.ACTION_UP, centre(tools));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ViewGroup content = launcher.getFolderCling().getFolder().findViewById(R.id.folder_content);
        android.graphics.drawable.Drawable art = ((ItemIcon) content.getChildAt(content.getChildCount() - 1)).getIconView().getDrawable();
        android.graphics.Bitmap drawn = android.graphics.Bitmap.createBitmap(art.getIntrinsicWidth(), art.getIntrinsicHeight(), android.graphics.Bitmap.Config.ARGB_8888);
        art.setBounds(0, 0, drawn.getWidth(), drawn.getHeight());
        art.draw(new android.graphics.Canvas(drawn));
        java.util.Set<Integer> colours = new java.util.HashSet<>();
        for (int x = 0; x < drawn.getWidth(); x++) {
            for (int y = 0; y < drawn.getHeight(); y++) {
                colours.add(drawn.getPixel(x, y));
            }
        }
        assertTrue(colours.size() > 1); // its word on its square, not a wordless square
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE) // the keys' art
    public void theAppSearchsKeysEachShowTheirWordOnTheirArt() throws Exception {
        Launcher launcher = firstRun();
        launcher.startShortcutView(new Intent().putExtra("shortcutId", 6), null); // the toolbox's app search
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        for (int key : new int[] { R.id.one, R.id.two, R.id.three, R.id.four, R.id.five, R.id.six, R.id.seven, R.id.eight,
                R.id.nine, R.id.zero, R.id.del, R.id.exit }) {
            android.graphics.drawable.Drawable art = ((android.widget.ImageView) launcher.findViewById(key)).getDrawable();
            android.graphics.Bitmap drawn = android.graphics.Bitmap.createBitmap(art.getIntrinsicWidth(), art.getIntrinsicHeight(), android.graphics.Bitmap.Config.ARGB_8888);
            art.setBounds(0, 0, drawn.getWidth(), drawn.getHeight());
            art.draw(new android.graphics.Canvas(drawn));
            int inside = drawn.getPixel(drawn.getWidth() / 2, drawn.getHeight() / 2);
            boolean marked = false;
            for (int x = 0; x < drawn.getWidth(); x++) {
                for (int y = 0; y < drawn.getHeight(); y++) {
                    marked |= android.graphics.Color.alpha(drawn.getPixel(x, y)) == 255 && drawn.getPixel(x, y) != inside;
                }
            }
            assertTrue(launcher.getResources().getResourceEntryName(key), marked); // its digit or word on its key, not a bare square
        }
    }

    @Test
    public void aFoldersAddButtonPicksADesktopAppThatMovesIntoTheFolder() throws Exception {
        touchScreen();
        Launcher launcher = firstRun();
        CellLayout page = launcher.getWorkspace().getCurrentCellLayout();
        View tools = findFolderIcon(page, "System tools");
        touch(launcher, android.view.MotionEvent.ACTION_DOWN, centre(tools)); // a tap opens the folder
        touch(launcher, android.view.MotionEvent.ACTION_UP, centre(tools));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ViewGroup content = launcher.getFolderCling().getFolder().findViewById(R.id.folder_content);
        View add = content.getChildAt(content.getChildCount() - 1); // its last cell is the add button
        assertTrue(((ShortcutInfo) add.getTag()).isAddButton());
        touch(launcher, android.view.MotionEvent.ACTION_DOWN, centre(add));
        touch(launcher, android.view.MotionEvent.ACTION_UP, centre(add));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ViewGroup picker = (ViewGroup) launcher.getDragLayer().getChildAt(launcher.getDragLayer().getChildCount() - 1);
        ViewGroup apps = picker.findViewById(R.id.folder_content);
        View market = null; // the desktop's apps are offered
        for (int i = 0; i < apps.getChildCount(); i++) {
            if ("Market".equals(((android.widget.TextView) apps.getChildAt(i).findViewById(R.id.title)).getText().toString())) {
                market = apps.getChildAt(i);
            }
        }
        touch(launcher, android.view.MotionEvent.ACTION_DOWN, centre(market));
        touch(launcher, android.view.MotionEvent.ACTION_UP, centre(market));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        View ok = picker.findViewById(R.id.btnOk);
        touch(launcher, android.view.MotionEvent.ACTION_DOWN, centre(ok));
        touch(launcher, android.view.MotionEvent.ACTION_UP, centre(ok));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        FolderInfo folder = (FolderInfo) tools.getTag();
        assertEquals(1, folder.count());
        assertEquals("Market", String.valueOf(folder.getItem(0).title));
        assertEquals(1, count(launcher, "container=" + folder.id + " AND title=?", "Market"));
    }

    @Test
    public void anAppDraggedOutOfItsFolderAndDroppedBackOnTheFoldersIconStaysInIt() throws Exception {
        touchScreen();
        ComponentName game = new ComponentName("com.rovio.angrybirds", "com.rovio.angrybirds.Main"); // a game, which the games folder takes
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(game);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(game, filter);
        Launcher launcher = firstRun();
        View games = findFolderIcon(launcher.getWorkspace().getCurrentCellLayout(), "Games");
        int[] icon = centre(games); // as the desktop stands before the folder opens
        touch(launcher, android.view.MotionEvent.ACTION_DOWN, icon); // a tap opens the folder
        touch(launcher, android.view.MotionEvent.ACTION_UP, icon);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Folder folder = launcher.getFolderCling().getFolder();
        int[] item = centre(((ViewGroup) folder.findViewById(R.id.folder_content)).getChildAt(0));
        longPress(launcher, item);
        ShortcutInfo info = folder.getDragInfo();
        int[] below = centre(folder); // out of the folder, over the desktop
        below[1] += folder.getHeight() / 2 + 8;
        for (int[] at : new int[][] { { item[0], item[1] + 5 }, { item[0], item[1] + 10 }, below, icon, icon }) {
            touch(launcher, android.view.MotionEvent.ACTION_MOVE, at);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        }
        touch(launcher, android.view.MotionEvent.ACTION_UP, icon); // lifted on the folder's own icon
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        FolderInfo folderInfo = (FolderInfo) games.getTag();
        assertEquals(1, folderInfo.count());
        assertTrue(folderInfo.containsItem(info));
        assertEquals(1, count(launcher, "container=" + folderInfo.id + " AND intent LIKE ?", "%angrybirds%"));
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE) // the panel's pixels
    public void theWidgetListsToolboxShowsItsToolsOnAPanelAndATappedToolGoesOnTheDesktop() throws Exception {
        touchScreen();
        Launcher launcher = firstRun();
        launcher.setEditingState(Launcher.DEFINE_EDITING_STATE_NORMAL);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        tap(launcher.findViewById(R.id.widget_thumbnail_view).findViewById(1)); // the toolbox's entry
        ViewGroup tools = launcher.findViewById(R.id.tools_container);
        assertTrue(tools.isShown() && tools.getChildCount() > 0);
        // The desktop's icons under the toolbox don't show through it: its window is the same without them.
        android.graphics.Bitmap shown = windowPicture(launcher);
        launcher.getWorkspace().setVisibility(View.INVISIBLE);
        android.graphics.Bitmap bare = windowPicture(launcher);
        launcher.getWorkspace().setVisibility(View.VISIBLE);
        int[] at = new int[2];
        tools.getLocationInWindow(at);
        for (int y = at[1]; y < at[1] + tools.getHeight(); y += 4) {
            for (int x = at[0]; x < at[0] + tools.getWidth(); x += 4) {
                assertEquals(x + "," + y, bare.getPixel(x, y), shown.getPixel(x, y));
            }
        }
        String tool = String.valueOf(((ShortcutInfo) tools.getChildAt(0).getTag()).title);
        tap(tools.getChildAt(0));
        assertEquals(null, launcher.findViewById(R.id.tools_container)); // the toolbox closes
        assertTrue(tool, findTitled(launcher.getWorkspace().getCurrentCellLayout(), tool) != null);
    }

    private static android.graphics.Bitmap windowPicture(Launcher launcher) {
        View window = launcher.getWindow().getDecorView();
        android.graphics.Bitmap picture = android.graphics.Bitmap.createBitmap(window.getWidth(), window.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
        window.draw(new android.graphics.Canvas(picture));
        return picture;
    }

    @Test
    public void aCancelledUninstallShowsTheAppAgainInItsCell() throws Exception {
        touchScreen();
        Launcher launcher = firstRun();
        CellLayout page = launcher.getWorkspace().getCurrentCellLayout();
        View market = findTitled(page, "Market");
        CellLayoutParams cell = (CellLayoutParams) market.getLayoutParams();
        longPress(launcher, centre(market));
        int[] onZone = centre(launcher.findViewById(R.id.delete_zone_indicator));
        for (int[] at : new int[][] { { onZone[0], onZone[1] + 40 }, onZone }) {
            touch(launcher, android.view.MotionEvent.ACTION_MOVE, at);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        touch(launcher, android.view.MotionEvent.ACTION_UP, onZone); // the uninstall request starts
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent uninstall = shadowOf(launcher).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
        shadowOf(launcher).receiveResult(uninstall, android.app.Activity.RESULT_CANCELED, null); // and is cancelled
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        View back = findTitled(page, "Market");
        assertTrue(back != null && back.isShown());
        assertEquals(cell.cellX, ((CellLayoutParams) back.getLayoutParams()).cellX);
        assertEquals(cell.cellY, ((CellLayoutParams) back.getLayoutParams()).cellY);
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void aPinchInOnTheDesktopOpensTheThumbnailsOfTheScreens() throws Exception {
        touchScreen();
        Launcher launcher = firstRun();
        CellLayout page = launcher.getWorkspace().getCurrentCellLayout();
        int[] middle = centre(page);
        int[] corner = new int[2];
        page.getLocationOnScreen(corner);
        int dx = middle[0] - corner[0] - 10;
        int dy = middle[1] - corner[1] - 10;
        long down = android.os.SystemClock.uptimeMillis();
        touch(launcher, android.view.MotionEvent.ACTION_DOWN, new int[] { middle[0] - dx, middle[1] - dy });
        int second = android.view.MotionEvent.ACTION_POINTER_INDEX_MASK & (1 << android.view.MotionEvent.ACTION_POINTER_INDEX_SHIFT);
        float f = 1;
        for (int step = 0; step <= 9; step++, f -= 0.06f) { // two fingers from the page's corners towards its middle, and up
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(30));
            int action = step == 0 ? android.view.MotionEvent.ACTION_POINTER_DOWN | second
                    : step == 9 ? android.view.MotionEvent.ACTION_POINTER_UP | second : android.view.MotionEvent.ACTION_MOVE;
            android.view.MotionEvent.PointerCoords[] at = new android.view.MotionEvent.PointerCoords[2];
            android.view.MotionEvent.PointerProperties[] fingers = new android.view.MotionEvent.PointerProperties[2];
            for (int i = 0; i < 2; i++) {
                at[i] = new android.view.MotionEvent.PointerCoords();
                at[i].x = middle[0] + (i == 0 ? -dx : dx) * f;
                at[i].y = middle[1] + (i == 0 ? -dy : dy) * f;
                at[i].pressure = 1;
                fingers[i] = new android.view.MotionEvent.PointerProperties();
                fingers[i].id = i;
                fingers[i].toolType = android.view.MotionEvent.TOOL_TYPE_FINGER;
            }
            android.view.MotionEvent event = android.view.MotionEvent.obtain(down, android.os.SystemClock.uptimeMillis(), action,
                    2, fingers, at, 0, 0, 1, 1, 0, 0, android.view.InputDevice.SOURCE_TOUCHSCREEN, 0);
            launcher.getWindow().getDecorView().dispatchTouchEvent(event);
            event.recycle();
        }
        touch(launcher, android.view.MotionEvent.ACTION_UP, new int[] { (int) (middle[0] - dx * f), (int) (middle[1] - dy * f) });
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(launcher.isPreviewShowing());
        assertFalse(launcher.isInEditing()); // a pinch, not a long press on the page
        WorkspaceThumbnailView thumbnails = launcher.findViewById(R.id.thumbnail_view);
        assertTrue(thumbnails.isShown());
        ViewGroup grid = (ViewGroup) thumbnails.getScreen(0); // one small picture a screen
        assertEquals(launcher.getWorkspace().getScreenCount(), grid.getChildCount());
        View secondScreen = grid.getChildAt(1);
        assertTrue(((android.widget.ImageView) secondScreen).getDrawable() != null);
        assertTrue(secondScreen.getWidth() > 0 && secondScreen.getWidth() < thumbnails.getWidth() / 2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500)); // a page scroll that the layout started ends
        View window = launcher.getWindow().getDecorView(); // drawn as a device draws its frames, which ends the page scroll
        android.graphics.Bitmap picture = android.graphics.Bitmap.createBitmap(window.getWidth(), window.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
        window.draw(new android.graphics.Canvas(picture));
        try (java.io.FileOutputStream out = new java.io.FileOutputStream("target/pinch.png")) { // to look at
            picture.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        touch(launcher, android.view.MotionEvent.ACTION_DOWN, centre(secondScreen)); // a tap on the second goes to that screen
        touch(launcher, android.view.MotionEvent.ACTION_UP, centre(secondScreen));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(launcher.isPreviewShowing());
        assertEquals(1, launcher.getWorkspace().getCurrentScreenIndex());
        assertTrue(launcher.getWorkspace().isShown());
    }

    @Test
    public void aFolderDroppedOnAnAppOfTheDockStandsThereInTheNextLaunchersDock() throws Exception {
        touchScreen();
        Launcher launcher = firstRun();
        drag(launcher, centre(findFolderIcon(launcher.getWorkspace().getCurrentCellLayout(), "System tools")),
                centre(findTitled(launcher.getHotSeats(), "Phone")));
        homeScreen.pause().stop().destroy(); // a new Launcher loads the dock from its rows
        launcher = start(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME).setClass(launcher, Launcher.class));

        List<String> dock = new ArrayList<>();
        collectTitles(launcher.getHotSeats(), dock);
        assertEquals(java.util.Arrays.asList("System tools", "Contacts", "Messaging"), dock);
    }

    @Test
    public void aDockAppDroppedOnAFreeCellStandsThereAndLeavesTheDock() throws Exception {
        touchScreen();
        Launcher launcher = firstRun();
        CellLayout page = launcher.getWorkspace().getCurrentCellLayout();
        int[] free = new int[2]; // the middle of the last cell of the second row
        page.getLocationOnScreen(free);
        free[0] += (page.getCountX() - 1) * (ResConfig.getCellWidth() + CellLayout.mWidthGap) + ResConfig.getCellWidth() / 2;
        free[1] += ResConfig.getCellHeight() + CellLayout.mHeightGap + ResConfig.getCellHeight() / 2;
        drag(launcher, centre(findTitled(launcher.getHotSeats(), "Contacts")), free);

        for (int run = 0; run < 2; run++) { // this Launcher, then a new one that loads the rows
            if (run == 1) {
                homeScreen.pause().stop().destroy();
                launcher = start(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME).setClass(launcher, Launcher.class));
            }
            List<String> dock = new ArrayList<>();
            collectTitles(launcher.getHotSeats(), dock);
            assertEquals(java.util.Arrays.asList("Phone", "Messaging"), dock);
            page = launcher.getWorkspace().getCurrentCellLayout();
            CellLayoutParams cell = (CellLayoutParams) findTitled(page, "Contacts").getLayoutParams();
            assertEquals((page.getCountX() - 1) + "," + 1, cell.cellX + "," + cell.cellY);
            assertEquals(1, count(launcher, "container=-100 AND screen=" + page.getScreenId() + " AND cellX=" + cell.cellX + " AND cellY=1 AND title=?", "Contacts"));
        }
    }

    @Test
    public void afterADockSwapTheNextInstalledShortcutsTakeFreeCells() throws Exception {
        touchScreen();
        Launcher launcher = firstRun();
        CellLayout page = launcher.getWorkspace().getCurrentCellLayout();
        drag(launcher, centre(findTitled(page, "Market")), centre(findTitled(launcher.getHotSeats(), "Messaging")));
        installShortcut(launcher, "Alpha");
        installShortcut(launcher, "Beta");

        java.util.Set<String> cells = new java.util.HashSet<>(); // no two icons in one cell
        for (int i = 0; i < page.getChildCount(); i++) {
            CellLayoutParams cell = (CellLayoutParams) page.getChildAt(i).getLayoutParams();
            assertTrue(cell.cellX + "," + cell.cellY, cells.add(cell.cellX + "," + cell.cellY));
        }
    }

    @Test
    public void aFoldersAppDroppedOnAnAppOfTheDockSendsThatAppIntoTheFolder() throws Exception {
        touchScreen();
        Launcher launcher = firstRun();
        CellLayout page = launcher.getWorkspace().getCurrentCellLayout();
        View tools = findFolderIcon(page, "System tools");
        drag(launcher, centre(findTitled(page, "Market")), centre(tools)); // into the folder
        touch(launcher, android.view.MotionEvent.ACTION_DOWN, centre(tools)); // a tap opens the folder
        touch(launcher, android.view.MotionEvent.ACTION_UP, centre(tools));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ViewGroup content = launcher.getFolderCling().getFolder().findViewById(R.id.folder_content);
        drag(launcher, centre(findTitled(content, "Market")), centre(findTitled(launcher.getHotSeats(), "Messaging")));

        FolderInfo folder = (FolderInfo) tools.getTag();
        assertEquals(1, folder.count());
        assertEquals("Messaging", String.valueOf(folder.getItem(0).title));
        assertEquals(1, count(launcher, "container=" + folder.id + " AND title=?", "Messaging"));
    }

    @Test
    public void aDockAppWithATwinOnTheDesktopGoesWhenADesktopAppTakesItsSlot() throws Exception {
        touchScreen();
        Launcher launcher = firstRun();
        Intent messaging = ((ShortcutInfo) findTitled(launcher.getHotSeats(), "Messaging").getTag()).intent;
        launcher.sendBroadcast(new Intent("com.android.launcher.action.INSTALL_SHORTCUT")
                .putExtra(Intent.EXTRA_SHORTCUT_INTENT, messaging).putExtra(Intent.EXTRA_SHORTCUT_NAME, "Texts"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        CellLayout page = launcher.getWorkspace().getCurrentCellLayout();
        drag(launcher, centre(findTitled(page, "Market")), centre(findTitled(launcher.getHotSeats(), "Messaging")));

        assertEquals(null, findTitled(launcher.getWorkspace(), "Messaging"));
        assertTrue(findTitled(page, "Texts").isShown());
        for (int k = 0; k < 50 && count(launcher, "title=?", "Messaging") > 0; k++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // the model deletes the row on its worker
            Thread.sleep(100);
        }
        assertEquals(0, count(launcher, "title=?", "Messaging"));
    }

    @Test
    public void aBindThatEndsAfterItsLauncherIsDestroyedLeavesTheNextLauncherTheWholeDesktop() throws Exception {
        Intent home = prepareFirstRun();
        // Its window never shows, as a destroyed Launcher's is gone on a device: its views' posts never run.
        homeScreen = Robolectric.buildActivity(Launcher.class, home).create().start().resume();
        for (int i = 0; i < 200 && Launcher.sBindItemCount == 0; i++) { // the bind has begun
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5));
            Thread.sleep(5);
        }
        homeScreen.pause().stop().destroy(); // before its loader's bind ends
        Launcher launcher = start(home);

        assertTrue(launcher.isLoadFinished());
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < launcher.getWorkspace().getScreenCount(); i++) {
            collectTitles(launcher.getWorkspace().getCellLayout(i), shown);
        }
        assertTrue(shown.toString(), shown.containsAll(java.util.Arrays.asList("System tools", "Market", "Themes", "Account")));
        List<String> dock = new ArrayList<>();
        collectTitles(launcher.getHotSeats(), dock);
        assertEquals(java.util.Arrays.asList("Phone", "Contacts", "Messaging"), dock);
    }

    /** A finger's tap at the view's centre, through its window's views. */
    private static void tap(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        for (int action : new int[] { android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_UP }) {
            android.view.MotionEvent event = android.view.MotionEvent.obtain(0, android.os.SystemClock.uptimeMillis(), action,
                    at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f, 0);
            view.getRootView().dispatchTouchEvent(event);
            event.recycle();
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** A long press at from, moves to to and a lift there. */
    private static void drag(Launcher launcher, int[] from, int[] to) {
        longPress(launcher, from);
        for (int[] at : new int[][] { { to[0], to[1] - 40 }, to, to }) {
            touch(launcher, android.view.MotionEvent.ACTION_MOVE, at);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        touch(launcher, android.view.MotionEvent.ACTION_UP, to);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** A finger held down at the point until the long-press timeout has run on the looper. */
    private static void longPress(Launcher launcher, int[] at) {
        touch(launcher, android.view.MotionEvent.ACTION_DOWN, at);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(android.view.ViewConfiguration.getLongPressTimeout() + 300));
    }

    /** A touch screen: its windows are in touch mode, as a device's are once a finger touches them. */
    private static void touchScreen() {
        ((android.app.ActivityThread) RuntimeEnvironment.getActivityThread()).getInstrumentation().setInTouchMode(true);
    }

    /** A finger's event at the point of the home screen's window. */
    private static void touch(Launcher launcher, int action, int[] at) {
        android.view.MotionEvent event = android.view.MotionEvent.obtain(0, android.os.SystemClock.uptimeMillis(), action, at[0], at[1], 0);
        launcher.getWindow().getDecorView().dispatchTouchEvent(event);
        event.recycle();
    }

    private static int[] centre(View view) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        return new int[] { at[0] + view.getWidth() / 2, at[1] + view.getHeight() / 2 };
    }

    /** An app's install-shortcut broadcast: the shortcut's icon on the current page. */
    private static View installShortcut(Launcher launcher, String name) {
        launcher.sendBroadcast(new Intent("com.android.launcher.action.INSTALL_SHORTCUT")
                .putExtra(Intent.EXTRA_SHORTCUT_INTENT, new Intent(Intent.ACTION_VIEW).setClassName("com.example", "com.example." + name))
                .putExtra(Intent.EXTRA_SHORTCUT_NAME, name));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View icon = findTitled(launcher.getWorkspace().getCurrentCellLayout(), name);
        assertTrue(name, icon != null);
        return icon;
    }

    private static View findTitled(ViewGroup parent, String title) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (child.getTag() instanceof ShortcutInfo && title.equals(String.valueOf(((ShortcutInfo) child.getTag()).title))) {
                return child;
            }
            View found = child instanceof ViewGroup ? findTitled((ViewGroup) child, title) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static void collectLabels(ViewGroup parent, List<android.widget.TextView> labels) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (child.getId() == R.id.icon_title && child.getVisibility() == View.VISIBLE) {
                labels.add((android.widget.TextView) child);
            } else if (child instanceof ViewGroup) {
                collectLabels((ViewGroup) child, labels);
            }
        }
    }

    private static View findTagged(ViewGroup parent, Class<?> tagType) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (tagType.isInstance(child.getTag())) {
                return child;
            }
            View found = child instanceof ViewGroup ? findTagged((ViewGroup) child, tagType) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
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
        return start(prepareFirstRun());
    }

    /** The home screen started by the intent, once the model has bound its screens. */
    private Launcher start(Intent again) throws InterruptedException {
        homeScreen = Robolectric.buildActivity(Launcher.class, again).create().start().resume().visible().windowFocusChanged(true); // as the start command
        Launcher launcher = homeScreen.get();
        for (int i = 0; i < 200 && (launcher.getWorkspace().getCurrentCellScreen() == null || !launcher.isLoadFinished()); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); // the model binds the screens from its worker
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return launcher;
    }

    /** The first run up to the home screen's start again: the intent that starts it. */
    private static Intent prepareFirstRun() throws InterruptedException {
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
        return again;
    }

    /** Waits (5 s at most) until the model's worker has done what was asked of it so far. */
    private static void drainWorker() throws InterruptedException {
        java.util.concurrent.CountDownLatch done = new java.util.concurrent.CountDownLatch(1);
        ((android.os.Handler) ReflectionHelpers.getStaticField(LauncherModel.class, "sWorker")).post(done::countDown);
        done.await(5, java.util.concurrent.TimeUnit.SECONDS);
    }

    /** The rows that match, once the model's worker has written what it was asked to (it inserts, moves and deletes rows). */
    private static int count(Launcher launcher, String selection, String arg) {
        try {
            drainWorker();
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        try (Cursor c = launcher.getContentResolver().query(LauncherSettings.Favorites.CONTENT_URI,
                new String[] { "_id" }, selection, new String[] { arg }, null)) {
            return c.getCount();
        }
    }

    static void collectTitles(ViewGroup parent, List<String> titles) {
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
