/*
 * Adapts the SDK's AbsSysDao for this app. Every method except contains() passes to
 * AbsSysDao.getDefault(mContext), which is looked up again on each call. contains() instead asks
 * the provider at PhoneContent.CONTENT_URI whether any row's data1 equals the number under
 * PHONE_NUMBERS_EQUAL. The instance from getInstance() is bound to the application object, while
 * the public constructor accepts any Context.
 */
package com.miui.antispam.firewall.tecent.dao;

import android.content.Context;
import android.database.Cursor;
import android.telephony.PhoneNumberUtils;

import com.miui.mihome.MiHomeApplication;
import com.tencent.tmsecure.module.aresengine.AbsSysDao;
import com.tencent.tmsecure.module.aresengine.CallLogEntity;
import com.tencent.tmsecure.module.aresengine.ContactEntity;
import com.tencent.tmsecure.module.aresengine.SmsEntity;

import java.util.List;

import miui.provider.PhoneContent;

/**
 * Forwards every call to the default AbsSysDao for this context. The exception is contains(),
 * which queries the provider behind PhoneContent.CONTENT_URI itself.
 */
public class DefaultSysDao extends AbsSysDao {
    private Context mContext;
    private static DefaultSysDao instance;

    public DefaultSysDao(Context cx) {
        mContext = cx;
    }

    /**
     * Lazy creation without a lock. The application singleton supplies the Context, so callers
     * pass none.
     */
    public static DefaultSysDao getInstance() {
        if (instance == null) {
            instance = new DefaultSysDao(MiHomeApplication.getInstance());
        }
        return instance;
    }

    @Override
    public boolean remove(CallLogEntity log) {
        return AbsSysDao.getDefault(mContext).remove(log);
    }

    @Override
    public boolean remove(SmsEntity sms) {
        return AbsSysDao.getDefault(mContext).remove(sms);
    }

    @Override
    public boolean insert(SmsEntity sms) {
        return AbsSysDao.getDefault(mContext).insert(sms);
    }

    @Override
    public List<ContactEntity> getSimContact() {
        return AbsSysDao.getDefault(mContext).getSimContact();
    }

    @Override
    public SmsEntity getLastOutBoxSms(int protocolType) {
        return AbsSysDao.getDefault(mContext).getLastOutBoxSms(protocolType);
    }

    @Override
    public SmsEntity getLastInBoxSms(int time, int protocolType) {
        return AbsSysDao.getDefault(mContext).getLastInBoxSms(time, protocolType);
    }

    @Override
    public CallLogEntity getLastCallLog() {
        return AbsSysDao.getDefault(mContext).getLastCallLog();
    }

    @Override
    public List<ContactEntity> getAllContact() {
        return AbsSysDao.getDefault(mContext).getAllContact();
    }

    @Override
    public List<CallLogEntity> getAllCallLog() {
        return AbsSysDao.getDefault(mContext).getAllCallLog();
    }

    @Override
    public boolean contains(String phoneNum) {
        Cursor c = null;
        try {
            // The number is reformatted before it is bound as the single query argument.
            phoneNum = PhoneNumberUtils.formatNumber(phoneNum);
            // A null projection asks for all columns, but only the row count is used.
            c = mContext.getContentResolver().query(
                    PhoneContent.CONTENT_URI,
                    null,
                    "PHONE_NUMBERS_EQUAL(data1, ?, 0)",
                    new String[] {
                        phoneNum
                    }, null);
            // Either a null cursor or zero rows means the number is not found.
            return c != null && c.getCount() > 0;
        } catch (RuntimeException e) {
            return false;
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }
}
