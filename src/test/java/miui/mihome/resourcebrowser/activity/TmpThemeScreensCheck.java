package miui.mihome.resourcebrowser.activity;

import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.content.Intent;
import android.media.RingtoneManager;

import com.android.thememanager.util.ThemeUtils;
import com.android.thememanager.util.UIHelper;

import java.io.File;
import java.io.FileOutputStream;

import miui.mihome.resourcebrowser.ResourceBrowser;
import miui.mihome.resourcebrowser.ResourceContext;
import miui.mihome.resourcebrowser.controller.ResourceControllerHub;
import miui.mihome.resourcebrowser.util.ResourceHelper;

import normerio.miui.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TmpThemeScreensCheck {
    private final Application app = RuntimeEnvironment.getApplication();

    private ResourceContext ctx(long type) {
        ResourceContext context = UIHelper.buildResourceContext(new ResourceContext(), new Intent().putExtra("REQUEST_RESOURCE_TYPE", type), app);
        return ResourceHelper.buildResourceContext(context, new Intent(), app);
    }

    @Test
    public void search() throws Exception {
        LocalThemesTest.deleteAll(new File(ThemeUtils.THEME_ZIP_DIR));
        LocalThemesTest.writeTheme(new File(ThemeUtils.THEME_ZIP_DIR, "forest.mtz"), "Green Forest", "Bo");
        ResourceContext context = ctx(-1L);
        ResourceBrowser.getInstance().setApplicationContext(app);
        ResourceBrowser.getInstance().setCurrentResourceContext(context);
        ResourceBrowser.getInstance().setCurrentController(new ResourceControllerHub(context));
        Intent intent = new Intent(app, SearchResourceActivity.class).putExtra("REQUEST_RES_CONTEXT", context).putExtra("search_key_word", "forest");
        SearchResourceActivity a = Robolectric.buildActivity(SearchResourceActivity.class, intent).setup().get();
        assertFalse(a.isFinishing());
        SearchResourceListFragment f = (SearchResourceListFragment) a.searchFragment;
        LocalThemesTest.waitFor(() -> false);
        System.out.println("SEARCH groups=" + f.adapter.getGroups().size() + " g0=" + f.adapter.getGroup(0).size() + (f.adapter.getGroups().size() > 1 ? " g1=" + f.adapter.getGroup(1).size() : ""));
        for (int i = 0; i < f.adapter.getCount(); i++) f.adapter.getView(i, null, new android.widget.FrameLayout(a));
    }

    @Test
    public void recommendList() throws Exception {
        ResourceContext context = ctx(-1L);
        ResourceBrowser.getInstance().setApplicationContext(app);
        ResourceBrowser.getInstance().setCurrentResourceContext(context);
        ResourceBrowser.getInstance().setCurrentController(new ResourceControllerHub(context));
        Intent intent = new Intent(app, ResourceListActivity.class).putExtra("REQUEST_RES_CONTEXT", context)
                .putExtra("REQUEST_IS_RECOMMEND_LIST", true).putExtra("REQUEST_RECOMMEND_ID", "sub1").putExtra("REQUEST_RECOMMEND_TITLE", "Picks");
        ResourceListActivity a = Robolectric.buildActivity(ResourceListActivity.class, intent).setup().get();
        assertFalse(a.isFinishing());
        LocalThemesTest.waitFor(() -> false);
        System.out.println("RECOMMEND ok " + a.getTitle());
    }

    @Test
    public void ringtones() throws Exception {
        File folder = new File(Environment.getMIUIStorageDirectory(), "ringtone");
        LocalThemesTest.deleteAll(folder);
        folder.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(folder, "bell.mp3"))) { out.write(new byte[2000]); }
        ResourceContext context = ctx(256L);
        Intent intent = new Intent(app, ResourceActivity.class).putExtra("REQUEST_RES_CONTEXT", context).putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, 1);
        ResourceActivity a = Robolectric.buildActivity(ResourceActivity.class, intent).setup().get();
        LocalResourceListActivity local = (LocalResourceListActivity) a.tabFragments.get(0);
        LocalThemesTest.waitFor(() -> !local.adapter.getGroup(0).isEmpty());
        System.out.println("RING display=" + context.getDisplayType() + " n=" + local.adapter.getGroup(0).size() + " stream=" + a.getVolumeControlStream());
        for (int i = 0; i < local.adapter.getCount(); i++) local.adapter.getView(i, null, new android.widget.FrameLayout(a));
        a.onPageSelected(1);
        LocalThemesTest.waitFor(() -> false);
    }
}
