package miui.mihome.resourcebrowser.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.android.thememanager.util.UIHelper;
import com.miui.selterix.R;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import miui.mihome.resourcebrowser.ResourceContext;
import miui.mihome.resourcebrowser.controller.ControllerObserver;
import miui.mihome.resourcebrowser.util.ResourceHelper;

import normerio.miui.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** The resource browser's tabbed screen (local and online lists) over a resource kind's context. */
@RunWith(RobolectricTestRunner.class)
public class ResourceActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @org.junit.After
    public void tearDown() throws InterruptedException {
        LocalThemesTest.settle();
    }

    /** A lock style put in the storage, and the resource browser opened on the lock styles. */
    private Intent nightStyle() throws Exception {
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
        return new Intent(app, ResourceActivity.class).putExtra("REQUEST_RES_CONTEXT", context);
    }

    @Test
    public void itsLocalTabListsTheStorageAndATapOpensTheDetail() throws Exception {
        Intent intent = nightStyle();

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

    /**
     * The import of a style ends while the list's first load, which read the folder before it,
     * is still under way: the list loads again and shows it.
     */
    @Test
    public void aStyleImportedWhileTheListLoadsIsListed() throws Exception {
        Intent intent = nightStyle();
        // The kind's data folder, as a visit before left it.
        new File(((ResourceContext) intent.getSerializableExtra("REQUEST_RES_CONTEXT")).getMetaFolder()).mkdirs();
        // The screen's background work is held, to run in the order that a busy device may give it.
        List<Runnable> held = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        ActivityController<ResourceActivity> screen = Robolectric.buildActivity(ResourceActivity.class, intent).create().start().postCreate(null);
        LocalResourceListActivity local = (LocalResourceListActivity) screen.get().tabFragments.get(0);
        // Once the load has read the folder, the import (the other work held) runs to its end.
        local.controller.getLocalController().addObserver(new ControllerObserver() {
            @Override
            public void onResourceChanged() {
                while (!held.isEmpty()) {
                    held.remove(0).run();
                }
            }

            @Override
            public void onResourceRefreshed() {
            }
        });
        screen.resume().visible();
        for (int i = 0; i < 10 && local.adapter.getGroup(0).isEmpty(); i++) {
            while (!held.isEmpty()) {
                held.remove(0).run();
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("Night", local.adapter.getGroup(0).get(0).getTitle());
    }
}
