/*
 * Stores a blocked call as one row in the provider at FirewallLog.CONTENT_URI and returns the new
 * row id. A single shared instance is created lazily with double-checked locking. It keeps the
 * ContentResolver taken from the first Context passed in, and later Contexts are ignored. insert()
 * writes fixed column values around the entity's number and date, and the provider assigns the id.
 */
package com.miui.antispam.firewall.tecent.dao;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;

import com.tencent.tmsecure.module.aresengine.CallLogEntity;
import com.tencent.tmsecure.module.aresengine.FilterResult;
import com.tencent.tmsecure.module.aresengine.ICallLogDao;

import miui.provider.FirewallLog;

/**
 * Writes a filtered call into the provider behind FirewallLog.CONTENT_URI. Returns the row id, or -1 when
 * the insert yields no URI.
 */
public class CallLogInsertDao implements ICallLogDao<CallLogEntity> {
    private static CallLogInsertDao instance;
    private ContentResolver mContentResolver;

    /**
     * Protected so DefaultCallLogInsertDao can reuse this resolver setup through super(context).
     */
    protected CallLogInsertDao(Context context) {
        mContentResolver = context.getContentResolver();
    }

    public static CallLogInsertDao getInstance(Context context) {
        if (instance == null) {
            synchronized (CallLogInsertDao.class) {
                if (instance == null) {
                    instance = new CallLogInsertDao(context);
                }
            }
        }
        return instance;
    }

    @Override
    public long insert(CallLogEntity callLog, FilterResult filterResult) {
        // The filterResult argument is not read. Only number and date come from the entity, and
        // data1, read, type and reason are the same constants for every row.
        ContentValues cv = new ContentValues();
        cv.put("number", callLog.phonenum);
        cv.put("date", Long.valueOf(callLog.date));
        cv.put("data1", Integer.valueOf(0));
        cv.put("read", Integer.valueOf(0));
        cv.put("type", Integer.valueOf(1));
        cv.put("reason", Integer.valueOf(6));
        Uri uri = mContentResolver.insert(FirewallLog.CONTENT_URI, cv);
        if (uri == null) {
            return -1;
        }
        // parseId reads the trailing numeric path segment of the returned URI as the row id.
        return ContentUris.parseId(uri);
    }
}
