/*
 * Subclass of SmsInsertDao holding a second, independent lazily created singleton. insert() calls
 * straight through to the parent, so only protocolType 0 messages are stored and -1 is returned
 * for any other type.
 */
package com.miui.antispam.firewall.tecent.dao;

import android.content.Context;

import com.tencent.tmsecure.module.aresengine.FilterResult;
import com.tencent.tmsecure.module.aresengine.SmsEntity;

public class DefaultSmsInsertDao extends SmsInsertDao {

    private static DefaultSmsInsertDao defaultInstance;

    protected DefaultSmsInsertDao(final Context context) {
        super(context);
    }

    /**
     * Created once under the class lock. The Context given on the first call supplies the resolver
     * for all later inserts.
     */
    public static DefaultSmsInsertDao getDefaultInstance(Context context) {
        if (defaultInstance == null) {
            synchronized (DefaultSmsInsertDao.class) {
                if (defaultInstance == null) {
                    defaultInstance = new DefaultSmsInsertDao(context);
                }
            }
        }
        return defaultInstance;
    }

    @Override
    public long insert(final SmsEntity smsEntity, final FilterResult filterResult) {
        return super.insert(smsEntity, filterResult);
    }
}
