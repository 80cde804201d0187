package miui.mihome.resourcebrowser.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;

import com.android.thememanager.util.UIHelper;
import com.miui.selterix.R;

import miui.mihome.resourcebrowser.ResourceContext;
import miui.mihome.resourcebrowser.ResourceBrowser;
import miui.mihome.resourcebrowser.activity.ResourceBrowserActivity2;
import miui.mihome.resourcebrowser.activity.ResourceWebActivity;
import miui.mihome.resourcebrowser.model.Page;
import miui.mihome.resourcebrowser.model.PageGroup;
import miui.mihome.resourcebrowser.model.RecommendItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** The recommended items of a theme page: a list item opens its pages as tabs, a web item its page in the app's web screen. */
@RunWith(RobolectricTestRunner.class)
public class RecommendItemsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void aWebItemOpensItsPageInTheWebScreen() {
        ResourceContext themes = UIHelper.buildResourceContext(new ResourceContext(), new Intent(), app);
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        RecommendGridWebItem item = new RecommendGridWebItem(page, null);
        item.recommendItem = new RecommendItem();
        item.recommendItem.setItemId("http://zhuti.example/page/autumn");
        item.recommendItem.setTitle("Autumn");
        item.recommendItem.setFlags(1L); // open in the app

        item.startRelatedActivity(themes);

        Intent intent = shadowOf(page).getNextStartedActivity();
        assertNotNull(app.getPackageManager().resolveActivity(intent, 0));
        ResourceWebActivity web = Robolectric.buildActivity(ResourceWebActivity.class, intent).setup().get();
        assertFalse(web.isFinishing());
        String loaded = shadowOf((WebView) web.findViewById(R.id.webview0)).getLastLoadedUrl();
        assertTrue(loaded, loaded.startsWith("http://zhuti.example/page/autumn"));
        assertEquals("Autumn", web.getActionBar().getTitle());
    }

    @Test
    public void aListItemOpensItsPageGroupsAsTabs() {
        ResourceContext themes = UIHelper.buildResourceContext(new ResourceContext(), new Intent(), app);
        ResourceBrowser.getInstance().setCurrentResourceContext(themes);
        ShadowPausedAsyncTask.overrideExecutor(new PausedExecutorService()); // the pages' server requests are held
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        RecommendGridListItem item = new RecommendGridListItem(page, null);
        item.recommendItem = new RecommendItem();
        item.recommendItem.setTitle("Autumn");
        for (String title : new String[] { "Free", "Paid" }) {
            PageGroup group = new PageGroup();
            group.setTitle(title);
            Page list = new Page();
            list.setTitle(title);
            group.addPage(list);
            item.recommendItem.addPageGroup(group);
        }

        item.startRelatedActivity(themes);

        Intent intent = shadowOf(page).getNextStartedActivity();
        assertNotNull(app.getPackageManager().resolveActivity(intent, 0));
        ResourceBrowserActivity2 tabs = Robolectric.buildActivity(ResourceBrowserActivity2.class, intent).setup().get();
        assertFalse(tabs.isFinishing());
        assertEquals(2, tabs.getActionBar().getTabCount());
        assertEquals("Autumn", tabs.getActionBar().getTitle());
    }
}
