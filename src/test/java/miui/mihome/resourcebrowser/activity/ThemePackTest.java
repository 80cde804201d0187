package miui.mihome.resourcebrowser.activity;

import static miui.mihome.resourcebrowser.activity.LocalThemesTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.android.thememanager.activity.ThemeTabActivity;
import com.miui.selterix.R;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

import miui.mihome.resourcebrowser.model.Resource;
import miui.mihome.resourcebrowser.util.ResourceHelper;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** The theme store's pack and its button's page of lists, on the start command's store data (stubs/server/data). */
@RunWith(RobolectricTestRunner.class)
public class ThemePackTest {
    @ClassRule
    public static TemporaryFolder data = new TemporaryFolder();
    private static StubServer server;

    @BeforeClass
    public static void startStore() throws Exception {
        for (String part : new String[] {"theme", "micloud"}) {
            Path from = new File("stubs/server/data", part).toPath();
            try (Stream<Path> files = Files.walk(from)) {
                for (Path file : (Iterable<Path>) files::iterator) {
                    Path to = data.getRoot().toPath().resolve(part).resolve(from.relativize(file).toString());
                    if (!Files.exists(to)) {
                        Files.copy(file, to);
                    }
                }
            }
        }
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
    public void thePackShowsItsThemesPricesAndTheSavingAndBuyingItSignedOutLeadsToSignIn() throws Exception {
        OnlineResourceListFragment pack = openPack();
        // Sunrise (free) and Dusk (3) cost 3 together; the pack costs 2.
        TextView origin = pack.mPurchaseView.findViewById(R.id.origin_price);
        assertEquals(pack.getString(R.string.adv_purchase_origin_price, ResourceHelper.formatPrice(pack.mActivity, 300)), origin.getText().toString());
        assertEquals(pack.getString(R.string.adv_purchase_price_after_discount, ResourceHelper.formatPrice(pack.mActivity, 100)),
                ((TextView) pack.mPurchaseView.findViewById(R.id.discount_price)).getText().toString());
        Button buy = pack.mPurchaseView.findViewById(R.id.purchase_button);
        assertEquals(ResourceHelper.formatPrice(pack.mActivity, 200), buy.getText().toString());

        buy.performClick();
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(pack.mActivity).getNextStartedActivity()) != null);
        // The account's sign-in (its welcome screen).
        assertEquals("com.xiaomi.xmsf.action.XIAOMI_ACCOUNT_WELCOME", started[0].getAction());
    }

    @Test
    public void buyingThePackSignedInReachesTheBillingAndStaysUnpaidUntilTheStoreSaysItIsBought() throws Exception {
        OnlineThemesTest.signIn("demo@example.com", "demo123");
        OnlineResourceListFragment pack = openPack();
        pack.mPurchaseView.findViewById(R.id.purchase_button).performClick();
        String unpaid = pack.getString(R.string.purchase_error) + " (1): no payment service";
        waitFor(() -> ShadowToast.showedToast(unpaid));
        assertTrue(ShadowToast.showedToast(unpaid));
        for (Resource theme : pack.mAdapter.getDataGroup(1)) {
            assertFalse(theme.getTitle(), new File(theme.getDownloadPath()).exists());
        }

        // Bought (by the test's own call to the store), Buy downloads the pack's themes.
        stubserver.ThemeStoreServer.markBought("duo");
        pack.mPurchaseView.findViewById(R.id.purchase_button).performClick();
        waitFor(() -> pack.mAdapter.getDataGroup(1).stream().allMatch(theme -> new File(theme.getDownloadPath()).exists()));
        for (Resource theme : pack.mAdapter.getDataGroup(1)) {
            assertTrue(theme.getTitle(), new File(theme.getDownloadPath()).exists());
        }
    }

    @Test
    public void theStorePagesButtonOpensItsPageOfListsEachHoldingItsThemes() throws Exception {
        OnlineResourceListFragment recommended = recommended();
        waitFor(() -> recommended.mBottomOnlinePageItemContainer.getChildCount() > 0);
        ((ViewGroup) recommended.mBottomOnlinePageItemContainer.getChildAt(0)).getChildAt(0).performClick();
        OnlineResourceListFragment lists = openStarted(recommended);
        assertEquals("Paid", ((TextView) lists.mTabs.getChildAt(1)).getText().toString());
        waitFor(() -> titles(lists).contains("Sunrise"));
        assertEquals(List.of("Sunrise"), titles(lists));
        lists.mTabs.getChildAt(1).performClick();
        waitFor(() -> titles(lists).contains("Dusk"));
        assertEquals(List.of("Dusk"), titles(lists));
    }

    /** The recommended page of the store's tab, once its items above the list have come. */
    private static OnlineResourceListFragment recommended() throws InterruptedException {
        ThemeTabActivity activity = Robolectric.buildActivity(ThemeTabActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ThemeTabActivity.class)).setup().get();
        OnlineResourceListFragment recommended = (OnlineResourceListFragment) activity.getMiuiActionBar().getFragmentAt(0);
        waitFor(() -> recommended.mTopOnlinePageItemContainer.getChildCount() == 3);
        return recommended;
    }

    /** Taps the pack's cell of the recommended page and opens its page, once its prices are shown. */
    private static OnlineResourceListFragment openPack() throws Exception {
        OnlineResourceListFragment recommended = recommended();
        ((ViewGroup) recommended.mTopOnlinePageItemContainer.getChildAt(1)).getChildAt(1).findViewById(R.id.recommend_thumbnail).performClick();
        OnlineResourceListFragment pack = openStarted(recommended);
        waitFor(() -> pack.mPurchaseView != null && ((Button) pack.mPurchaseView.findViewById(R.id.purchase_button)).getText().toString()
                .equals(ResourceHelper.formatPrice(pack.mActivity, 200)) && pack.mAdapter.getDataGroup(1).size() == 2);
        return pack;
    }

    /** The page of lists that a tap on the page started. */
    private static OnlineResourceListFragment openStarted(OnlineResourceListFragment page) throws Exception {
        Intent open = shadowOf(page.mActivity).getNextStartedActivity();
        ResourceBrowserActivity2 lists = Robolectric.buildActivity(
                Class.forName(open.getComponent().getClassName()).asSubclass(ResourceBrowserActivity2.class), open).setup().get();
        return (OnlineResourceListFragment) lists.getFragmentManager().findFragmentByTag("tag-dynamic");
    }

    private static List<String> titles(OnlineResourceListFragment list) {
        List<String> titles = new ArrayList<>();
        for (Resource resource : list.mAdapter.getDataGroup(1)) {
            titles.add(resource.getTitle());
        }
        return titles;
    }
}
