/*
 * Debug helpers for dual-SIM adaptation. `getCustomAdaptedSchemePair` turns a per-key preference
 * into a pair of integers read from a resource string array. That lets a tester override a default
 * scheme, and when it returns null the caller keeps its default. The other methods only log: build
 * properties, integer columns of a cursor row, recent call-log rows, and the extras of an SMS
 * intent.
 */
package normerio.miui.msim.common;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.CallLog;
import android.util.Log;
import android.util.Pair;

import com.xiaomi.common.library.CommonConstants;

import java.util.HashMap;
import java.util.Map;

import ming.common.MiNGApplication;

import normerio.miui.preference.MingPreferenceManager;

/*
 * Debug helpers for dual-SIM adaptation; custom scheme overrides only apply in debug builds.
 */
public class MsimDebugUtils {
    public static final String PUT_CALL_ACTION_INDEX = "put_call_action_index";
    public static final String SYNC_CALLLOG_SLOT_INDEX = "sync_calllog_slot_index";
    public static final String SYNC_SMS_SLOT_INDEX = "sync_sms_slot_index";
    public static final String SMS_RECEIVE_SLOT_INDEX = "sms_receive_slot_index";
    public static final String PHONE_SIM_OPERATOR = "phone_sim_operator";
    private static String LOG_TAG = MsimDebugUtils.class.getSimpleName();
    /**
     * Keys missing from this map never get an override, because the lookup finds no array id and
     * the method returns null.
     */
    private static HashMap<String, Integer> sMapKeyToArray = new HashMap<String, Integer>();

    // Maps each preference key to the string-array resource holding its schemes
    static {
        sMapKeyToArray.put(PUT_CALL_ACTION_INDEX, 2131099742);
        sMapKeyToArray.put(SYNC_CALLLOG_SLOT_INDEX, 2131099743);
        sMapKeyToArray.put(SYNC_SMS_SLOT_INDEX, 2131099745);
        sMapKeyToArray.put(SMS_RECEIVE_SLOT_INDEX, 2131099744);
        sMapKeyToArray.put(PHONE_SIM_OPERATOR, 2131099746);
    }

    /**
     * Splits on commas and parses only the first two parts, so "1,0" gives [1, 0] and any further
     * parts are ignored. A string with fewer than two parts throws
     * `ArrayIndexOutOfBoundsException`, and a part that is not a number throws
     * `NumberFormatException`.
     */
    private static int[] parseSchemeString(String scheme) {
        String[] tmp = scheme.split(",");

        int[] ret = new int[] {
                Integer.valueOf(tmp[0]), Integer.valueOf(tmp[1])
        };
        return ret;
    }

    /**
     * Returns -1 when the preference has never been stored for this key.
     */
    private static int getCustomAdaptedSchemeIndex(Context context, String key) {
        return MingPreferenceManager.getMingSharedPreferences(context).getInt(key, -1);
    }

    public static Pair<Integer, Integer> getCustomAdaptedSchemePair(String key) {
        if (!CommonConstants.IS_DEBUG) {
            return null;
        }
        Context context = MiNGApplication.getInstance().getApplicationContext();
        // The stored value is 1-based. An absent value (-1) or a stored 0 gives an index below
        // zero and so no override. A stored 2 selects array element 1; if that element is "0,1"
        // the result is Pair(0, 1).
        int index = getCustomAdaptedSchemeIndex(context, key) - 1;
        Integer arrayId = sMapKeyToArray.get(key);
        Pair<Integer, Integer> ret = null;
        // If scheme index  is -1 the application will get default scheme
        if (index >= 0 && arrayId != null) {
            // The index is not checked against the array length, so the stored value must stay
            // within the array's entries.
            String[] tmpArray = context.getResources().getStringArray(arrayId);
            String schemeString = tmpArray[index];
            int[] tmp = parseSchemeString(schemeString);
            ret = Pair.create(tmp[0], tmp[1]);

            Log.i(LOG_TAG, "ret first : " + ret.first + " second : " + ret.second);

        }
        return ret;
    }

    /**
     * Writes one info line per build property, with a long dash prefix so the lines stand out in
     * logcat.
     */
    public static void printBuildInfo() {
        Log.i(LOG_TAG, "-------------------------android.os.Build.ID = " + android.os.Build.ID);
        Log.i(LOG_TAG, "-------------------------android.os.Build.DISPLAY = "
                + android.os.Build.DISPLAY);
        Log.i(LOG_TAG, "-------------------------android.os.Build.PRODUCT = "
                + android.os.Build.PRODUCT);
        Log.i(LOG_TAG, "-------------------------android.os.Build.DEVICE = "
                + android.os.Build.DEVICE);
        Log.i(LOG_TAG, "-------------------------android.os.Build.BOARD = "
                + android.os.Build.BOARD);
        Log.i(LOG_TAG, "-------------------------android.os.Build.CPU_ABI = "
                + android.os.Build.CPU_ABI);
        Log.i(LOG_TAG, "-------------------------android.os.Build.CPU_ABI2 = "
                + android.os.Build.CPU_ABI2);
        Log.i(LOG_TAG, "-------------------------android.os.Build.MANUFACTURER = "
                + android.os.Build.MANUFACTURER);
        Log.i(LOG_TAG,
                "-------------------------android.os.Build.BRAND = " + android.os.Build.BRAND);
        Log.i(LOG_TAG,
                "-------------------------android.os.Build.MODEL = " + android.os.Build.MODEL);
        Log.i(LOG_TAG, "-------------------------android.os.Build.BOOTLOADER = "
                + android.os.Build.BOOTLOADER);
        Log.i(LOG_TAG, "-------------------------android.os.Build.HARDWARE = "
                + android.os.Build.HARDWARE);

        Log.i(LOG_TAG, "-------------------------android.os.Build.VERSION.INCREMENTAL = "
                + android.os.Build.VERSION.INCREMENTAL);
        Log.i(LOG_TAG, "-------------------------android.os.Build.VERSION.RELEASE = "
                + android.os.Build.VERSION.RELEASE);
        Log.i(LOG_TAG, "-------------------------android.os.Build.VERSION.SDK_INT = "
                + android.os.Build.VERSION.SDK_INT);
        Log.i(LOG_TAG, "-------------------------android.os.Build.VERSION.CODENAME = "
                + android.os.Build.VERSION.CODENAME);

    }

    /**
     * Reads the row the cursor is currently on, so the caller must position it first. Only columns
     * typed integer are logged and stored, and each value is read with `getInt`. Returns null for
     * a null cursor, and an empty map when the row has no integer columns.
     */
    public static Map<String, Object> printColumnNameAndIntValueFromCursor(Cursor c) {
        if (c == null) {
            return null;
        }
        Map<String, Object> map = new HashMap<String, Object>();
        for (int i = 0; i < c.getColumnCount(); i++) {
            if (c.getType(i) == Cursor.FIELD_TYPE_INTEGER) {
                Log.i(LOG_TAG, " column name : " + c.getColumnName(i) + " value : " + c.getInt(i));
                map.put(c.getColumnName(i), c.getInt(i));
            }
        }
        return map;
    }

    /**
     * Does nothing unless the debug flag is set.
     */
    public static void printCallLogColumnNameAndData(Context context, String expectedColumnName) {
        if (CommonConstants.IS_DEBUG) {
            Log.v(LOG_TAG, " we expected  slot column name in CallDB  is: " + expectedColumnName);
            // The limit clause is appended to the sort-order argument, so at most 10 rows come
            // back in the call log's default order.
            String call_db_limit = "  LIMIT 10";
            Cursor cursor = context.getContentResolver().query(CallLog.Calls.CONTENT_URI, null,
                    null, null, CallLog.Calls.DEFAULT_SORT_ORDER + call_db_limit);
            // Logs the column names first, joined with "|", so each following row line can be
            // matched to them position by position.
            StringBuilder sb1 = new StringBuilder();
            for (String colum : cursor.getColumnNames()) {
                sb1.append(colum + "|");
            }
            Log.d(LOG_TAG, sb1.toString());

            while (cursor.moveToNext()) {
                int columCount = cursor.getColumnCount();
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < columCount; i++) {
                    // A null column value is appended as the text "null".
                    String str = cursor.getString(i);
                    sb.append(str + "|");
                }
                Log.d(LOG_TAG, sb.toString());
                Log.d(LOG_TAG, "--------------------------------------------------------------");
            }
            cursor.moveToPosition(-1);
            cursor.close();
        }
    }

    /**
     * Returns silently when there is no intent or it carries no extras. Otherwise it logs each
     * extra's key and value on its own line.
     */
    public static void printSmsReceiverIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            return;
        }
        for (String key : bundle.keySet()) {
            Log.i(LOG_TAG, "sms receiver intent: key : " + key + " value : " + bundle.get(key));
        }
    }

}
