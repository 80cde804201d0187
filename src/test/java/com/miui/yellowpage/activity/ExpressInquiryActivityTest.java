package com.miui.yellowpage.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.widget.Adapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.shadows.ShadowActivity;

import com.miui.selterix.R;
import com.miui.yellowpage.YellowPageData;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;

import miui.provider.yellowpage.YellowPageCache;

import stubserver.StubServer;

/**
 * An express module of the yellow pages' home (template 1: com.miui.yellowppage.express_inquiry, with
 * the module's carrier or the shipped data's carrier list, and the query address, as the stubs' server
 * lists it) opens the inquiry form; the serial number entered is tracked through the stubs'
 * yellow-pages server, whose events for that carrier and number make the timeline. Its search button
 * reads "Query", and the carrier field asks for a carrier until one is picked.
 */
@RunWith(RobolectricTestRunner.class)
public class ExpressInquiryActivityTest {
    @ClassRule
    public static TemporaryFolder data = new TemporaryFolder();
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // The shipped data (its Express module picks a carrier), and a module that names one.
        Files.write(new File(YellowPageData.shipped(data.getRoot()), "yellowpage/categories.tsv").toPath(),
                "Life\tZTO express\t4\texpress\t1\tqueryUrl=/yellowpage/express/query;bizCode=zto\n".getBytes(),
                StandardOpenOption.APPEND);
        server = StubServer.start(0, data.getRoot());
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
        assertEquals("Express inquiry", activity.getTitle().toString()); // its own title, not the app's name

        View form = activity.getFragmentManager().findFragmentByTag("ExpressInquiryFragment").getView();
        TextView serial = (TextView) form.findViewById(R.id.serial_number);
        View search = form.findViewById(R.id.button);
        assertEquals(activity.getString(R.string.btn_query), ((TextView) search).getText().toString());
        assertFalse(search.isEnabled());
        assertEquals("Tracking number", serial.getHint().toString()); // the empty field says what it takes, across the form
        assertEquals(form.getWidth(), serial.getWidth());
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
    public void theSavedInquiryKeepsItsParcelsState() throws Exception {
        Intent intent = YellowPageData.tapModule("ZTO express");
        intent.setClassName(RuntimeEnvironment.getApplication(), ExpressInquiryActivity.class.getName());
        ExpressInquiryActivity activity = Robolectric.buildActivity(ExpressInquiryActivity.class, intent).setup().get();
        View form = activity.getFragmentManager().findFragmentByTag("ExpressInquiryFragment").getView();
        ((TextView) form.findViewById(R.id.serial_number)).setText("ZT1001");
        form.findViewById(R.id.button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The row may first be saved from the loader's empty start (state 0), then from the server's answer.
        for (int i = 0; i < 250 && cachedState(activity, "express_inquiry_zto_ZT1001") != 2; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The server's state number of the parcel (2, in transit) is saved with the inquiry.
        try (Cursor c = activity.getContentResolver().query(YellowPageCache.CONTENT_URI, new String[]{"content"},
                "cache_key=?", new String[]{"express_inquiry_zto_ZT1001"}, null)) {
            assertTrue(c.moveToFirst());
            assertEquals(2, new JSONObject(c.getString(0)).optInt("state"));
        }
    }

    @Test
    public void findsAParcelThroughTheShippedDatasCarrierPicker() throws Exception {
        Intent intent = YellowPageData.tapModule("Express");
        intent.setClassName(RuntimeEnvironment.getApplication(), ExpressInquiryActivity.class.getName());
        ExpressInquiryActivity activity = Robolectric.buildActivity(ExpressInquiryActivity.class, intent).setup().get();
        View form = activity.getFragmentManager().findFragmentByTag("ExpressInquiryFragment").getView();
        // Before a carrier is picked, its field asks for one.
        assertEquals(activity.getString(R.string.express_inqiury_select_logistics),
                String.valueOf(((TextView) form.findViewById(R.id.select_logistics)).getHint()));
        form.findViewById(R.id.select_logistics).performClick();

        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        YellowPagePickerActivity pickerActivity = Robolectric.buildActivity(YellowPagePickerActivity.class, picker.intent)
                .setup().get();
        ListView carriers = (ListView) pickerActivity.getFragmentManager().findFragmentByTag("PickerListFragment")
                .getView().findViewById(R.id.list);
        // The recommended carrier (ZTO) first, then all of them: ZTO, YTO.
        assertEquals(3, carriers.getAdapter().getCount());
        carriers.performItemClick(null, 2, 2);
        shadowOf(activity).receiveResult(picker.intent, -1, shadowOf(pickerActivity).getResultIntent());
        assertEquals("YTO", ((TextView) form.findViewById(R.id.select_logistics)).getText().toString());
        ((TextView) form.findViewById(R.id.serial_number)).setText("YT2002");
        form.findViewById(R.id.button).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        View progress = activity.getFragmentManager().findFragmentByTag("ExpressProgressFragment").getView();
        ListView list = (ListView) progress.findViewById(R.id.progress_list);
        Adapter events = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        for (int i = 0; i < 250 && events.getCount() == 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(2, events.getCount());
        assertEquals("Delivered", ((TextView) progress.findViewById(R.id.state)).getText().toString());
        // The latest event stands out, readable on the screen's background.
        TextView latest = (TextView) events.getView(0, null, list).findViewById(R.id.context);
        assertEquals("Signed for at the front desk", latest.getText().toString());
        assertTrue(YellowPageData.readable(latest.getCurrentTextColor(), activity));
    }

    @Test
    public void theInquiryPageShowsTheHistoryButtonWhichListsPastInquiries() throws Exception {
        Intent intent = YellowPageData.tapModule("ZTO express");
        intent.setClassName(RuntimeEnvironment.getApplication(), ExpressInquiryActivity.class.getName());
        ExpressInquiryActivity activity = Robolectric.buildActivity(ExpressInquiryActivity.class, intent).setup().get();
        ArrayList<View> found = new ArrayList<View>();
        activity.getWindow().getDecorView().findViewsWithText(found, "Tracking history", View.FIND_VIEWS_WITH_TEXT);
        View history = found.get(0);
        assertTrue(history.isShown());

        View form = activity.getFragmentManager().findFragmentByTag("ExpressInquiryFragment").getView();
        ((TextView) form.findViewById(R.id.serial_number)).setText("ZT1001");
        form.findViewById(R.id.button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(history.isShown());
        // The tracked inquiry is saved off the main thread once its timeline comes.
        for (int i = 0; i < 250 && !cached(activity, "express_inquiry_zto_ZT1001"); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Back pops the page as the platform's Activity.onBackPressed does (Robolectric's finishes instead).
        activity.getFragmentManager().popBackStackImmediate();
        assertEquals("Express inquiry", activity.getTitle().toString());
        assertTrue(history.isShown());

        // The history lists the inquiry just made; a tap on it opens its progress again.
        history.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ListView past = (ListView) activity.getFragmentManager().findFragmentByTag("InquiryHistoryFragment")
                .getView().findViewById(R.id.list);
        past.measure(0, 0);
        past.layout(0, 0, 1080, 1920);
        View row = past.getChildAt(0);
        TextView number = (TextView) row.findViewById(R.id.serial_number);
        assertEquals("ZT1001", number.getText().toString());
        assertTrue(YellowPageData.readable(number.getCurrentTextColor(), activity));
        past.performItemClick(row, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        View progress = activity.getFragmentManager().findFragmentByTag("ExpressProgressFragment").getView();
        assertTrue(progress.isShown());
        assertEquals("ZT1001", ((TextView) progress.findViewById(R.id.serial_number)).getText().toString());
    }

    private static int cachedState(ExpressInquiryActivity activity, String key) throws Exception {
        try (Cursor c = activity.getContentResolver().query(YellowPageCache.CONTENT_URI, new String[]{"content"}, "cache_key=?",
                new String[]{key}, null)) {
            return c.moveToFirst() ? new JSONObject(c.getString(0)).optInt("state") : -1;
        }
    }

    private static boolean cached(ExpressInquiryActivity activity, String key) {
        try (Cursor c = activity.getContentResolver().query(YellowPageCache.CONTENT_URI, null, "cache_key=?",
                new String[]{key}, null)) {
            return c.getCount() > 0;
        }
    }
}
