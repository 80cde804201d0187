package com.android.contacts.yellowpage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.contacts.activities.PeopleActivity;
import com.miui.yellowpage.activity.YellowPageActivity;
import com.miui.selterix.R;
import com.miui.yellowpage.YellowPageData;


import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import normerio.miui.provider.yellowpage.model.YellowPage;
import normerio.miui.provider.yellowpage.utils.YellowPageHandler;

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
 * The yellow pages' home, the third tab of PeopleActivity, with the stubs' yellow-pages server: it
 * shows the server's categories, its search finds the yellow pages kept on the phone and the
 * server's, and remembers the key, and the search bar's city name opens the city picker; a result
 * that the phone has not stored opens its page from the server, and each result shows the
 * server's picture of the page in its frame (the fallback where the server has none). With the
 * host's location on, the tab asks for no location setting. A search starts by offering the keys searched before.
 */
@RunWith(RobolectricTestRunner.class)
public class NavigationFragmentTest {
    @ClassRule
    public static TemporaryFolder data = new TemporaryFolder();
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        String open = "\t3\taction=android.intent.action.VIEW;packageClass=com.miui.yellowpage.activity.GeneralYellowPageActivity\n";
        server = YellowPageData.serve(data.getRoot(), "categories.tsv", "Food\tMy pages\t11\tfood" + open
                + "Travel\tMy trips\t12\ttravel" + open, "pages.tsv",
                "7\t1\tBank of Harbour\t95555\t101010100\n8\t2\tHarbour Taxi\t96666\t101010100\n"
                + "9\t3\tNorth Railway Station\t12306\t101010100\n10\t4\tCity Water Service\t96116\t101010100\n",
                "banners.tsv", "Phone recharge\t3\tRecharge banner\t0\t\n");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    private static NavigationFragment openYellowPageTab() {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.setClassName(RuntimeEnvironment.getApplication(), PeopleActivity.class.getName());
        PeopleActivity activity = Robolectric.buildActivity(PeopleActivity.class, intent).setup().get();
        ((ViewGroup) activity.findViewById(R.id.people_tabs)).getChildAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        NavigationFragment fragment = (NavigationFragment) activity.getFragmentManager()
                .findFragmentByTag(NavigationFragment.class.getName());
        assertNotNull(fragment);
        return fragment;
    }

    /** Idles the main looper until done, for at most 20 s: the server's answer on a slow, busy machine. */
    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void theTabShowsTheServersCategories() throws Exception {
        NavigationFragment fragment = openYellowPageTab();
        ListView list = (ListView) fragment.getView().findViewById(R.id.navigation_list);
        waitFor(() -> fragment.mNavigationAdapter.getCount() == 2);

        assertEquals(2, fragment.mNavigationAdapter.getCount());
        NavigationGroupItem group = (NavigationGroupItem) fragment.mNavigationAdapter.getView(0, null, list);
        assertEquals("Food", ((TextView) group.findViewById(R.id.name)).getText().toString());
    }

    @Test
    public void searchFindsTheStoredAndTheServersPagesAndRemembersTheKey() throws Exception {
        LocationActivityTest.forgetTheCity();
        YellowPageHandler.insertYellowPage(RuntimeEnvironment.getApplication(),
                YellowPage.fromJson("{\"id\":42,\"name\":\"City Bank\",\"phones\":[{\"number\":\"4008205551\"}]}"));
        NavigationFragment fragment = openYellowPageTab();

        fragment.getView().findViewById(R.id.input).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(fragment.isInSearchMode());
        fragment.mSearchActionModeEditText.setText("Bank");
        fragment.mSearchActionModeEditText.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> fragment.mSearchResultAdapter.getCount() > 1);
        assertEquals(2, fragment.mSearchResultAdapter.getCount());
        java.util.Set<String> titles = new java.util.HashSet<>();
        for (int i = 0; i < 2; i++) {
            titles.add(fragment.mSearchResultAdapter.getItem(i).getTitle());
        }
        assertTrue(titles.contains("City Bank"));
        assertTrue(titles.contains("Bank of Harbour"));
        android.database.Cursor history = NavigationUtil.querySearchHint(RuntimeEnvironment.getApplication());
        assertTrue(history.moveToFirst());
        assertEquals("Bank", history.getString(0));
        history.close();

        // No city located: the city button says what it picks, instead of an empty box one can't find.
        assertEquals("", fragment.mSearchActionModeCityName.getText().toString());
        assertEquals("City", String.valueOf(fragment.mSearchActionModeCityName.getHint()));
        fragment.mSearchActionModeCityName.performClick();
        Intent picker = shadowOf(fragment.getActivity()).getNextStartedActivity();
        assertEquals(LocationActivity.class.getName(), picker.getComponent().getClassName());
    }

    /** A search started with the box empty offers the keys searched before, in the drop-down below the box. */
    @Test
    public void aSearchStartsByListingTheKeysSearchedBefore() throws Exception {
        NavigationFragment fragment = openYellowPageTab();
        fragment.getView().findViewById(R.id.input).performClick();
        fragment.mSearchActionModeEditText.setText("Taxi");
        fragment.mSearchActionModeEditText.onEditorAction(EditorInfo.IME_ACTION_SEARCH);

        NavigationFragment again = openYellowPageTab();
        waitFor(() -> again.mSearchHistoryHintAdapter != null); // the tab has read its history
        again.getView().findViewById(R.id.input).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1)); // the search bar's move up
        ListView hints = again.mSearchDropDownListView;
        assertTrue(hints.isShown());
        assertEquals("Taxi", ((TextView) hints.getAdapter().getView(0, null, hints).findViewById(R.id.name)).getText().toString());
    }

    /**
     * On one screen, the keys searched are offered as soon as they are stored: a new search lists them
     * newest first and a tap searches one again; the box emptied after typing lists them too.
     */
    @Test
    public void theKeysSearchedOnTheOpenScreenAreOfferedNewestFirst() throws Exception {
        NavigationFragment fragment = openYellowPageTab();
        PeopleActivity activity = (PeopleActivity) fragment.getActivity();
        ListView hints = fragment.mSearchDropDownListView;
        fragment.getView().findViewById(R.id.input).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1)); // the search bar's move up
        assertFalse(hints.isShown()); // no history yet
        for (String key : new String[] {"Clinic", "Taxi"}) {
            fragment.mSearchActionModeEditText.setText(key);
            fragment.mSearchActionModeEditText.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        }
        activity.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1)); // the search bar's move down

        fragment.getView().findViewById(R.id.input).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertTrue(hints.isShown());
        assertEquals(2, hints.getAdapter().getCount());
        assertEquals("Taxi", ((TextView) hints.getAdapter().getView(0, null, hints).findViewById(R.id.name)).getText().toString());
        hints.getAdapter().getView(1, null, hints).performClick(); // Clinic
        assertEquals("Clinic", fragment.mSearchActionModeEditText.getText().toString());
        assertFalse(hints.isShown()); // the search has started
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));

        fragment.mSearchActionModeEditText.setText("Ta");
        fragment.mSearchActionModeEditText.setText("");
        assertTrue(hints.isShown());
        assertEquals("Clinic", ((TextView) hints.getAdapter().getView(0, null, hints).findViewById(R.id.name)).getText().toString());
    }

    @Test
    public void aServersResultThatIsNotStoredOpensItsPage() throws Exception {
        NavigationFragment fragment = openYellowPageTab();
        fragment.getView().findViewById(R.id.input).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        fragment.mSearchActionModeEditText.setText("Taxi");
        fragment.mSearchActionModeEditText.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> fragment.mSearchResultAdapter.getCount() > 0);
        assertEquals("Harbour Taxi", fragment.mSearchResultAdapter.getItem(0).getTitle());
        fragment.mSearchResultListView.performItemClick(null, 0, 0);

        Intent open = shadowOf(fragment.getActivity()).getNextStartedActivity();
        YellowPageActivity page = Robolectric.buildActivity(YellowPageActivity.class, open).setup().get();
        waitFor(() -> "Harbour Taxi".contentEquals(page.getTitle()));
        assertEquals("Harbour Taxi", page.getTitle().toString());
        assertEquals(1, page.getListView().getAdapter().getCount() - page.getListView().getFooterViewsCount());
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE) // the thumbnails' pixels
    public void theResultsShowTheServersPicturesInTheirFrameAndTheFallbackForAPageItLacks() throws Exception {
        for (File picture : new File("stubs/server/data/yellowpage").listFiles((dir, name) -> name.endsWith(".png"))) {
            Files.copy(picture.toPath(), new File(data.getRoot(), "yellowpage/" + picture.getName()).toPath(),
                    StandardCopyOption.REPLACE_EXISTING);
        }
        NavigationFragment fragment = openYellowPageTab();
        fragment.getView().findViewById(R.id.input).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        fragment.mSearchActionModeEditText.setText("i"); // Harbour Taxi, North Railway Station, City Water Service
        fragment.mSearchActionModeEditText.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> fragment.mSearchResultAdapter.getCount() == 3);
        java.util.Map<String, ImageView> photos = new java.util.HashMap<>();
        for (int i = 0; i < 3; i++) {
            View row = fragment.mSearchResultAdapter.getView(i, null, fragment.mSearchResultListView);
            photos.put(((TextView) row.findViewById(R.id.name)).getText().toString(), row.findViewById(R.id.photo));
        }
        java.util.function.ToIntFunction<String> middle = name -> {
            android.graphics.Bitmap shown = ((BitmapDrawable) photos.get(name).getDrawable()).getBitmap();
            return shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2);
        };
        int fallback = middle.applyAsInt("Harbour Taxi");
        waitFor(() -> middle.applyAsInt("North Railway Station") != fallback
                && middle.applyAsInt("City Water Service") != fallback);

        assertEquals(Color.rgb(230, 120, 20), middle.applyAsInt("North Railway Station"));
        assertEquals(Color.rgb(33, 99, 196), middle.applyAsInt("City Water Service"));
        android.graphics.Bitmap framed = ((BitmapDrawable) photos.get("City Water Service").getDrawable()).getBitmap();
        assertEquals(Color.rgb(180, 27, 163), framed.getPixel(0, 0)); // the frame's ring around the picture
        assertEquals(Color.rgb(181, 172, 49), middle.applyAsInt("Harbour Taxi")); // no picture: the fallback stays
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE) // the banner's pixels
    public void theTabShowsTheServersBannerWhichOpensItsModule() throws Exception {
        Files.copy(new File("stubs/server/data/yellowpage/Recharge banner.png").toPath(),
                new File(data.getRoot(), "yellowpage/Recharge banner.png").toPath(), StandardCopyOption.REPLACE_EXISTING);
        NavigationFragment fragment = openYellowPageTab();
        ListView list = (ListView) fragment.getView().findViewById(R.id.navigation_list);
        ViewGroup banners = (ViewGroup) list.getAdapter().getView(0, null, list).findViewById(R.id.container);
        java.util.function.IntSupplier middle = () -> {
            android.graphics.drawable.Drawable shown = banners.getChildCount() == 0 ? null
                    : ((ImageView) banners.getChildAt(0).findViewById(R.id.icon)).getDrawable();
            if (!(shown instanceof BitmapDrawable)) {
                return 0;
            }
            android.graphics.Bitmap bitmap = ((BitmapDrawable) shown).getBitmap();
            return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
        };
        waitFor(() -> middle.getAsInt() == Color.rgb(46, 139, 87));

        assertEquals(Color.rgb(46, 139, 87), middle.getAsInt());
        banners.getChildAt(0).performClick();
        Intent open = shadowOf(fragment.getActivity()).getNextStartedActivity();
        assertEquals("com.miui.yellowppage.recharge", open.getAction());
        assertEquals("com.miui.yellowpage.activity.RechargeActivity", RuntimeEnvironment.getApplication()
                .getPackageManager().resolveActivity(open, 0).activityInfo.name);
    }

    /** "Send to home" of a service's long-press menu puts the service on the home screen, which runs below contacts. */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE) // the icon's pixels, as the start command draws
    public void sendToHomePutsTheServiceOnTheHomeScreen() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        java.util.List<org.robolectric.android.controller.ActivityController<? extends android.app.Activity>> shown = com.miui.selterix.AppStart.show(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME).setClassName(app, com.android.launcher2.Launcher.class.getName()));
        org.robolectric.android.controller.ActivityController<? extends android.app.Activity> home = shown.get(shown.size() - 1).pause().stop();
        try {
            Intent intent = new Intent(Intent.ACTION_MAIN).setClassName(app, PeopleActivity.class.getName());
            PeopleActivity activity = Robolectric.buildActivity(PeopleActivity.class, intent).setup().visible().get();
            ((ViewGroup) activity.findViewById(R.id.people_tabs)).getChildAt(2).performClick();
            waitFor(() -> activity.findViewById(R.id.sub_item_grid_view) != null
                    && ((ViewGroup) activity.findViewById(R.id.sub_item_grid_view)).getChildCount() > 0);
            ((ViewGroup) activity.findViewById(R.id.sub_item_grid_view)).getChildAt(0).performLongClick(); // My pages
            android.app.AlertDialog menu = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("Send to home", menu.getListView().getAdapter().getItem(0).toString());
            shadowOf(menu).clickOnItem(0);
            String[] title = {"My pages"};
            java.util.function.IntSupplier onHome = () -> {
                try (android.database.Cursor c = app.getContentResolver().query(com.android.launcher2.LauncherSettings.Favorites.CONTENT_URI,
                        new String[] {"_id"}, "title=?", title, null)) {
                    return c.getCount();
                }
            };
            waitFor(() -> onHome.getAsInt() > 0);
            assertEquals(1, onHome.getAsInt());
        } finally {
            home.destroy(); // one Launcher runs at a time
        }
    }

    @Test
    public void theTabAsksToTurnLocationOnOnlyWhenItsProvidersAreOff() throws Exception {
        openYellowPageTab();
        assertNull(org.robolectric.shadows.ShadowDialog.getLatestDialog());

        android.provider.Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                android.provider.Settings.Secure.LOCATION_PROVIDERS_ALLOWED, "");
        openYellowPageTab();
        android.app.AlertDialog dialog = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Location services off", String.valueOf(shadowOf(dialog).getTitle()));
    }
}
