package miui.mihome.resourcebrowser.activity;

import static miui.mihome.resourcebrowser.activity.LocalThemesTest.deleteAll;
import static miui.mihome.resourcebrowser.activity.LocalThemesTest.waitFor;
import static miui.mihome.resourcebrowser.activity.LocalThemesTest.writeTheme;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.android.thememanager.activity.ThemeTabActivity;
import com.android.thememanager.util.ThemeUtils;
import com.miui.selterix.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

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
        server = StubServer.start(0, data.getRoot());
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
        assertEquals(List.of("Dawn", "Forest Night"), titles(online.mAdapter));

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
    public void theRecommendedPageShowsAShopWindowOfTheStoresThemesWhoseTapOpensTheDetail() throws Exception {
        ThemeTabActivity activity = Robolectric.buildActivity(ThemeTabActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ThemeTabActivity.class)).setup().get();

        // Above the recommended list, a cell per theme of the store.
        OnlineResourceListFragment recommended = (OnlineResourceListFragment) activity.getMiuiActionBar().getFragmentAt(0);
        waitFor(() -> recommended.mTopOnlinePageItemContainer.getChildCount() > 0);
        assertEquals(View.VISIBLE, recommended.mTopOnlinePageItemContainer.getVisibility());
        ViewGroup shopWindow = (ViewGroup) recommended.mTopOnlinePageItemContainer.getChildAt(0);
        assertEquals(2, shopWindow.getChildCount());

        // A tap on the second opens the detail of "Forest Night", filled from the store.
        shopWindow.getChildAt(1).findViewById(R.id.recommend_thumbnail).performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        ResourceDetailActivity detail = Robolectric.buildActivity(
                Class.forName(open.getComponent().getClassName()).asSubclass(ResourceDetailActivity.class), open).setup().get();
        waitFor(() -> "Cy".equals(detail.currentResource.getAuthor()));
        assertEquals("Forest Night", detail.currentResource.getTitle());
        assertEquals("Cy", detail.currentResource.getAuthor());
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
