/*
 * Keeps an in-memory copy of the firewall blacklist entries and reports whether a number matches
 * one of them. The singleton loads the list in its constructor through reset(), and reset() can be
 * called again to reload after the provider changes. Both reset() and contains() synchronize on
 * the same list object, so a lookup waits while a refill is in progress. Matching uses
 * PhoneNumberMatcher's suffix rule.
 */
package com.miui.antispam.firewall.tecent.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SqliteWrapper;
import android.os.Looper;

import com.tencent.tmsecure.module.aresengine.ContactEntity;
import com.tencent.tmsecure.module.aresengine.IContactDao;

import java.util.ArrayList;
import java.util.List;

import miui.provider.FirewallBlacklist;

/**
 * Reloadable contact list from the provider behind FirewallBlacklist.CONTENT_URI. reset() refills it, and
 * contains() reads it under the same list lock.
 */
public class ContactCacheDao implements IContactDao<ContactEntity> {
    /**
     * Also serves as the lock object; it is cleared and refilled in place and never reassigned.
     */
    private List<ContactEntity> contacts = new ArrayList<ContactEntity>();
    private Context mContext;
    /**
     * Marked volatile so the unlocked first check in getInstance() sees a fully constructed
     * instance.
     */
    private static volatile ContactCacheDao instance;

    private ContactCacheDao(Context context) {
        Looper l = Looper.myLooper();
        if (l != null && l == context.getMainLooper()) {
        }
        mContext = context;
        reset();
    }

    public void reset() {
        synchronized (contacts) {
            // The list is cleared before the query runs. If the query or a row read throws, the
            // cache stays empty or partly filled until the next reset().
            contacts.clear();
            Cursor c = null;
            try {
                c = SqliteWrapper.query(mContext,
                        mContext.getContentResolver(),
                        FirewallBlacklist.CONTENT_URI, new String[] {
                                "_id, number", "display_number"
                        }, null, null, null);
                if (c != null) {
                    while (c.moveToNext()) {
                        ContactEntity contactEntity = new ContactEntity();
                        // Row ids are narrowed from long to int.
                        contactEntity.id = (int) c.getLong(0);
                        // Numbers are normalized when loaded, so contains() compares against the
                        // normalized form, not the stored text.
                        contactEntity.phonenum = miui.telephony.PhoneNumberUtils2.normalizeNumber(c.getString(1));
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
    }

    public static ContactCacheDao getInstance(Context context) {
        if (instance == null) {
            synchronized (ContactCacheDao.class) {
                if (instance == null) {
                    instance = new ContactCacheDao(context);
                }
            }
        }
        return instance;
    }

    @Override
    public boolean contains(String phoneNumber, int protocolType) {
        synchronized (contacts) {
            return PhoneNumberMatcher.matchesPhoneSuffix(contacts, phoneNumber, protocolType);
        }
    }
}
