package com.android.mms.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.net.Uri;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Picked phone URIs become recipients: one contact per number, in pick order, remembered for the next pick. */
@RunWith(RobolectricTestRunner.class)
public class ContactListTest {
    @Test
    public void pickedTelUrisGroupByNumberInPickOrder() {
        Uri a1 = Uri.fromParts("tel", "13800000001", null);
        Uri b = Uri.fromParts("tel", "13800000002", null);
        Uri a2 = Uri.parse("tel:13800000001");
        Uri empty = Uri.parse("tel:");
        HashMap<Contact, List<Uri>> remembered = new HashMap<Contact, List<Uri>>();

        Map<Contact, List<Uri>> map = ContactList.getContactMapFromUris(
                new Parcelable[] { a1, b, a2, empty }, remembered);

        List<Contact> order = new ArrayList<Contact>(map.keySet());
        assertEquals(2, order.size());
        assertSame(Contact.get("13800000001"), order.get(0));
        assertEquals("13800000002", order.get(1).getNumber());
        assertEquals(2, map.get(order.get(0)).size());
        assertEquals(map, remembered);
    }
}
