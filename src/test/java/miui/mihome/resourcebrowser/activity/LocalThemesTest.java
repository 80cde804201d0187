package miui.mihome.resourcebrowser.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.WallpaperManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.android.launcher2.Launcher;
import com.android.thememanager.activity.ThemeTabActivity;
import com.android.thememanager.activity.WallpaperDetailActivity;
import com.android.thememanager.util.ConstantsHelper;
import com.android.thememanager.util.ThemeHelper;
import com.android.thememanager.util.ThemeUtils;
import com.miui.home.lockscreen.LockscreenHelper;
import com.miui.home.lockscreen.LockscreenSettings;
import com.miui.selterix.R;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import miui.mihome.resourcebrowser.ResourceContext;
import miui.mihome.resourcebrowser.controller.local.LegacyDataParser;
import miui.mihome.resourcebrowser.model.Resource;
import miui.mihome.resourcebrowser.model.ResourcePaths;

import normerio.miui.os.Environment;
import normerio.miui.v5.app.MiuiActionBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The theme and wallpaper lists' "My" tab over what the user put in the storage's theme and
 * wallpaper folders: import, list, detail, apply, delete, and the keyword search.
 */
@RunWith(RobolectricTestRunner.class)
public class LocalThemesTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void importedThemesListWithTheirDescriptionAndPreviews() throws Exception {
        deleteAll(new File(ThemeUtils.THEME_ZIP_DIR));
        writeTheme(new File(ThemeUtils.THEME_ZIP_DIR, "blue.mtz"), "Blue", "Ann");
        ThemeTabActivity activity = Robolectric.buildActivity(ThemeTabActivity.class, new Intent(app, ThemeTabActivity.class)).setup().get();

        ResourceImportFragment local = showLocalTab(activity);
        List<Resource> listed = new ArrayList<>(local.mAdapter.getDataGroup(0));
        assertFalse(listed.isEmpty());
        Resource blue = listed.get(0);
        assertEquals("Blue", blue.getTitle());
        assertEquals("Ann", blue.getAuthor());
        assertTrue(new File(blue.getBuildInThumbnails().get(0)).exists());

        new File(com.android.thememanager.ThemeConstants.LOCK_WALLPAPER_PATH).delete();
        // Tapping it opens its detail, whose apply makes it the current theme.
        ResourceDetailActivity detail = open(activity, local, 0);
        assertEquals("Blue", detail.currentResource.getTitle());
        // The operation bar's apply button, on the screen below the previews.
        View root = detail.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        View apply = detail.findViewById(R.id.applyButton);
        int[] at = new int[2];
        apply.getLocationInWindow(at);
        assertTrue(apply.getHeight() > 0 && at[1] + apply.getHeight() <= 1280);
        apply.performClick();
        waitFor(() -> blue.getLocalId().equals(ThemeHelper.getCurrentThemeLocalId()));
        assertEquals(blue.getLocalId(), ThemeHelper.getCurrentThemeLocalId());
        // The package's wallpaper and lock wallpaper are set, and the Launcher is started to show them.
        assertNotNull(shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM));
        assertEquals(40, LockscreenSettings.loadLockscreenWallpaper().getWidth());
        // The Launcher that it starts (on a first run through its splash) shows the theme's icon for Themes.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(Launcher.class.getName(), started.getComponent().getClassName());
        assertEquals(0xff00c000, themesIcon(startHome(started)));

        // Its delete button removes it.
        String meta = new ResourcePaths(blue, detail.resourceContext).getMetaPath();
        assertTrue(new File(meta).exists());
        detail.operationHandler.onDeleteEventPerformed();
        assertFalse(new File(meta).exists());
    }

    @Test
    public void aTitleWithAnAmpersandIsListedWhole() throws Exception {
        deleteAll(new File(ThemeUtils.THEME_ZIP_DIR));
        writeTheme(new File(ThemeUtils.THEME_ZIP_DIR, "rock.mtz"), "Rock &amp; Roll", "Ann");
        ThemeTabActivity activity = Robolectric.buildActivity(ThemeTabActivity.class, new Intent(app, ThemeTabActivity.class)).setup().get();

        ResourceImportFragment local = showLocalTab(activity);
        assertEquals("Rock & Roll", local.mAdapter.getDataGroup(0).get(0).getTitle());
    }

    /** A theme of the list long-pressed starts the edit mode, titled with the count whole, its Delete worded. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp-xhdpi")
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void aLongPressedThemeStartsTheEditModeTitledWithTheCount() throws Exception {
        deleteAll(new File(ThemeUtils.THEME_ZIP_DIR));
        writeTheme(new File(ThemeUtils.THEME_ZIP_DIR, "blue.mtz"), "Blue", "Ann");
        ThemeTabActivity activity = Robolectric.buildActivity(ThemeTabActivity.class, new Intent(app, ThemeTabActivity.class)).setup().visible().get();
        ResourceImportFragment local = showLocalTab(activity);
        assertTrue(((ViewGroup) ((ViewGroup) local.mAdapter.getView(0, null, new FrameLayout(activity))).getChildAt(1)).getChildAt(0).performLongClick());
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup bar = com.android.contacts.simcontacts.MiuiSimContactsTest.editBarShownWhole(activity);
        assertEquals("1 selected", ((android.widget.TextView) bar.getChildAt(1)).getText().toString());
        // Its Delete, an icon of the bar, shows its word, not one plain colour.
        View delete = activity.getWindow().getDecorView().findViewById(2131493683);
        android.graphics.Bitmap drawn = android.graphics.Bitmap.createBitmap(delete.getWidth(), delete.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
        delete.draw(new android.graphics.Canvas(drawn));
        java.util.Set<Integer> colours = new java.util.HashSet<Integer>();
        for (int x = 0; x < drawn.getWidth(); x++) {
            colours.add(drawn.getPixel(x, drawn.getHeight() / 2));
        }
        assertTrue(colours.size() > 2);
    }

    /** In the edit mode, reached by a finger, each theme's box shows whether Delete takes it. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void theBatchModeTicksThePickedThemesBoxes() throws Exception {
        deleteAll(new File(ThemeUtils.THEME_ZIP_DIR));
        for (String title : new String[] {"One", "Two", "Three"}) {
            writeTheme(new File(ThemeUtils.THEME_ZIP_DIR, title + ".mtz"), title, "Ann");
        }
        ThemeTabActivity activity = Robolectric.buildActivity(ThemeTabActivity.class, new Intent(app, ThemeTabActivity.class)).setup().visible().get();
        ResourceImportFragment local = showLocalTab(activity);
        waitFor(() -> local.mAdapter.getDataGroup(0).size() == 3);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        List<View> cells = new ArrayList<>();
        ViewGroup list = (ViewGroup) local.getView().findViewById(android.R.id.list);
        for (int row = 0; row < list.getChildCount(); row++) {
            ViewGroup rowCells = (ViewGroup) ((ViewGroup) list.getChildAt(row)).getChildAt(1);
            for (int i = 0; i < rowCells.getChildCount(); i++) {
                if (rowCells.getChildAt(i).isShown()) {
                    cells.add(rowCells.getChildAt(i));
                }
            }
        }
        assertEquals(3, cells.size());
        com.android.contacts.simcontacts.MiuiSimContactsTest.press(cells.get(0), android.view.ViewConfiguration.getLongPressTimeout() + 300);
        com.android.contacts.simcontacts.MiuiSimContactsTest.press(cells.get(1), 50);
        assertEquals("xx-", boxes(list));
        com.android.contacts.simcontacts.MiuiSimContactsTest.press(cells.get(1), 50);
        assertEquals("x--", boxes(list));
        com.android.contacts.simcontacts.MiuiSimContactsTest.press(activity.getWindow().getDecorView().findViewById(android.R.id.button2), 50);
        assertEquals("xxx", boxes(list));
        com.android.contacts.simcontacts.MiuiSimContactsTest.press(activity.getWindow().getDecorView().findViewById(android.R.id.button1), 50);
        assertEquals("", boxes(list));
    }

    /** The list's boxes as they show, in order: x ticked, - empty. */
    private static String boxes(ViewGroup list) {
        StringBuilder shown = new StringBuilder();
        for (int row = 0; row < list.getChildCount(); row++) {
            ViewGroup cells = (ViewGroup) ((ViewGroup) list.getChildAt(row)).getChildAt(1);
            for (int i = 0; i < cells.getChildCount(); i++) {
                android.widget.CheckBox box = cells.getChildAt(i).findViewById(android.R.id.checkbox);
                if (box != null && box.isShown()) {
                    shown.append(box.isChecked() ? 'x' : '-');
                }
            }
        }
        return shown.toString();
    }

    @Test
    public void aPreviewShownFullScreenGoesBackToTheDetail() throws Exception {
        deleteAll(new File(ThemeUtils.THEME_ZIP_DIR));
        writeTheme(new File(ThemeUtils.THEME_ZIP_DIR, "one.mtz"), "One", "Ann");
        File two = new File(ThemeUtils.THEME_ZIP_DIR, "two.mtz");
        writeTheme(two, "Two", "Bo");
        try (java.nio.file.FileSystem zip = java.nio.file.FileSystems.newFileSystem(two.toPath())) {
            java.nio.file.Files.write(zip.getPath("preview/preview_theme_1.png"), png());
        }
        ThemeTabActivity activity = Robolectric.buildActivity(ThemeTabActivity.class, new Intent(app, ThemeTabActivity.class)).setup().get();
        ResourceImportFragment local = showLocalTab(activity);
        waitFor(() -> local.mAdapter.getDataGroup(0).size() == 2);

        for (int row = 0; row < 2; row++) {
            ResourceDetailActivity detail = open(activity, local, row);
            miui.mihome.resourcebrowser.view.ResourceScreenView screens = detail.previewScreenView;
            int previews = "Two".equals(detail.currentResource.getTitle()) ? 2 : 1;
            // The info page before the previews shows the theme's author and version, and no download count.
            android.widget.TextView author = detail.infoContainer.findViewById(R.id.resourceauthor);
            android.widget.TextView version = detail.infoContainer.findViewById(R.id.resourceversion);
            assertEquals(previews == 2 ? "Bo" : "Ann", author.getText().toString());
            assertEquals("1", version.getText().toString());
            assertTrue(author.isShown() && version.isShown());
            assertFalse(detail.infoContainer.findViewById(R.id.resourcedownload).isShown());
            // A tap on the preview shows it full screen; Back, and then a tap on the full-screen image,
            // each bring back the info page, every preview and the buttons.
            for (int leave = 0; leave < 2; leave++) {
                ((ViewGroup) screens.getScreen(screens.getCurrentScreenIndex())).getChildAt(0).performClick();
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                assertEquals(previews, screens.getScreenCount());
                assertFalse(detail.getActionBar().isShowing());
                assertEquals(View.GONE, detail.operationView.getVisibility());
                if (leave == 0) {
                    detail.onBackPressed();
                } else {
                    ((ViewGroup) screens.getScreen(screens.getCurrentScreenIndex())).getChildAt(0).performClick();
                }
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                assertFalse(detail.isFinishing());
                assertEquals(previews + 1, screens.getScreenCount());
                assertTrue(screens.getScreen(0) == detail.infoContainer);
                assertTrue(detail.getActionBar().isShowing());
                assertEquals(View.VISIBLE, detail.operationView.getVisibility());
            }
        }
    }

    @Test
    public void eachAppliedThemesIconsReachTheRestartedDesktop() throws Exception {
        deleteAll(new File(ThemeUtils.THEME_ZIP_DIR));
        writeTheme(new File(ThemeUtils.THEME_ZIP_DIR, "plain.mtz"), "Plain", "Ann", 0);
        writeTheme(new File(ThemeUtils.THEME_ZIP_DIR, "amber.mtz"), "Amber", "Ann", 0xff00c0c0);
        writeTheme(new File(ThemeUtils.THEME_ZIP_DIR, "violet.mtz"), "Violet", "Ann", 0xffc000c0);
        ThemeTabActivity activity = Robolectric.buildActivity(ThemeTabActivity.class, new Intent(app, ThemeTabActivity.class)).setup().get();
        ResourceImportFragment local = showLocalTab(activity);
        waitFor(() -> local.mAdapter.getDataGroup(0).size() == 3);

        // A theme with no icons, then one with cyan icons, one with magenta ones, and the first again:
        // the desktop that each apply restarts shows the applied theme's icon for Themes, or the default one.
        int plain = 0;
        for (String title : new String[] {"Plain", "Amber", "Violet", "Plain"}) {
            int row = 0;
            while (!title.equals(local.mAdapter.getDataGroup(0).get(row).getTitle())) {
                row++;
            }
            ResourceDetailActivity detail = open(activity, local, row);
            detail.findViewById(R.id.applyButton).performClick();
            waitFor(() -> detail.currentResource.getLocalId().equals(ThemeHelper.getCurrentThemeLocalId()));
            if (home != null) { // the desktop that the apply before started
                home.pause().stop().destroy();
                home = null;
            }
            int shown = themesIcon(startHome(shadowOf(app).getNextStartedActivity()));
            plain = plain == 0 ? shown : plain;
            assertEquals(title, "Amber".equals(title) ? 0xff00c0c0 : "Violet".equals(title) ? 0xffc000c0 : plain, shown);
        }
        assertTrue(plain != 0xff00c0c0 && plain != 0xffc000c0);
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE) // the banners' art
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp-xhdpi") // the start command's display
    public void aWallpaperOfTheListIsAppliedFromItsDetail() throws Exception {
        File folder = new File(Environment.getMIUIStorageDirectory(), "wallpaper");
        deleteAll(folder);
        folder.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(folder, "sea.png"))) {
            out.write(png());
        }
        try (FileOutputStream out = new FileOutputStream(new File(folder, "notes.txt"))) {
            out.write(1);
        }
        // As the Launcher opens the wallpaper list.
        Intent intent = new Intent(app, ThemeTabActivity.class).putExtra("REQUEST_RESOURCE_TYPE", 2L);
        ThemeTabActivity activity = Robolectric.buildActivity(ThemeTabActivity.class, intent).setup().get();
        ResourceImportFragment local = showLocalTab(activity);
        // The gallery and live-wallpaper banners lead the list; the text file is no wallpaper.
        assertEquals(3, local.mAdapter.getDataGroup(0).size());

        // Each banner shows what it opens; a tap on the first offers the apps that set a wallpaper from a photo; on the second, the live wallpapers.
        for (int row = 0; row < 2; row++) {
            View banner = ((ViewGroup) ((ViewGroup) local.mAdapter.getView(row, null, new FrameLayout(activity))).getChildAt(1)).getChildAt(0);
            assertTrue(com.xiaomi.market.ui.MarketStoreTest.isArt(((android.widget.ImageView) banner.findViewById(R.id.thumbnail)).getDrawable()));
        }
        ((ViewGroup) ((ViewGroup) local.mAdapter.getView(0, null, new FrameLayout(activity))).getChildAt(1)).getChildAt(0).performClick();
        Intent photo = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SET_WALLPAPER, ((Intent) photo.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        ((ViewGroup) ((ViewGroup) local.mAdapter.getView(1, null, new FrameLayout(activity))).getChildAt(1)).getChildAt(0).performClick();
        assertEquals("com.android.wallpaper.livepicker.LiveWallpaperActivity", shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // The wallpaper list opens the wallpaper detail.
        ResourceDetailActivity detail = open(activity, local, 2);
        assertTrue(detail instanceof WallpaperDetailActivity);
        assertEquals("sea", detail.currentResource.getTitle());
        // Its button stands on the screen, over the wallpaper, and every button shown has its word.
        View window = detail.getWindow().getDecorView();
        window.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        window.layout(0, 0, 720, 1280);
        View button = detail.findViewById(R.id.downloadButton);
        int[] at = new int[2];
        button.getLocationInWindow(at);
        assertTrue(button.getHeight() > 0 && at[1] + button.getHeight() <= 1280);
        assertEquals(0, OnlineThemesTest.wordlessButtons(window));
        // The wallpaper is on the device, so its button applies it; the dialog asks where.
        detail.findViewById(R.id.downloadButton).performClick();
        // Its choices, one under the other, with their words.
        View choices = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        choices.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.AT_MOST));
        choices.layout(0, 0, 720, choices.getMeasuredHeight());
        android.widget.Button home = choices.findViewById(R.id.btn_apply_home);
        android.widget.Button lock = choices.findViewById(R.id.btn_apply_lock);
        android.widget.Button both = choices.findViewById(R.id.btn_apply_all);
        assertEquals(app.getString(R.string.apply_to_desk), home.getText().toString());
        assertEquals(app.getString(R.string.apply_to_lock), lock.getText().toString());
        assertEquals(app.getString(R.string.apply_to_both), both.getText().toString());
        assertTrue(home.getHeight() > 0 && lock.getTop() >= home.getBottom() && both.getTop() >= lock.getBottom());
        View title = choices.findViewById(android.R.id.title); // no empty title strip above them
        assertTrue(title == null || !title.isShown() || title.getHeight() == 0);
        new File(com.android.thememanager.ThemeConstants.LOCK_WALLPAPER_PATH).delete();
        lock.performClick();
        waitFor(() -> LockscreenSettings.loadLockscreenWallpaper() != null);

        // The lock screen's wallpaper, not the home screen's.
        assertNotNull(LockscreenSettings.loadLockscreenWallpaper());
        assertEquals(null, shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM));
        // The theme change that the apply broadcasts makes the open theme screens apply the theme again.
        assertTrue(activity.isDestroyed() && detail.isDestroyed());
    }

    @Test
    public void aLockStyleOfTheListIsAppliedAlone() throws Exception {
        File folder = new File(Environment.getMIUIStorageDirectory(), "lockstyle");
        deleteAll(folder);
        File style = new File(folder, "night.mtz");
        style.getParentFile().mkdirs();
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(style))) {
            zip.putNextEntry(new ZipEntry("description.xml"));
            zip.write("<lockstyle><title>Night</title><author>Cy</author></lockstyle>".getBytes(StandardCharsets.UTF_8));
            zip.putNextEntry(new ZipEntry("lockstyle"));
            zip.write(lockstyle(123));
        }
        // As the component screen opens the lock styles.
        Intent intent = new Intent(app, ThemeTabActivity.class).putExtra("REQUEST_RESOURCE_TYPE", 4096L);
        ThemeTabActivity activity = Robolectric.buildActivity(ThemeTabActivity.class, intent).setup().get();
        ResourceImportFragment local = showLocalTab(activity);
        assertEquals("Night", local.mAdapter.getDataGroup(0).get(0).getTitle());

        ResourceDetailActivity detail = open(activity, local, 0);
        LockscreenHelper.getInstance().load(app); // the running lock screen service's, of the style before
        // Only the lock style changes: no theme becomes the current one.
        File applied = new File(ConstantsHelper.getComponentRuntimePath("lockstyle"));
        applied.delete();
        detail.operationHandler.onApplyEventPerformed();
        float scale = app.getResources().getDisplayMetrics().widthPixels / 123f;
        waitFor(() -> applied.exists() && Math.abs(LockscreenHelper.getInstance().getRoot().getScale() - scale) < 1e-4);

        assertTrue(applied.exists());
        assertEquals("", ThemeHelper.getCurrentThemeLocalId());
        // The lock screen draws it from then on.
        assertEquals(scale, LockscreenHelper.getInstance().getRoot().getScale(), 1e-4);
    }

    /** A lock screen, an archive of the screen's "advance" folder, drawn for a screen of that width. */
    private static byte[] lockstyle(int screenWidth) throws java.io.IOException {
        java.io.ByteArrayOutputStream lockscreen = new java.io.ByteArrayOutputStream();
        try (ZipOutputStream advance = new ZipOutputStream(lockscreen)) {
            advance.putNextEntry(new ZipEntry("advance/manifest.xml"));
            advance.write(("<Lockscreen version=\"1\" screenWidth=\"" + screenWidth + "\"/>").getBytes(StandardCharsets.UTF_8));
        }
        return lockscreen.toByteArray();
    }

    @Test
    public void aThemeWithoutALockStyleBringsBackTheDefaultOne() throws Exception {
        deleteAll(new File(ThemeUtils.THEME_ZIP_DIR));
        File night = new File(ThemeUtils.THEME_ZIP_DIR, "night.mtz");
        writeTheme(night, "Night", "Cy", 0);
        try (java.nio.file.FileSystem zip = java.nio.file.FileSystems.newFileSystem(night.toPath())) {
            java.nio.file.Files.write(zip.getPath("lockstyle"), lockstyle(123));
        }
        writeTheme(new File(ThemeUtils.THEME_ZIP_DIR, "plain.mtz"), "Plain", "Ann", 0);
        com.miui.mihome.InitialUtils.copyBuiltInThemeFiles(app); // as the first start: the built-in theme, with the default lock style
        ThemeTabActivity activity = Robolectric.buildActivity(ThemeTabActivity.class, new Intent(app, ThemeTabActivity.class)).setup().get();
        ResourceImportFragment local = showLocalTab(activity);
        waitFor(() -> local.mAdapter.getDataGroup(0).size() == 2);
        LockscreenHelper.getInstance().load(app); // the running lock screen service's

        // The first theme's lock screen is drawn for its width, the second's, which has none, for the default style's 720.
        float width = app.getResources().getDisplayMetrics().widthPixels;
        for (String title : new String[] {"Night", "Plain"}) {
            int row = title.equals(local.mAdapter.getDataGroup(0).get(0).getTitle()) ? 0 : 1;
            new File(com.android.thememanager.ThemeConstants.LOCK_WALLPAPER_PATH).delete();
            ResourceDetailActivity detail = open(activity, local, row);
            detail.findViewById(R.id.applyButton).performClick();
            float scale = width / ("Night".equals(title) ? 123 : 720);
            waitFor(() -> Math.abs(LockscreenHelper.getInstance().getRoot().getScale() - scale) < 1e-4);
            assertEquals(title, scale, LockscreenHelper.getInstance().getRoot().getScale(), 1e-4);
            // Under the theme's lock wallpaper.
            assertEquals(40, LockscreenSettings.loadLockscreenWallpaper().getWidth());
        }
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE) // the button's pixels
    public void aRingtoneOfTheListIsTheSystemsOnceApplied() throws Exception {
        File folder = new File(Environment.getMIUIStorageDirectory(), "ringtone");
        deleteAll(folder);
        folder.mkdirs();
        File bell = new File(folder, "bell.mp3");
        try (FileOutputStream out = new FileOutputStream(bell)) {
            out.write(new byte[4096]); // the image loader drops files under 1 KB as broken

        }
        // As the contacts' settings open the ringtones.
        Intent intent = new Intent(app, ThemeTabActivity.class).putExtra("REQUEST_RESOURCE_TYPE", 256L);
        ThemeTabActivity activity = Robolectric.buildActivity(ThemeTabActivity.class, intent).setup().get();
        ResourceDetailActivity detail = open(activity, showLocalTab(activity), 0);
        assertEquals("bell", detail.currentResource.getTitle());
        // Its one button's word reads on the button.
        android.widget.TextView apply = detail.findViewById(R.id.applyButton);
        android.graphics.Bitmap drawn = android.graphics.Bitmap.createBitmap(20, 20, android.graphics.Bitmap.Config.ARGB_8888);
        apply.getBackground().setBounds(0, 0, 20, 20);
        apply.getBackground().draw(new android.graphics.Canvas(drawn));
        assertTrue(com.xiaomi.market.ui.MarketStoreTest.contrast(apply.getCurrentTextColor(), drawn.getPixel(10, 10)) >= 4.5);
        detail.findViewById(R.id.applyButton).performClick();
        waitFor(() -> android.media.RingtoneManager.getActualDefaultRingtoneUri(app, android.media.RingtoneManager.TYPE_RINGTONE) != null);

        assertEquals(android.net.Uri.fromFile(bell), android.media.RingtoneManager.getActualDefaultRingtoneUri(app, android.media.RingtoneManager.TYPE_RINGTONE));
    }

    @Test
    public void aFontAppliedFromTheLaunchersMenuIsTheCurrentFont() throws Exception {
        File folder = new File(Environment.getMIUIStorageDirectory(), "fonts");
        deleteAll(folder);
        File font = new File(folder, "serif.mtz");
        font.getParentFile().mkdirs();
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(font))) {
            zip.putNextEntry(new ZipEntry("description.xml"));
            zip.write("<fonts><title>Serif</title><author>Di</author></fonts>".getBytes(StandardCharsets.UTF_8));
            zip.putNextEntry(new ZipEntry("fonts/Roboto-Regular.ttf"));
            zip.write(new byte[] {0, 1, 0, 0});
        }
        // The Launcher's menu: its "Change font" entry opens the fonts.
        Launcher launcher = startHome(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME).setClass(app, Launcher.class));
        launcher.showMenu();
        android.widget.ListView menu = (android.widget.ListView) findList(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertEquals(app.getString(R.string.action_change_font), menu.getAdapter().getItem(3).toString());
        menu.performItemClick(null, 3, 3);
        Intent intent = shadowOf(app).getNextStartedActivity();
        ThemeTabActivity activity = Robolectric.buildActivity(ThemeTabActivity.class, intent).setup().get();
        assertEquals(app.getString(R.string.action_change_font), ((android.app.ActionBar) activity.getMiuiActionBar()).getTitle().toString());
        ResourceImportFragment local = showLocalTab(activity);
        ResourceDetailActivity detail = open(activity, local, 0);
        assertEquals("Serif", detail.currentResource.getTitle());

        // Its apply writes the package's font where the current theme's font is read.
        File current = new File(com.android.thememanager.ThemeConstants.ROBOTO_FONT_PATH);
        current.delete();
        detail.findViewById(R.id.applyButton).performClick();
        waitFor(current::isFile);
        assertTrue(java.util.Arrays.equals(new byte[] {0, 1, 0, 0}, java.nio.file.Files.readAllBytes(current.toPath())));
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE) // the name's drawn width
    public void offlineTheLaunchersChangeWallpaperOpensOnMineWithTheStoredWallpaper() throws Exception {
        File folder = new File(Environment.getMIUIStorageDirectory(), "wallpaper");
        folder.mkdirs();
        android.graphics.Bitmap sea = android.graphics.Bitmap.createBitmap(40, 40, android.graphics.Bitmap.Config.ARGB_8888);
        java.util.Random noise = new java.util.Random(1); // a photo's grain: the list takes a file under 1 KB for a broken download
        for (int i = 0; i < 40 * 40; i++) {
            sea.setPixel(i % 40, i / 40, 0xff000000 | noise.nextInt(0x1000000));
        }
        try (FileOutputStream out = new FileOutputStream(new File(folder, "sea.png"))) {
            sea.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        Launcher launcher = startHome(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME).setClass(app, Launcher.class));
        // Online, the menu's "Change wallpaper" opens the wallpapers on "Selected"; offline, on "Mine".
        String[] tabs = {app.getString(R.string.resource_selected), app.getString(R.string.resource_my)};
        ThemeTabActivity activity = null;
        for (String expected : tabs) {
            if (expected.equals(tabs[1])) {
                shadowOf(app.getSystemService(android.net.ConnectivityManager.class)).setActiveNetworkInfo(null);
            }
            launcher.showMenu();
            android.widget.ListView menu = (android.widget.ListView) findList(ShadowDialog.getLatestDialog().getWindow().getDecorView());
            assertEquals(app.getString(R.string.action_change_wallpaper), menu.getAdapter().getItem(1).toString());
            menu.performItemClick(null, 1, 1);
            activity = Robolectric.buildActivity(ThemeTabActivity.class, shadowOf(app).getNextStartedActivity()).setup().visible().get();
            assertEquals(expected, ((android.app.ActionBar) activity.getMiuiActionBar()).getSelectedTab().getText().toString());
        }
        // The page shown offline lists the wallpaper of the storage.
        MiuiActionBar bar = activity.getMiuiActionBar();
        ResourceImportFragment local = (ResourceImportFragment) bar.getFragmentAt(bar.getTabCount() - 1);
        waitFor(() -> local.mAdapter.getDataGroup(0).stream().anyMatch(r -> "sea".equals(r.getTitle())));
        assertTrue(local.isVisibleForUser());
        assertTrue(local.mAdapter.getDataGroup(0).stream().anyMatch(r -> "sea".equals(r.getTitle())));
        // Its name stands centred under its picture, not at the row's left edge.
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        java.util.ArrayDeque<View> views = new java.util.ArrayDeque<>(List.of(local.getView()));
        android.widget.TextView name = null;
        while (name == null && !views.isEmpty()) {
            View view = views.pop();
            name = view instanceof android.widget.TextView && "sea".equals(((android.widget.TextView) view).getText().toString()) ? (android.widget.TextView) view : null;
            for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
                views.add(((ViewGroup) view).getChildAt(i));
            }
        }
        float middle = name.getPaddingLeft() + (name.getLayout().getLineLeft(0) + name.getLayout().getLineRight(0)) / 2;
        assertEquals(name.getWidth() / 2f, middle, 2f);
    }

    private static View findList(View view) {
        if (view instanceof android.widget.ListView) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = findList(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void aBrokenThemeFileGivesItsMessage() throws Exception {
        deleteAll(new File(ThemeUtils.THEME_ZIP_DIR));
        writeTheme(new File(ThemeUtils.THEME_ZIP_DIR, "blue.mtz"), "Blue", "Ann");
        try (FileOutputStream out = new FileOutputStream(new File(ThemeUtils.THEME_ZIP_DIR, "broken.mtz"))) {
            out.write("no zip".getBytes(StandardCharsets.UTF_8));
        }
        ThemeTabActivity activity = Robolectric.buildActivity(ThemeTabActivity.class, new Intent(app, ThemeTabActivity.class)).setup().get();
        ResourceImportFragment local = showLocalTab(activity);

        String message = app.getString(R.string.theme_import_fail, "broken.mtz");
        waitFor(() -> ShadowToast.showedToast(message));
        assertTrue(ShadowToast.showedToast(message));
        assertEquals(1, local.mAdapter.getDataGroup(0).size());
    }

    /** A scan while the storage's theme folder can't be made or listed doesn't stop later imports. */
    @Test
    public void aThemeStoredOnceTheThemeFolderIsBackIsListed() throws Exception {
        File folder = new File(ThemeUtils.THEME_ZIP_DIR);
        deleteAll(folder);
        folder.getParentFile().mkdirs();
        folder.createNewFile();
        ThemeTabActivity away = Robolectric.buildActivity(ThemeTabActivity.class, new Intent(app, ThemeTabActivity.class)).setup().get();
        MiuiActionBar bar = away.getMiuiActionBar();
        bar.setSelectedNavigationItem(bar.getTabCount() - 1);
        settle();

        folder.delete();
        writeTheme(new File(folder, "blue.mtz"), "Blue", "Ann");
        ThemeTabActivity activity = Robolectric.buildActivity(ThemeTabActivity.class, new Intent(app, ThemeTabActivity.class)).setup().get();
        ResourceImportFragment local = showLocalTab(activity);
        assertEquals("Blue", local.mAdapter.getDataGroup(0).get(0).getTitle());
    }

    @Test
    public void aReloadAskedForWhileALoadRunsShowsTheNewTheme() throws Exception {
        deleteAll(new File(ThemeUtils.THEME_ZIP_DIR));
        writeTheme(new File(ThemeUtils.THEME_ZIP_DIR, "blue.mtz"), "Blue", "Ann");
        ThemeTabActivity activity = Robolectric.buildActivity(ThemeTabActivity.class, new Intent(app, ThemeTabActivity.class)).setup().get();
        ResourceImportFragment local = showLocalTab(activity);
        org.robolectric.android.util.concurrent.PausedExecutorService loads = new org.robolectric.android.util.concurrent.PausedExecutorService();
        org.robolectric.shadows.ShadowPausedAsyncTask.overrideExecutor(loads);
        try {
            // A load reads the themes, then another theme is stored and its import asks for a reload
            // before that load's result is shown.
            local.mAdapter.loadData();
            loads.runAll();
            Resource fox = new Resource();
            fox.setLocalId("fox");
            fox.setTitle("Fox");
            new LegacyDataParser(new ResourceContext()).storeResource(new File(ThemeUtils.RESOURCE_DIR + "fox.mrm"), fox);
            new LoadDataRunnable(local).run();
            loads.runAll();
        } finally {
            org.robolectric.shadows.ShadowPausedAsyncTask.overrideExecutor(null);
            loads.shutdown();
        }
        waitFor(() -> local.mAdapter.getDataGroup(0).size() == 2);
        assertEquals(2, local.mAdapter.getDataGroup(0).size());
    }

    @Test
    public void aThemeStoredWhileTheListScansStaysListed() throws Exception {
        deleteAll(new File(ThemeUtils.THEME_ZIP_DIR));
        writeTheme(new File(ThemeUtils.THEME_ZIP_DIR, "blue.mtz"), "Blue", "Ann");
        ThemeTabActivity activity = Robolectric.buildActivity(ThemeTabActivity.class, new Intent(app, ThemeTabActivity.class)).setup().get();
        ResourceImportFragment local = showLocalTab(activity);
        // The list scans the themes while the meta file of a theme is being written.
        ScannedWhileStored fox = new ScannedWhileStored();
        fox.list = local.mResController.getLocalController();
        fox.setLocalId("fox");
        fox.setTitle("Fox");
        new LegacyDataParser(new ResourceContext()).storeResource(new File(ThemeUtils.RESOURCE_DIR + "fox.mrm"), fox);
        local.mAdapter.loadData();
        waitFor(() -> local.mAdapter.getDataGroup(0).size() == 2);
        assertEquals(2, local.mAdapter.getDataGroup(0).size());
    }

    /** A theme whose meta file, while it is written, has the list scan the themes. */
    static class ScannedWhileStored extends Resource {
        transient miui.mihome.resourcebrowser.controller.LocalResourceController list;

        private void writeObject(java.io.ObjectOutputStream out) throws java.io.IOException {
            list.getAllResources(true);
            out.defaultWriteObject();
        }
    }

    @Test
    public void aPaidThemeIsNotAppliedWithoutItsRights() throws Exception {
        deleteAll(new File(ThemeUtils.THEME_ZIP_DIR));
        // A paid theme of the store, as its meta file keeps it (the store stand-in sells none).
        Resource theme = new Resource();
        theme.setLocalId("paid");
        theme.setTitle("Paid");
        theme.setProductId("product-1");
        theme.setProductPrice(500);
        File meta = new File(ThemeUtils.RESOURCE_DIR + "paid.mrm");
        meta.getParentFile().mkdirs();
        new LegacyDataParser(new ResourceContext()).storeResource(meta, theme);
        ThemeTabActivity activity = Robolectric.buildActivity(ThemeTabActivity.class, new Intent(app, ThemeTabActivity.class)).setup().get();
        ResourceDetailActivity detail = open(activity, showLocalTab(activity), 0);
        assertEquals("Paid", detail.currentResource.getTitle());

        detail.operationHandler.onApplyEventPerformed();
        // Its rights check fails, and their download needs a signed-in account.
        String missing = app.getString(R.string.resource_get_auth_missing);
        waitFor(() -> ShadowToast.showedToast(missing));

        assertTrue(ShadowToast.showedToast(missing));
        assertFalse("paid".equals(ThemeHelper.getCurrentThemeLocalId()));
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE) // the search button's art
    public void aTypedKeywordFindsAnImportedTheme() throws Exception {
        deleteAll(new File(ThemeUtils.THEME_ZIP_DIR));
        writeTheme(new File(ThemeUtils.THEME_ZIP_DIR, "forest.mtz"), "Green Forest", "Bo");
        ThemeTabActivity activity = Robolectric.buildActivity(ThemeTabActivity.class, new Intent(app, ThemeTabActivity.class)).setup().get();
        showLocalTab(activity);

        // The list's search button, which shows its art, opens the search screen with no keyword: its keyword screen.
        android.widget.ImageView button = (android.widget.ImageView) activity.getActionBar().getCustomView();
        assertTrue(com.xiaomi.market.ui.MarketStoreTest.isArt(button.getDrawable()));
        button.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        ResourceSearchListActivity search = Robolectric.buildActivity(ResourceSearchListActivity.class, intent).setup().get();
        ResourceSearchFragment keyword = (ResourceSearchFragment) search.mFragment;
        // Its field spans the screen, and its button shows what it does.
        View root = search.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        assertEquals(720, keyword.searchEditText.getWidth());
        assertNotNull(keyword.searchButton.getDrawable());
        keyword.searchEditText.setText("forest");
        keyword.searchButton.performClick();

        BaseResourceFragment results = keyword.searchListFragment;
        waitFor(() -> !results.mAdapter.getDataGroup(0).isEmpty());
        assertEquals("Green Forest", results.mAdapter.getDataGroup(0).get(0).getTitle());
        // The results stand below the field and its button, not over them.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        int[] list = new int[2];
        int[] searchButton = new int[2];
        results.getView().getLocationInWindow(list);
        keyword.searchButton.getLocationInWindow(searchButton);
        assertTrue(results.getView().getHeight() > 0 && list[1] >= searchButton[1] + keyword.searchButton.getHeight());
    }

    private org.robolectric.android.controller.ActivityController<? extends android.app.Activity> home;

    @org.junit.After
    public void tearDown() {
        if (home != null) {
            home.pause().stop().destroy(); // only one Launcher runs at a time
        }
    }

    /** The Launcher that the intent starts: on a first run it hands on to its splash, which starts it again. */
    private Launcher startHome(Intent started) throws Exception {
        for (int i = 0; i < 3 && !(home != null && home.get() instanceof Launcher && !home.get().isFinishing()); i++) {
            home = Robolectric.buildActivity(Class.forName(started.getComponent().getClassName()).asSubclass(android.app.Activity.class), started).create();
            if (!home.get().isFinishing()) {
                home.start().postCreate(null).resume().visible();
            }
            started = null;
            for (int k = 0; k < 200 && started == null && !(home.get() instanceof Launcher && !home.get().isFinishing()); k++) { // the splash's workers start it again
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                started = shadowOf(app).getNextStartedActivity();
                Thread.sleep(started == null ? 50 : 0);
            }
        }
        return (Launcher) home.get();
    }

    /** The colour at the middle of the Themes icon of the Launcher's desktop, once its loader has bound it (within 20 s on a busy machine). */
    private static int themesIcon(Launcher launcher) throws InterruptedException {
        android.widget.ImageView themes = null;
        for (int k = 0; k < 400 && themes == null; k++) { // the loader binds the items after the screens
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
            for (int i = 0; i < launcher.getWorkspace().getScreenCount() && themes == null; i++) {
                themes = iconOf(launcher.getWorkspace().getCellLayout(i), "Themes");
            }
        }
        android.graphics.Bitmap shown = ((android.graphics.drawable.BitmapDrawable) themes.getDrawable()).getBitmap();
        return shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2);
    }

    /** The icon of the item titled so on a screen of the Launcher. */
    private static android.widget.ImageView iconOf(ViewGroup parent, String title) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (child instanceof com.android.launcher2.ItemIcon && child.getTag() instanceof com.android.launcher2.ShortcutInfo
                    && title.equals(String.valueOf(((com.android.launcher2.ShortcutInfo) child.getTag()).title))) {
                return ((com.android.launcher2.ItemIcon) child).getIconView();
            }
            android.widget.ImageView found = child instanceof ViewGroup ? iconOf((ViewGroup) child, title) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Taps the last tab, "My" resources, and waits for its import and list. */
    private static ResourceImportFragment showLocalTab(ThemeTabActivity activity) throws InterruptedException {
        MiuiActionBar bar = activity.getMiuiActionBar();
        bar.setSelectedNavigationItem(bar.getTabCount() - 1);
        ResourceImportFragment local = (ResourceImportFragment) bar.getFragmentAt(bar.getTabCount() - 1);
        waitFor(() -> !local.mAdapter.getDataGroup(0).isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        return local;
    }

    /** Lets the lists' loads still on AsyncTask's pool end in this test, not in the next one's start. */
    public static void settle() throws InterruptedException {
        java.util.concurrent.ThreadPoolExecutor pool = (java.util.concurrent.ThreadPoolExecutor) android.os.AsyncTask.THREAD_POOL_EXECUTOR;
        for (int i = 0; i < 100 && pool.getCompletedTaskCount() < pool.getTaskCount(); i++) {
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds: imports, loads and rights checks run on worker threads. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 600 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
    }

    /** Taps the first item of a row of the list and opens the detail screen that it starts. */
    private static ResourceDetailActivity open(ThemeTabActivity activity, ResourceImportFragment local, int row) throws Exception {
        View view = local.mAdapter.getView(row, null, new FrameLayout(activity));
        ((ViewGroup) ((ViewGroup) view).getChildAt(1)).getChildAt(0).performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        return Robolectric.buildActivity(Class.forName(open.getComponent().getClassName()).asSubclass(ResourceDetailActivity.class), open)
                .setup().get();
    }

    public static void deleteAll(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteAll(child);
            }
        }
        file.delete();
    }

    public static void writeTheme(File file, String title, String author) throws Exception {
        writeTheme(file, title, author, 0xff00c000);
    }

    /** A theme whose icon for Themes is of the colour, or that holds no icons (colour 0). */
    public static void writeTheme(File file, String title, String author, int icon) throws Exception {
        file.getParentFile().mkdirs();
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file))) {
            zip.putNextEntry(new ZipEntry("description.xml"));
            zip.write(("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<theme>\n<title>" + title + "</title>\n<author>" + author
                    + "</author>\n<version>1</version>\n<uiVersion>4</uiVersion>\n</theme>\n").getBytes(StandardCharsets.UTF_8));
            zip.putNextEntry(new ZipEntry("preview/preview_theme_0.png"));
            zip.write(png());
            zip.putNextEntry(new ZipEntry("wallpaper/default_wallpaper.jpg"));
            zip.write(png());
            zip.putNextEntry(new ZipEntry("wallpaper/default_lock_wallpaper.jpg"));
            zip.write(png());
            if (icon == 0) {
                return;
            }
            // Its icons: a package of PNGs named after the activity or package that they stand for.
            java.io.ByteArrayOutputStream icons = new java.io.ByteArrayOutputStream();
            try (ZipOutputStream entries = new ZipOutputStream(icons)) {
                android.graphics.Bitmap colour = android.graphics.Bitmap.createBitmap(48, 48, android.graphics.Bitmap.Config.ARGB_8888);
                colour.eraseColor(icon);
                entries.putNextEntry(new ZipEntry("com.miui.home.main.ThemeManagerMainActivity.png"));
                colour.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, entries);
            }
            zip.putNextEntry(new ZipEntry("icons"));
            zip.write(icons.toByteArray());
        }
    }

    /** A PNG of 40x40 mixed pixels (the image loader drops files under 1 KB as broken). */
    public static byte[] png() {
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(40, 40, android.graphics.Bitmap.Config.ARGB_8888);
        java.util.Random random = new java.util.Random(1);
        for (int x = 0; x < 40; x++) {
            for (int y = 0; y < 40; y++) {
                bitmap.setPixel(x, y, 0xff000000 | random.nextInt(0xffffff));
            }
        }
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }
}
