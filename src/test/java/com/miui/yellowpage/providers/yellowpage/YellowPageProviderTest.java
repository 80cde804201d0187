package com.miui.yellowpage.providers.yellowpage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;

import java.util.Locale;

import miui.provider.yellowpage.AntispamCategory;
import miui.provider.yellowpage.YellowPageQuery;
import miui.provider.yellowpage.model.YellowPageItem;

import normerio.miui.provider.yellowpage.model.YellowPage;
import normerio.miui.provider.yellowpage.utils.YellowPageHandler;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The yellow page store through its authority (miui.yellowpage), as contacts and the dialer ask
 * it to name a number: a stored yellow page names its numbers, and a user's mark names a number
 * by its category until the mark is taken off.
 */
@RunWith(RobolectricTestRunner.class)
public class YellowPageProviderTest {
    private Context context;

    @Before
    public void setUp() {
        Locale.setDefault(Locale.US);
        context = RuntimeEnvironment.getApplication();
    }

    @Test
    public void aStoredYellowPageNamesItsNumbers() {
        YellowPageHandler.insertYellowPage(context, YellowPage.fromJson(
                "{\"id\":42,\"name\":\"City Bank\",\"provider\":3,"
                        + "\"phones\":[{\"number\":\"4008205555\",\"tag\":\"Service\"},{\"number\":\"4008206666\"}]}"));

        YellowPageItem item = YellowPageQuery.queryItem(context, "4008205555", false);
        assertEquals("City Bank", item.getTitle());
        assertEquals("Service", item.getTag());
        assertEquals(42, item.getEntryId());
        assertFalse(item.isUserMarked());
        assertFalse(item.hasCategory());
        assertTrue(YellowPageQuery.isYellowPageNumber(context, "4008206666"));
        assertEquals("City Bank", YellowPageQuery.queryHotItem(context, "4008206666").getEntries().get(0).getTitle());
        assertNull(YellowPageQuery.queryItem(context, "4008207777", false));

        // Stored again without the first number, the page no longer names it.
        YellowPageHandler.insertYellowPage(context, YellowPage.fromJson(
                "{\"id\":42,\"name\":\"City Bank\",\"phones\":[{\"number\":\"4008206666\"}]}"));
        assertNull(YellowPageQuery.queryItem(context, "4008205555", false));
    }

    @Test
    public void aUserMarkNamesTheNumberByItsCategoryUntilTakenOff() {
        ContentValues fraud = new ContentValues();
        fraud.put("cid", 1);
        fraud.put("names", "zh_CN:\u8bc8\u9a97;en_US:Fraud");
        fraud.put("type", 0);
        context.getContentResolver().insert(AntispamCategory.CONTENT_URI, fraud);

        YellowPageQuery.markNumber(context, "13800138000", 1, false);
        YellowPageQuery.markNumber(context, "13900139000", 1, false);
        YellowPageItem item = YellowPageQuery.queryItem(context, "13800138000", false);
        assertEquals("Fraud", item.getTag());
        assertTrue(item.isUserMarked());
        assertTrue(item.hasCategory());
        assertEquals("Fraud", item.getCategoryName());
        assertTrue(YellowPageQuery.queryCategory(context, "13800138000").isMyContribution());

        // A label of the user's own becomes a custom category, which names no preset category.
        int custom = YellowPageQuery.getTypeByName(context, "My landlord");
        assertTrue(custom >= 10000);
        YellowPageQuery.markNumber(context, "13700137000", custom, false);
        YellowPageItem labelled = YellowPageQuery.queryItem(context, "13700137000", false);
        assertEquals("My landlord", labelled.getTag());
        assertFalse(labelled.hasCategory());

        // Taking one number's mark off leaves the other numbers' marks.
        YellowPageQuery.markNumber(context, "13800138000", 1, true);
        assertNull(YellowPageQuery.queryItem(context, "13800138000", false));
        assertTrue(YellowPageQuery.queryItem(context, "13900139000", false).isUserMarked());
    }

    /** A number the user marked keeps the mark as the user's own once the cloud's answer for it is stored too. */
    @Test
    public void aUserMarkStaysTheUsersOwnBesideTheCloudsAnswer() {
        ContentValues fraud = new ContentValues();
        fraud.put("cid", 1);
        fraud.put("names", "zh_CN:\u8bc8\u9a97;en_US:Fraud");
        fraud.put("type", 0);
        context.getContentResolver().insert(AntispamCategory.CONTENT_URI, fraud);
        YellowPageQuery.markNumber(context, "13800138000", 1, false);

        // Stored as a cloud lookup stores its answer: a type 2 row under the normalized number.
        ContentValues cloud = new ContentValues();
        cloud.put("number", "13800138000");
        cloud.put("cid", 1);
        cloud.put("pid", 0);
        cloud.put("type", 2);
        cloud.put("marked_count", 30);
        cloud.put("normalized_number", YellowPageQuery.normalizeNumber(context, "13800138000"));
        context.getContentResolver().insert(miui.provider.yellowpage.AntispamNumber.CONTENT_URI, cloud);

        assertTrue(YellowPageQuery.queryCategory(context, "13800138000").isMyContribution());
    }
}
