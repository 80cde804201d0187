package com.android.contacts.yellowpage;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ListView;

import com.android.contacts.activities.PeopleActivity;
import com.miui.selterix.R;
import com.miui.yellowpage.YellowPageData;
import com.miui.yellowpage.activity.YellowPageActivity;
import com.miui.yellowpage.base.location.NetworkLocator;

import java.lang.reflect.Field;

import normerio.miui.provider.yellowpage.model.YellowPage;
import normerio.miui.provider.yellowpage.utils.YellowPageHandler;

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
 * bar's city name: the city located last (a page's detail locates it, the stubs' server names the
 * position's city) is the search's city and comes first, then the server's city list, and picking
 * one hands back its name and id.
 */
@RunWith(RobolectricTestRunner.class)
public class LocationActivityTest {
    @ClassRule
    public static TemporaryFolder data = new TemporaryFolder();
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = YellowPageData.serve(data.getRoot(), "cities.tsv",
                "101010100\tBeijing\t39.9042\t116.4074\tBeijing\n101020100\tShanghai\n101280101\tGuangzhou\n");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** Forgets the city located so far (an earlier test's view may have located one), as a new process. */
    static void forgetTheCity() throws Exception {
        Field time = NetworkLocator.class.getDeclaredField("cityTime");
        time.setAccessible(true);
        time.set(null, 0L);
    }

    @After
    public void forgetTheLocatedCity() throws Exception {
        forgetTheCity();
    }

    @Test
    public void aPagesDetailLocatesTheCityThatTheSearchsCityButtonAndThePickerShow() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        YellowPageHandler.insertYellowPage(app, YellowPage.fromJson("{\"id\":42,\"name\":\"City Bank\"}"));
        Intent detail = new Intent("com.miui.yellowpage.action.VIEW").setPackage(app.getPackageName())
                .putExtra("com.miui.yellowpage.extra.yid", 42L);
        Robolectric.buildActivity(YellowPageActivity.class, detail).setup();
        for (int i = 0; i < 1000 && new NetworkLocator(app).getLastKnownCity() == null; i++) {
            Thread.sleep(20); // its view's record locates the phone's city
        }
        Intent home = new Intent(Intent.ACTION_MAIN).setClassName(app, PeopleActivity.class.getName());
        PeopleActivity people = Robolectric.buildActivity(PeopleActivity.class, home).setup().get();
        ((ViewGroup) people.findViewById(R.id.people_tabs)).getChildAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        NavigationFragment fragment = (NavigationFragment) people.getFragmentManager()
                .findFragmentByTag(NavigationFragment.class.getName());
        fragment.getView().findViewById(R.id.input).performClick();
        for (int i = 0; i < 250 && fragment.mSearchActionModeCityName.getText().length() == 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("Beijing", fragment.mSearchActionModeCityName.getText().toString());

        fragment.mSearchActionModeCityName.performClick();
        Intent intent = shadowOf(people).getNextStartedActivity();
        LocationActivity activity = Robolectric.buildActivity(LocationActivity.class, intent).setup().get();
        assertEquals("Choose a city", activity.getTitle().toString()); // its own title, not the app's name
        ListView list = activity.getListView();
        for (int i = 0; i < 1250 && list.getAdapter().getCount() == 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(4, list.getAdapter().getCount()); // the located city, then the server's three
        assertEquals("Beijing", list.getAdapter().getItem(0));
        assertEquals("Guangzhou", list.getAdapter().getItem(3));

        shadowOf(list).performItemClick(2);
        ShadowActivity shadow = shadowOf(activity);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals("101020100", shadow.getResultIntent().getStringExtra("result_backend_data"));
        assertEquals("Shanghai", shadow.getResultIntent().getStringExtra("result_presentation"));
    }
}
