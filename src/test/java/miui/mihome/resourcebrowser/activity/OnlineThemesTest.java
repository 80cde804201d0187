package miui.mihome.resourcebrowser.activity;

import static miui.mihome.resourcebrowser.activity.LocalThemesTest.deleteAll;
import static miui.mihome.resourcebrowser.activity.LocalThemesTest.waitFor;
import static miui.mihome.resourcebrowser.activity.LocalThemesTest.writeTheme;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.android.thememanager.activity.ThemeTabActivity;
import com.android.thememanager.util.ThemeHelper;
import com.android.thememanager.util.ThemeUtils;
import com.miui.selterix.R;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import miui.mihome.resourcebrowser.model.Resource;
import miui.mihome.resourcebrowser.widget.DataGroup;

import normerio.miui.v5.app.MiuiActionBar;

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

/** The theme list's online tab, its pages' items and keyword search against the stubs' theme store. */
@RunWith(RobolectricTestRunner.class)
public class OnlineThemesTest {
    @ClassRule
    public static TemporaryFolder data = new TemporaryFolder();
    private static StubServer server;

    @BeforeClass
    public static void startStore() throws Exception {
        writeTheme(new File(data.getRoot(), "theme/dawn.mtz"), "Dawn", "Ann");
        writeTheme(new File(data.getRoot(), "theme/night.mtz"), "Forest Night", "Cy");
        // A paid theme: its description gives its price in cents.
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(data.getRoot(), "theme/dusk.mtz")))) {
            zip.putNextEntry(new ZipEntry("description.xml"));
            zip.write("<theme><title>Dusk</title><author>Di</author><price>300</price></theme>".getBytes(StandardCharsets.UTF_8));
            zip.putNextEntry(new ZipEntry("preview/preview_theme_0.png"));
            zip.write(LocalThemesTest.png());
        }
        // The recommended page's other items: a link to a page of the store, and the code exchange.
        File page = new File(data.getRoot(), "theme/page/BundleUnionFine.json");
        page.getParentFile().mkdirs();
        Files.write(page.toPath(), ("[{\"index\":-2,\"name\":\"links\",\"type\":\"shopwindow\",\"value\":\"\",\"shopWindowViews\":["
                + "{\"layoutCol\":1,\"layoutRow\":1,\"picUrlRoot\":\"{images}\",\"picUrl\":\"dawn/dawn.preview_theme_0.png\","
                + "\"relatedType\":\"link\",\"relatedId\":\"{base}/thm/web/news\",\"title\":\"News\",\"flags\":1,\"pageMetas\":[]}]},"
                + "{\"index\":-3,\"name\":\"exchange\",\"type\":\"exchange\",\"value\":\"\"},"
                + "{\"index\":1,\"name\":\"note\",\"type\":\"message\",\"value\":\"New themes every week\"},"
                + "{\"index\":2,\"name\":\"more\",\"type\":\"button\",\"value\":\"\",\"shopWindowViews\":[{\"layoutCol\":1,\"layoutRow\":1,"
                + "\"picUrlRoot\":\"{images}\",\"picUrl\":\"\",\"relatedType\":\"page\",\"relatedId\":\"more\",\"title\":\"More\",\"pageMetas\":"
                + "[{\"title\":\"More\",\"pageGroup\":[{\"title\":\"New\",\"pageKey\":\"New\"},{\"title\":\"Top\",\"pageKey\":\"Top\"}]}]}]}]").getBytes(StandardCharsets.UTF_8));
        // A code that redeems the paid theme, and a user of the cloud's sign-in.
        Files.write(new File(data.getRoot(), "theme/redeem.txt").toPath(), "DUSK202612 dusk\n".getBytes(StandardCharsets.UTF_8));
        new File(data.getRoot(), "micloud").mkdirs();
        Files.write(new File(data.getRoot(), "micloud/users.txt").toPath(), "20003\tbuyer@example.com\tsecret\t\n".getBytes(StandardCharsets.UTF_8));
        server = StubServer.start(0, data.getRoot());
    }

    @org.junit.After
    public void tearDown() throws InterruptedException {
        LocalThemesTest.settle();
    }

    @AfterClass
    public static void stopStore() {
        server.stop();
    }

    @Test
    public void theOnlineTabListsTheStoresThemesAndAKeywordFindsThemLocalAndOnline() throws Exception {
        deleteAll(new File(ThemeUtils.THEME_ZIP_DIR));
        writeTheme(new File(ThemeUtils.THEME_ZIP_DIR, "forest.mtz"), "Green Forest", "Bo");
        ThemeTabActivity activity = Robolectric.buildActivity(ThemeTabActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ThemeTabActivity.class)).setup().get();

        // The first tab is the store's.
        MiuiActionBar bar = activity.getMiuiActionBar();
        bar.setSelectedNavigationItem(0);
        OnlineResourceListFragment online = (OnlineResourceListFragment) bar.getFragmentAt(0);
        waitFor(() -> titles(online.mAdapter).contains("Forest Night"));
        assertEquals(List.of("Dawn", "Dusk", "Forest Night"), titles(online.mAdapter));
        assertEquals(0, wordlessButtons(activity.getWindow().getDecorView())); // each button shown says what it does

        // The "My" tab imports the local theme; then the list's search button opens the keyword
        // screen, whose results hold the local and the online theme.
        bar.setSelectedNavigationItem(bar.getTabCount() - 1);
        ResourceImportFragment local = (ResourceImportFragment) bar.getFragmentAt(bar.getTabCount() - 1);
        waitFor(() -> titles(local.mAdapter).contains("Green Forest"));
        new ThemeSearchClickListener(activity).onClick(null);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        ResourceSearchListActivity search = Robolectric.buildActivity(ResourceSearchListActivity.class, intent).setup().get();
        ResourceSearchFragment keyword = (ResourceSearchFragment) search.mFragment;
        keyword.searchEditText.setText("forest");
        keyword.searchButton.performClick();

        BaseResourceFragment results = keyword.searchListFragment;
        waitFor(() -> titles(results.mAdapter).size() == 2);
        assertEquals(List.of("Green Forest", "Forest Night"), titles(results.mAdapter));
    }

    @Test
    public void theStoresListNamesItsKindInItsGroupTitle() throws Exception {
        ThemeTabActivity activity = Robolectric.buildActivity(ThemeTabActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ThemeTabActivity.class)).setup().get();
        OnlineResourceListFragment online = (OnlineResourceListFragment) activity.getMiuiActionBar().getFragmentAt(0);
        assertEquals("Online Themes", ((OnlineResourceListAdapter) online.mAdapter).getGroupTitle(1));
    }

    @Test
    public void theRecommendedPageShowsAShopWindowOfTheStoresThemesWhoseTapOpensTheDetail() throws Exception {
        ThemeTabActivity activity = Robolectric.buildActivity(ThemeTabActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ThemeTabActivity.class)).setup().get();

        // Above the recommended list, a cell per theme of the store.
        OnlineResourceListFragment recommended = (OnlineResourceListFragment) activity.getMiuiActionBar().getFragmentAt(0);
        waitFor(() -> recommended.mTopOnlinePageItemContainer.getChildCount() > 0);
        assertEquals(View.VISIBLE, recommended.mTopOnlinePageItemContainer.getVisibility());
        ViewGroup shopWindow = (ViewGroup) recommended.mTopOnlinePageItemContainer.getChildAt(2);
        assertEquals(3, shopWindow.getChildCount());

        // A tap on the third opens the detail of "Forest Night", filled from the store.
        shopWindow.getChildAt(2).findViewById(R.id.recommend_thumbnail).performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        ResourceDetailActivity detail = Robolectric.buildActivity(
                Class.forName(open.getComponent().getClassName()).asSubclass(ResourceDetailActivity.class), open).setup().get();
        waitFor(() -> "Cy".equals(detail.currentResource.getAuthor()));
        assertEquals("Forest Night", detail.currentResource.getTitle());
        assertEquals("Cy", detail.currentResource.getAuthor());
    }

    @Test
    public void theRecommendedPagesLinkOpensTheWebScreenAndItsExchangeTheCodeScreen() throws Exception {
        ThemeTabActivity activity = Robolectric.buildActivity(ThemeTabActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ThemeTabActivity.class)).setup().get();
        OnlineResourceListFragment recommended = (OnlineResourceListFragment) activity.getMiuiActionBar().getFragmentAt(0);
        waitFor(() -> recommended.mTopOnlinePageItemContainer.getChildCount() == 3);

        // The link's cell opens its page in the app's web screen.
        ViewGroup links = (ViewGroup) recommended.mTopOnlinePageItemContainer.getChildAt(1);
        links.getChildAt(0).findViewById(R.id.recommend_thumbnail).performClick();
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(ResourceWebActivity.class.getName(), web.getComponent().getClassName());
        ResourceWebActivity page = Robolectric.buildActivity(ResourceWebActivity.class, web).setup().get();
        assertEquals(server.base() + "/thm/web/news", shadowOf((WebView) page.findViewById(R.id.webview0)).getLastLoadedUrl());
        assertEquals("News", page.getActionBar().getTitle());

        // The exchange's button, for a signed-in user, opens the code screen.
        org.robolectric.Shadows.shadowOf(android.accounts.AccountManager.get(activity))
                .addAccount(new android.accounts.Account("ann@example.com", "com.xiaomi"));
        View exchange = recommended.mTopOnlinePageItemContainer.getChildAt(0).findViewById(R.id.exchangeBtn);
        assertEquals(activity.getString(R.string.exchange_online), ((TextView) exchange).getText().toString());
        exchange.performClick();
        Intent code = shadowOf(activity).getNextStartedActivity();
        assertEquals(ResourceExchangeActivity.class.getName(), code.getComponent().getClassName());

        // Below the list, once it has loaded, the page's message.
        waitFor(() -> recommended.mBottomOnlinePageItemContainer.getVisibility() == View.VISIBLE);
        assertEquals("New themes every week", ((TextView) recommended.mBottomOnlinePageItemContainer.getChildAt(0)).getText().toString());

        // Its button opens a page of two lists, with a tab for each.
        ((ViewGroup) recommended.mBottomOnlinePageItemContainer.getChildAt(1)).getChildAt(0).performClick();
        Intent more = shadowOf(activity).getNextStartedActivity();
        ResourceBrowserActivity2 lists = Robolectric.buildActivity(
                Class.forName(more.getComponent().getClassName()).asSubclass(ResourceBrowserActivity2.class), more).setup().get();
        OnlineResourceListFragment twoLists = (OnlineResourceListFragment) lists.getFragmentManager().findFragmentByTag("tag-dynamic");
        assertEquals("Top", ((TextView) twoLists.mTabs.getChildAt(1)).getText().toString());
    }

    @Test
    public void aFreeStoreThemeIsDownloadedListedOnceAndApplied() throws Exception {
        deleteAll(new File(ThemeUtils.THEME_ZIP_DIR));
        ThemeTabActivity activity = Robolectric.buildActivity(ThemeTabActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ThemeTabActivity.class)).setup().get();
        ResourceDetailActivity detail = openFromShopWindow(activity, 0);
        assertEquals("Dawn", detail.currentResource.getTitle());
        TextView download = detail.findViewById(R.id.downloadButton);
        waitFor(() -> download.getText().length() > 0);
        assertEquals(activity.getString(R.string.resource_download), download.getText().toString());

        download.performClick();
        TextView apply = detail.findViewById(R.id.applyButton);
        waitFor(() -> apply.getVisibility() == View.VISIBLE);
        // Downloaded and imported, its button applies it.
        assertEquals(download.getText().toString(), View.GONE, download.getVisibility());
        assertEquals(activity.getString(R.string.resource_apply), apply.getText().toString());

        // The "My" tab lists it once.
        MiuiActionBar bar = activity.getMiuiActionBar();
        bar.setSelectedNavigationItem(bar.getTabCount() - 1);
        ResourceImportFragment local = (ResourceImportFragment) bar.getFragmentAt(bar.getTabCount() - 1);
        waitFor(() -> titles(local.mAdapter).contains("Dawn"));
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        assertEquals(List.of("Dawn"), titles(local.mAdapter));

        apply.performClick();
        waitFor(() -> detail.currentResource.getLocalId().equals(ThemeHelper.getCurrentThemeLocalId()));
        assertEquals(detail.currentResource.getLocalId(), ThemeHelper.getCurrentThemeLocalId());
    }

    @Test
    public void aPaidStoreThemeBoughtWhenSignedInReachesThePaymentAndStaysLocked() throws Exception {
        deleteAll(new File(ThemeUtils.THEME_ZIP_DIR));
        signIn("buyer@example.com", "secret");
        ThemeTabActivity activity = Robolectric.buildActivity(ThemeTabActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ThemeTabActivity.class)).setup().get();
        ResourceDetailActivity detail = openFromShopWindow(activity, 1);
        assertEquals("Dusk", detail.currentResource.getTitle());
        TextView buy = detail.findViewById(R.id.downloadButton);
        waitFor(() -> buy.getText().toString().startsWith(activity.getString(R.string.resource_buy)));
        assertEquals("Buy (3 coins)", buy.getText().toString()); // its word, then its price

        // The store says that the user hasn't bought it and takes an order for its price, which the
        // payment client is handed; nothing pays it.
        buy.performClick();
        waitFor(() -> purchase() != null);
        assertEquals("PaymentListener: purchase failed: code = 1 message = no payment service", purchase());
        assertFalse(org.robolectric.shadows.ShadowToast.showedToast(activity.getString(R.string.resource_server_out_of_service)));
        // It stays to be bought: no download starts.
        assertFalse(new File(detail.currentResource.getDownloadPath()).exists());
        assertEquals(View.GONE, detail.findViewById(R.id.applyButton).getVisibility());
        assertTrue(buy.getText().toString().startsWith(activity.getString(R.string.resource_buy)));
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "de")
    public void aPaidStoreThemesPriceOnAPhoneWithADecimalCommaEndsWithoutTheComma() throws Exception {
        deleteAll(new File(ThemeUtils.THEME_ZIP_DIR));
        signIn("buyer@example.com", "secret");
        ThemeTabActivity activity = Robolectric.buildActivity(ThemeTabActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ThemeTabActivity.class)).setup().get();
        ResourceDetailActivity detail = openFromShopWindow(activity, 1);
        TextView buy = detail.findViewById(R.id.downloadButton);
        waitFor(() -> buy.getText().toString().startsWith(activity.getString(R.string.resource_buy)));
        assertEquals("Buy (3 coins)", buy.getText().toString());
    }

    @Test
    public void aRedeemCodeOfTheStoreOpensItsThemeAndAnUnknownOneIsRefused() throws Exception {
        ThemeTabActivity activity = Robolectric.buildActivity(ThemeTabActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ThemeTabActivity.class)).setup().get();
        OnlineResourceListFragment recommended = (OnlineResourceListFragment) activity.getMiuiActionBar().getFragmentAt(0);
        waitFor(() -> recommended.mTopOnlinePageItemContainer.getChildCount() == 3);
        org.robolectric.Shadows.shadowOf(android.accounts.AccountManager.get(activity))
                .addAccount(new android.accounts.Account("ann@example.com", "com.xiaomi"));
        recommended.mTopOnlinePageItemContainer.getChildAt(0).findViewById(R.id.exchangeBtn).performClick();
        Intent codeScreen = shadowOf(activity).getNextStartedActivity();

        ResourceDetailActivity dusk = redeem(codeScreen, "DUSK202612");
        waitFor(() -> "Di".equals(dusk.currentResource.getAuthor()));
        assertEquals("Dusk", dusk.currentResource.getTitle());

        ResourceDetailActivity unknown = redeem(codeScreen, "NOSUCHCODE");
        TextView text = unknown.findViewById(R.id.loading_text);
        waitFor(() -> unknown.getString(R.string.resource_exchange_unavailable).equals(text.getText().toString()));
        assertEquals(unknown.getString(R.string.resource_exchange_unavailable), text.getText().toString());
        // Its page shows the refusal, and neither a preview nor a button of a theme that the code doesn't name.
        assertTrue(text.isShown());
        assertFalse(unknown.findViewById(R.id.previews).isShown());
        assertFalse(unknown.findViewById(R.id.downloadButton).isShown());
    }

    /** Types the code on the code screen and opens the detail screen that its redeem button starts. */
    private static ResourceDetailActivity redeem(Intent codeScreen, String code) throws Exception {
        ResourceExchangeActivity exchange = Robolectric.buildActivity(ResourceExchangeActivity.class, codeScreen).setup().get();
        ((android.widget.EditText) exchange.findViewById(R.id.text_uid)).setText(code);
        exchange.findViewById(R.id.exchange_online).performClick();
        Intent open = shadowOf(exchange).getNextStartedActivity();
        return Robolectric.buildActivity(Class.forName(open.getComponent().getClassName()).asSubclass(ResourceDetailActivity.class), open)
                .setup().get();
    }

    /** What the theme store's payment listener logged of the purchase, once it has ended. */
    private static String purchase() {
        for (org.robolectric.shadows.ShadowLog.LogItem item : org.robolectric.shadows.ShadowLog.getLogsForTag("Theme-SelteRix")) {
            if (item.msg.startsWith("PaymentListener:")) {
                return item.msg;
            }
        }
        return null;
    }

    /** Signs in on the cloud's sign-in screen, as a user does. */
    static void signIn(String user, String password) throws Exception {
        android.content.Context app = RuntimeEnvironment.getApplication();
        Intent login = new Intent("com.xiaomi.xmsf.action.XIAOMI_ACCOUNT_LOGIN").setPackage(app.getPackageName());
        com.xiaomi.xmsf.account.ui.LoginActivity screen = Robolectric.buildActivity(com.xiaomi.xmsf.account.ui.LoginActivity.class, login).setup().get();
        ((android.widget.EditText) screen.findViewById(R.id.et_account_name)).setText(user);
        ((android.widget.EditText) screen.findViewById(R.id.et_account_password)).setText(password);
        screen.findViewById(R.id.btn_login).performClick();
        waitFor(() -> android.accounts.AccountManager.get(app).getAccountsByType("com.xiaomi").length > 0);
    }

    /** Taps a cell of the recommended page's shop window and opens the detail it starts, filled from the store. */
    private static ResourceDetailActivity openFromShopWindow(ThemeTabActivity activity, int cell) throws Exception {
        OnlineResourceListFragment recommended = (OnlineResourceListFragment) activity.getMiuiActionBar().getFragmentAt(0);
        waitFor(() -> recommended.mTopOnlinePageItemContainer.getChildCount() == 3);
        ViewGroup shopWindow = (ViewGroup) recommended.mTopOnlinePageItemContainer.getChildAt(2);
        shopWindow.getChildAt(cell).findViewById(R.id.recommend_thumbnail).performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        ResourceDetailActivity detail = Robolectric.buildActivity(
                Class.forName(open.getComponent().getClassName()).asSubclass(ResourceDetailActivity.class), open).setup().get();
        waitFor(() -> detail.currentResource.getAuthor() != null && !detail.currentResource.getAuthor().isEmpty());
        return detail;
    }

    /** How many buttons that show no word the window shows. */
    static int wordlessButtons(View view) {
        int count = view instanceof android.widget.Button && view.isShown() && ((TextView) view).getText().length() == 0 ? 1 : 0;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            count += wordlessButtons(((ViewGroup) view).getChildAt(i));
        }
        return count;
    }

    private static List<String> titles(ResourceAdapter adapter) {
        List<String> titles = new ArrayList<>();
        for (DataGroup<Resource> group : adapter.getDataSet()) {
            for (Resource resource : group) {
                titles.add(resource.getTitle());
            }
        }
        return titles;
    }
}
