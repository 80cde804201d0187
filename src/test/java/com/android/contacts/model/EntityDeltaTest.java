package com.android.contacts.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentValues;
import android.content.Entity;
import android.net.Uri;
import android.provider.ContactsContract.Data;

import java.util.ArrayList;

import org.junit.Test;

/** What saving a contact's edits writes: only what changed, and new rows under their raw contact. */
public class EntityDeltaTest {
    private static final String PHONE = "vnd.android.cursor.item/phone_v2";
    private static final String PHOTO = "vnd.android.cursor.item/photo";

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
    public void anUneditedContactWritesNothing() {
        EntityDelta entity = loadedRawContact();
        entity.getMimeEntries(PHONE).get(0).put("data1", "10086");
        assertTrue(diff(entity).isEmpty());
    }

    @Test
    public void aPhotoAddedToAContactIsInsertedUnderItsRawContactOnce() {
        EntityDelta entity = loadedRawContact();
        AccountType type = new FallbackAccountType("com.example", null, true);
        EntityDelta.ValuesDelta photo = EntityModifier.ensureKindExists(entity, type, PHOTO);
        assertSame(photo, EntityModifier.ensureKindExists(entity, type, PHOTO));
        assertNull(EntityModifier.ensureKindExists(entity, type, "vnd.android.cursor.item/unknown"));
        photo.put("data15", new byte[] {1, 2});

        ArrayList<ContentProviderOperation> operations = diff(entity);
        assertEquals(1, operations.size());
        ContentValues values = operations.get(0).resolveValueBackReferences(new ContentProviderResult[0], 0);
        assertTrue(operations.get(0).isInsert());
        assertEquals(PHOTO, values.getAsString("mimetype"));
        assertEquals(Long.valueOf(11L), values.getAsLong("raw_contact_id"));
        assertEquals(null, values.get("_id"));
    }

    @Test
    public void theRowsOfANewRawContactPointBackAtItsInsert() {
        ContentValues raw = new ContentValues();
        raw.put("account_type", "com.example");
        EntityDelta entity = new EntityDelta(EntityDelta.ValuesDelta.fromAfter(raw));
        ContentValues phone = new ContentValues();
        phone.put("mimetype", PHONE);
        phone.put("data1", "10086");
        entity.addEntry(EntityDelta.ValuesDelta.fromAfter(phone));

        ArrayList<ContentProviderOperation> operations = diff(entity);
        assertEquals(2, operations.size());
        assertTrue(operations.get(0).isInsert());
        ContentProviderResult[] results = new ContentProviderResult[] {
                new ContentProviderResult(Uri.parse("content://com.android.contacts/raw_contacts/99"))};
        assertEquals(Long.valueOf(99L), operations.get(1).resolveValueBackReferences(results, 1).getAsLong("raw_contact_id"));
    }
}
