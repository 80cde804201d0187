package com.miui.antispam.firewall;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Pair;
import android.widget.EditText;

import com.miui.selterix.R;

import java.util.Calendar;

import miui.provider.FirewallBlacklist;
import miui.provider.FirewallLog;
import miui.provider.MmsSmsUris;
import miui.provider.QuietMode;
import miui.provider.yellowpage.YellowPageQuery;
import miui.provider.yellowpage.model.YellowPageItem;
import miui.telephony.PhoneNumberUtils2;

/**
 * The firewall screens' shared work: the blacklist, the blocked logs of one number, contact and
 * yellow-page names, the actions offered on a number, and the quiet-mode timer.
 */
public final class BlacklistHelper {
    static final String ACTION_AUTO_TIME_TURN_ON = "com.miui.antispam.AUTO_TIME_TURN_ON";
    static final String ACTION_AUTO_TIME_TURN_OFF = "com.miui.antispam.AUTO_TIME_TURN_OFF";
    private static final int QUIET_MODE_NOTIFICATION_ID = 799;

    private BlacklistHelper() {
    }

    /** Numbers that carry no dialable digits (hidden or withheld callers). */
    public static boolean isPrivateNumber(String number) {
        return TextUtils.isEmpty(number) || number.startsWith("-")
                || TextUtils.isEmpty(PhoneNumberUtils.stripSeparators(number));
    }

    /** The string at column of cursor, or null. */
    public static String getNumber(Cursor cursor, int column) {
        return cursor == null || cursor.isNull(column) ? null : cursor.getString(column);
    }

    /** The number as shown in lists; a private number shows as such. */
    public static String getDisplayName(Context context, String number) {
        if (isPrivateNumber(number)) {
            return context.getString(R.string.private_num);
        }
        return number;
    }

    /** The time at column of cursor, as a relative span or an absolute date and time. */
    public static String formatTime(Context context, Cursor cursor, int column, boolean relative) {
        long time = cursor.getLong(column);
        if (relative) {
            return DateUtils.getRelativeTimeSpanString(time, System.currentTimeMillis(),
                    DateUtils.MINUTE_IN_MILLIS).toString();
        }
        return DateUtils.formatDateTime(context, time, DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME);
    }

    /** A time of day, given in minutes past midnight, in the user's time format. */
    public static String formatTime(Context context, int minuteOfDay) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, minuteOfDay / 60);
        calendar.set(Calendar.MINUTE, minuteOfDay % 60);
        return android.text.format.DateFormat.getTimeFormat(context).format(calendar.getTime());
    }

    /** The contact's display name for number, or null when no contact has it. */
    public static String getContactName(Context context, String number) {
        if (isPrivateNumber(number)) {
            return null;
        }
        Cursor c = context.getContentResolver().query(
                Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number)),
                new String[] {ContactsContract.PhoneLookup.DISPLAY_NAME}, null, null, null);
        if (c == null) {
            return null;
        }
        try {
            return c.moveToFirst() ? c.getString(0) : null;
        } finally {
            c.close();
        }
    }

    public static boolean isInContacts(Context context, String number) {
        return !TextUtils.isEmpty(getContactName(context, number));
    }

    /** The contact name or else the yellow-page title (first), and the yellow-page tag (second). */
    public static Pair<String, String> lookupNameAndTag(Context context, String number) {
        String name = getContactName(context, number);
        String tag = null;
        if (!isPrivateNumber(number)) {
            YellowPageItem item = YellowPageQuery.queryYellowPage(context, number, false);
            if (item != null) {
                if (TextUtils.isEmpty(name)) {
                    name = item.getTitle();
                }
                tag = item.getTag();
            }
        }
        return new Pair<String, String>(name, tag);
    }

    /** Blocked calls of number in the firewall log. */
    public static int getBlockedCallCount(Context context, String number) {
        return count(context, FirewallLog.CONTENT_URI, "type=1 AND PHONE_NUMBERS_EQUAL(number, ?, 0)", number);
    }

    /** Blocked messages of number. */
    public static int getBlockedSmsCount(Context context, String number) {
        return count(context, getBlockedSmsUri(number), null, null);
    }

    private static int count(Context context, Uri uri, String where, String number) {
        Cursor c = context.getContentResolver().query(uri, new String[] {"count(*)"}, where,
                number == null ? null : new String[] {number}, null);
        if (c == null) {
            return 0;
        }
        try {
            return c.moveToFirst() ? c.getInt(0) : 0;
        } finally {
            c.close();
        }
    }

    /** The blocked messages of one number. */
    public static Uri getBlockedSmsUri(String number) {
        return Uri.withAppendedPath(MmsSmsUris.BLOCKED_URI, Uri.encode(number));
    }

    /** Adds each number not yet on the blacklist. */
    public static void addBlacklistNumbers(Context context, String[] numbers) {
        for (String number : numbers) {
            if (TextUtils.isEmpty(number)) {
                continue;
            }
            String normalized = PhoneNumberUtils2.normalizeNumber(number);
            if (miui.provider.CallFilter.isInBlacklist2(context, normalized)) {
                continue;
            }
            ContentValues values = new ContentValues();
            values.put("number", normalized);
            values.put("display_number", number);
            context.getContentResolver().insert(FirewallBlacklist.CONTENT_URI, values);
        }
    }

    /** Asks for a number and adds it to the blacklist. */
    public static void addManually(final Context context) {
        final EditText input = new EditText(context);
        input.setInputType(android.text.InputType.TYPE_CLASS_PHONE);
        new AlertDialog.Builder(context)
                .setTitle(R.string.menu_bl_add_manual)
                .setView(input)
                .setPositiveButton(android.R.string.ok, new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(android.content.DialogInterface dialog, int which) {
                        String number = input.getText().toString().trim();
                        if (!TextUtils.isEmpty(number)) {
                            addBlacklistNumbers(context, new String[] {number});
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    public static void removeFromBlacklist(Context context, String number) {
        miui.provider.CallFilter.removeFromBlacklist(context, number);
        clearNumberState(context, number);
    }

    /** Forgets the names found for a number that left the blacklist. */
    public static void clearNumberState(Context context, String number) {
        synchronized (NumberNameCache.class) {
            NumberNameCache.blockedNumbers.remove(number);
            NumberNameCache.names.remove(number);
            NumberNameCache.extraNames.remove(number);
        }
    }

    public static void callNumber(Context context, String number) {
        start(context, new Intent(Intent.ACTION_CALL, Uri.fromParts("tel", number, null)));
    }

    public static void sendSms(Context context, String number) {
        start(context, new Intent(Intent.ACTION_SENDTO, Uri.fromParts("smsto", number, null)));
    }

    public static void addNewContact(Context context, String number) {
        Intent intent = new Intent(Intent.ACTION_INSERT, ContactsContract.Contacts.CONTENT_URI);
        intent.putExtra(ContactsContract.Intents.Insert.PHONE, number);
        start(context, intent);
    }

    public static void addToExistingContact(Context context, String number) {
        Intent intent = new Intent(Intent.ACTION_INSERT_OR_EDIT);
        intent.setType(ContactsContract.Contacts.CONTENT_ITEM_TYPE);
        intent.putExtra(ContactsContract.Intents.Insert.PHONE, number);
        start(context, intent);
    }

    /** Opens the yellow page's marking of number. */
    public static void markNumber(Context context, String number) {
        Intent intent = new Intent();
        intent.setClassName(context, "com.miui.yellowpage.activity.MarkNumberActivity");
        intent.putExtra("com.miui.yellowpage.extra.number", number);
        start(context, intent);
    }

    /** Opens the blocked calls of number. */
    public static void viewBlockedCalls(Context context, String number) {
        start(context, new Intent(context, CallLogActivity.class).putExtra("number", number));
    }

    /** Opens the blocked messages of number, filed under the thread of the latest of them. */
    public static void viewBlockedSms(Context context, String number) {
        Cursor c = context.getContentResolver().query(getBlockedSmsUri(number), new String[] {"MAX(thread_id)"}, null, null, null);
        long threadId = 0;
        if (c != null) {
            try {
                threadId = c.moveToFirst() ? c.getLong(0) : 0;
            } finally {
                c.close();
            }
        }
        start(context, new Intent(context, com.android.mms.ui.BlockedConversationActivity.class)
                .putExtra("number", number).putExtra("thread_id", threadId));
    }

    private static void start(Context context, Intent intent) {
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (android.content.ActivityNotFoundException e) {
            android.util.Log.w("BlacklistHelper", "No activity for " + intent);
        }
    }

    /** Arms the quiet-mode start and end alarms at their next times of day. */
    public static void restoreAutoTimer(Context context) {
        onQuietModeAutoOff(context);
        onQuietModeAutoOn(context);
    }

    /** Quiet mode just started by the timer: arms the next start. */
    public static void onQuietModeAutoOn(Context context) {
        schedule(context, ACTION_AUTO_TIME_TURN_ON, QuietMode.getStartTimeOfQm(context));
    }

    /** Quiet mode just ended by the timer: arms the next end. */
    public static void onQuietModeAutoOff(Context context) {
        schedule(context, ACTION_AUTO_TIME_TURN_OFF, QuietMode.getEndTimeOfQm(context));
    }

    /** The next time, after now, that is minuteOfDay minutes past midnight. */
    static long nextTimeOfDay(long now, int minuteOfDay) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(now);
        calendar.set(Calendar.HOUR_OF_DAY, minuteOfDay / 60);
        calendar.set(Calendar.MINUTE, minuteOfDay % 60);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        if (calendar.getTimeInMillis() <= now) {
            calendar.add(Calendar.DAY_OF_YEAR, 1);
        }
        return calendar.getTimeInMillis();
    }

    private static void schedule(Context context, String action, int minuteOfDay) {
        Intent intent = new Intent(action);
        intent.setPackage(context.getPackageName());
        PendingIntent operation = PendingIntent.getBroadcast(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarms.set(AlarmManager.RTC_WAKEUP, nextTimeOfDay(System.currentTimeMillis(), minuteOfDay), operation);
    }

    /** Shows the quiet-mode notification while quiet mode is on, and removes it when it is off. */
    public static void showQuietModeNotification(Context context, boolean enabled) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (!enabled) {
            manager.cancel(QUIET_MODE_NOTIFICATION_ID);
            return;
        }
        Intent intent = new Intent();
        intent.setClassName(context, "com.miui.antispam.firewall.QuietModeActivity");
        Notification.Builder builder = new Notification.Builder(context)
                .setContentTitle(context.getString(R.string.quiet_mode_on))
                .setSmallIcon(R.drawable.stat_notify_firewall_hit)
                .setOngoing(true)
                .setContentIntent(PendingIntent.getActivity(context, 0, intent,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        manager.notify(QUIET_MODE_NOTIFICATION_ID, builder.getNotification());
    }
}
