/*
 * Saves a blocked SMS into the provider at p.CONTENT_URI and returns the new row id. A single
 * lazily created instance keeps the resolver from the first Context. insert() builds the row from
 * the entity's address, date and body and marks it unread. Only entities with protocolType 0 are
 * written, and any other type returns -1 without touching the provider.
 */
package com.miui.antispam.firewall.tecent.dao;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;

import ixtavex.android.a.p;

import com.tencent.tmsecure.module.aresengine.FilterResult;
import com.tencent.tmsecure.module.aresengine.ISmsDao;
import com.tencent.tmsecure.module.aresengine.SmsEntity;

public class SmsInsertDao implements ISmsDao<SmsEntity> {
    private Context mContext;
    private ContentResolver mContentResolver;
    private static SmsInsertDao instance;

    /**
     * Protected so DefaultSmsInsertDao can share this setup.
     */
    protected SmsInsertDao(Context context) {
        this.mContext = context;
        mContentResolver = mContext.getContentResolver();
    }

    public static SmsInsertDao getInstance(Context context) {
        if (instance == null) {
            synchronized (SmsInsertDao.class) {
                if (instance == null) {
                    instance = new SmsInsertDao(context);
                }
            }
        }
        return instance;
    }

    @Override
    public long insert(SmsEntity sms, FilterResult filterResult) {
        // uri stays null unless the insert runs, so the path for other protocol types falls
        // through to -1.
        Uri uri = null;
        ContentValues values = new ContentValues();
        values.put("address", sms.phonenum);
        values.put("date", Long.valueOf(sms.date));
        values.put("body", sms.body);
        values.put("status", Integer.valueOf(0));
        values.put("read", Integer.valueOf(0));
        // Only SMS protocol messages are stored
        if (sms.protocolType == 0) {
            // block_type is set only on the path that inserts, and filterResult is not read.
            values.put("block_type", Integer.valueOf(2));
            uri = mContentResolver.insert(p.CONTENT_URI, values);
        }
        if (uri != null) {
            // The row id is the trailing numeric segment of the returned URI. A null result from
            // the provider also yields -1.
            return ContentUris.parseId(uri);
        }
        return -1;
    }
}
