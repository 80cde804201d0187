package miui.mihome.resourcebrowser.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.android.thememanager.util.UIHelper;
import com.miui.selterix.R;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import miui.mihome.resourcebrowser.ResourceContext;
import miui.mihome.resourcebrowser.util.ResourceHelper;

import normerio.miui.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The resource browser's tabbed screen (local and online lists) over a resource kind's context. */
@RunWith(RobolectricTestRunner.class)
public class ResourceActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @org.junit.After
    public void tearDown() throws InterruptedException {
        LocalThemesTest.settle();
    }

    @Test
    public void itsLocalTabListsTheStorageAndATapOpensTheDetail() throws Exception {
        File folder = new File(Environment.getMIUIStorageDirectory(), "lockstyle");
        LocalThemesTest.deleteAll(folder);
        folder.mkdirs();
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(folder, "night.mtz")))) {
            zip.putNextEntry(new ZipEntry("description.xml"));
            zip.write("<lockstyle><title>Night</title><author>Cy</author></lockstyle>".getBytes(StandardCharsets.UTF_8));
            zip.putNextEntry(new ZipEntry("lockstyle"));
            zip.write("<Lockscreen version=\"1\"/>".getBytes(StandardCharsets.UTF_8));
        }
        ResourceContext context = UIHelper.buildResourceContext(new ResourceContext(), new Intent().putExtra("REQUEST_RESOURCE_TYPE", 4096L), app);
        context = ResourceHelper.buildResourceContext(context, new Intent(), app);
        Intent intent = new Intent(app, ResourceActivity.class).putExtra("REQUEST_RES_CONTEXT", context);

        ResourceActivity activity = Robolectric.buildActivity(ResourceActivity.class, intent).setup().get();
        LocalResourceListActivity local = (LocalResourceListActivity) activity.tabFragments.get(0);
        LocalThemesTest.waitFor(() -> !local.adapter.getGroup(0).isEmpty());
        assertEquals("Night", local.adapter.getGroup(0).get(0).getTitle());

        // A tap on its thumbnail opens the detail screen on it.
        View row = local.adapter.getView(0, null, new FrameLayout(activity));
        ((ViewGroup) ((ViewGroup) row).getChildAt(1)).getChildAt(0).findViewById(R.id.thumbnail).performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        ResourceDetailActivity detail = Robolectric.buildActivity(
                Class.forName(open.getComponent().getClassName()).asSubclass(ResourceDetailActivity.class), open).setup().get();
        assertEquals("Night", detail.currentResource.getTitle());
    }
}
