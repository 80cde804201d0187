package com.miui.yellowpage.utils;

import android.content.Context;
import android.database.Cursor;
import android.provider.CallLog;
import android.telephony.PhoneNumberUtils;

import com.miui.yellowpage.entry.CallRecord;
import com.miui.yellowpage.entry.SmsRecord;

import java.util.ArrayList;
import java.util.List;

import miui.provider.yellowpage.model.HotItem;
import miui.provider.yellowpage.request.RequestUrls;
import miui.provider.yellowpage.request.YellowPageRequest;

/**
 * The call log and SMS reader of the yellow-page update service (under the name its callers use):
 * the last day's calls and messages for the daily hit report, a number's latest call or message
 * for a marked number's report, the last day's one-ring numbers, and a shown yellow page's check
 * against the server.
 */
public class PhotoColorPalette {
    static final long DAY_IN_MILLIS = 86400000L;
    private static final String[] CALL_COLUMNS = {"_id", "date", "duration", "number", "type", "name"};
    private static final String[] SMS_COLUMNS = {"_id", "type", "date", "address"};

    public static List<CallRecord> getCallRecords(Context context) {
        return queryCalls(context, "date > ?", new String[] {since()}, null);
    }

    public static List<SmsRecord> getSmsRecords(Context context) {
        return querySms(context, "date > ?", new String[] {since()}, null);
    }

    /** The latest call with the number, or null. */
    public static CallRecord getCallRecord(Context context, String number) {
        List<CallRecord> calls = queryCalls(context, null, null, number);
        return calls.isEmpty() ? null : calls.get(0);
    }

    /** The latest message with the number, or null. */
    public static SmsRecord getSmsRecord(Context context, String number) {
        List<SmsRecord> messages = querySms(context, null, null, number);
        return messages.isEmpty() ? null : messages.get(0);
    }

    /**
     * The numbers of the last day's one-ring calls: missed calls (type 3) from numbers that are no
     * contact, which the caller hung up before they were answered.
     */
    public static List<String> getRingCallNumbers(Context context) {
        List<String> numbers = new ArrayList<String>();
        for (CallRecord call : queryCalls(context, "date > ? AND type = ? AND (name IS NULL OR name = '')",
                new String[] {since(), String.valueOf(CallLog.Calls.MISSED_TYPE)}, null)) {
            if (!numbers.contains(call.getNumber())) {
                numbers.add(call.getNumber());
            }
        }
        return numbers;
    }

    /**
     * Asks the server for the shown yellow page; a newer one is stored (the page's screen reloads
     * it) and true returned. False without a page, an answer, or a change.
     */
    public static boolean checkUpdate(Context context, HotItem info) {
        if (info == null || info.getId() <= 0) {
            return false;
        }
        YellowPageRequest request = new YellowPageRequest(context, RequestUrls.getYellowPageUrl());
        request.addParam("sid", String.valueOf(info.getId()));
        if (request.getStatus() != 0) {
            return false;
        }
        HotItem item = HotItem.parse(request.getResponseBody());
        if (item == null || item.getId() != info.getId() || item.getContent().equals(info.getContent())) {
            return false;
        }
        miui.provider.yellowpage.utils.YellowPageDao.insertEntry(context, item);
        return true;
    }

    private static String since() {
        return String.valueOf(System.currentTimeMillis() - DAY_IN_MILLIS);
    }

    /** Newest first; with a number, only the rows of that number. */
    private static List<CallRecord> queryCalls(Context context, String selection, String[] args, String number) {
        List<CallRecord> calls = new ArrayList<CallRecord>();
        Cursor cursor = context.getContentResolver().query(CallLog.Calls.CONTENT_URI, CALL_COLUMNS, selection, args,
                "date DESC");
        if (cursor == null) {
            return calls;
        }
        try {
            while (cursor.moveToNext()) {
                if (number == null || PhoneNumberUtils.compare(number, cursor.getString(3))) {
                    calls.add(new CallRecord(cursor.getLong(0), cursor.getLong(1), cursor.getLong(2), cursor.getString(3),
                            cursor.getInt(4), cursor.getString(5), 0, null, null));
                }
            }
        } finally {
            cursor.close();
        }
        return calls;
    }

    private static List<SmsRecord> querySms(Context context, String selection, String[] args, String number) {
        List<SmsRecord> messages = new ArrayList<SmsRecord>();
        Cursor cursor = context.getContentResolver().query(android.provider.Telephony.Sms.CONTENT_URI, SMS_COLUMNS,
                selection, args, "date DESC");
        if (cursor == null) {
            return messages;
        }
        try {
            while (cursor.moveToNext()) {
                if (number == null || PhoneNumberUtils.compare(number, cursor.getString(3))) {
                    messages.add(new SmsRecord(cursor.getLong(0), cursor.getInt(1), cursor.getLong(2), cursor.getString(3)));
                }
            }
        } finally {
            cursor.close();
        }
        return messages;
    }
}
