/*
 * Subclass of CallLogInsertDao with its own lazily created singleton, separate from the one
 * returned by the parent's getInstance(). Its insert() only calls the parent insert, so the row
 * values and the returned id are the same.
 */
package com.miui.antispam.firewall.tecent.dao;

import android.content.Context;

import com.tencent.tmsecure.module.aresengine.CallLogEntity;
import com.tencent.tmsecure.module.aresengine.FilterResult;

public class DefaultCallLogInsertDao extends CallLogInsertDao {
    private static DefaultCallLogInsertDao defaultInstance;

    protected DefaultCallLogInsertDao(Context context) {
        super(context);
    }

    /**
     * Created once under the class lock. The Context given on the first call decides the
     * ContentResolver used afterwards.
     */
    public static DefaultCallLogInsertDao getDefaultInstance(Context context) {
        if (defaultInstance == null) {
            synchronized (DefaultCallLogInsertDao.class) {
                if (defaultInstance == null) {
                    defaultInstance = new DefaultCallLogInsertDao(context);
                }
            }
        }
        return defaultInstance;
    }

    @Override
    public long insert(CallLogEntity callLog, FilterResult filterResult) {
        return super.insert(callLog, filterResult);
    }
}
