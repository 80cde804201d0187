/*
 * Answers phone-number lookups against yellow page and antispam tables reached through content
 * providers, and turns the matching rows into YellowPagePhone objects. A single lookup tries the
 * local yellow page table, then local antispam rows, and only then the cloud query, whose answer
 * is written back to the local tables. Usage rows are recorded for numbers that found nothing
 * locally. Batch lookups, call-log tagging and user marking share the same normalization, which
 * prefixes "+86" and an area code to local numbers. Provider and category rows are cached in
 * static maps that later calls read without querying again, and a static set limits usage rows to
 * one insert per number per process.
 */
package normerio.miui.provider.yellowpage;

import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;

import com.xiaomi.common.library.CommonConstants;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import normerio.miui.os.Build;
import normerio.miui.provider.BatchOperation;
import normerio.miui.provider.CallLog;
import normerio.miui.provider.ExtraSettings;
import normerio.miui.provider.yellowpage.model.Category;
import normerio.miui.provider.yellowpage.model.CustomNumberCategory;
import normerio.miui.provider.yellowpage.model.Provider;
import normerio.miui.provider.yellowpage.model.YellowPage;
import normerio.miui.provider.yellowpage.model.YellowPagePhone;
import normerio.miui.provider.yellowpage.request.HostManager;
import normerio.miui.provider.yellowpage.request.JSONRequest;
import normerio.miui.provider.yellowpage.utils.Log;
import normerio.miui.provider.yellowpage.utils.ThreadPool;
import normerio.miui.provider.yellowpage.utils.YellowPageHandler;
import normerio.miui.telephony.PhoneNumberUtils;

import org.json.JSONObject;

public class YellowPageUtils {
    private static final String TAG = "YellowPageUtils";
    /**
     * The order of this array fixes the PHONE_COLUMN_* indexes below, so a column added or moved
     * here needs those constants renumbered to match.
     */
    private static final String[] PHONE_PROJECTION = {
        "yid",
        "provider_id",
        "tag",
        "photo_url",
        "thumbnail_url",
        "yellow_page_name",
        "yellow_page_name_pinyin",
        "tag_pinyin",
        "hide",
        "min_match",
        "normalized_number",
        "suspect"
    };
    /**
     * Positions in PHONE_PROJECTION, read by getLocalYellowPhonesHelper and getLocalPhoneInfo.
     */
    private static final int PHONE_COLUMN_YID = 0;
    private static final int PHONE_COLUMN_PROVIDER_ID = 1;
    private static final int PHONE_COLUMN_TAG = 2;
    private static final int PHONE_COLUMN_PHOTO_URL = 3;
    private static final int PHONE_COLUMN_THUMBNAIL_URL = 4;
    private static final int PHONE_COLUMN_YP_NAME = 5;
    private static final int PHONE_COLUMN_YP_NAME_PINYIN = 6;
    private static final int PHONE_COLUMN_TAG_PINYIN = 7;
    /**
     * Points at the "hide" column, so a stored 0 is read as visible and any other value as hidden.
     */
    private static final int PHONE_COLUMN_VISIBLE = 8;
    private static final int PHONE_COLUMN_MIN_MATCH = 9;
    private static final int PHONE_COLUMN_NORMALIZED_NUMBER = 10;
    private static final int PHONE_COLUMN_SUSPECT = 11;
    /**
     * The ANTISPAM_COLUMN_* indexes below follow this order; getAntispamNumberCategory also reads
     * marked_count through the literal index 3.
     */
    private static final String[] ANTISPAM_PROJECTION = {
        "pid",
        "cid",
        "type",
        "marked_count",
        "normalized_number"
    };
    private static final int ANTISPAM_COLUMN_PID = 0;
    private static final int ANTISPAM_COLUMN_CID = 1;
    private static final int ANTISPAM_COLUMN_TYPE = 2;
    private static final int ANTISPAM_COLUMN_MARKED_COUNT = 3;
    private static final int ANTISPAM_COLUMN_NORMALIZED_NUMBER = 4;
    /**
     * When getCategories reads the category row with this cid, its name is cached for
     * getFraudCategoryName.
     */
    private static final int ANTISPAM_CATEGORY_CID_FRAUD = 1;

    /**
     * Keyed by pid. getProvider fills it with every provider row at once on the first miss, and
     * nothing in this class removes entries.
     */
    private static final HashMap<Integer, Provider> sProviders = new HashMap<Integer, Provider>();
    /**
     * Keyed by cid and filled only by getCategories. Rows deleted from the table stay here,
     * because entries are only ever added or overwritten.
     */
    private static final HashMap<Integer, Category> sCidCategories = new HashMap<Integer, Category>();
    /**
     * Numbers that already got a PhoneUsage insert in this process. Nothing here removes entries,
     * so each number is written at most once per process.
     */
    private static HashSet<String> sHasUpdateNumbers = new HashSet<String>();
    /**
     * Stays null until getCategories has read a row with cid 1.
     */
    private static String sAntiSpamCategoryNameOfFraud;

    /**
     * builtin 1 with hot 1 gives 1, builtin 1 with hot 0 gives 2, and every other pair gives 3.
     * For example builtin 0 with hot 1 gives 3, and builtin 1 with hot 5 also gives 3.
     */
    public static int getYellowPageType(int hot, int builtin) {
        return builtin == 1
                && hot == 1 ?
                        1 :
                            (builtin == 1
                            && hot == 0 ?
                                    2 :
                                        3);
    }

    /**
     * Returns column 0 of the first UserArea row, or null if the query returns no cursor, no rows
     * or fails.
     */
    public static String getUserAreaCode(Context context) {
        String result = null;
        Cursor cursor = context.getContentResolver().query(
                YellowPageContract.UserArea.CONTENT_URI, null, null, null, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    result = cursor.getString(0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * Expects an already normalized number, since the 7/8 length test counts its characters. A
     * Chinese number of 7 or 8 characters with no area code qualifies unless it is a service or
     * SMS-prefix number. Any other length qualifies only when its normalized form starts with "96"
     * and it has no area code.
     */
    private static boolean isAreaPhoneWithoutAreaCode(String number) {
        boolean result = false;
        if (!TextUtils.isEmpty(number)) {
            int length = number.length();
            // Repeats the emptiness test of the outer branch, so it always passes here.
            if (!TextUtils.isEmpty(number)) {
                PhoneNumberUtils.PhoneNumber pn = PhoneNumberUtils.PhoneNumber.parse(number);
                if (length == 7 || length == 8) {
                    if (pn.isChineseNumber() && TextUtils.isEmpty(pn.getAreaCode()) &&
                            !pn.isServiceNumber() && !pn.isSmsPrefix()) {
                        result = true;
                    }
                } else if (isLocalServiceNumber(pn.getNormalizedNumber(true, true)) &&
                        TextUtils.isEmpty(pn.getAreaCode())) {
                    result = true;
                }
                // Each parsed PhoneNumber is recycled once its values have been read, on both
                // branches.
                pn.recycle();
            }
        }
        return result;
    }

    private static boolean isLocalServiceNumber(String number) {
        return TextUtils.isEmpty(number) ? false : number.startsWith("96") ;
    }

    public static String getNormalizedNumber(Context context, String number) {
        return getNormalizedNumber(context, number, null);
    }

    /**
     * Local numbers with no area code get "+86" and the user's area code from the UserArea table.
     * As a worked case, with a stored area code of "20", the input "1234567" normalizes to
     * "+86201234567". When no area code is stored, the plain normalized digits are returned.
     */
    public static String getNormalizedNumber(Context context, String number, String defaultCountryCode) {
        String result = null;
        if (TextUtils.isEmpty(number)) {
            return null;
        }
        result = PhoneNumberUtils.normalizeNumber(number);
        if (isAreaPhoneWithoutAreaCode(result)) {
            String areaCode = getUserAreaCode(context);
            if (!TextUtils.isEmpty(areaCode)) {
                // The normalized result is appended, not the number as passed in.
                result = "+86" + areaCode + result;
            }
        } else {
            // The raw input is parsed again here, not the normalized string, and
            // defaultCountryCode takes effect only on this branch.
            PhoneNumberUtils.PhoneNumber pn = PhoneNumberUtils.PhoneNumber.parse(number);
            if (!TextUtils.isEmpty(defaultCountryCode)) {
                pn.setDefaultCountryCode(defaultCountryCode);
            }
            result = pn.getNormalizedNumber(true, true);
            // A "96" number that still has no prefix after normalization gets "+86" and the area
            // code the parser found.
            if (isLocalServiceNumber(result)) {
                result = "+86" + pn.getAreaCode() + result;
            }
            pn.recycle();
        }
        return result;
    }

    /**
     * Returns null when the number is empty, the feature is off or normalization yields nothing. A
     * "yp" payload becomes a YellowPage that is also stored locally; an "atd" payload becomes an
     * antispam row. JSON errors propagate to the caller through the declared Exception.
     */
    public static YellowPage getCloudYellowPage(Context context, String number) throws Exception {
        YellowPage result = null;
        if (TextUtils.isEmpty(number) || !isYellowPageEnable(context)) {
            return null;
        }
        String normalizedNumber = getNormalizedNumber(context, number);
        Log.d(TAG,"getCloudYellowPage:The requested phone normalized number is " + normalizedNumber);
        if (TextUtils.isEmpty(normalizedNumber)) {
            return null;
        }
        JSONRequest request = new JSONRequest(context, HostManager.getYellowPageQueryUrl());
        // Both the normalized and the raw number go to the server, each URL-encoded.
        request.addParam("phone", URLEncoder.encode(normalizedNumber));
        request.addParam("raw_phone", URLEncoder.encode(number));
        // Nothing is sent for parsing unless getStatus returns 0; otherwise the method falls
        // through and returns null.
        if (request.getStatus() == 0) {
            JSONObject data = new JSONObject(request.requestData());
            // the response carries either yellow page data or antispam data
            String ypData = data.optString("yp");
            if (!TextUtils.isEmpty(ypData)) {
                Log.d(TAG,"getCloudYellowPage:The number " + number + " is a remote yellowpage "
                        + ypData);
                result = YellowPage.fromJson(ypData);
                // Only pages with a positive id are stored locally; the parsed page is returned
                // either way.
                if (result != null && result.getId() > 0) {
                    YellowPageHandler.insertYellowPage(context, result);
                }
            } else {
                data = data.optJSONObject("atd");
                if (data != null) {
                    Log.d(TAG,"getCloudYellowPage:The number " + number + " is a remote antispam");
                    int markedCount = data.getInt("count");
                    int providerId = data.getInt("provider");
                    // Resolves the category id through the category cache; an unknown cid yields
                    // no tag, and then no YellowPage is built.
                    String tag = getCidName(context, data.getInt("catId"));
                    if (!TextUtils.isEmpty(tag)) {
                        // Type 2 with id -1 and no page name marks this as an antispam entry
                        // rather than a yellow page phone.
                        YellowPagePhone phone = new YellowPagePhone(
                                -1,
                                null,
                                tag,
                                number,
                                normalizedNumber,
                                2,
                                providerId,
                                markedCount,
                                true,
                                null,
                                null);
                        ArrayList<YellowPagePhone> phones = new ArrayList<YellowPagePhone>();
                        phones.add(phone);
                        result = new YellowPage(0L, null, null, null, null, null, phones, null, null, null,
                                null, providerId, null, null, null, false, false, false, null, 0, null, null,
                                null, null);
                    }
                    // This antispam row is inserted even when the category has no name and the
                    // method returns null, so a later local lookup can still find the row.
                    ContentValues values = new ContentValues();
                    values.put("number", number);
                    values.put("cid", data.getInt("catId"));
                    values.put("pid", providerId);
                    values.put("type", 2);
                    values.put("marked_count", markedCount);
                    values.put("normalized_number", normalizedNumber);
                    context.getContentResolver().insert(YellowPageContract.AntispamNumber.CONTENT_URI, values);
                } else {
                    Log.d(TAG,"getCloudYellowPage:There is no yp or atd data for number " + number);
                }
            }
        }
        return result;
    }

    /**
     * Local data is tried first, and the server only when fromServer is set. Returns null when the
     * number is empty or the feature is unavailable for this build and locale.
     */
    public static YellowPagePhone getPhoneInfo(Context context, String number,
            boolean fromServer) {
        if (TextUtils.isEmpty(number) || !isYellowPageAvailable()) {
            return null;
        }
        YellowPagePhone phone = getLocalPhoneInfo(context, number);
        if (phone == null) {
            if (fromServer) {
                try {
                    phone = getCloudPhoneInfo(context, number);
                    // Runs only if the cloud call did not throw, and records query_status 1. The
                    // dedup set then turns the call below into a no-op for this number.
                    updatePhoneUsageStatus(context, number, true, null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Recorded after the server call, so the usage row exists even if that call fails.
            updatePhoneUsageStatus(context, number, false, null);
        }
        return phone;
    }

    /**
     * Maps each input number to its match: yellow page rows first, then antispam rows for the
     * numbers still unmatched. Every number left unmatched then gets a PhoneUsage row. The result
     * is keyed by the original strings, and inputs that normalize to the same value share one map
     * slot, so only the last of them is kept there.
     */
    public static HashMap<String, YellowPagePhone> getLocalYellowPagePhones(Context context,
            List<String> numberList) {
        if (!isYellowPageAvailable() || numberList == null || numberList.size() == 0) {
            return null;
        }
        // The flush test below is strictly greater, so a query runs when the map holds 51
        // normalized numbers.
        final int perQueryMaxCount = 50;
        String number, norNumber;
        int i;
        HashMap<String, String> tempmapper = new HashMap<String, String>();
        HashMap<String, YellowPagePhone> result = new HashMap<String, YellowPagePhone>();
        // Numbers that normalize to nothing are skipped and never sent to a query, though they
        // still reach the usage insert at the end.
        for (i = 0; i < numberList.size(); ++i) {
            number = numberList.get(i);
            norNumber = getNormalizedNumber(context, number);
            if (!TextUtils.isEmpty(norNumber)) {
                tempmapper.put(norNumber, number);
                // 50 numbers each time
                if (tempmapper.size() > perQueryMaxCount || i == numberList.size() - 1) {
                    getLocalYellowPhonesHelper(context, tempmapper, result);
                }
            }
        }
        // Catches a final batch that was never flushed, for example when the last input normalized
        // to nothing. It relies on each helper clearing the map after a successful query.
        if (!tempmapper.isEmpty()) {
            getLocalYellowPhonesHelper(context, tempmapper, result);
        }
        // Emptied so the antispam pass starts with no numbers left from the yellow page pass.
        tempmapper.clear();
        for (i = 0; i < numberList.size(); ++i) {
            number = numberList.get(i);
            norNumber = getNormalizedNumber(context, number);
            // result holds original numbers as keys, so this skips inputs that a yellow page row
            // already matched.
            if (!result.containsKey(number) && !TextUtils.isEmpty(norNumber)) {
                tempmapper.put(norNumber, number);
                if (tempmapper.size() > perQueryMaxCount || i == numberList.size() - 1) {
                    getLocalAntiSpamYellowPhonesHelper(context, tempmapper, result);
                }
            }
        }
        if (!tempmapper.isEmpty()) {
            getLocalAntiSpamYellowPhonesHelper(context, tempmapper, result);
        }
        // Always true at this point, since empty lists return early.
        if (numberList.size() > 0) {
            BatchOperation batchOperation = new BatchOperation(
                    context.getContentResolver(),
                    "miui.yellowpage");
            for (String phoneNumber : numberList) {
                if (!result.containsKey(phoneNumber)) {
                    ContentValues values = new ContentValues();
                    values.put("number", phoneNumber);
                    values.put("query_status", 0);
                    ContentProviderOperation.Builder builder = ContentProviderOperation.newInsert(
                            YellowPageContract.PhoneUsage.CONTENT_URI);
                    builder.withValues(values);
                    batchOperation.add(builder.build());
                    // 100 numbers each time
                    if (batchOperation.size() > 100) {
                        batchOperation.execute();
                    }
                }
            }
            if (batchOperation.size() > 0) {
                batchOperation.execute();
            }
        }
        return result;
    }

    /**
     * Runs one IN query for every normalized number in tempmapper and puts a type-1 phone into
     * result for each row, keyed by the original number. tempmapper is cleared only after all rows
     * are read, so on a failure its entries stay for the caller's next flush.
     */
    private static void getLocalYellowPhonesHelper(Context context,
            HashMap<String, String> tempmapper, HashMap<String, YellowPagePhone> result) {
        StringBuilder sb = new StringBuilder();
        Iterator<String> it = tempmapper.keySet().iterator();
        while (it.hasNext()) {
            String num = it.next();
            if (sb.length() > 0) {
                sb.append(",");
            }
            // Each number is quoted and escaped before it is joined into the IN list, because the
            // list is built into the selection string.
            sb.append(DatabaseUtils.sqlEscapeString(num));
        }
        Cursor c = context.getContentResolver().query(
                YellowPageContract.PhoneLookup.CONTENT_URI,
                PHONE_PROJECTION,
                "normalized_number IN ("+ sb.toString() + ")",
                null,
                null);
        if (c != null) {
            try {
                while (c.moveToNext()) {
                    String norNumber = c.getString(PHONE_COLUMN_NORMALIZED_NUMBER);
                    int providerId = c.getInt(PHONE_COLUMN_PROVIDER_ID);
                    String tag = c.getString(PHONE_COLUMN_TAG);
                    String ypName = c.getString(PHONE_COLUMN_YP_NAME);
                    long yid = c.getLong(PHONE_COLUMN_YID);
                    String ypNamePinyin = c.getString(PHONE_COLUMN_YP_NAME_PINYIN);
                    String tagPinyin = c.getString(PHONE_COLUMN_TAG_PINYIN);
                    boolean isVisible = c.getInt(PHONE_COLUMN_VISIBLE) == 0;
                    boolean isSuspectNumber = c.getInt(PHONE_COLUMN_SUSPECT) == 1;
                    // Turns the row's normalized number back into the caller's original string,
                    // which becomes the result key.
                    String phoneNumber = tempmapper.get(norNumber);
                    YellowPagePhone ypPhone = new YellowPagePhone(
                            yid,
                            ypName,
                            tag,
                            phoneNumber,
                            norNumber,
                            1,
                            providerId,
                            0,
                            isVisible,
                            ypNamePinyin,
                            tagPinyin,
                            isSuspectNumber);
                    result.put(phoneNumber, ypPhone);
                    if (CommonConstants.IS_DEBUG) {
                        Log.d(TAG,"getLocalYellowPhonesHelper: Number " + phoneNumber + " has yp phone "+ ypPhone.getYellowPageName());
                    }
                }
                // The caller's batching depends on this clear; without it the next flush would
                // send the same numbers again.
                tempmapper.clear();
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                c.close();
            }
        }
    }

    /**
     * Does the same as getLocalYellowPhonesHelper against the antispam table, leaving out type 4
     * rows. Rows whose cid has no category name are skipped. When several rows share a normalized
     * number, the last one read replaces the earlier ones in result.
     */
    private static void getLocalAntiSpamYellowPhonesHelper(Context context, HashMap<String, String> tempmapper,
            HashMap<String, YellowPagePhone> result) {
        StringBuilder sb = new StringBuilder();
        Iterator<String> it = tempmapper.keySet().iterator();
        while (it.hasNext()) {
            String num = it.next();
            if (sb.length() > 0) {
                sb.append(",");
            }
            sb.append(DatabaseUtils.sqlEscapeString(num));
        }
        Cursor c = context.getContentResolver().query(
                YellowPageContract.AntispamNumber.CONTENT_URI,
                ANTISPAM_PROJECTION,
                "normalized_number IN ("+ sb.toString() + ") AND type<>4",
                null,
                null);
        if (c != null) {
            try {
                while (c.moveToNext()) {
                    String tag = getCidName(context, c.getInt(ANTISPAM_COLUMN_CID));
                    if (TextUtils.isEmpty(tag)) {
                        continue;
                    }
                    String norNumber = c.getString(ANTISPAM_COLUMN_NORMALIZED_NUMBER);
                    int providerId = c.getInt(ANTISPAM_COLUMN_PID);
                    // Type 3 is kept and every other allowed type is reported as 2, matching the
                    // handling in getLocalPhoneInfo.
                    int type = c.getInt(ANTISPAM_COLUMN_TYPE) == 3 ?
                            3
                            : 2;
                    int markedCount = c.getInt(ANTISPAM_COLUMN_MARKED_COUNT);
                    String phoneNumber = tempmapper.get(norNumber);
                    YellowPagePhone ypPhone = new YellowPagePhone(
                            -1,
                            null,
                            tag,
                            phoneNumber,
                            norNumber,
                            type,
                            providerId,
                            markedCount,
                            true,
                            null,
                            null);
                    result.put(phoneNumber, ypPhone);
                    if (CommonConstants.IS_DEBUG) {
                        Log.d(TAG,"getLocalAntiSpamYellowPhonesHelper: Number " + phoneNumber + " has yp phone "+ ypPhone.getYellowPageName());
                    }
                }
                tempmapper.clear();
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                c.close();
            }
        }
    }

    /**
     * Inserts one PhoneUsage row per number per process; later calls for a number already in
     * sHasUpdateNumbers do nothing, whatever their flag. The number is added to the set even when
     * the insert throws, so a failed insert is not tried again.
     */
    private static void updatePhoneUsageStatus(Context context, String number,
            boolean queryFlag, String act) {
        long now = System.currentTimeMillis();
        if (!sHasUpdateNumbers.contains(number)) {
            try {
                ContentValues values = new ContentValues();
                values.put("number", number);
                values.put("query_status",
                        queryFlag ? 1 :
                            0);
                values.put("action", act);
                context.getContentResolver().insert(YellowPageContract.PhoneUsage.CONTENT_URI, values);
            } catch (Exception e) {
                e.printStackTrace();
            }
            sHasUpdateNumbers.add(number);
        }
    }

    /**
     * Asks the returned page for the entry matching the number; null when the cloud has nothing.
     */
    private static YellowPagePhone getCloudPhoneInfo(Context context, String number) throws Exception {
        YellowPage yellowPage = getCloudYellowPage(context, number);
        return yellowPage != null ? yellowPage.getPhoneInfo(context, number) : null;
    }

    /**
     * The yellow page lookup wins: its first row is returned as a type-1 phone. Only when it finds
     * nothing, or throws, are antispam rows searched. The result keeps the caller's number, not
     * the stored one.
     */
    private static YellowPagePhone getLocalPhoneInfo(final Context context, final String number) {
        Uri uri = Uri.withAppendedPath(YellowPageContract.PhoneLookup.CONTENT_URI, Uri.encode(number));
        Cursor c = context.getContentResolver().query(uri, PHONE_PROJECTION, null, null, null);
        if (c != null) {
            try {
                if (c.moveToFirst()) {
                    Log.d(TAG,"getLocalPhoneInfo:The number " + number + " is a local yellowpage");
                    int providerId = c.getInt(PHONE_COLUMN_PROVIDER_ID);
                    String tag = c.getString(PHONE_COLUMN_TAG);
                    String ypName = c.getString(PHONE_COLUMN_YP_NAME);
                    long yid = c.getLong(PHONE_COLUMN_YID);
                    String ypNamePinyin = c.getString(PHONE_COLUMN_YP_NAME_PINYIN);
                    String tagPinyin = c.getString(PHONE_COLUMN_TAG_PINYIN);
                    String normalizedNumber = c.getString(PHONE_COLUMN_NORMALIZED_NUMBER);
                    boolean isVisible = c.getInt(PHONE_COLUMN_VISIBLE) == 0;
                    boolean isSuspectNumber = c.getInt(PHONE_COLUMN_SUSPECT) == 1;
                    return new YellowPagePhone(yid, ypName, tag, number, normalizedNumber,
                            1,
                            providerId, 0, isVisible, ypNamePinyin, tagPinyin,isSuspectNumber);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                c.close();
            }
        }
        // Rows of type 4 are excluded, and numbers are compared with SQLite's PHONE_NUMBERS_EQUAL
        // instead of exact text.
        Cursor cursor = context.getContentResolver().query(
                YellowPageContract.AntispamNumber.CONTENT_PHONE_LOOKUP_URI,
                ANTISPAM_PROJECTION,
                "type<>4 AND PHONE_NUMBERS_EQUAL(number, ?, 0)",
                new String[]{number},
                null);
        if (cursor != null) {
            try {
                YellowPagePhone phone = null;
                while (cursor.moveToNext()) {
                    Log.d(TAG,"getLocalPhoneInfo:The number " + number + " is a local antispam");
                    String tag = getCidName(context, cursor.getInt(ANTISPAM_COLUMN_CID));
                    if (TextUtils.isEmpty(tag)) {
                        continue;
                    }
                    int providerId = cursor.getInt(ANTISPAM_COLUMN_PID);
                    int type = cursor.getInt(ANTISPAM_COLUMN_TYPE) == 3 ?
                            3
                            : 2;
                    int markedCount = cursor.getInt(ANTISPAM_COLUMN_MARKED_COUNT);
                    String normalizedNumber = cursor.getString(ANTISPAM_COLUMN_NORMALIZED_NUMBER);
                    YellowPagePhone p = new YellowPagePhone(
                            -1,
                            null,
                            tag,
                            number,
                            normalizedNumber,
                            type,
                            providerId,
                            markedCount,
                            true,
                            null,
                            null);
                    // a user marked entry takes precedence over any other entry
                    if (phone == null ||
                            (phone != null && type == 3)) {
                        phone = p;
                        if (type == 3) {
                            Log.d(TAG,"The number " + number + " is a local antispam user marked");
                            break;
                        }
                    }
                }
                // Returns inside try; the finally block still closes the cursor, and null comes
                // back when every row lacked a category name.
                return phone;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * On a cache miss every provider row is loaded, not just the one asked for. An id with no row
     * falls back to DEFAULT_PROVIDER, and because that fallback is never cached, the next request
     * for that id queries again.
     */
    public static Provider getProvider(Context context, int providerId) {
        if (sProviders.containsKey(providerId)) {
            return sProviders.get(providerId);
        } else {
            Cursor c = context.getContentResolver().query(
                    YellowPageContract.Provider.CONTENT_URI,
                    new String[]{"name", "icon", "pid", "icon_big"},
                    null,
                    null,
                    null);
            if (c != null) {
                try {
                    while (c.moveToNext()) {
                        String name = c.getString(0);
                        byte[] blob = c.getBlob(1);
                        // Icons are decoded from stored blobs; a null blob leaves the icon null.
                        Bitmap icon = blob == null ? null : BitmapFactory.decodeByteArray(blob, 0, blob.length);
                        blob = c.getBlob(3);
                        Bitmap iconBig = blob == null ? null : BitmapFactory.decodeByteArray(blob, 0, blob.length);
                        int pid = c.getInt(2);
                        Provider provider = new Provider(pid, name, icon, iconBig);
                        sProviders.put(pid, provider);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    c.close();
                }
            }
        }
        Provider provider = sProviders.get(providerId);
        if (provider == null) {
            provider = Provider.DEFAULT_PROVIDER;
        }
        return provider;
    }

    /**
     * A miss reloads all categories through getCategories. A cid that is still absent yields null
     * and will trigger another reload on its next lookup.
     */
    public static String getCidName(Context context, int cid) {
        String tag = null;
        if (sCidCategories.containsKey(cid)) {
            Category c = sCidCategories.get(cid);
            if (c != null) {
                tag = c.getCategoryName();
            }
        } else {
            getCategories(context);
            Category category = sCidCategories.get(cid);
            if (category != null) {
                tag = category.getCategoryName();
            }
        }
        return tag;
    }

    /**
     * Queries on every call, without checking the cache, and merges each row into sCidCategories.
     * It returns a new list of all cached categories, which can include ones no longer in the
     * table.
     */
    public static List<Category> getCategories(Context context) {
        Cursor c = context.getContentResolver().query(YellowPageContract.AntispamCategory.CONTENT_URI,
                new String[] {"cid", "names", "type"},
                null,
                null,
                null);
        if (c != null) {
            try {
                while (c.moveToNext()) {
                    int cid = c.getInt(0);
                    String names = c.getString(1);
                    int type = c.getInt(2);
                    Category category = new Category(cid, names, type);
                    sCidCategories.put(cid, category);
                    if (cid == ANTISPAM_CATEGORY_CID_FRAUD) {
                        sAntiSpamCategoryNameOfFraud = category.getCategoryName();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                c.close();
            }
        }
        // values() of a HashMap is never null, so a fresh list is always returned.
        return sCidCategories.values() != null ? new ArrayList<Category>(sCidCategories.values()) : null;
    }

    /**
     * Any previous user mark (type 3) for the number is removed first, so marking again replaces
     * it rather than adding a row. With delete set, that removal is the only change. The new row
     * carries pid 0 and the normalized number.
     */
    public static void markAntiSpam(final Context context, final String number,
            final int categoryId, boolean delete) {
        context.getContentResolver().delete(
                Uri.withAppendedPath(YellowPageContract.AntispamNumber.CONTENT_PHONE_LOOKUP_URI, Uri.encode(number)),
                "type = 3", null);
        if (!delete) {
            ContentValues values = new ContentValues();
            values.put("number", number);
            values.put("normalized_number", getNormalizedNumber(context, number));
            values.put("cid", categoryId);
            values.put("type", 3);
            values.put("pid", 0);
            context.getContentResolver().insert(YellowPageContract.AntispamNumber.CONTENT_URI, values);
        }
        // Queued only after the provider writes above have finished, so the call-log refresh reads
        // the updated marks. The caller is not blocked by the call-log rewrite.
        ThreadPool.execute(new Runnable(){
            @Override
            public void run() {
                updateCallLogAntispamTag(context, number);
            }
        });
    }

    public static int createAntispamCategory(Context context, String categoryName) {
        if (TextUtils.isEmpty(categoryName)) {
            Log.d(TAG, "The category name must not be null");
        }
        // New ids start at 10000. A current maximum of 10003 gives 10004, while a maximum of 57 or
        // an empty table gives 10000.
        int MAX_CAT_ID = 10000;
        Cursor c = context.getContentResolver().query(
                YellowPageContract.AntispamCategory.CONTENT_URI,
                new String[]{ "MAX(cid)" },
                null,
                null,
                null);
        if (c != null) {
            try {
                if (c.moveToFirst() && c.getInt(0) >= MAX_CAT_ID) {
                    MAX_CAT_ID = c.getInt(0) + 1;
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                c.close();
            }
        }
        ContentValues values = new ContentValues();
        values.put("cid", MAX_CAT_ID);
        values.put("names", categoryName);
        context.getContentResolver().insert(YellowPageContract.AntispamCategory.CONTENT_URI, values);
        return MAX_CAT_ID;
    }

    public static CustomNumberCategory getAntispamNumberCategory(Context context, String number) {
        return getAntispamNumberCategory(context, number, true);
    }

    /**
     * With isFilter set, type 4 rows are excluded. A type-3 row overrides earlier rows, and since
     * the loop never breaks, the last type-3 row read wins. Returns null for an empty number, when
     * no row matches, or when the chosen row's cid has no category.
     */
    public static CustomNumberCategory getAntispamNumberCategory(Context context, String number,
            boolean isFilter) {
        if (TextUtils.isEmpty(number)) {
            return null;
        }
        String selection = null;
        if (isFilter) {
            selection = "type<>4";
        }
        int type  = 2;
        Category customCategory = null;
        int markedCount = 0;
        Cursor c = context.getContentResolver().query(
                Uri.withAppendedPath(YellowPageContract.AntispamNumber.CONTENT_PHONE_LOOKUP_URI, Uri.encode(number)),
                ANTISPAM_PROJECTION,
                selection,
                null,
                null);
        if (c != null) {
            try {
                // Refreshes the category cache before the rows are read, so the cids found here
                // can be resolved.
                getCategories(context);
                while (c.moveToNext()) {
                    int cid = c.getInt(ANTISPAM_COLUMN_CID);
                    int markType = c.getInt(ANTISPAM_COLUMN_TYPE);
                    Category category = sCidCategories.get(cid);
                    int rowType = markType == 3 ?
                            3
                            : 2;
                    // customCategory can still be null after an unknown cid, in which case the
                    // next row replaces it. The state it ends in decides the type and marked count
                    // reported.
                    if (customCategory == null ||
                            (customCategory != null && rowType == 3)) {
                        customCategory = category;
                        type = rowType;
                        markedCount = c.getInt(3);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                c.close();
            }
        }
        // The final flag is true only when a user-marked row (type 3) was chosen.
        return customCategory != null ? new CustomNumberCategory(
                customCategory.getCategoryId(),
                customCategory.getCategoryAllNames(),
                customCategory.getCategoryType(),
                number,
                markedCount,
                type == 3) : null;
    }

    /**
     * Always false on international builds. Otherwise true for zh_CN, zh_TW or en_US, or any
     * locale whose language code contains "en".
     */
    public static boolean isYellowPageAvailable() {
        Locale locale = Locale.getDefault();
        return !Build.IS_INTERNATIONAL_BUILD ?
                (Locale.SIMPLIFIED_CHINESE.equals(locale)
                        || Locale.TRADITIONAL_CHINESE.equals(locale)
                        || Locale.US.equals(locale)
                        || locale.getLanguage().contains("en")) : false;
    }

    /**
     * Needs both the locale and build check above and the cloud antispam system setting.
     */
    public static boolean isYellowPageEnable(Context context) {
        return isYellowPageAvailable() ?
                ExtraSettings.System.isCloudAntispamEnable(context) : false;
    }

    /**
     * The LIKE query finds stored numbers that begin with phoneNumber. An exact match returns
     * true, and a phoneNumber starting with "106" returns true as soon as any such row exists.
     * Empty input returns false.
     */
    public static boolean isInSmsWhiteList(Context context, String phoneNumber) {
        if (TextUtils.isEmpty(phoneNumber)) {
            return false;
        }
        Cursor cursor = context.getContentResolver().query(
                YellowPageContract.AntispamWhiteList.CONTNET_URI,
                new String[] { "number" },
                "number LIKE ?",
                new String[] { phoneNumber + "%" },
                null);
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    String number = cursor.getString(0);
                    if (TextUtils.equals(phoneNumber, number) || phoneNumber.startsWith("106")) {
                        return true;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                cursor.close();
            }
        }
        return false;
    }

    /**
     * Finds call-log rows matching the number and recomputes their antispam fields from
     * getLocalPhoneInfo, which runs once for all rows. Updates are batched by _id, and a batch
     * runs once more than 100 are pending.
     */
    public static void updateCallLogAntispamTag(Context context, String number) {
        if (TextUtils.isEmpty(number)) {
            return;
        }
        String sqlPhoneNumber = DatabaseUtils.sqlEscapeString(number);
        String selection = "PHONE_NUMBERS_EQUAL(number," + sqlPhoneNumber + ",0)";
        Cursor cursor = context.getContentResolver().query(
                CallLog.Calls.CONTENT_URI,
                new String[] { 
                    "_id",
                    "normalized_number" },
                    selection,
                    null,
                    null);
        if (cursor != null) {
            final String AUTHORITY_CALL_LOG = "miui_call_log";
            BatchOperation batchOperation = new BatchOperation(
                    context.getContentResolver(), AUTHORITY_CALL_LOG);
            // The lookup runs before the loop, so every matching call-log row gets the same tag
            // and type.
            YellowPagePhone phone = getLocalPhoneInfo(context, number);
            try {
                while (cursor.moveToNext()) {
                    ContentValues values = new ContentValues();
                    // normalized_number is read from the row and written back unchanged.
                    values.put("normalized_number", cursor.getString(1));
                    if (phone != null) {
                        values.put("cloud_antispam_type", phone.getPhoneType());
                        values.put("cloud_antispam_type_tag", phone.getTag());
                        if (phone.isYellowPage()) {
                            // A tag equal to the page name is cleared, so the name is not stored
                            // twice.
                            if (TextUtils.equals(phone.getYellowPageName(), phone.getTag())) {
                                values.putNull("cloud_antispam_type_tag");
                            }
                            values.put("number_type", 1);
                        } else {
                            values.put("number_type", 0);
                        }
                    } else {
                        // With no match, the cloud fields are reset, but number_type is left as it
                        // was.
                        values.put("cloud_antispam_type", 0);
                        values.putNull("cloud_antispam_type_tag");
                    }
                    ContentProviderOperation.Builder builder = ContentProviderOperation.newUpdate(CallLog.Calls.CONTENT_URI);
                    builder.withValues(values);
                    builder.withSelection("_id=?", new String[] { cursor.getString(0) });
                    batchOperation.add(builder.build());
                    if (batchOperation.size() > 100) {
                        batchOperation.execute();
                    }
                }
                if (batchOperation.size() > 0) {
                    batchOperation.execute();
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                cursor.close();
            }
        }
    }

    /**
     * Reads the system setting, which counts as false when it is not set.
     */
    public static boolean isRemindIgnoredUserSuspectNumber(Context context) {
        return ExtraSettings.System.getBoolean(
                context.getContentResolver(),
                "yellow_page_ignore_remind_user_suspect_number",
                false);
    }

    /**
     * Returns null until getCategories has loaded the category row with cid 1.
     */
    public static String getFraudCategoryName() {
        return sAntiSpamCategoryNameOfFraud;
    }
}
