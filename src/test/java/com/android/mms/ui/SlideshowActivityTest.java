package com.android.mms.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A received multimedia message read for showing: its SMIL layout groups the parts into slides
 * (a part the layout doesn't place follows as a last slide), and the slideshow screen, opened as
 * the message list opens it, lists each slide's parts with a page number after each.
 */
@RunWith(RobolectricTestRunner.class)
public class SlideshowActivityTest {
    private static final String BASE = "content://com.xiaomi.mms.providers.MmsProvider";

    private void part(ContentResolver resolver, String id, String type, String text, String location) {
        ContentValues values = new ContentValues();
        values.put("ct", type);
        values.put("cl", location);
        if (text != null) {
            values.put("text", text);
        }
        resolver.insert(Uri.parse(BASE + "/" + id + "/part"), values);
    }

    private Uri message() {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        ContentValues pdu = new ContentValues();
        pdu.put("addresses", "13800000000");
        Uri uri = resolver.insert(Uri.parse(BASE + "/inbox"), pdu);
        String id = uri.getLastPathSegment();
        part(resolver, id, "application/smil", "<smil><body>"
                + "<par><img src=\"a.jpg\"/><text src=\"a.txt\"/></par>"
                + "<par><text src=\"b.txt\"/></par></body></smil>", "smil.xml");
        part(resolver, id, "image/jpeg", null, "a.jpg");
        part(resolver, id, "text/plain", "first", "a.txt");
        part(resolver, id, "text/plain", "second", "b.txt");
        part(resolver, id, "audio/amr", null, "c.amr");
        return uri;
    }

    @Test
    public void theLayoutGroupsThePartsIntoSlides() {
        SlideshowModel model = new SlideshowModel(RuntimeEnvironment.getApplication());
        model.load(message());
        assertEquals(3, model.size());
        assertEquals(2, model.get(0).size());
        assertEquals("first", model.get(0).getText());
        assertEquals("second", model.get(1).getText());
        assertEquals(3, model.get(2).findPrimary().getType());
        assertTrue(model.hasAttachments());
        assertFalse(model.isSingleMedia());
        assertEquals(1, model.getAttachmentAction(0).getType());
    }

    private ListView slideshow() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SlideshowActivity.class);
        intent.setData(message());
        intent.putExtra("highlight", "first");
        SlideshowActivity activity = Robolectric.buildActivity(SlideshowActivity.class, intent).setup().get();
        android.view.ViewGroup content = (android.view.ViewGroup) activity.findViewById(android.R.id.content);
        return (ListView) content.getChildAt(0);
    }

    @Test
    public void theSlideshowScreenListsEachSlideThenItsPageNumber() {
        android.widget.ListAdapter adapter = slideshow().getAdapter();
        // slide 1: image, text, 1; slide 2: text, 2; slide 3: audio, 3
        assertEquals(7, adapter.getCount());
        assertEquals(Integer.valueOf(1), adapter.getItem(2));
        assertEquals(Integer.valueOf(3), adapter.getItem(6));
    }

    /** The first slide's picture long-pressed: its one menu entry offers to save it to the SD card. */
    @Test
    public void aPictureLongPressedOffersToSaveItToTheSdCard() {
        ListView list = slideshow();
        android.view.View picture = ((android.view.ViewGroup) list.getAdapter().getView(0, null, list)).getChildAt(0);
        assertTrue(picture.performLongClick());
        ListView menu = ((android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getListView();
        assertEquals(1, menu.getAdapter().getCount());
        assertEquals("Save to SD card", String.valueOf(menu.getAdapter().getItem(0)));
    }
}
