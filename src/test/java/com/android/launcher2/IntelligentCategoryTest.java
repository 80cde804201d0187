package com.android.launcher2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.android.launcher2.shortcut.ShortcutFactory;
import com.miui.home.prefs.UserPreferenceManager;
import com.miui.selterix.R;
import com.miui.selterix.AppStart;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/**
 * The intelligent category: the desktop's apps grouped into folders by the categories that the
 * stubs' store gives them, Quick Notes (1001) in Tools and City Maps (1002) in Travel.
 */
@RunWith(RobolectricTestRunner.class)
public class IntelligentCategoryTest {
    private static final File APPS = new File("stubs/server/data/market/apps");
    @ClassRule
    public static TemporaryFolder tmp = new TemporaryFolder();
    private static StubServer server;

    @BeforeClass
    public static void startStore() throws Exception {
        server = StubServer.start(0, tmp.newFolder("data"));
        Files.copy(new File("stubs/server/data/market/categories.properties").toPath(), new File(server.folder("market"), "categories.properties").toPath());
        for (String name : new String[] {"1001.properties", "1002.properties"}) {
            Files.copy(new File(APPS, name).toPath(), new File(server.folder("market/apps"), name).toPath());
        }
    }

    @AfterClass
    public static void stopStore() {
        server.stop();
    }

    private List<ActivityController<? extends Activity>> home;

    @After
    public void endTheHomeScreen() {
        home.forEach(ActivityController::destroy); // a later test starts its own home screen
    }

    @Test
    public void leavingTheHomeScreenFetchesTheCategoriesThatTheShortcutGroupsTheAppsBy() throws Exception {
        Launcher launcher = categorize(null);

        assertEquals(null, ShadowToast.getTextOfLatestToast()); // not "no category data"
        List<String> notes = new ArrayList<>(), maps = new ArrayList<>();
        for (int i = 0; i < launcher.getWorkspace().getScreenCount(); i++) {
            folder(launcher.getWorkspace().getCellLayout(i), "Tools", notes);
            folder(launcher.getWorkspace().getCellLayout(i), "Travel", maps);
        }
        assertEquals("[Quick Notes]", notes.toString());
        assertEquals("[City Maps]", maps.toString());
    }

    @Test
    public void cancellingTheCategoryPutsTheIconsBackOnTheirScreens() throws Exception {
        List<String> before = new ArrayList<>();
        Launcher launcher = categorize(before);
        found(launcher.getWindow().getDecorView(), view -> view.getId() == R.id.btn_category_cancel).performClick();
        idle(10);
        home.forEach(ActivityController::destroy);
        home = AppStart.show(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)
                .setClassName("com.miui.selterix", "com.android.launcher2.Launcher")); // the next start of the desktop

        assertEquals(before, places(((Launcher) home.get(home.size() - 1).get()).getWorkspace()));
    }

    /**
     * Installs the two apps, puts the category's shortcut on the desktop and taps it; before the
     * tap, the desktop's places go into places if it is given.
     */
    private Launcher categorize(List<String> places) throws Exception {
        for (String id : new String[] {"1001", "1002"}) { // the system's installer takes them, as from a file manager
            RuntimeEnvironment.getApplication().startActivity(new Intent(Intent.ACTION_VIEW)
                    .setDataAndType(Uri.fromFile(new File(APPS, id + ".apk").getAbsoluteFile()), "application/vnd.android.package-archive")
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
        idle(50); // the installer's turn
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            continue; // it has come and gone
        }
        home = AppStart.show(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)
                .setClassName("com.miui.selterix", "com.android.launcher2.Launcher"));
        ActivityController<? extends Activity> controller = home.get(home.size() - 1);
        controller.pause().stop(); // the user opens an app
        for (int i = 0; i < 100 && UserPreferenceManager.getLocalizedCategoryName(RuntimeEnvironment.getApplication(), "com.example.maps") == null; i++) {
            idle(1);
        }
        controller.restart().resume();
        Launcher launcher = (Launcher) controller.get();
        launcher.setEditingState(Launcher.DEFINE_EDITING_STATE_NORMAL); // the widget list's toolbox puts the shortcut on the desktop
        idle(10);
        found(launcher.findViewById(R.id.widget_thumbnail_view), view -> view.getId() == 1 && view.getTag() != null).performClick();
        idle(5);
        android.widget.GridView tools = launcher.findViewById(R.id.tools_container);
        for (int i = 0; i < tools.getAdapter().getCount(); i++) {
            if (tools.getAdapter().getItemId(i) == 1) {
                tools.performItemClick(tools.getAdapter().getView(i, null, tools), i, 1);
            }
        }
        launcher.setEditingState(Launcher.DEFINE_EDITING_STATE_DISABLED);
        idle(10);
        if (places != null) {
            places.addAll(places(launcher.getWorkspace()));
        }
        found(launcher.getWorkspace(), view -> view.getTag() instanceof ShortcutInfo
                && ShortcutFactory.getShortcutId((ShortcutInfo) view.getTag()) == 1).performClick(); // the intelligent category's tap
        idle(10);
        return launcher;
    }

    /** Each desktop item as "screen index: title (cellX, cellY)". */
    private static List<String> places(Workspace workspace) {
        List<String> places = new ArrayList<>();
        for (int i = 0; i < workspace.getScreenCount(); i++) {
            ViewGroup layout = workspace.getCellLayout(i);
            for (int k = 0; k < layout.getChildCount(); k++) {
                Object tag = layout.getChildAt(k).getTag();
                if (tag instanceof ShortcutInfo || tag instanceof FolderInfo) {
                    ItemInfo info = (ItemInfo) tag;
                    places.add(i + ": " + (tag instanceof ShortcutInfo ? ((ShortcutInfo) tag).title : ((FolderInfo) tag).title)
                            + " (" + info.cellX + ", " + info.cellY + ")");
                }
            }
        }
        Collections.sort(places);
        return places;
    }

    private static View found(View view, java.util.function.Predicate<View> wanted) {
        if (wanted.test(view)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = found(((ViewGroup) view).getChildAt(i), wanted);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The titles of the apps in the folder of that title on the page. */
    private static void folder(ViewGroup parent, String title, List<String> apps) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (child.getTag() instanceof FolderInfo && title.equals(String.valueOf(((FolderInfo) child.getTag()).title))) {
                FolderInfo info = (FolderInfo) child.getTag();
                for (int k = 0; k < info.count(); k++) {
                    apps.add(String.valueOf(info.getItem(k).title));
                }
            } else if (child instanceof ViewGroup) {
                folder((ViewGroup) child, title, apps);
            }
        }
    }

    private static void idle(int times) throws InterruptedException {
        for (int i = 0; i < times; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
    }
}
