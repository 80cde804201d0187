/*
 * Holds a one-time snapshot of the firewall whitelist entries and checks numbers against it. The
 * singleton's constructor runs the provider query, normalizes each number and fills the list.
 * Nothing reloads the list afterwards. contains() reads it without a lock, and the list is written
 * only in the constructor.
 */
package com.miui.antispam.firewall.tecent.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SqliteWrapper;

import com.tencent.tmsecure.module.aresengine.ContactEntity;
import com.tencent.tmsecure.module.aresengine.IContactDao;

import java.util.ArrayList;
import java.util.List;

import miui.provider.FirewallWhitelist;

/**
 * Contacts are read once in the constructor from the provider behind FirewallWhitelist.CONTENT_URI. There is no
 * reset(), so later provider changes are not seen.
 */
public class ContactProviderDao implements IContactDao<ContactEntity> {

    /**
     * Filled only by the constructor.
     */
    private List<ContactEntity> contacts = new ArrayList<ContactEntity>();
    private static ContactProviderDao instance;

    private ContactProviderDao(Context context) {
        // A null cursor leaves the list empty. The finally block closes the cursor even if reading
        // a row throws.
        Cursor c = null;
        try {
            c = SqliteWrapper.query(context,
                    context.getContentResolver(),
                    FirewallWhitelist.CONTENT_URI, new String[] {
                            "_id, number", "display_number"
                    }, null, null, null);
            if (c != null) {
                while (c.moveToNext()) {
                    ContactEntity contactEntity = new ContactEntity();
                    // Ids are narrowed from long to int, and names are taken from the
                    // display_number column.
                    contactEntity.id = (int) c.getLong(0);
                    contactEntity.phonenum = miui.telephony.PhoneNumberUtils2.normalizeNumber(c
                            .getString(1));
                    contactEntity.name = c.getString(2);
                    contacts.add(contactEntity);
                }
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }

    public static ContactProviderDao getInstance(Context context) {
        if (instance == null) {
            synchronized (ContactProviderDao.class) {
                if (instance == null) {
                    instance = new ContactProviderDao(context);
                }
            }
        }
        return instance;
    }

    @Override
    public boolean contains(String phoneNumber, int protocolType) {
        // Uses the same suffix rule as the blacklist cache, so a match depends on at most the last
        // eight characters of each stored number.
        return PhoneNumberMatcher.matchesPhoneSuffix(contacts, phoneNumber, protocolType);
    }
}
