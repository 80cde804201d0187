package com.android.contacts.yellowpage;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.miui.yellowpage.YellowPageData;
import com.miui.yellowpage.base.location.NetworkLocator;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import stubserver.StubServer;

/**
 * The city picker of the yellow-page search, opened as NavigationFragment opens it from the search
 * bar's city name: the city located last comes first, then the server's city list, and picking
 * one hands back its name and id.
 */
@RunWith(RobolectricTestRunner.class)
public class LocationActivityTest {
    @ClassRule
    public static TemporaryFolder data = new TemporaryFolder();
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = YellowPageData.serve(data.getRoot(), "cities.tsv", "101020100\tShanghai\n101280101\tGuangzhou\n");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }
    private static void setLocated(String name, String id) throws Exception {
        for (Object[] field : new Object[][] {{"cityName", name}, {"cityLocId", id},
                {"cityTime", name == null ? 0L : System.currentTimeMillis()}}) {
            Field f = NetworkLocator.class.getDeclaredField((String) field[0]);
            f.setAccessible(true);
            f.set(null, field[1]);
        }
    }

    @After
    public void forgetTheCity() throws Exception {
        setLocated(null, null);
    }

    @Test
    public void theLocatedCityComesBeforeTheServersAndAPickedOneReturnsItsNameAndId() throws Exception {
        setLocated("Beijing", "101010100");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LocationActivity.class);
        LocationActivity activity = Robolectric.buildActivity(LocationActivity.class, intent).setup().get();
        assertEquals("Choose a city", activity.getTitle().toString()); // its own title, not the app's name
        ListView list = activity.getListView();
        for (int i = 0; i < 1250 && list.getAdapter().getCount() == 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("Beijing", list.getAdapter().getItem(0));
        assertEquals("Guangzhou", list.getAdapter().getItem(2));

        shadowOf(list).performItemClick(1);
        ShadowActivity shadow = shadowOf(activity);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals("101020100", shadow.getResultIntent().getStringExtra("result_backend_data"));
        assertEquals("Shanghai", shadow.getResultIntent().getStringExtra("result_presentation"));
    }
}
