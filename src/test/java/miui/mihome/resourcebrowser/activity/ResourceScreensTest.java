package miui.mihome.resourcebrowser.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;

import com.android.thememanager.controller.ThemeController;
import com.android.thememanager.util.ThemeHelper;
import com.android.thememanager.util.UIHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import miui.mihome.resourcebrowser.ResourceBrowser;
import miui.mihome.resourcebrowser.ResourceContext;
import miui.mihome.resourcebrowser.model.Resource;
import miui.mihome.resourcebrowser.util.ResourceHelper;
import miui.mihome.resourcebrowser.widget.DataGroup;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The resource browser's detail (and its apply), search and trial screens, opened from the intents the app sends. */
@RunWith(RobolectricTestRunner.class)
public class ResourceScreensTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ResourceContext context;

    @Before
    public void setUp() {
        // What the wallpaper list (ThemeTabActivity) leaves in the shared browser state.
        ResourceBrowser browser = ResourceBrowser.getInstance();
        browser.setApplicationContext(app);
        context = UIHelper.buildResourceContext(new ResourceContext(), new Intent().putExtra("REQUEST_RESOURCE_TYPE", 2L), app);
        context = ResourceHelper.buildResourceContext(context, new Intent(), app);
        browser.setCurrentResourceContext(context);
        browser.setCurrentController(new ThemeController(context));
    }

    @After
    public void tearDown() throws InterruptedException {
        // The lists' loads run on AsyncTask's pool: they end in this test, not in the next one's setup.
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        for (int i = 0; i < 100 && pool.getActiveCount() > 0; i++) {
            Thread.sleep(50);
        }
        org.robolectric.Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theDetailScreenShowsTheListItemItIsOpenedOn() {
        List<DataGroup<Resource>> groups = new ArrayList<>();
        DataGroup<Resource> group = new DataGroup<>();
        Resource first = new Resource();
        first.setLocalId("first");
        first.setTitle("First");
        Resource second = new Resource();
        second.setLocalId("second");
        second.setTitle("Second");
        group.add(first);
        group.add(second);
        groups.add(group);
        ResourceBrowser.getInstance().setDataGroups(groups);
        // As ResourceListFragment.startDetailActivity / BaseResourceFragment send it.
        Intent intent = new Intent(app, ResourceDetailActivity.class);
        intent.putExtra("REQUEST_RES_INDEX", 1);
        intent.putExtra("REQUEST_RES_GROUP", 0);
        intent.putExtra("REQUEST_SOURCE_TYPE", 1);

        ResourceDetailActivity detail = Robolectric.buildActivity(ResourceDetailActivity.class, intent).setup().get();

        assertFalse(detail.isFinishing());
        assertSame(second, detail.currentResource);
    }

    @Test
    public void theDetailScreenOpenedPastTheEndOfItsListCloses() {
        List<DataGroup<Resource>> groups = new ArrayList<>();
        DataGroup<Resource> group = new DataGroup<>();
        Resource only = new Resource();
        only.setLocalId("only");
        group.add(only);
        groups.add(group);
        ResourceBrowser.getInstance().setDataGroups(groups);
        Intent intent = new Intent(app, ResourceDetailActivity.class);
        intent.putExtra("REQUEST_RES_INDEX", 1);
        intent.putExtra("REQUEST_RES_GROUP", 0);

        ResourceDetailActivity detail = Robolectric.buildActivity(ResourceDetailActivity.class, intent).create().get();

        assertTrue(detail.isFinishing());
    }

    @Test
    public void theSearchScreenHandsItsKeywordToItsResultList() {
        // As ThemeSearchClickListener sends it, with the keyword of the search.
        Intent intent = new Intent(app, ResourceSearchListActivity.class);
        intent.putExtra("REQUEST_RES_CONTEXT", context);
        intent.putExtra("search_key_word", "blue");

        ResourceSearchListActivity search = Robolectric.buildActivity(ResourceSearchListActivity.class, intent).setup().get();

        assertFalse(search.isFinishing());
        assertEquals("blue", search.mFragment.getArguments().getString("search_key_word"));
    }

    @Test
    public void theTrialDialogOpensFromTheTrialTimersIntent() {
        Resource resource = new Resource();
        resource.setLocalId("trial");
        resource.setTitle("Trial theme");
        // As ResourceTrial.startTimer sends it when the trial time is up.
        Intent intent = new Intent(app, ResourceTrialDialogActivity.class);
        intent.putExtra("REQUEST_RES_CONTEXT", context);
        intent.putExtra("REQUEST_RES_OBJECT", resource);

        ResourceTrialDialogActivity trial = Robolectric.buildActivity(ResourceTrialDialogActivity.class, intent).setup().get();

        assertFalse(trial.isFinishing());
        assertEquals("trial", trial.mResource.getLocalId());
        assertNotNull(trial.getFragmentManager().findFragmentByTag("trial_dialog"));
    }

    @Test
    public void applyingAThemeInItsDetailMakesItTheCurrentTheme() {
        // The theme list's context (no REQUEST_RESOURCE_TYPE: a whole theme), as ThemeTabActivity builds it.
        ResourceContext themes = UIHelper.buildResourceContext(new ResourceContext(), new Intent(), app);
        assertEquals("theme", themes.getResourceCode());
        ResourceBrowser.getInstance().setCurrentResourceContext(themes);
        ResourceBrowser.getInstance().setCurrentController(new ThemeController(themes));
        // A built-in theme: its rights need no check.
        String builtIn = "3f95f7fc-9dfa-4f74-9e85-c238a3150261";
        Resource theme = new Resource();
        theme.setLocalId(builtIn);
        theme.setTitle("Default");
        theme.setMetaPath(app.getFilesDir() + "/" + builtIn + ".mrm");
        List<DataGroup<Resource>> groups = new ArrayList<>();
        DataGroup<Resource> group = new DataGroup<>();
        group.add(theme);
        groups.add(group);
        ResourceBrowser.getInstance().setDataGroups(groups);
        Intent intent = new Intent(app, ResourceDetailActivity.class);
        intent.putExtra("REQUEST_RES_INDEX", 0);
        intent.putExtra("REQUEST_RES_GROUP", 0);
        ResourceDetailActivity detail = Robolectric.buildActivity(ResourceDetailActivity.class, intent).setup().get();

        // What the operation bar's apply button asks of its handler.
        detail.operationHandler.onApplyEventPerformed();

        assertEquals(builtIn, ThemeHelper.getCurrentThemeLocalId());
    }
}
