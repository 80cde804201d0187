/*
 * Checks numbers against a class-level contact list using PhoneNumberMatcher's suffix rule. The
 * singleton is created lazily under the class lock and keeps no Context. While the list is empty,
 * contains() returns false for every number.
 */
package com.miui.antispam.firewall.tecent.dao;

import android.content.Context;

import com.tencent.tmsecure.module.aresengine.ContactEntity;
import com.tencent.tmsecure.module.aresengine.IContactDao;

import java.util.ArrayList;
import java.util.List;

public class StaticContactDao implements IContactDao<ContactEntity> {

    private StaticContactDao(Context context) {
    }

    /**
     * Static, so every instance shares the one list; no method in this class adds to it.
     */
    private static List<ContactEntity> contacts = new ArrayList<ContactEntity>();
    private static StaticContactDao instance;

    public static StaticContactDao getInstance(Context context) {
        if (instance == null) {
            synchronized (StaticContactDao.class) {
                if (instance == null) {
                    instance = new StaticContactDao(context);
                }
            }
        }
        return instance;
    }

    @Override
    public boolean contains(String phoneNumber, int protocolType) {
        return PhoneNumberMatcher.matchesPhoneSuffix(contacts, phoneNumber, protocolType);
    }
}
