/*
 * Decides how an incoming message from a number is handled, and maintains the firewall blacklist.
 * getFilterType drives the decision: it queries contacts and the blacklist and applies quiet-mode
 * settings. For non-contacts it then runs shouldFilter2, which skips contact-entry messages and
 * yellow page numbers, scans the stored keywords, and finally asks the safeguard provider. Each
 * query closes its cursor and logs cursor errors instead of throwing.
 */
package miui.provider;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.miui.selterix.R;

import miui.provider.yellowpage.YellowPageQuery;
import miui.telephony.PhoneNumberFormatter;
import miui.telephony.PhoneNumberUtils2;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class CallFilter {

    /**
     * Matches a bracketed name followed by any text, newlines included, up to the nearest
     * semicolon; group 1 is the name.
     */
    private static Pattern CONTACT_ENTRY_PATTERN = Pattern.compile("\\[(.+?)\\]((.|\n)*?);");

    /**
     * True when the phone lookup filter URI for the encoded number returns any row; a null cursor
     * or a cursor error gives false.
     */
    private static boolean isContact2(Context context, String number) {
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = resolver.query(
                Uri.withAppendedPath(PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number)),
                new String[] {
                    "display_name"
                }, null, null, null);
        if (cursor != null) {
            try {
                return cursor.getCount() > 0;
            } catch (Exception e) {
                Log.e("ExtraTelephony", "Cursor exception in isContact()");
            } finally {
                cursor.close();
            }
        }

        return false;
    }

    /**
     * 检查号码是否属于黑名单
     *
     * @param number 要检查的电话号码
     * @return 是否属于黑名单
     */
    public static boolean isInBlacklist2(Context context, String number) {
        if (TextUtils.isEmpty(number)) {
            return false;
        }

        Cursor cursor = context.getContentResolver().query(
                Uri.withAppendedPath(FirewallBlacklist.CONTENT_URI, number), null, null, null, null);
        if (cursor != null) {
            try {
                return cursor.getCount() > 0;
            } catch (Exception e) {
                Log.e("ExtraTelephony", "Cursor exception in isInBlacklist(): " + e);
            } finally {
                cursor.close();
            }
        }

        return false;
    }

    /**
     * Returns column 0 of the first blacklist row for the number, or -1 for an empty number, no
     * rows, a null cursor or a cursor error.
     */
    public static long getBlacklistId2(Context context, String number) {
        if (TextUtils.isEmpty(number)) {
            return -1;
        }
        Cursor cursor = context.getContentResolver().query(
                Uri.withAppendedPath(FirewallBlacklist.CONTENT_URI, number), null, null, null, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    return cursor.getLong(0);
                }
            } catch (Exception e) {
                Log.e("ExtraTelephony", "Cursor exception in getBlacklistId(): " + e);
            } finally {
                cursor.close();
            }
        }

        return -1;
    }

    public static void removeFromBlacklist(Context context, String number) {
        // The number is normalized before the lookup, and the row is then deleted through its id
        // path rather than by number; nothing happens when no id is found.
        number = PhoneNumberUtils2.normalizeNumber(number);
        long id = getBlacklistId2(context, number);
        if(id != -1){
            context.getContentResolver().delete(Uri.withAppendedPath(FirewallBlacklist.CONTENT_URI, String.valueOf(id)), null, null);
        }
    }

    /**
     * 检查传入字符串是否包含黑名单字符，主要用于短信拦截
     */
    private static boolean shouldFilter2(Context context, String number, String content) {
        // These checks run in order and stop early: empty content, the keyword action being off, a
        // contact-entry match or a yellow page number each mean no filtering.
        if (TextUtils.isEmpty(content) || !QuietMode.isSmsActOfFilter(context)) {
            return false;
        }

        if (matchesContactEntries(context, content)) {
            return false;
        }

        if (YellowPageQuery.isYellowPageNumber(context, number)) {
            return false;
        }

        Cursor cursor = context.getContentResolver().query(FirewallKeywords.CONTENT_URI,
                new String[] {"data"}, null, null, null);

        if (cursor != null) {
            String keyword;
            try {
                while (cursor.moveToNext()) {
                    // A keyword counts when its trimmed text is non-empty and occurs anywhere in
                    // the content. An error while reading rows ends the scan and falls through to
                    // the safeguard report.
                    keyword = cursor.getString(0).trim();
                    if (!TextUtils.isEmpty(keyword) && content.contains(keyword)) {
                        return true;
                    }
                }
            } catch (Exception e) {
                Log.e("ExtraTelephony", "Cursor exception in shouldFilter()");
            } finally {
                cursor.close();
            }
        }

        return SafeGuardHelper.reportAntiSmsSpam(context, number, content);
    }

    private static boolean matchesContactEntries(Context context, String content) {
        HashMap<String, Integer> contacts = new HashMap<String, Integer>();
        String[] contactEntries = context.getResources().getStringArray(R.array.contact_entries);
        for (int i = 0; i < contactEntries.length; i++) {
            contacts.put(contactEntries[i], 1);
        }

        // Counts listed names in a run. The first listed match starts the run, and a later listed
        // match continues it only if it begins exactly one character after the previous match
        // ends. With A and B listed, '[A]x; [B]y;' gives matches at 0-5 and 6-11; 6 equals 5+1, so
        // the count reaches 2 and the method returns true.
        int lastEntryIndex = 0;
        int entryCount = 0;
        Matcher m = CONTACT_ENTRY_PATTERN.matcher(content);
        while (m.find()) {
            int index = m.start();
            int endIndex = m.end();
            String contact = m.group(1).trim();
            if (contacts.containsKey(contact) && (index == lastEntryIndex + 1 || entryCount == 0))// assume [xxx][xxx].
            {
                entryCount++;
                if (entryCount == 2) {
                    return true;
                }
                lastEntryIndex = endIndex;
            } else {
                // An unlisted entry resets the run; a non-adjacent listed entry starts a new one.
                entryCount = contacts.containsKey(contact) ? 1 : 0;
                lastEntryIndex = endIndex;
            }
        }

        return false;
    }

    /**
     * @return 0 none, 1 muted, 2 rejected, 6 filtered
     */
    public static int getFilterType(Context context, String number, String content) {
        boolean isContact = isContact2(context, number);

        // Unknown senders (when that action is on) and blacklisted numbers are handled before
        // quiet mode or keywords. The block action setting gives 1 when it equals 1, and 2
        // otherwise.
        if ((QuietMode.isSmsActOfUnknown(context) && !isContact)
                || isInBlacklist2(context, number)) {
            return QuietMode.getSmsActOfBl(context) == 1 ? 1
                    : 2;
        }
        if (QuietMode.isQuietModeEnabled(context)) {
            // shouldFilter2 runs only for non-contacts. For example, a non-contact that is not
            // blacklisted, with quiet mode off and a keyword in the text, gets 6.
            if (isContact || !shouldFilter2(context, number, content)) {
                return 1;
            }
        } else {
            if (isContact || !shouldFilter2(context, number, content)) {
                return 0;
            }
        }

        return 6;
    }

    public static boolean isPublicServiceNumber(String number) {
        if (TextUtils.isEmpty(number)) {
            return false;
        }

        // A fixed-line number, or a Chinese number starting with 106, counts as a public service
        // number.
        PhoneNumberFormatter formatter = PhoneNumberFormatter.obtain(number);
        if (formatter.isFixedPhone()) {
            return true;
        }

        if (formatter.isChinese() && number.startsWith("106")) {
            return true;
        }

        return false;
    }
}
