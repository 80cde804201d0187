package com.tencent.tmsecure.module.aresengine;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.provider.Telephony;

import java.util.ArrayList;
import java.util.List;

/**
 * Part of the stand-in for the spam-filter SDK's interception engine (com.tencent.tmsecure), which
 * no package registry serves: the phone's own messages, calls and contacts. getDefault reads and
 * writes them through the platform's providers.
 */
public abstract class AbsSysDao {
    public abstract boolean remove(CallLogEntity log);

    public abstract boolean remove(SmsEntity sms);

    public abstract boolean insert(SmsEntity sms);

    public abstract List<ContactEntity> getSimContact();

    public abstract SmsEntity getLastOutBoxSms(int protocolType);

    public abstract SmsEntity getLastInBoxSms(int time, int protocolType);

    public abstract CallLogEntity getLastCallLog();

    public abstract List<ContactEntity> getAllContact();

    public abstract List<CallLogEntity> getAllCallLog();

    public abstract boolean contains(String phoneNum);

    public static AbsSysDao getDefault(Context context) {
        return new SystemDao(context);
    }

    private static final class SystemDao extends AbsSysDao {
        private final Context mContext;

        SystemDao(Context context) {
            mContext = context;
        }

        @Override
        public boolean remove(CallLogEntity log) {
            return mContext.getContentResolver().delete(CallLog.Calls.CONTENT_URI,
                    "number=? AND date=?", new String[] {log.phonenum, String.valueOf(log.date)}) > 0;
        }

        @Override
        public boolean remove(SmsEntity sms) {
            return mContext.getContentResolver().delete(Telephony.Sms.CONTENT_URI,
                    "address=? AND date=?", new String[] {sms.phonenum, String.valueOf(sms.date)}) > 0;
        }

        @Override
        public boolean insert(SmsEntity sms) {
            ContentValues values = new ContentValues();
            values.put("address", sms.phonenum);
            values.put("body", sms.body);
            values.put("date", sms.date);
            return mContext.getContentResolver().insert(Telephony.Sms.Inbox.CONTENT_URI, values) != null;
        }

        @Override
        public List<ContactEntity> getSimContact() {
            return contacts(Uri.parse("content://icc/adn"), "_id", "number", "name");
        }

        @Override
        public SmsEntity getLastOutBoxSms(int protocolType) {
            return lastSms(Telephony.Sms.Sent.CONTENT_URI, null, null);
        }

        @Override
        public SmsEntity getLastInBoxSms(int time, int protocolType) {
            return lastSms(Telephony.Sms.Inbox.CONTENT_URI, "date>=?",
                    new String[] {String.valueOf(System.currentTimeMillis() - time * 1000L)});
        }

        @Override
        public CallLogEntity getLastCallLog() {
            List<CallLogEntity> logs = callLogs(1);
            return logs.isEmpty() ? null : logs.get(0);
        }

        @Override
        public List<ContactEntity> getAllContact() {
            return contacts(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
                    ContactsContract.CommonDataKinds.Phone.NUMBER,
                    ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
        }

        @Override
        public List<CallLogEntity> getAllCallLog() {
            return callLogs(Integer.MAX_VALUE);
        }

        @Override
        public boolean contains(String phoneNum) {
            for (ContactEntity contact : getAllContact()) {
                if (contact.phonenum != null && android.telephony.PhoneNumberUtils.compare(contact.phonenum, phoneNum)) {
                    return true;
                }
            }
            return false;
        }

        private List<ContactEntity> contacts(Uri uri, String id, String number, String name) {
            List<ContactEntity> list = new ArrayList<ContactEntity>();
            Cursor c = query(uri, new String[] {id, number, name}, null, null, null);
            if (c != null) {
                try {
                    while (c.moveToNext()) {
                        ContactEntity contact = new ContactEntity();
                        contact.id = c.getInt(0);
                        contact.phonenum = c.getString(1);
                        contact.name = c.getString(2);
                        list.add(contact);
                    }
                } finally {
                    c.close();
                }
            }
            return list;
        }

        private SmsEntity lastSms(Uri uri, String where, String[] args) {
            Cursor c = query(uri, new String[] {"address", "body", "date"}, where, args, "date DESC");
            if (c == null) {
                return null;
            }
            try {
                if (!c.moveToFirst()) {
                    return null;
                }
                SmsEntity sms = new SmsEntity();
                sms.phonenum = c.getString(0);
                sms.body = c.getString(1);
                sms.date = c.getLong(2);
                return sms;
            } finally {
                c.close();
            }
        }

        private List<CallLogEntity> callLogs(int limit) {
            List<CallLogEntity> list = new ArrayList<CallLogEntity>();
            Cursor c = query(CallLog.Calls.CONTENT_URI, new String[] {"number", "type", "date"}, null, null, "date DESC");
            if (c != null) {
                try {
                    while (list.size() < limit && c.moveToNext()) {
                        CallLogEntity log = new CallLogEntity();
                        log.phonenum = c.getString(0);
                        log.type = c.getInt(1);
                        log.date = c.getLong(2);
                        list.add(log);
                    }
                } finally {
                    c.close();
                }
            }
            return list;
        }

        private Cursor query(Uri uri, String[] projection, String where, String[] args, String order) {
            try {
                return mContext.getContentResolver().query(uri, projection, where, args, order);
            } catch (RuntimeException e) {
                return null;
            }
        }
    }
}
