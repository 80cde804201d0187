package com.xiaomi.market.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.DownloadManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.os.PowerManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.android.launcher2.Launcher;
import com.android.launcher2.ShortcutInfo;
import com.miui.selterix.R;
import com.xiaomi.market.cache.SearchHistoryUri;
import com.xiaomi.market.cache.ServerUrls;
import com.xiaomi.market.data.MarketDataParser;
import com.xiaomi.market.device.ApiUrls;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.util.ReflectionHelpers;

import stubserver.StubServer;

/** The market's screens against the stubs' store, serving two apps that the test writes. */
@RunWith(RobolectricTestRunner.class)
public class MarketStoreTest {
    @ClassRule
    public static TemporaryFolder data = new TemporaryFolder();
    private static StubServer server;

    @BeforeClass
    public static void startStore() throws Exception {
        File apps = new File(data.getRoot(), "market/apps");
        apps.mkdirs();
        write(new File(data.getRoot(), "market/categories.properties"), "1=Tools\n2=Travel\n3=Games\n4=Puzzles\n4.parent=3\n");
        write(new File(data.getRoot(), "market/subjects.properties"), "home=1002\n");
        write(new File(apps, "1001.properties"), "packageName=com.example.notes\ndisplayName=Quick Notes\n"
                + "versionCode=3\nversionName=1.2\npublisherName=Acme Soft\ncategoryId=1\nintroduction=Notes on the go\nchangeLog=Louder comets.\n"
                + "updateTime=1700000000000\npermissionIds=1,2,4\nkeyWords=android.permission.INTERNET;android.permission.CAMERA;android.permission.ACCESS_NETWORK_STATE\n"
                + "screenshot=1001-s1.png,1001-s2.png\n");
        write(new File(apps, "1001.apk"), "notes apk");
        write(new File(apps, "1001.comments"), "u1\tAnn\t5\t1700000000000\tGreat\nu2\tBob\t2\t1700000001000\tCrashes\n");
        write(new File(apps, "1002.properties"), "packageName=com.example.maps\ndisplayName=City Maps\n"
                + "versionCode=7\nversionName=2.0\npublisherName=Road Works\ncategoryId=2\nupdateTime=1600000000000\n");
        write(new File(apps, "1002.apk"), "maps apk");
        icon(new File(apps, "1001.png"), 0xffff0000);
        icon(new File(apps, "1002.png"), 0xff0000ff);
        icon(new File(apps, "1001-s1.png"), 0xff00ff00);
        icon(new File(apps, "1001-s2.png"), 0xffffff00);
        new File(data.getRoot(), "otherstore").mkdirs();
        write(new File(data.getRoot(), "otherstore/apps.tsv"), "2001\tChess Club\tcom.example.chessclub\t52000\t3.1\tBoard\t2024-05-06\tPlay chess online\n"
                + "2002\tRain Radar\tcom.example.radar\t8000\t1.0\tWeather\t2024-01-02\tRain on the map\n");
        write(new File(data.getRoot(), "otherstore/2001.apk"), "chess apk"); // Rain Radar's package is missing
        server = StubServer.start(0, data.getRoot());
    }

    @AfterClass
    public static void stopStore() {
        server.stop();
    }

    private ActivityController<Launcher> homeScreen;

    /** The market reads its server setting once a process (as its staging-mode setting does). */
    @Before
    public void pointTheMarketAtTheStore() {
        ServerUrls.configureServers(RuntimeEnvironment.getApplication());
        ApiUrls.configure(RuntimeEnvironment.getApplication());
    }

    @After
    public void leaveTheHomeScreen() throws InterruptedException {
        // the lists' loads of this test (AsyncTask's pool, the market's task pool) end and deliver in it, not in the next one's start,
        // and so does a load's next step, which a delivery starts
        java.util.concurrent.ThreadPoolExecutor[] pools = {(java.util.concurrent.ThreadPoolExecutor) android.os.AsyncTask.THREAD_POOL_EXECUTOR,
                ReflectionHelpers.getStaticField(com.xiaomi.market.widget.TaskExecutor.class, "sExecutor")};
        for (int i = 0; i < 100 && (pools[0].getCompletedTaskCount() < pools[0].getTaskCount()
                || pools[1].getCompletedTaskCount() < pools[1].getTaskCount() || !Shadows.shadowOf(Looper.getMainLooper()).isIdle()); i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // the installer that this test called leaves in it, and the install queue's watch with it
        Object installs = com.xiaomi.market.data.DownloadInstallManager.getInstance();
        Object queue = installs == null ? null : ReflectionHelpers.getField(installs, "updateTimer");
        for (int i = 0; i < 50 && queue != null && ReflectionHelpers.<Boolean>getField(queue, "paused"); i++) {
            Thread.sleep(100);
        }
        if (homeScreen != null) {
            homeScreen.pause().stop().destroy(); // only one Launcher runs at a time
        }
        // this test's windows go with it: a late change to their lists lays out no screen in the next test
        android.view.WindowManagerGlobal windows = android.view.WindowManagerGlobal.getInstance();
        for (String name : windows.getViewRootNames()) {
            View root = windows.getRootView(name);
            if (root != null) {
                windows.removeView(root, true);
            }
        }
    }

    @Test
    public void theFeaturedTabListsTheStoresAppsWithTheirPublishers() throws Exception {
        MarketMainTabActivity main = openMarket();
        assertTrue(waitForText(main, "Quick Notes"));
        assertTrue(texts(main.getWindow().getDecorView()).contains("Acme Soft"));
        // the row's name and publisher stand beside the icon, one under the other, left of the button
        View row = row(main, "Quick Notes");
        View name = row.findViewById(R.id.name);
        View publisher = row.findViewById(R.id.developer);
        assertTrue(name.getLeft() >= row.findViewById(R.id.icon).getRight());
        assertTrue(publisher.getTop() >= name.getBottom());
        assertTrue(row.findViewById(R.id.ratingbar).getTop() >= publisher.getBottom());
        assertTrue(name.getRight() <= row.findViewById(R.id.action).getLeft());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the icons' own pixels
    public void eachRowShowsItsOwnIcon() throws Exception {
        MarketMainTabActivity main = openMarket();
        assertTrue(waitForText(main, "City Maps"));
        int notes = 0;
        int maps = 0;
        for (int i = 0; i < 50 && (notes != 0xffff0000 || maps != 0xff0000ff); i++) {
            Thread.sleep(100);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            notes = iconColor(row(main, "Quick Notes"));
            maps = iconColor(row(main, "City Maps"));
        }
        assertEquals(0xffff0000, notes);
        assertEquals(0xff0000ff, maps);
    }

    @Test
    public void theRankTabRanksByRatingAndTheCategoryTabListsTheCategories() throws Exception {
        MarketMainTabActivity ranks = openMarketTab(R.string.market_rank_tag);
        assertTrue(waitForText(ranks, ranks.getString(R.string.market_rank_app_name, 1, "Quick Notes")));
        assertTrue(texts(ranks.getWindow().getDecorView()).contains(
                ranks.getString(R.string.market_rank_app_name, 2, "City Maps")));

        ranks.getTabByKey(ranks.getString(R.string.market_category_tag)).select();
        assertTrue(waitForText(ranks, "Travel"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the comment button's art
    public void aLinkOpensTheDetailAndItsRatingButtonTheComments() throws Exception {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.example.notes"));
        AppDetailActivity detail = Robolectric.buildActivity(AppDetailActivity.class, link).setup().get();
        assertTrue(waitForText(detail, "Acme Soft"));
        assertTrue(texts(detail.getWindow().getDecorView()).contains("Quick Notes"));

        detail.findViewById(R.id.rating_button).performClick();
        Intent sent = Shadows.shadowOf(detail).getNextStartedActivity();
        AppCommentsActivity comments = Robolectric.buildActivity(AppCommentsActivity.class, sent).setup().get();
        assertTrue(waitForText(comments, "Crashes"));
        assertEquals("3.5", ((TextView) comments.findViewById(R.id.average_score)).getText().toString());
        ListView list = comments.findViewById(android.R.id.list); // no loading spinner below the loaded comments
        assertTrue(list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).findViewById(R.id.progress) == null);
        assertTrue(isArt(((android.widget.ImageView) comments.findViewById(R.id.edit_btn)).getDrawable()));
    }

    @Test
    public void theReviewEditorsBarShowsItsTitleAndCancelAndPostButtons() throws Exception {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.example.notes"));
        AppDetailActivity detail = Robolectric.buildActivity(AppDetailActivity.class, link).setup().get();
        assertTrue(waitForText(detail, "Acme Soft"));
        Intent write = new Intent(detail, EditCommentActivity.class).putExtra("appId", "1001"); // as the comments' write button sends it
        EditCommentActivity editor = Robolectric.buildActivity(EditCommentActivity.class, write).setup().get();
        assertTrue(waitForText(editor, "Review Quick Notes"));
        List<View> buttons = new ArrayList<>();
        collect(editor.getWindow().getDecorView(), buttons, Button.class);
        List<String> words = new ArrayList<>();
        for (View button : buttons) {
            words.add(((Button) button).getText().toString());
        }
        assertEquals(Arrays.asList("Cancel", "Post"), words); // no blank buttons, Post not pushed out of the bar
    }

    @Test
    public void theDetailShowsItsDescriptionAndRatingCountAndItsPermissionsOpen() throws Exception {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.example.notes"));
        AppDetailActivity detail = Robolectric.buildActivity(AppDetailActivity.class, link).setup().get();
        assertTrue(waitForText(detail, detail.getString(R.string.market_rating_button, 2)));
        // below the size line: the description, the buttons and the download bar have room
        assertTrue(detail.findViewById(R.id.description_info).getHeight() > 0);
        assertTrue(detail.findViewById(R.id.permission_button).getHeight() > 0);
        assertTrue(detail.findViewById(R.id.bottom_bar).getHeight() > 0);
        // the version number stands under its label
        assertEquals("Version", ((TextView) detail.findViewById(R.id.version_label)).getText().toString());
        // every button has its word, on two lines at most, and the download bar's word stands out
        // from the screen's background
        for (int id : new int[] {R.id.rating_button, R.id.developer_button, R.id.permission_button}) {
            Button button = detail.findViewById(id);
            assertFalse(button.getText().toString().isEmpty());
            assertTrue(button.getText() + " " + button.getLineCount(), button.getLineCount() <= 2);
        }
        TextView download = (TextView) ((ViewGroup) detail.findViewById(R.id.middle_button)).getChildAt(0);
        assertEquals(detail.getString(R.string.market_download), download.getText().toString());
        android.util.TypedValue background = new android.util.TypedValue();
        detail.getTheme().resolveAttribute(android.R.attr.colorBackground, background, true);
        assertTrue(contrast(download.getCurrentTextColor(), background.data) >= 4.5);

        detail.findViewById(R.id.permission_button).performClick();
        Intent sent = Shadows.shadowOf(detail).getNextStartedActivity();
        PermissionActivity permissions = Robolectric.buildActivity(PermissionActivity.class, sent).setup().get();
        // ids 1 and 2 (network and storage), in words, each under its risky category
        assertTrue(waitForText(permissions, "Modify storage contents"));
        List<String> shown = texts(permissions.getWindow().getDecorView());
        assertEquals(shown.indexOf(permissions.getString(R.string.market_permission_risky_money)) + 1, shown.indexOf("Full network access"));
        assertEquals(shown.indexOf(permissions.getString(R.string.market_permission_risky_security)) + 1, shown.indexOf("Modify storage contents"));
        // id 4 (network state), which no risk array names, under its plain group, whose row opens its details
        assertEquals(shown.indexOf("Other permissions") + 1, shown.indexOf("Network"));
        assertEquals(shown.indexOf("Network") + 2, shown.indexOf("View network connections"));
        ListView list = ((PermissionFragment) permissions.getFragmentManager().findFragmentById(R.id.container)).getListView();
        list.performItemClick(null, list.getCount() - 1, 0);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(
                "View network connections\n\nLets the app see which networks exist and which one is connected."));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the shots' pixels
    public void theDetailShowsTheAppsTwoScreenshotsFromTheStoreAndAnAppWithoutHidesTheRow() throws Exception {
        AppDetailActivity detail = Robolectric.buildActivity(AppDetailActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.example.notes"))).setup().get();
        assertTrue(waitForText(detail, "Acme Soft"));
        com.xiaomi.market.widget.ScrollableScreenView shots = detail.findViewById(R.id.screen_shots);
        List<Integer> colors = new ArrayList<>();
        for (int i = 0; i < 50 && !colors.equals(Arrays.asList(0xff00ff00, 0xffffff00)); i++) {
            Thread.sleep(100);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            colors.clear();
            for (int s = 0; s < shots.getScreenCount(); s++) {
                View shot = ((android.widget.ImageSwitcher) shots.getScreen(s)).getCurrentView();
                Bitmap drawn = Bitmap.createBitmap(Math.max(1, shot.getWidth()), Math.max(1, shot.getHeight()), Bitmap.Config.ARGB_8888);
                shot.draw(new Canvas(drawn));
                colors.add(drawn.getPixel(drawn.getWidth() / 2, drawn.getHeight() / 2));
            }
        }
        assertEquals(View.VISIBLE, shots.getVisibility());
        assertEquals(Arrays.asList(0xff00ff00, 0xffffff00), colors);

        AppDetailActivity maps = Robolectric.buildActivity(AppDetailActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.example.maps"))).setup().get();
        assertTrue(waitForText(maps, "Road Works"));
        assertEquals(View.GONE, maps.findViewById(R.id.screen_shots).getVisibility());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the tile's pixels
    public void aCategorysPageShowsOnlyItsOwnSubjectWhoseTileShowsItsArtAndOpensItsList() throws Exception {
        MarketMainTabActivity main = openMarketTab(R.string.market_category_tag);
        assertTrue(waitForText(main, "Travel"));
        CategoryAppActivity page = Robolectric.buildActivity(CategoryAppActivity.class, tapCategory(main, "Travel")).setup().get();
        assertTrue(waitForText(page, "City Maps"));
        List<String> subjects = new ArrayList<>();
        List<View> tiles = new ArrayList<>();
        for (int i = 0; i < 50 && !subjects.equals(Arrays.asList("Travel")); i++) {
            Thread.sleep(100);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            subjects.clear();
            tiles.clear();
            collect(page.getWindow().getDecorView(), tiles, CollectionAppItem.class);
            for (View tile : tiles) {
                subjects.add(((CollectionAppItem) tile).getApp().title);
            }
        }
        assertEquals(Arrays.asList("Travel"), subjects);
        // the tile's art shows through its foreground: the middle of the tile as drawn is the art's
        View tile = tiles.get(0);
        View art = tile.findViewById(R.id.image);
        assertEquals(centre(art), centre(tile));

        // the subject's list offers more collections under a worded button
        tile.performClick();
        Activity subject = Robolectric.buildActivity(RecommendGridListActivity.class, Shadows.shadowOf(page).getNextStartedActivity()).setup().get();
        assertTrue(waitForText(subject, "City Maps"));
        Button more = subject.findViewById(R.id.more_subject_button);
        assertEquals(subject.getString(R.string.market_more_subject), more.getText().toString());
        more.performClick();
        assertEquals(HotCollectionActivity.class.getName(), Shadows.shadowOf(subject).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theMoreCollectionsPageShowsTwoTilesARowEachFilledByItsArt() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Activity page = Robolectric.buildActivity(HotCollectionActivity.class, new Intent(host, HotCollectionActivity.class)).setup().get();
        List<View> tiles = new ArrayList<>();
        for (int i = 0; i < 50 && tiles.size() < 2; i++) {
            Thread.sleep(100);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            View root = page.getWindow().getDecorView();
            root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 480, 800);
            tiles.clear();
            collect(page.getWindow().getDecorView(), tiles, HotCollectionItem.class);
        }
        assertTrue(tiles.size() >= 2);
        assertEquals(tiles.get(0).getTop(), tiles.get(1).getTop());
        assertTrue(tiles.get(1).getLeft() >= tiles.get(0).getRight());
        for (View tile : tiles) {
            View art = tile.findViewById(R.id.collection_item);
            assertEquals(tile.getWidth(), art.getWidth());
            assertEquals(tile.getHeight(), art.getHeight());
        }
    }

    @Test
    public void aCategoryWithSubCategoriesListsThem() throws Exception {
        MarketMainTabActivity main = openMarketTab(R.string.market_category_tag);
        assertTrue(waitForText(main, "Games"));
        assertFalse(texts(main.getWindow().getDecorView()).contains("Puzzles")); // a sub-category, not at the top
        Intent sent = tapCategory(main, "Games");
        assertEquals(CategoryTabActivity.class.getName(), sent.getComponent().getClassName());
        CategoryTabActivity games = Robolectric.buildActivity(CategoryTabActivity.class, sent).setup().get();
        games.getTabByKey(games.getString(R.string.market_category_tag)).select();
        assertTrue(waitForText(games, "Puzzles"));
        assertFalse(texts(games.getWindow().getDecorView()).contains("Travel"));
    }

    @Test
    @Config(qualifiers = "zh-rCN")
    public void theFirstRunsRecommendationsListTheStoresHomeAppsUnderWordedButtons() throws Exception {
        MarketMainTabActivity main = openMarket();
        Intent sent = Shadows.shadowOf(main).getNextStartedActivity();
        FirstRecommendationListActivity first = Robolectric.buildActivity(FirstRecommendationListActivity.class, sent).setup().get();
        assertTrue(waitForText(first, "City Maps"));
        assertFalse(texts(first.getWindow().getDecorView()).contains("Quick Notes"));
        List<View> buttons = new ArrayList<>();
        collect(first.getWindow().getDecorView(), buttons, Button.class);
        assertTrue(buttons.contains(first.findViewById(R.id.first_button)) && buttons.contains(first.findViewById(R.id.last_button)));
        for (View button : buttons) {
            assertFalse(((Button) button).getText().toString().isEmpty());
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the search button's art
    public void typingASearchShowsTheClearButtonAndFindsTheAppInResultsThatTakeTheScreen() throws Exception {
        MarketMainTabActivity main = openMarket();
        assertTrue(isArt(((android.widget.ImageView) main.getActionBar().getCustomView()).getDrawable()));
        main.getActionBar().getCustomView().performClick(); // the bar's search button
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class,
                Shadows.shadowOf(main).getNextStartedActivity()).setup().get();
        TextView field = search.findViewById(R.id.search_src_text);
        field.setText("city");
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertTrue(search.findViewById(R.id.search_close_btn).isShown());
        assertTrue(isArt(((android.widget.ImageView) search.findViewById(R.id.search_close_btn)).getDrawable()));
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH); // the keyboard's search key
        assertTrue(waitForText(search, "Road Works"));
        View results = search.findViewById(R.id.search_list);
        assertFalse(search.findViewById(R.id.hint_list).isShown());
        assertEquals(((View) results.getParent()).getHeight(), results.getHeight());
        List<View> other = new ArrayList<>();
        collect(results, other, SearchOtherItem.class);
        assertFalse(((Button) other.get(0).findViewById(R.id.baidu_search_button)).getText().toString().isEmpty());
    }

    @Test
    public void aSearchHandedOnWithAWordShowsTheWordWithItsClearButton() throws Exception {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class).putExtra("searchString", "city");
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, open).setup().get();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals("city", ((TextView) search.findViewById(R.id.search_src_text)).getText().toString());
        assertTrue(search.findViewById(R.id.search_close_btn).isShown());
        assertTrue(waitForText(search, "Road Works"));
    }

    @Test
    public void searchOtherStoresListsTheirMatchingAppsWhoseTapOpensTheDetail() throws Exception {
        MarketMainTabActivity main = openMarket();
        main.getActionBar().getCustomView().performClick(); // the bar's search button
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class,
                Shadows.shadowOf(main).getNextStartedActivity()).setup().get();
        TextView field = search.findViewById(R.id.search_src_text);
        field.setText("chess"); // no app of the store
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue(waitForText(search, search.getString(R.string.market_search_not_found, "chess")));
        search.findViewById(R.id.baidu_search_button).performClick();
        assertTrue(waitForText(search, "Chess Club"));
        assertFalse(texts(search.getWindow().getDecorView()).contains("Rain Radar"));
        List<View> rows = new ArrayList<>();
        collect(search.getWindow().getDecorView(), rows, BaiduAppItem.class);
        ListView list = (ListView) rows.get(0).getParent();
        list.performItemClick(rows.get(0), list.getPositionForView(rows.get(0)), 0);
        Activity detail = Robolectric.buildActivity(BaiduAppDetailActivity.class,
                Shadows.shadowOf(search).getNextStartedActivity()).setup().get();
        assertTrue(waitForText(detail, "Play chess online"));

        field.setText("zzz"); // no app of either store
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue(waitForText(search, search.getString(R.string.market_search_not_found, "zzz")));
        search.findViewById(R.id.baidu_search_button).performClick();
        assertTrue(waitForText(search, search.getString(R.string.market_no_search)));
    }

    @Test
    public void anOtherStoresAppDownloadsFromItsDetailAndFromItsRowOneWithoutAPackageFails() throws Exception {
        MarketMainTabActivity main = openMarket();
        main.getActionBar().getCustomView().performClick(); // the bar's search button
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class,
                Shadows.shadowOf(main).getNextStartedActivity()).setup().get();
        TextView field = search.findViewById(R.id.search_src_text);
        field.setText("chess");
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue(waitForText(search, search.getString(R.string.market_search_not_found, "chess")));
        search.findViewById(R.id.baidu_search_button).performClick();
        assertTrue(waitForText(search, "Chess Club"));
        List<View> rows = new ArrayList<>();
        collect(search.getWindow().getDecorView(), rows, BaiduAppItem.class);
        ListView list = (ListView) rows.get(0).getParent();
        list.performItemClick(rows.get(0), list.getPositionForView(rows.get(0)), 0);
        Activity detail = Robolectric.buildActivity(BaiduAppDetailActivity.class,
                Shadows.shadowOf(search).getNextStartedActivity()).setup().get();
        assertTrue(waitForText(detail, detail.getString(R.string.market_download)));
        detail.findViewById(R.id.middle_button).performClick();
        Intent install = null;
        for (int i = 0; i < 100 && install == null; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
            install = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("chess apk", new String(Files.readAllBytes(new File(install.getData().getPath()).toPath()),
                StandardCharsets.UTF_8));

        field.setText("rain");
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue(waitForText(search, search.getString(R.string.market_search_not_found, "rain")));
        search.findViewById(R.id.baidu_search_button).performClick();
        assertTrue(waitForText(search, "Rain Radar"));
        row(search, "Rain Radar").findViewById(R.id.action).performClick();
        ShadowNotificationManager notifications = Shadows.shadowOf(
                (NotificationManager) search.getSystemService(Context.NOTIFICATION_SERVICE));
        List<String> told = new ArrayList<>();
        for (int i = 0; i < 100 && !told.contains(search.getString(R.string.market_download_fail, "Rain Radar")); i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
            told.clear();
            for (Notification n : notifications.getAllNotifications()) {
                told.add(String.valueOf(n.tickerText));
            }
        }
        assertTrue(told.toString(), told.contains(search.getString(R.string.market_download_fail, "Rain Radar")));
    }

    @Test
    public void aSearchHandedOnFromAnotherScreenFindsTheApp() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class)
                .putExtra("searchString", "maps");
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        assertTrue(waitForText(search, "City Maps"));
        assertTrue(!texts(search.getWindow().getDecorView()).contains("Quick Notes"));
        // the search is kept in the search record, from the market's own thread
        List<String> record = null;
        for (int i = 0; i < 50 && (record == null || record.isEmpty()); i++) {
            Thread.sleep(50);
            record = MarketDataParser.parseHistory(search.getContentResolver().query(SearchHistoryUri.CONTENT_URI,
                    null, null, null, null));
        }
        assertEquals(Arrays.asList("maps"), record);
    }

    @Test
    public void theDetailsDownloadButtonHandsTheDownloadedApkToTheInstaller() throws Exception {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.example.notes"));
        AppDetailActivity detail = Robolectric.buildActivity(AppDetailActivity.class, link).setup().get();
        assertTrue(waitForText(detail, detail.getString(R.string.market_download)));
        detail.findViewById(R.id.middle_button).performClick();
        Intent install = null;
        for (int i = 0; i < 100 && install == null; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
            install = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("notes apk", new String(Files.readAllBytes(new File(install.getData().getPath()).toPath()),
                StandardCharsets.UTF_8));
    }

    @Test
    public void aDownloadThatFailsTheFileCheckReadsDownloadAgainInItsRowAndItsDetail() throws Exception {
        server.http.removeContext("/market/mfc/");
        server.http.createContext("/market/mfc/", exchange -> // the package altered on its way: its MD5 differs from the store's
                StubServer.send(exchange, 200, "application/octet-stream", "altered apk".getBytes(StandardCharsets.UTF_8)));
        try {
            MarketMainTabActivity main = openMarket();
            assertTrue(waitForText(main, "City Maps"));
            String failed = main.getString(R.string.market_install_hash_fail, "City Maps");
            for (int i = 0; i < 3; i++) { // the check's state once raced its end, and stayed in some of the tries
                row(main, "City Maps").findViewById(R.id.action).performClick();
                assertTrue(waitForNotice(main, failed));
                assertEquals(main.getString(R.string.market_download), rowState(main, "City Maps"));
            }
            Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.example.maps"));
            AppDetailActivity detail = Robolectric.buildActivity(AppDetailActivity.class, link).setup().get();
            assertTrue(waitForText(detail, detail.getString(R.string.market_download)));
            assertFalse(texts(detail.getWindow().getDecorView()).contains(detail.getString(R.string.market_verifying)));
        } finally {
            server.stop(); // started again with the store's own packages
            server = StubServer.start(0, data.getRoot());
        }
    }

    /** Whether a notification with this text is posted within 10 s; all are cleared then, so the next one is a new one. */
    private static boolean waitForNotice(Activity activity, String text) throws InterruptedException {
        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        for (int i = 0; i < 100; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
            for (Notification n : Shadows.shadowOf(manager).getAllNotifications()) {
                if (text.equals(String.valueOf(n.tickerText))) {
                    manager.cancelAll();
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void twoAppsDownloadedOneAfterTheOtherWithTheScreenOnBothReachTheInstaller() throws Exception {
        MarketMainTabActivity main = openMarket();
        assertTrue(waitForText(main, "City Maps"));
        row(main, "Quick Notes").findViewById(R.id.action).performClick();
        row(main, "City Maps").findViewById(R.id.action).performClick();
        List<String> handed = new ArrayList<>();
        for (int i = 0; i < 300 && handed.size() < 2; i++) { // the second waits until the installer has been and gone
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
            Intent started = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (started != null && "application/vnd.android.package-archive".equals(started.getType())) {
                handed.add(new String(Files.readAllBytes(new File(started.getData().getPath()).toPath()), StandardCharsets.UTF_8));
            }
        }
        handed.sort(null);
        assertEquals(Arrays.asList("maps apk", "notes apk"), handed);
    }

    @Test
    public void theMenusDownloadManagerListsARunningDownloadWithItsStateAndButton() throws Exception {
        // a store whose package host holds the download back until the test lets it go
        StubServer slow = StubServer.start(0, data.getRoot());
        java.util.concurrent.CountDownLatch release = new java.util.concurrent.CountDownLatch(1);
        slow.http.removeContext("/market/mfc/");
        slow.http.createContext("/market/mfc/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            try {
                release.await(20, java.util.concurrent.TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            StubServer.send(exchange, 200, "application/octet-stream",
                    Files.readAllBytes(new File(data.getRoot(), "market/apps/" + path.substring(path.lastIndexOf('/') + 1)).toPath()));
        });
        try {
            pointTheMarketAtTheStore();
            MarketMainTabActivity main = openMarket();
            assertTrue(waitForText(main, "Quick Notes"));
            row(main, "Quick Notes").findViewById(R.id.action).performClick();
            DownloadManagerActivity manager = openDownloadManager(main);
            assertTrue(waitForText(manager, "Quick Notes"));
            List<String> shown = texts(manager.getWindow().getDecorView());
            assertTrue(shown.contains(manager.getString(R.string.market_pending)));
            assertTrue(shown.contains(manager.getString(R.string.button_cancel)));
            // a finger tap on the row, beside its Cancel button, opens the app's detail
            ListView tasks = (ListView) manager.findViewById(R.id.download_items_list);
            com.android.contacts.simcontacts.MiuiSimContactsTest.press(tasks.getChildAt(1).findViewById(R.id.name), 0);
            assertEquals(AppDetailActivity.class.getName(), Shadows.shadowOf(manager).getNextStartedActivity().getComponent().getClassName());

            release.countDown();
            Intent install = null;
            for (int i = 0; i < 100 && install == null; i++) {
                Shadows.shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(100);
                Intent started = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                if (started != null && "application/vnd.android.package-archive".equals(started.getType())) {
                    install = started;
                }
            }
            assertTrue(install != null);
            // the ended download leaves the open list
            assertTrue(waitForText(manager, manager.getString(R.string.market_no_download_history)));
            assertFalse(texts(manager.getWindow().getDecorView()).contains("Quick Notes"));
        } finally {
            release.countDown();
            slow.stop();
            server.stop(); // started again, the one that the properties and the next tests name
            server = StubServer.start(0, data.getRoot());
        }
    }

    /** The download manager that the market's menu opens. */
    private static DownloadManagerActivity openDownloadManager(Activity market) {
        org.robolectric.fakes.RoboMenu menu = new org.robolectric.fakes.RoboMenu(market);
        market.onCreateOptionsMenu(menu);
        for (int i = 0; i < menu.size(); i++) {
            if (market.getString(R.string.market_menu_download_manager).equals(String.valueOf(menu.getItem(i).getTitle()))) {
                market.onOptionsItemSelected(menu.getItem(i));
            }
        }
        return Robolectric.buildActivity(DownloadManagerActivity.class,
                Shadows.shadowOf(market).getNextStartedActivity()).setup().visible().get();
    }

    @Test
    public void autoUpdateOnWifiDownloadsTheAppOnceAndItsNotificationLeadsToTheInstaller() throws Exception {
        installOldNotes();
        android.preference.PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("market_pref_key_auto_download_via_wifi", true).commit();
        MarketMainTabActivity main = openMarket();
        assertTrue(waitForText(main, "Quick Notes"));
        // the screen goes off and the phone joins the Wi-Fi: each starts the market's update check
        Shadows.shadowOf((PowerManager) main.getSystemService(Context.POWER_SERVICE)).setIsInteractive(false);
        main.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        main.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        ShadowNotificationManager notifications = Shadows.shadowOf(
                (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE));
        Notification done = null;
        for (int i = 0; i < 100 && done == null; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
            for (Notification n : notifications.getAllNotifications()) {
                if (main.getString(R.string.market_notif_auto_download_successfull).equals(
                        String.valueOf(n.extras.get(Notification.EXTRA_TITLE)))) {
                    done = n;
                }
            }
        }
        Thread.sleep(500); // a second download would have been queued by now
        // the Wi-Fi's network details come from the store's host service on this machine
        String export = "";
        for (int i = 0; i < 50 && export.isEmpty(); i++) {
            Thread.sleep(100);
            export = com.xiaomi.market.cache.MarketUtils.getPreferenceString("pref_export", "");
        }
        assertTrue(export, export.contains("\"isp\":\"local\""));
        try (Cursor downloads = ((DownloadManager) main.getSystemService(Context.DOWNLOAD_SERVICE))
                .query(new DownloadManager.Query())) {
            assertEquals(1, downloads.getCount());
        }

        // the notification opens the updates, whose button hands the downloaded package to the installer
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        MarketMainTabActivity updates = Robolectric.buildActivity(MarketMainTabActivity.class,
                Shadows.shadowOf(done.contentIntent).getSavedIntent()).setup().get();
        assertTrue(waitForText(updates, "Quick Notes"));
        row(updates, "Quick Notes").findViewById(R.id.action).performClick();
        Intent install = null;
        for (int i = 0; i < 50 && install == null; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
            Intent started = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (started != null && "application/vnd.android.package-archive".equals(started.getType())) {
                install = started;
            }
        }
        assertEquals("notes apk", new String(Files.readAllBytes(new File(install.getData().getPath()).toPath()),
                StandardCharsets.UTF_8));
        try (Cursor downloads = ((DownloadManager) main.getSystemService(Context.DOWNLOAD_SERVICE))
                .query(new DownloadManager.Query())) {
            assertEquals(1, downloads.getCount());
        }
    }

    @Test
    public void theUpdatesTabListsTheInstalledAppTheStoreUpdatesAndMyAppsListsWhatIsInstalled() throws Exception {
        installOldNotes();

        MarketMainTabActivity main = openMarketTab(R.string.market_management_tag);
        assertTrue(waitForText(main, "Quick Notes"));
        assertTrue(texts(main.getWindow().getDecorView()).contains(main.getString(R.string.market_update)));
        assertTrue(texts(main.getWindow().getDecorView()).contains("1 update"));

        main.findViewById(R.id.my_app_container).performClick();
        Activity myApps = Robolectric.buildActivity(MyAppsActivity.class,
                Shadows.shadowOf(main).getNextStartedActivity()).setup().get();
        assertTrue(waitForText(myApps, "Quick Notes"));
        assertTrue(texts(myApps.getWindow().getDecorView()).contains("Acme Soft"));
    }

    @Test
    public void myAppsOpenedAsTheMarketsFirstScreenListsWhatIsInstalled() throws Exception {
        installOldNotes();
        Activity myApps = Robolectric.buildActivity(MyAppsActivity.class).setup().get();
        assertTrue(waitForText(myApps, "Quick Notes"));
    }

    @Test
    public void anInstalledAppsDetailFromTheUpdatesShowsItsChangeLog() throws Exception {
        installOldNotes();
        MarketMainTabActivity main = openMarketTab(R.string.market_management_tag);
        assertTrue(waitForText(main, "Quick Notes"));
        View row = row(main, "Quick Notes");
        ListView list = (ListView) row.getParent();
        list.performItemClick(row, list.getPositionForView(row), 0);
        AppDetailActivity detail = Robolectric.buildActivity(AppDetailActivity.class,
                Shadows.shadowOf(main).getNextStartedActivity()).setup().get();
        assertTrue(waitForText(detail, "Louder comets."));
        assertEquals("Description", ((TextView) detail.findViewById(R.id.description_title)).getText().toString());
    }

    @Test
    public void whatTheInstallerInstallsLeavesTheUpdatesOpensFromTheDetailsAtOnceAndShowsOnTheDesktop() throws Exception {
        installOldNotes();
        File apps = new File(data.getRoot(), "market/apps");
        for (String id : new String[] {"1001", "1002"}) { // packages that the installer reads: Quick Notes 1.2, City Maps 2.0
            Files.copy(new File("stubs/server/data/market/apps/" + id + ".apk").toPath(), new File(apps, id + ".apk").toPath(),
                    java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        }
        try {
            // the installed app's link, the market's first screen
            AppDetailActivity notes = Robolectric.buildActivity(AppDetailActivity.class,
                    new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.example.notes"))).setup().get();
            assertTrue(waitForText(notes, notes.getString(R.string.market_update)));
            MarketMainTabActivity main = openMarketTab(R.string.market_management_tag);
            assertTrue(waitForText(main, "Quick Notes"));
            row(main, "Quick Notes").findViewById(R.id.action).performClick();
            assertTrue(waitForText(main, main.getString(R.string.market_no_update)));
            assertTrue(waitForText(notes, notes.getString(R.string.market_launch))); // its launcher activity opens it

            AppDetailActivity maps = Robolectric.buildActivity(AppDetailActivity.class,
                    new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.example.maps"))).setup().get();
            assertTrue(waitForText(maps, maps.getString(R.string.market_download)));
            maps.findViewById(R.id.middle_button).performClick();
            assertTrue(waitForText(maps, maps.getString(R.string.market_launch)));
            assertTrue(desktopIcon("City Maps") != null); // the launcher puts the new app on the desktop
        } finally {
            write(new File(apps, "1001.apk"), "notes apk");
            write(new File(apps, "1002.apk"), "maps apk");
        }
    }

    /** The update history lists the app that the market updated; its row's Open button says so and opens the app. */
    @Test
    public void theUpdateHistoryListsTheUpdatedAppUnderAnOpenButtonThatOpensIt() throws Exception {
        installOldNotes();
        File apk = new File(data.getRoot(), "market/apps/1001.apk"); // Quick Notes 1.2, which the installer reads
        Files.copy(new File("stubs/server/data/market/apps/1001.apk").toPath(), apk.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        try {
            MarketMainTabActivity main = openMarketTab(R.string.market_management_tag);
            assertTrue(waitForText(main, "Quick Notes"));
            row(main, "Quick Notes").findViewById(R.id.action).performClick();
            assertTrue(waitForText(main, main.getString(R.string.market_no_update)));

            UpdateHistoryActivity history = Robolectric.buildActivity(UpdateHistoryActivity.class).setup().get();
            assertTrue(waitForText(history, "Quick Notes"));
            List<View> rows = new ArrayList<>();
            collect(history.getWindow().getDecorView(), rows, UpdateHistoryItem.class);
            Button open = rows.get(0).findViewById(R.id.action);
            assertEquals(history.getString(R.string.market_launch), open.getText().toString());
            open.performClick();
            assertEquals("com.example.notes", Shadows.shadowOf(history).getNextStartedActivity().getComponent().getPackageName());
        } finally {
            write(apk, "notes apk");
        }
    }

    @Test
    public void aRowsDownloadReadsInstalledOnceInstalledAlsoOnANewMarketScreen() throws Exception {
        File maps = new File(data.getRoot(), "market/apps/1002.apk");
        Files.copy(new File("stubs/server/data/market/apps/1002.apk").toPath(), maps.toPath(), // one that the installer reads
                java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        try {
            MarketMainTabActivity main = openMarket();
            assertTrue(waitForText(main, "City Maps"));
            row(main, "City Maps").findViewById(R.id.action).performClick();
            assertTrue(desktopIcon("City Maps") != null); // installed
            assertEquals(main.getString(R.string.market_installed), rowState(main, "City Maps"));
            MarketMainTabActivity again = Robolectric.buildActivity(MarketMainTabActivity.class, main.getIntent()).setup().get();
            assertTrue(waitForText(again, "City Maps"));
            assertEquals(main.getString(R.string.market_installed), rowState(again, "City Maps"));
        } finally {
            write(maps, "maps apk");
        }
    }

    @Test
    public void aNewProcessWithTheStoreOfflineShowsTheAppsSavedPermissionsAndCommentCount() throws Exception {
        AppDetailActivity detail = Robolectric.buildActivity(AppDetailActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.example.notes"))).setup().get();
        assertTrue(waitForText(detail, detail.getString(R.string.market_rating_button, 2)));
        detail.findViewById(R.id.permission_button).performClick();
        Intent permissionsSent = Shadows.shadowOf(detail).getNextStartedActivity();
        detail.findViewById(R.id.rating_button).performClick();
        Intent commentsSent = Shadows.shadowOf(detail).getNextStartedActivity();
        newMarketProcessOffline();
        try {
            PermissionActivity permissions = Robolectric.buildActivity(PermissionActivity.class, permissionsSent).setup().get();
            assertTrue(waitForText(permissions, "Modify storage contents"));
            AppCommentsActivity comments = Robolectric.buildActivity(AppCommentsActivity.class, commentsSent).setup().get();
            assertEquals("2", ((TextView) comments.findViewById(R.id.comment_total_count)).getText().toString());
        } finally {
            pointTheMarketAtTheStore();
        }
    }

    @Test
    public void aRowsDetailOpenedAgainInANewProcessWithTheStoreOfflineShowsTheSavedApp() throws Exception {
        MarketMainTabActivity main = openMarket();
        assertTrue(waitForText(main, "Quick Notes"));
        View row = row(main, "Quick Notes");
        ListView list = (ListView) row.getParent();
        list.performItemClick(row, list.getPositionForView(row), 0);
        Intent sent = Shadows.shadowOf(main).getNextStartedActivity(); // the detail by the app's id
        assertTrue(waitForText(Robolectric.buildActivity(AppDetailActivity.class, sent).setup().get(), "Acme Soft"));
        newMarketProcessOffline();
        try {
            AppDetailActivity again = Robolectric.buildActivity(AppDetailActivity.class, sent).setup().get();
            assertTrue(waitForText(again, "Acme Soft"));
            assertTrue(texts(again.getWindow().getDecorView()).contains("Quick Notes"));
        } finally {
            pointTheMarketAtTheStore();
        }
    }

    /**
     * The market's next process, once this one has saved what it loaded: its app records start
     * empty and are read back from its database, and the store doesn't answer.
     */
    private static void newMarketProcessOffline() throws InterruptedException {
        java.util.concurrent.ThreadPoolExecutor saves = ReflectionHelpers.getStaticField(com.xiaomi.market.widget.TaskExecutor.class, "sExecutor");
        for (int i = 0; i < 100 && saves.getCompletedTaskCount() < saves.getTaskCount(); i++) {
            Thread.sleep(50);
        }
        ReflectionHelpers.setStaticField(com.xiaomi.market.model.AppInfo.class, "sStore", null);
        com.xiaomi.market.model.AppInfo.init(RuntimeEnvironment.getApplication());
        String store = System.getProperty("market.server");
        System.setProperty("market.server", "http://localhost:1");
        ApiUrls.configure(RuntimeEnvironment.getApplication());
        System.setProperty("market.server", store);
    }

    /** The word on the button of the list's row with this name, a second on. */
    private static String rowState(Activity activity, String name) throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        return ((TextView) ((ViewGroup) row(activity, name).findViewById(R.id.action)).getChildAt(0)).getText().toString();
    }

    /** The market as a user opens it: the first run's home screen, and a tap on its Market icon. */
    private MarketMainTabActivity openMarket() throws InterruptedException {
        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        Intent main = Shadows.shadowOf(Robolectric.buildActivity(Launcher.class, home).create().get()).getNextStartedActivity();
        Robolectric.buildActivity(com.miui.mihome.MiHomeMainActivity.class, main).setup();
        Intent again = null;
        for (int i = 0; i < 200 && again == null; i++) { // the first run's preparation hands back to the home screen
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            again = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (again == null) {
                Thread.sleep(50);
            }
        }
        homeScreen = Robolectric.buildActivity(Launcher.class, again).create().start().resume().visible();
        Launcher launcher = homeScreen.get();
        desktopIcon("Market").performClick(); // once the loader has bound the desktop's items
        Intent opened = Shadows.shadowOf(launcher).getNextStartedActivity();
        return Robolectric.buildActivity(MarketMainTabActivity.class, opened).setup().get();
    }

    /** The icon of the home screen's desktop with this title, within 20 s. */
    private View desktopIcon(String title) throws InterruptedException {
        Launcher launcher = homeScreen.get();
        View icon = null;
        for (int k = 0; k < 200 && icon == null; k++) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
            for (int i = 0; i < launcher.getWorkspace().getScreenCount() && icon == null; i++) {
                icon = findTitled(launcher.getWorkspace().getCellLayout(i), title);
            }
        }
        return icon;
    }

    /** The market's tab that the user taps. */
    private MarketMainTabActivity openMarketTab(int title) throws InterruptedException {
        MarketMainTabActivity main = openMarket();
        main.getTabByKey(main.getString(title)).select();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        return main;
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

    private static boolean waitForText(Activity activity, String text) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            View root = activity.getWindow().getDecorView();
            root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 480, 800);
            if (texts(root).contains(text)) {
                return true;
            }
            Thread.sleep(100);
        }
        return false;
    }

    private static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view instanceof TextView && view.isShown()) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    /** Version 1.0 of the store's Quick Notes is installed. */
    private static void installOldNotes() {
        PackageInfo notes = new PackageInfo();
        notes.packageName = "com.example.notes";
        notes.versionCode = 1;
        notes.versionName = "1.0";
        notes.signatures = new Signature[] {new Signature("0102")};
        notes.applicationInfo = new ApplicationInfo();
        notes.applicationInfo.packageName = notes.packageName;
        notes.applicationInfo.nonLocalizedLabel = "Quick Notes";
        notes.applicationInfo.sourceDir = "/data/app/com.example.notes.apk";
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(notes);
    }

    /** The row of the list (an item with an icon) whose name is the given one. */
    private static View row(Activity activity, String name) {
        List<View> rows = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), rows);
        for (View row : rows) {
            if (name.equals(((TextView) row.findViewById(R.id.name)).getText().toString())) {
                return row;
            }
        }
        throw new AssertionError("no row " + name);
    }

    private static void collect(View view, List<View> rows) {
        collect(view, rows, CommonAppItem.class);
        collect(view, rows, UpdateAppItem.class);
    }

    private static void collect(View view, List<View> found, Class<?> type) {
        if (type.isInstance(view) && view.isShown()) {
            found.add(view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), found, type);
            }
        }
    }

    /** Taps the category of the list: the screen that it opens. */
    private static Intent tapCategory(Activity activity, String name) {
        List<View> rows = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), rows, CategoryItem.class);
        for (View row : rows) {
            if (name.equals(((TextView) row.findViewById(R.id.category_title)).getText().toString())) {
                ListView list = (ListView) row.getParent();
                int position = list.getPositionForView(row);
                list.performItemClick(row, position, list.getItemIdAtPosition(position));
                return Shadows.shadowOf(activity).getNextStartedActivity();
            }
        }
        throw new AssertionError("no category " + name);
    }

    /** The contrast ratio of two colours (1 to 21), as readability guidelines measure it. */
    public static double contrast(int a, int b) {
        double la = luminance(a);
        double lb = luminance(b);
        return (Math.max(la, lb) + 0.05) / (Math.min(la, lb) + 0.05);
    }

    private static double luminance(int colour) {
        double[] c = {(colour >> 16 & 0xff) / 255.0, (colour >> 8 & 0xff) / 255.0, (colour & 0xff) / 255.0};
        for (int i = 0; i < 3; i++) {
            c[i] = c[i] <= 0.03928 ? c[i] / 12.92 : Math.pow((c[i] + 0.055) / 1.055, 2.4);
        }
        return 0.2126 * c[0] + 0.7152 * c[1] + 0.0722 * c[2];
    }

    /** Whether the button's image, as drawn, is a figure on its ground, not a filled block or disc: it covers under 60%. */
    public static boolean isArt(android.graphics.drawable.Drawable image) {
        Bitmap drawn = Bitmap.createBitmap(image.getIntrinsicWidth(), image.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        image.setBounds(0, 0, drawn.getWidth(), drawn.getHeight());
        image.draw(new Canvas(drawn));
        int covered = 0;
        for (int x = 0; x < drawn.getWidth(); x++) {
            for (int y = 0; y < drawn.getHeight(); y++) {
                covered += drawn.getPixel(x, y) >>> 24 > 128 ? 1 : 0;
            }
        }
        return covered > 0 && covered < 0.6 * drawn.getWidth() * drawn.getHeight();
    }

    /** The colour at the middle of the view, as drawn. */
    private static int centre(View view) {
        Bitmap drawn = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(drawn));
        return drawn.getPixel(view.getWidth() / 2, view.getHeight() / 2);
    }

    /** The colour at the middle of the row's icon, as drawn. */
    private static int iconColor(View row) {
        View icon = row.findViewById(R.id.icon);
        Bitmap drawn = Bitmap.createBitmap(icon.getWidth(), icon.getHeight(), Bitmap.Config.ARGB_8888);
        icon.draw(new Canvas(drawn));
        return drawn.getPixel(icon.getWidth() / 2, icon.getHeight() / 2);
    }

    private static void icon(File file, int argb) throws Exception {
        BufferedImage image = new BufferedImage(96, 96, BufferedImage.TYPE_INT_ARGB);
        for (int x = 0; x < 96; x++) {
            for (int y = 0; y < 96; y++) {
                image.setRGB(x, y, argb);
            }
        }
        ImageIO.write(image, "png", file);
    }

    private static void write(File file, String text) throws Exception {
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }
}
