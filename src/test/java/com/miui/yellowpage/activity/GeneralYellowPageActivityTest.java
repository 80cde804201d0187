package com.miui.yellowpage.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.ListView;

import com.miui.selterix.R;
import com.miui.yellowpage.base.model.Module;

import java.io.File;
import java.nio.file.Files;
import java.util.Locale;

import normerio.miui.provider.yellowpage.utils.YellowPageHandler;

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

/**
 * The "my yellow pages" screen, opened by a navigation module whose third-app action names it:
 * it opens on its recent tab, which lists a page the user has viewed, and its favorite tab lists
 * the page the user added from the page's own menu.
 */
@RunWith(RobolectricTestRunner.class)
public class GeneralYellowPageActivityTest {
    @ClassRule
    public static TemporaryFolder data = new TemporaryFolder();
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start(0, data.getRoot());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    private static int waitForRows(Fragment fragment) throws InterruptedException {
        ListView list = (ListView) fragment.getView().findViewById(android.R.id.list);
        for (int i = 0; i < 250 && list.getAdapter().getCount() == 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return list.getAdapter().getCount();
    }

    @Test
    public void aViewedPageIsRecentAndOneAddedFromItsMenuIsAFavorite() throws Exception {
        Locale.setDefault(Locale.US);
        android.app.Application app = RuntimeEnvironment.getApplication();
        YellowPageHandler.insertYellowPage(app, normerio.miui.provider.yellowpage.model.YellowPage.fromJson(
                "{\"id\":42,\"name\":\"City Bank\",\"phones\":[{\"number\":\"4008205551\"}]}"));
        Intent view = new Intent("com.miui.yellowpage.action.VIEW").setPackage(app.getPackageName())
                .putExtra("com.miui.yellowpage.extra.yid", 42L);
        Activity detail = Robolectric.buildActivity(YellowPageActivity.class, view).setup().get();
        for (int i = 0; i < 250 && !"City Bank".contentEquals(detail.getTitle()); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(shadowOf(detail).clickMenuItem(R.id.menu_favorite));

        Module module = Module.fromJson(app, "{\"moduleTplId\":3,\"moduleId\":7,\"actions\":[{\"actionName\":"
                + "\"callThirdApp\",\"actionParams\":{\"action\":\"android.intent.action.VIEW\",\"packageClass\":"
                + "\"com.miui.yellowpage.activity.GeneralYellowPageActivity\"}}]}");
        Intent intent = Module.findResolvableIntent(app, module.getActions());
        assertNotNull(intent);
        assertEquals(GeneralYellowPageActivity.class.getName(), intent.getComponent().getClassName());
        GeneralYellowPageActivity activity = Robolectric.buildActivity(GeneralYellowPageActivity.class, intent)
                .setup().get();
        assertEquals("My yellow pages", activity.getTitle().toString()); // its own title, not the app's name
        shadowOf(Looper.getMainLooper()).idle();
        Fragment recent = activity.getFragmentManager().findFragmentByTag("RecentYellowPageFragment");
        assertFalse(recent.isHidden());
        assertEquals(1, waitForRows(recent));

        activity.getActionBar().selectTab(activity.getActionBar().getTabAt(1));
        shadowOf(Looper.getMainLooper()).idle();
        Fragment favorite = activity.getFragmentManager().findFragmentByTag("FavoriteYellowPageFragment");
        assertTrue(recent.isHidden());
        assertFalse(favorite.isHidden());
        assertEquals(1, waitForRows(favorite));
    }

    @Test
    public void aFavoriteRowShowsThePagesPicture() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        Files.copy(new File("stubs/server/data/yellowpage/City Water Service.png").toPath(),
                new File(server.folder("yellowpage"), "City Water Service.png").toPath());
        YellowPageHandler.insertYellowPage(app, normerio.miui.provider.yellowpage.model.YellowPage.fromJson(
                "{\"id\":43,\"name\":\"City Water Service\",\"thumbnail\":\"City Water Service\",\"phones\":[{\"number\":\"96116\"}]}"));
        Activity detail = Robolectric.buildActivity(YellowPageActivity.class, new Intent("com.miui.yellowpage.action.VIEW")
                .setPackage(app.getPackageName()).putExtra("com.miui.yellowpage.extra.yid", 43L)).setup().get();
        for (int i = 0; i < 250 && !"City Water Service".contentEquals(detail.getTitle()); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(shadowOf(detail).clickMenuItem(R.id.menu_favorite));
        GeneralYellowPageActivity activity = Robolectric.buildActivity(GeneralYellowPageActivity.class).setup().get();
        activity.getActionBar().selectTab(activity.getActionBar().getTabAt(1));
        shadowOf(Looper.getMainLooper()).idle();
        Fragment favorite = activity.getFragmentManager().findFragmentByTag("FavoriteYellowPageFragment");
        assertEquals(1, waitForRows(favorite));
        ListView list = (ListView) favorite.getView().findViewById(android.R.id.list);
        ImageView thumbnail = (ImageView) list.getChildAt(0).findViewById(R.id.thumbnail);
        for (int i = 0; i < 250 && !(thumbnail.getDrawable() instanceof BitmapDrawable
                && shadowOf(thumbnail.getDrawable()).getCreatedFromResId() != R.drawable.ic_contact_sp_picture); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // the page's own picture, not the contact picture that stands in until it comes
        assertTrue(shadowOf(thumbnail.getDrawable()).getCreatedFromResId() != R.drawable.ic_contact_sp_picture);
    }
}
