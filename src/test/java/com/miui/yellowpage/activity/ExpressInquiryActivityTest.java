package com.miui.yellowpage.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.shadows.ShadowActivity;

import com.miui.selterix.R;
import com.miui.yellowpage.YellowPageData;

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
 * An express module of the yellow pages' home (template 1: com.miui.yellowppage.express_inquiry, with
 * the module's carrier and query address, as the stubs' server lists it) opens the inquiry form; the serial number entered is tracked through the stubs'
 * yellow-pages server, whose events for that carrier and number make the timeline.
 */
@RunWith(RobolectricTestRunner.class)
public class ExpressInquiryActivityTest {
    @ClassRule
    public static TemporaryFolder data = new TemporaryFolder();
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = YellowPageData.serve(data.getRoot(), "categories.tsv",
                "Life\tZTO express\t2\texpress\t1\tqueryUrl=/yellowpage/express/query;bizCode=zto\n", "express.tsv",
                "zto\tZT1001\t2\tIn transit\t2026-12-14 18:00\tLeft the Beijing hub\n"
                + "zto\tZT1001\t2\tIn transit\t2026-12-14 09:00\tPicked up\n"
                + "yto\tZT1001\t3\tDelivered\t2026-12-13 10:00\tAnother carrier's parcel\n");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void tracksTheSerialNumberEnteredFromTheHomesModule() throws Exception {
        Intent intent = YellowPageData.tapModule("ZTO express");
        assertEquals("com.miui.yellowppage.express_inquiry", intent.getAction());
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        assertEquals(ExpressInquiryActivity.class.getName(), info.activityInfo.name);
        intent.setClassName(RuntimeEnvironment.getApplication(), info.activityInfo.name);
        ExpressInquiryActivity activity = Robolectric.buildActivity(ExpressInquiryActivity.class, intent).setup().get();

        View form = activity.getFragmentManager().findFragmentByTag("ExpressInquiryFragment").getView();
        TextView serial = (TextView) form.findViewById(R.id.serial_number);
        View search = form.findViewById(R.id.button);
        assertFalse(search.isEnabled());
        serial.setText("zt-1001".toUpperCase());
        assertEquals("ZT1001", serial.getText().toString());
        assertTrue(search.isEnabled());
        search.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Fragment progress = activity.getFragmentManager().findFragmentByTag("ExpressProgressFragment");
        ListView list = (ListView) progress.getView().findViewById(R.id.progress_list);
        HeaderViewListAdapter adapter = (HeaderViewListAdapter) list.getAdapter();
        for (int i = 0; i < 250 && adapter.getWrappedAdapter().getCount() == 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(2, adapter.getWrappedAdapter().getCount());
        assertEquals("In transit", ((TextView) progress.getView().findViewById(R.id.state)).getText().toString());
        assertEquals("ZT1001", ((TextView) progress.getView().findViewById(R.id.serial_number)).getText().toString());
    }

    @Test
    public void picksTheCarrierFromTheModulesList() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExpressInquiryActivity.class);
        intent.putExtra("kuaidiList", "[{\"name\":\"YTO\",\"bizCode\":\"yto\"},"
                + "{\"name\":\"ZTO\",\"bizCode\":\"zto\",\"recommend\":true}]");
        ExpressInquiryActivity activity = Robolectric.buildActivity(ExpressInquiryActivity.class, intent).setup().get();
        View form = activity.getFragmentManager().findFragmentByTag("ExpressInquiryFragment").getView();
        TextView carrier = (TextView) form.findViewById(R.id.select_logistics);
        carrier.performClick();

        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(YellowPagePickerActivity.class.getName(), picker.intent.getComponent().getClassName());
        YellowPagePickerActivity pickerActivity = Robolectric.buildActivity(YellowPagePickerActivity.class, picker.intent)
                .setup().get();
        ListView list = (ListView) pickerActivity.getFragmentManager().findFragmentByTag("PickerListFragment").getView()
                .findViewById(R.id.list);
        // The recommended carrier first, then all of them.
        assertEquals(3, list.getAdapter().getCount());
        list.performItemClick(null, 2, 2);
        assertTrue(pickerActivity.isFinishing());
        Intent result = shadowOf(pickerActivity).getResultIntent();
        assertEquals("zto", result.getStringExtra("result_backend_data"));

        shadowOf(activity).receiveResult(picker.intent, -1, result);
        assertEquals("ZTO", carrier.getText().toString());
        ((TextView) form.findViewById(R.id.serial_number)).setText("ZT1001");
        assertTrue(form.findViewById(R.id.button).isEnabled());
    }
}
