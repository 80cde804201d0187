package com.android.launcher2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.miui.mihome.DualSimAdaptationActivity;
import com.miui.selterix.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The launcher's settings screens, each opened from the intent the screen before it sends: the
 * launcher preferences (from the launcher's menu), the locker settings and the launcher settings,
 * whose white-list entry names the declared white-list screen; the settings' lists and the
 * desktop's backup, tapped as a user does.
 */
@RunWith(RobolectricTestRunner.class)
public class LauncherSettingsScreensTest {
    private static <T extends Activity> T open(Class<T> cls, Intent intent) {
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        assertFalse(cls.getSimpleName() + " opens", activity.isFinishing());
        return activity;
    }

    private static Intent click(PreferenceActivity screen, String key) {
        Preference pref = screen.findPreference(key);
        pref.getOnPreferenceClickListener().onPreferenceClick(pref);
        return shadowOf(screen).getNextStartedActivity();
    }

    /** A finger's tap on the view: down and up at its centre, through its window's views. */
    private static void tap(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP }) {
            MotionEvent event = MotionEvent.obtain(now, SystemClock.uptimeMillis(), action, x, y, 0);
            view.getRootView().dispatchTouchEvent(event);
            event.recycle();
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** The row of the list that shows the text, scrolled onto the screen. */
    private static View row(ListView list, CharSequence text) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (text.toString().equals(String.valueOf(item instanceof Preference ? ((Preference) item).getTitle() : item))) {
                list.setSelection(i);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            }
        }
        for (int i = 0; i < list.getChildCount(); i++) {
            if (shows(list.getChildAt(i), text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    private static boolean shows(View view, CharSequence text) {
        if (view instanceof TextView && text.toString().equals(((TextView) view).getText().toString())) {
            return true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    /** The texts of the rows of the choice dialog now shown. */
    private static List<String> choices() {
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            texts.add(String.valueOf(list.getAdapter().getItem(i)));
        }
        return texts;
    }

    @Test
    public void theSettingsAndTheScreensItOpensReadTheirNamesInTheBar() {
        LauncherPreferenceActivity settings = Robolectric.buildActivity(LauncherPreferenceActivity.class).setup().get();
        assertEquals(settings.getString(R.string.action_settings), String.valueOf(settings.getActionBar().getTitle()));
        assertEquals("FAQ", String.valueOf(open(com.miui.mihome.MiHomeFAQActivity.class,
                click(settings, "pref_faq_key")).getActionBar().getTitle()));
        assertEquals("Desktop", String.valueOf(open(LauncherSettingPreferenceActivity.class,
                click(settings, "pref_launcher_setting_key")).getActionBar().getTitle()));
        assertEquals("Lock screen", String.valueOf(open(LockerSettingPreferenceActivity.class,
                click(settings, "pref_locker_setting_key")).getActionBar().getTitle()));
    }

    @Test
    public void theLauncherSettingsListsOfferTheirChoices() {
        LauncherSettingPreferenceActivity settings = Robolectric.buildActivity(LauncherSettingPreferenceActivity.class)
                .setup().visible().get();
        tap(row(settings.getListView(), "Screen transition effect"));
        assertEquals(Arrays.asList("Classic"), choices());
        ShadowDialog.getLatestDialog().dismiss();
        tap(row(settings.getListView(), "Wallpaper scrolling"));
        assertEquals(Arrays.asList("By theme"), choices());
        ShadowDialog.getLatestDialog().dismiss();
        // Gestures are on at first, as the launcher reads them: the box shows ticked, and the up
        // gesture's action is offered; the pick shows in the gesture's summary.
        assertTrue(((android.preference.CheckBoxPreference) settings.findPreference("pref_key_open_gesture")).isChecked());
        tap(row(settings.getListView(), "Swipe up"));
        assertEquals(Arrays.asList(settings.getString(R.string.pref_key_gesture_up_t9search),
                settings.getString(R.string.pref_key_gesture_up_summary),
                settings.getString(R.string.pref_key_gesture_up_summary2)), choices());
        tap(row(((AlertDialog) ShadowDialog.getLatestDialog()).getListView(),
                settings.getString(R.string.pref_key_gesture_up_summary2))); // the task manager
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(shows(row(settings.getListView(), "Gestures"), "Swipe up for the task manager, swipe down for notifications"));
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "w320dp-h534dp-hdpi") // 480 x 801 px, a 3.9 inch screen
    public void theGridSizeListOffersTheSizesOfTheScreen() {
        LauncherSettingPreferenceActivity settings = Robolectric.buildActivity(LauncherSettingPreferenceActivity.class)
                .setup().visible().get();
        tap(row(settings.getListView(), "Icon grid size")); // a small screen is offered the first two sizes
        assertEquals(Arrays.asList("4x4", "4x5"), choices());
    }

    @Test
    public void aBackupOfTheDesktopRestoresWhenTheScreenIsOpenedAgain() throws Exception {
        // The desktop's database, as the home screen's provider makes it.
        RuntimeEnvironment.getApplication().getContentResolver().query(LauncherSettings.Favorites.CONTENT_URI,
                null, null, null, null).close();
        // The screen backs up the data folder of the process's first app (one a process on a
        // device); here each test's app has a folder of its own: the screen's gets this one's database.
        java.io.File databases = RuntimeEnvironment.getApplication().getDatabasePath("launcher").getParentFile();
        java.io.File backedUp = new java.io.File(LauncherBackupActivity.launcherDatabaseDir);
        if (!backedUp.equals(databases)) {
            backedUp.mkdirs();
            for (java.io.File file : databases.listFiles()) {
                java.nio.file.Files.copy(file.toPath(), new java.io.File(backedUp, file.getName()).toPath(),
                        java.nio.file.StandardCopyOption.REPLACE_EXISTING);
            }
        }
        LauncherBackupActivity screen = Robolectric.buildActivity(LauncherBackupActivity.class).setup().visible().get();
        tap(row(screen.getListView(), "Back up desktop layout"));
        tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE));
        assertEquals(screen.getString(R.string.backup_layout_data_successed), ShadowToast.getTextOfLatestToast());
        screen.finish();
        // The desktop changes after the backup: its items are gone.
        java.io.File live = new java.io.File(backedUp, ResConfig.getDatabaseName());
        int items = countFavorites(live);
        assertTrue(items > 0);
        try (android.database.sqlite.SQLiteDatabase db = android.database.sqlite.SQLiteDatabase.openDatabase(live.getPath(), null, 0)) {
            db.delete("favorites", null, null);
        }
        assertEquals(0, countFavorites(live));

        LauncherBackupActivity again = Robolectric.buildActivity(LauncherBackupActivity.class).setup().visible().get();
        tap(row(again.getListView(), "Restore desktop layout"));
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        // The restore is offered (no "not compatible"): the backup is of this version's database.
        assertTrue(shows(prompt.getWindow().getDecorView(), again.getString(R.string.pref_restore_desktop_layout_prompt)));
        tap(prompt.getButton(AlertDialog.BUTTON_POSITIVE));
        assertEquals(again.getString(R.string.backup_layout_data_successed), ShadowToast.getTextOfLatestToast());
        assertEquals(items, countFavorites(live)); // the backed-up desktop is back
    }

    private static int countFavorites(java.io.File database) {
        try (android.database.sqlite.SQLiteDatabase db = android.database.sqlite.SQLiteDatabase.openDatabase(database.getPath(), null,
                android.database.sqlite.SQLiteDatabase.OPEN_READONLY)) {
            return (int) android.database.DatabaseUtils.queryNumEntries(db, "favorites");
        }
    }

    @Test
    public void theSuggestionsFormReadsInWordsAndItsCancelClosesIt() {
        LauncherAboutActivity.sSuggestionDialog = null; // an About screen's form that an earlier test left open
        LauncherPreferenceActivity prefs = Robolectric.buildActivity(LauncherPreferenceActivity.class).setup().visible().get();
        tap(row(prefs.getListView(), prefs.findPreference("pref_suggestions_key").getTitle()));
        android.app.Dialog form = ShadowDialog.getLatestDialog();
        assertFalse(form.getWindow().hasFeature(android.view.Window.FEATURE_ACTION_BAR)); // no empty title bar over it
        TextView cancel = form.findViewById(R.id.btn_cancel);
        TextView submit = form.findViewById(R.id.btn_sumbit);
        int[] left = new int[2];
        int[] right = new int[2];
        cancel.getLocationOnScreen(left);
        submit.getLocationOnScreen(right);
        assertTrue(cancel.getText().length() > 0 && submit.getText().length() > 0);
        assertTrue(((TextView) form.findViewById(R.id.check_islog)).getText().length() > 0); // the log box and
        assertTrue(((TextView) form.findViewById(R.id.contact)).getHint().length() > 0); // the contact field say what they are for
        assertTrue(left[0] + cancel.getWidth() <= right[0]); // side by side, neither covering the other
        View content = form.findViewById(R.id.content);
        assertTrue(content.isShown() && content.getBottom() <= form.findViewById(R.id.contact).getTop());
        tap(cancel);
        assertFalse(form.isShowing());
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE) // the field's pixels
    public void theSuggestionsDescriptionReadsOnItsFieldBeforeAndAfterItsWarningFlickers() throws Exception {
        LauncherAboutActivity.sSuggestionDialog = null; // an About screen's form that an earlier test left open
        LauncherPreferenceActivity prefs = Robolectric.buildActivity(LauncherPreferenceActivity.class).setup().visible().get();
        tap(row(prefs.getListView(), prefs.findPreference("pref_suggestions_key").getTitle()));
        android.app.Dialog form = ShadowDialog.getLatestDialog();
        TextView description = form.findViewById(R.id.content);
        View window = form.getWindow().getDecorView();
        description.setText("icons vanish");
        assertTrue(com.xiaomi.market.ui.MarketStoreTest.contrast(description.getCurrentTextColor(), drawn(window, description)) >= 4.5);
        description.setText("");
        tap(form.findViewById(R.id.btn_sumbit)); // empty: the field flickers its warning, on the timer's thread
        boolean warned = false;
        for (int i = 0; i < 75; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            warned |= description.getBackground() instanceof android.graphics.drawable.BitmapDrawable; // input_bg_warning
        }
        assertTrue(warned);
        assertTrue(description.getBackground() instanceof android.graphics.drawable.ColorDrawable); // back on its own
        description.setText("icons vanish");
        assertTrue(com.xiaomi.market.ui.MarketStoreTest.contrast(description.getCurrentTextColor(), drawn(window, description)) >= 4.5);
    }

    /** The colour drawn at the right end of the view, on its window. */
    private static int drawn(View root, View view) {
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(root.getWidth(), root.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(bitmap));
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return bitmap.getPixel(at[0] + view.getWidth() - 2, at[1] + view.getHeight() / 2);
    }

    @Test
    public void theCloudServiceEntryOpensTheMiCloudEntry() {
        LauncherPreferenceActivity prefs = Robolectric.buildActivity(LauncherPreferenceActivity.class).setup().get();
        Intent cloud = click(prefs, "pref_cloudservice_setting_key");
        android.content.pm.ResolveInfo screen = prefs.getPackageManager().resolveActivity(cloud, 0);
        assertNotNull("a screen takes the entry's intent", screen);
        assertEquals(com.xiaomi.xmsf.account.ui.MiCloudEntryRouterActivity.class.getName(), screen.activityInfo.name);
    }

    @Test
    public void preferencesOpenTheLockerAndLauncherSettings() {
        LauncherPreferenceActivity prefs = open(LauncherPreferenceActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LauncherPreferenceActivity.class));
        open(LockerSettingPreferenceActivity.class, click(prefs, "pref_locker_setting_key"));
        LauncherSettingPreferenceActivity settings = open(LauncherSettingPreferenceActivity.class,
                click(prefs, "pref_launcher_setting_key"));
        // The white list lists the running launcher's items: it opens over the launcher only.
        Intent whiteList = click(settings, "white_list_setting");
        assertEquals(WhiteListSettingsActivity.class.getName(), whiteList.getComponent().getClassName());
        assertNotNull("declared", settings.getPackageManager().resolveActivity(whiteList, 0));
    }

    /**
     * Seven taps on About turn the alpha version on and show Alpha tools; the app started anew (a
     * new process: the switch back at its default, the application's start run again) still shows it.
     */
    @Test
    public void theAlphaVersionTurnedOnStaysOnAfterTheAppStartsAgain() {
        try {
            LauncherPreferenceActivity prefs = Robolectric.buildActivity(LauncherPreferenceActivity.class).setup().visible().get();
            for (int i = 0; i < 7; i++) {
                tap(row(prefs.getListView(), prefs.findPreference("key_about").getTitle()));
            }
            assertEquals(prefs.getString(R.string.enable_alpha_version), ShadowToast.getTextOfLatestToast());
            row(prefs.getListView(), "Alpha tools");
            com.xiaomi.common.library.CommonConstants.IS_DEBUG = false;
            RuntimeEnvironment.getApplication().onCreate();
            LauncherPreferenceActivity again = Robolectric.buildActivity(LauncherPreferenceActivity.class).setup().visible().get();
            row(again.getListView(), "Alpha tools");
        } finally {
            com.xiaomi.common.library.CommonConstants.IS_DEBUG = false;
        }
    }

    /**
     * Alpha tools' copies and the desktop's restore share the backup's two messages (the first
     * commit's ids): a tapped copy of the databases says it is done, not that the layout is backed up.
     */
    @Test
    public void theAlphaToolsCopyOfTheDatabasesSaysItIsDone() {
        LauncherAlphaToolsActivity tools = Robolectric.buildActivity(LauncherAlphaToolsActivity.class).setup().visible().get();
        tap(row(tools.getListView(), "Copy all databases"));
        assertEquals("Done", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Alpha tools' Dual SIM adaptation: every option of the five settings reads whole on one line
     * in a grid as wide as the screen, a tap selects it, and the setup button says what it does.
     * The title bar sits at the top, its own height, and the options start right below it.
     */
    @Test
    public void theDualSimOptionsReadWholeAndATapSelectsOne() {
        LauncherAlphaToolsActivity tools = open(LauncherAlphaToolsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LauncherAlphaToolsActivity.class));
        Intent intent = click(tools, LauncherAlphaToolsActivity.KEY_DUALSIM_ADAPTATION);
        DualSimAdaptationActivity screen = Robolectric.buildActivity(DualSimAdaptationActivity.class, intent).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        View bar = screen.findViewById(R.id.android_action_bar_container);
        int[] barAt = new int[2];
        int[] optionsAt = new int[2];
        bar.getLocationInWindow(barAt);
        screen.findViewById(R.id.sim_container).getLocationInWindow(optionsAt);
        assertEquals(0, barAt[1]);
        assertEquals(screen.findViewById(R.id.android_action_bar).getHeight(), bar.getHeight());
        assertEquals(bar.getHeight(), optionsAt[1]);
        int width = screen.getWindow().getDecorView().getWidth();
        List<View> grids = new ArrayList<>();
        collect(screen.getWindow().getDecorView(), R.id.sim_entries, grids);
        assertEquals(5, grids.size());
        for (View grid : grids) {
            assertEquals(width, grid.getWidth());
            ViewGroup options = (ViewGroup) grid;
            assertEquals(((android.widget.GridView) grid).getAdapter().getCount(), options.getChildCount());
            for (int i = 0; i < options.getChildCount(); i++) {
                TextView title = (TextView) options.getChildAt(i).findViewById(R.id.item_title);
                assertEquals(title.getText().toString(), 1, title.getLineCount());
                assertTrue(title.getText().toString(), options.getChildAt(i).getBottom() <= grid.getHeight());
            }
        }
        assertFalse(((TextView) screen.findViewById(R.id.setup_button)).getText().toString().isEmpty());

        ViewGroup callSync = (ViewGroup) grids.get(1);
        View sim2 = callSync.getChildAt(3);
        sim2.requestRectangleOnScreen(new Rect(0, 0, sim2.getWidth(), sim2.getHeight()), true); // scrolled to
        shadowOf(Looper.getMainLooper()).idle();
        tap(sim2);
        View mark = callSync.getChildAt(3).findViewById(R.id.selected_view);
        assertTrue(mark.isShown() && mark.getWidth() > 0);
        assertFalse(callSync.getChildAt(0).findViewById(R.id.selected_view).isShown());
    }

    /**
     * Dual SIM adaptation: only "Make calls with" and "Receive messages with" carry a summary and
     * its switch; a pick in "Call sync", "Message sync" and "Receive messages with" is stored under
     * that row's own setting and shows selected when the screen opens again.
     */
    @Test
    public void eachDualSimRowKeepsItsOwnPick() {
        LauncherAlphaToolsActivity tools = open(LauncherAlphaToolsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LauncherAlphaToolsActivity.class));
        Intent intent = click(tools, LauncherAlphaToolsActivity.KEY_DUALSIM_ADAPTATION);
        DualSimAdaptationActivity screen = Robolectric.buildActivity(DualSimAdaptationActivity.class, intent).setup().visible().get();
        List<View> grids = new ArrayList<>();
        collect(screen.getWindow().getDecorView(), R.id.sim_entries, grids);
        String[] summaries = { "Calls are made with Default", null, null, "Messages are received with Default", null };
        for (int i = 0; i < summaries.length; i++) {
            View row = (View) grids.get(i).getParent();
            assertEquals(String.valueOf(i), summaries[i] != null, row.findViewById(R.id.auto_summary).isShown());
            if (summaries[i] != null) {
                assertEquals(summaries[i], ((TextView) row.findViewById(R.id.summary_text)).getText().toString());
            }
        }
        for (int i = 1; i <= 3; i++) { // "SIM card", "SIM 1", "SIM 2" in turn
            View option = ((ViewGroup) grids.get(i)).getChildAt(i);
            option.requestRectangleOnScreen(new Rect(0, 0, option.getWidth(), option.getHeight()), true);
            shadowOf(Looper.getMainLooper()).idle();
            tap(option);
        }
        android.content.SharedPreferences prefs = normerio.miui.preference.MingPreferenceManager.getMingSharedPreferences(screen);
        assertEquals(1, prefs.getInt("sync_calllog_slot_index", 0));
        assertEquals(2, prefs.getInt("sync_sms_slot_index", 0));
        assertEquals(3, prefs.getInt("sms_receive_slot_index", 0));
        screen = Robolectric.buildActivity(DualSimAdaptationActivity.class, intent).setup().visible().get();
        grids.clear();
        collect(screen.getWindow().getDecorView(), R.id.sim_entries, grids);
        for (int i = 1; i <= 3; i++) {
            assertTrue(String.valueOf(i), ((ViewGroup) grids.get(i)).getChildAt(i).findViewById(R.id.selected_view).isShown());
        }
    }

    /**
     * Dual SIM adaptation's "Set as default": a tap under "Make calls with" and one under "Receive
     * messages with" each show their check mark, Done is enabled only once both are set and a tap
     * on it completes the setup; a second tap on a switch hides its mark and disables Done again.
     */
    @Test
    public void setAsDefaultOnBothSwitchesLetsDoneCompleteTheSetup() {
        LauncherAlphaToolsActivity tools = open(LauncherAlphaToolsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LauncherAlphaToolsActivity.class));
        Intent intent = click(tools, LauncherAlphaToolsActivity.KEY_DUALSIM_ADAPTATION);
        DualSimAdaptationActivity screen = Robolectric.buildActivity(DualSimAdaptationActivity.class, intent).setup().visible().get();
        List<View> grids = new ArrayList<>();
        collect(screen.getWindow().getDecorView(), R.id.sim_entries, grids);
        View[] switches = new View[2];
        View done = screen.findViewById(R.id.setup_button);
        for (int i = 0; i < 2; i++) { // "Make calls with", then "Receive messages with"
            switches[i] = ((View) grids.get(i * 3).getParent()).findViewById(R.id.auto_switch);
            switches[i].requestRectangleOnScreen(new Rect(0, 0, switches[i].getWidth(), switches[i].getHeight()), true);
            shadowOf(Looper.getMainLooper()).idle();
            tap(switches[i]);
            assertTrue(String.valueOf(i), switches[i].findViewById(R.id.switch_item_check).isShown());
            assertEquals(i == 1, done.isEnabled());
        }
        tap(done);
        assertEquals("Carrier settings done", ShadowToast.getTextOfLatestToast());
        tap(switches[1]);
        assertFalse(switches[1].findViewById(R.id.switch_item_check).isShown());
        assertFalse(done.isEnabled());
    }

    private static void collect(View view, int id, List<View> found) {
        if (view.getId() == id) {
            found.add(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            collect(((ViewGroup) view).getChildAt(i), id, found);
        }
    }
}
