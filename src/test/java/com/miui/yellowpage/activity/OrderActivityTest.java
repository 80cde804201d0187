package com.miui.yellowpage.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.miui.yellowpage.YellowPageData;
import com.miui.yellowpage.ui.OrderFragment;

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
 * The order list opens from the intent that the open web page sends (OrderActivity by class, with
 * the merchant's id and title), showing the merchant's orders from the stubs' yellow-pages server
 * under a title that names the merchant; the launcher's yellow-page setting opens it with no
 * merchant, listing all the user's orders.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderActivityTest {
    @ClassRule
    public static TemporaryFolder data = new TemporaryFolder();
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = YellowPageData.serve(data.getRoot(), "orders.tsv", "m42\to1\tr1\t1\tRecharge\tPhone credit\t50 yuan\t2"
                + "\tPaid\t50.00\thttp://127.0.0.1/o1\t1700000000\n"
                + "m7\to2\tr2\t1\tRecharge\tOther shop\t10 yuan\t2\tPaid\t10.00\thttp://127.0.0.1/o2\t1700000100\n"
                + "m42\to3\tr3\t2\tTicket\tTrain ticket\tBeijing-Tianjin\t1\tUnpaid\t54.50\thttp://127.0.0.1/o3"
                + "\t1700000200\n");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void opensTheMerchantsOrderList() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderActivity.class);
        intent.putExtra("merchant_id", "m42");
        intent.putExtra("merchant_title", "City Bank");
        OrderActivity activity = Robolectric.buildActivity(OrderActivity.class, intent).setup().get();

        OrderFragment fragment = (OrderFragment) activity.getFragmentManager().findFragmentByTag("OrderFragment");
        assertNotNull(fragment);
        assertTrue(activity.getTitle().toString().contains("City Bank"));
        ListView list = (ListView) fragment.getView().findViewById(android.R.id.list);
        for (int i = 0; i < 250 && list.getAdapter().getCount() == 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(2, list.getAdapter().getCount());
    }

    @Test
    public void theLaunchersYellowPageSettingListsAllTheOrders() throws Exception {
        com.android.launcher2.LauncherPreferenceActivity prefs = Robolectric.buildActivity(
                com.android.launcher2.LauncherPreferenceActivity.class).setup().get();
        android.preference.Preference setting = prefs.findPreference("pref_yellowpage_setting_key");
        setting.getOnPreferenceClickListener().onPreferenceClick(setting);
        Intent intent = shadowOf(prefs).getNextStartedActivity();
        assertEquals(OrderActivity.class.getName(), intent.getComponent().getClassName());
        OrderActivity activity = Robolectric.buildActivity(OrderActivity.class, intent).setup().get();

        OrderFragment fragment = (OrderFragment) activity.getFragmentManager().findFragmentByTag("OrderFragment");
        ListView list = (ListView) fragment.getView().findViewById(android.R.id.list);
        for (int i = 0; i < 250 && list.getAdapter().getCount() == 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(3, list.getAdapter().getCount());
    }
}
