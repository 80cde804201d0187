/*
 * Fills ContactsSyncHelper.originVersions with the id and version of each non-deleted system raw
 * contact, read through an entity iterator on the worker thread. The map is the baseline that the
 * diff sync compares against, so contacts recorded here are not treated as new later.
 */
package com.miui.sync.contacts;

import android.content.ContentValues;
import android.content.Entity;
import android.content.EntityIterator;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;
import android.provider.ContactsContract;
import android.provider.ContactsContract.RawContacts;

import miui.provider.RawContactsContract;

class LoadCacheTask implements Runnable {
    final ContactsSyncHelper helper;


    LoadCacheTask(ContactsSyncHelper contactsSyncHelper) {
        this.helper = contactsSyncHelper;
    }

    @Override
    public void run() {
        Uri rawContactUri = ContactsContract.RawContactsEntity.CONTENT_URI;
        Cursor entityCursor = helper.mContext.getContentResolver().query(rawContactUri, null, "deleted= 0", null, null);
        if (entityCursor != null) {
            EntityIterator iterator = RawContactsContract.newEntityIterator(entityCursor);
            try {
                while (iterator.hasNext()) {
                    Entity entry = iterator.next();
                    ContentValues values = entry.getEntityValues();
                    long rawContactId = values.getAsLong(BaseColumns._ID);
                    long version = values.getAsLong(RawContacts.VERSION);
                    // Existing entries are left as they are, so a later reload keeps the versions
                    // that the tasks already stored. A raw contact changed since then keeps its
                    // old version until the diff sync updates it.
                    if (!ContactsSyncHelper.originVersions.containsKey(rawContactId)) {
                        ContactsSyncHelper.originVersions.put(rawContactId, version);
                    }
                }
            } finally {
                iterator.close();
            }
        }
    }
}
