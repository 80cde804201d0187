package com.android.contacts.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentValues;
import android.content.Entity;
import android.provider.ContactsContract.Data;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Saving an edited or deleted row of a loaded contact (ContentProviderOperation's selections need
 * the Android runtime, so this half of EntityDeltaTest runs under Robolectric; parked until the
 * Application loads, not run yet).
 */
@RunWith(RobolectricTestRunner.class)
public class EntityDeltaUpdateTest {
    private static final String PHONE = "vnd.android.cursor.item/phone_v2";

    private static EntityDelta loadedRawContact() {
        ContentValues raw = new ContentValues();
        raw.put("_id", 11L);
        raw.put("account_type", "com.example");
        Entity entity = new Entity(raw);
        ContentValues phone = new ContentValues();
        phone.put("_id", 21L);
        phone.put("mimetype", PHONE);
        phone.put("data1", "10086");
        entity.addSubValue(Data.CONTENT_URI, phone);
        return EntityDelta.fromBefore(entity);
    }

    private static ArrayList<ContentProviderOperation> diff(EntityDelta entity) {
        EntityDeltaList state = new EntityDeltaList();
        state.add(entity);
        return state.buildDiff();
    }

    @Test
    public void anEditedRowIsUpdatedByItsIdAndADeletedOneDeleted() {
        EntityDelta entity = loadedRawContact();
        entity.getMimeEntries(PHONE).get(0).put("data1", "10010");
        ArrayList<ContentProviderOperation> operations = diff(entity);
        assertEquals(1, operations.size());
        ContentProviderOperation update = operations.get(0);
        assertTrue(update.isUpdate());
        assertEquals("10010", update.resolveValueBackReferences(new ContentProviderResult[0], 0).getAsString("data1"));
        assertEquals("21", update.resolveSelectionArgsBackReferences(new ContentProviderResult[0], 0)[0]);

        entity.getMimeEntries(PHONE).get(0).markDeleted();
        operations = diff(entity);
        assertEquals(1, operations.size());
        assertTrue(operations.get(0).isDelete());
    }

}
