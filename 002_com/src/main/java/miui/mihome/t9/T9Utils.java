package miui.mihome.t9;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import java.util.ArrayList;

/**
 * The shared state of the T9 search: the t9_lookup database with its compiled statements, the
 * keypad code of names, and pools of the lists and builders that indexing uses.
 *
 * A name's key has one character per character of its display string: the keypad digit ('2' for
 * a, b, c ... '9' for w, x, y, z; zhuyin as on the keypads of Taiwan; digits, '*' and '#' as they
 * are), written as its "initial" form
 * (an upper-case letter after 'A') where a word starts, a space for characters no key types, and
 * ';' between the spellings of a name with several readings.
 */
public class T9Utils {
    private static final String TAG = "T9Search";
    private static final boolean DEBUG = false;
    /** The keys of the pad, in bucket order. */
    private static final String T9_KEYS = "0123456789*#";
    public static final int VALID_T9_KEY_COUNT = T9_KEYS.length();
    private static final String LETTER_KEYS = "22233344455566677778889999";
    /** Zhuyin on the keys 1 to 9 and 0, as the keypads of Taiwan have it. */
    private static final String[] ZHUYIN_KEYS = { "ㄧㄨㄩ", "ㄅㄆㄇㄈ", "ㄉㄊㄋㄌ", "ㄍㄎㄏ", "ㄐㄑㄒ", "ㄓㄔㄕㄖ", "ㄗㄘㄙ",
            "ㄚㄛㄜㄝ", "ㄞㄟㄠㄡ", "ㄢㄣㄤㄥㄦ" };

    public static final String[] COLUMNS = { "_id", "name", "type", "pinyin", "pinyin_abbr", "created_time",
            "modified_time", "times_contacted", "t9_key", "display_string", "key_type" };
    public static final String[] CREATE_STATEMENTS = {
            "CREATE TABLE t9_lookup (_id INTEGER, name TEXT, type INTEGER, pinyin TEXT, pinyin_abbr TEXT,"
                    + " created_time INTEGER, modified_time INTEGER, times_contacted INTEGER NOT NULL DEFAULT 0,"
                    + " t9_key TEXT, display_string TEXT, key_type INTEGER)",
            "CREATE INDEX t9_lookup_id ON t9_lookup (_id)" };

    public static Context sContext;
    public static SQLiteDatabase sDatabase;
    public static SQLiteStatement sInsertStatement;
    public static SQLiteStatement deleteStatement;
    public static SQLiteStatement updateTimesContactedStatement;

    private static final ArrayList<ArrayList<SearchItem>> sItemListPool = new ArrayList<ArrayList<SearchItem>>();
    private static final ArrayList<StringBuilder> sBuilderPool = new ArrayList<StringBuilder>();

    /** Takes the database that the index is kept in from now on. */
    public static synchronized void onDatabaseChanged(Context context, SQLiteDatabase db) {
        sContext = context;
        sDatabase = db;
        sInsertStatement = db.compileStatement("INSERT INTO t9_lookup (_id, name, type, pinyin, pinyin_abbr,"
                + " created_time, modified_time, times_contacted, t9_key, display_string, key_type)"
                + " VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)");
        deleteStatement = db.compileStatement("DELETE FROM t9_lookup WHERE _id = ?");
        updateTimesContactedStatement = db.compileStatement(
                "UPDATE t9_lookup SET times_contacted = times_contacted + 1 WHERE _id = ?");
    }

    /** The key of a bucket, as a one-key query. */
    public static String convertIndexToT9Key(int index) {
        return String.valueOf(T9_KEYS.charAt(index));
    }

    /** The bucket of a key of the pad, either form; -1 for any other character. */
    public static int convertT9CharToIndex(char c) {
        return T9_KEYS.indexOf(toDigit(c));
    }

    public static boolean isValidT9Key(char c) {
        return T9_KEYS.indexOf(c) >= 0;
    }

    public static boolean isValidT9Key(String s) {
        for (int i = 0; i < s.length(); i++) {
            if (!isValidT9Key(s.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /** The key that types the character ('+' is typed with 0); 0 if no key does. */
    public static char formatCharToT9(char c) {
        char lower = Character.toLowerCase(c);
        if (lower >= 'a' && lower <= 'z') {
            return LETTER_KEYS.charAt(lower - 'a');
        }
        if (isValidT9Key(c)) {
            return c;
        }
        for (int key = 0; key < ZHUYIN_KEYS.length; key++) {
            if (ZHUYIN_KEYS[key].indexOf(c) >= 0) {
                return (char) ('0' + key);
            }
        }
        return c == '+' ? '0' : 0;
    }

    /** The form of a key where a word starts: 'B' for 0 up to 'M' for '#'. */
    public static char converDigitToInitial(char key) {
        int index = T9_KEYS.indexOf(key);
        return index < 0 ? key : (char) ('B' + index);
    }

    /** A key character back in its plain form; 0 for a space or ';'. */
    public static char toDigit(char c) {
        if (isValidT9Key(c)) {
            return c;
        }
        if (c >= 'B' && c < 'B' + VALID_T9_KEY_COUNT) {
            return T9_KEYS.charAt(c - 'B');
        }
        return 0;
    }

    public static boolean isInitial(char c) {
        return c >= 'B' && c < 'B' + VALID_T9_KEY_COUNT;
    }

    public static ArrayList<SearchItem> getReusableItemList() {
        synchronized (sItemListPool) {
            if (!sItemListPool.isEmpty()) {
                return sItemListPool.remove(sItemListPool.size() - 1);
            }
        }
        return new ArrayList<SearchItem>();
    }

    public static void recyle(ArrayList<SearchItem> list) {
        list.clear();
        synchronized (sItemListPool) {
            if (sItemListPool.size() < 4) {
                sItemListPool.add(list);
            }
        }
    }

    public static StringBuilder getReusableStringBuilder() {
        synchronized (sBuilderPool) {
            if (!sBuilderPool.isEmpty()) {
                return sBuilderPool.remove(sBuilderPool.size() - 1);
            }
        }
        return new StringBuilder();
    }

    public static void recyle(StringBuilder sb) {
        sb.setLength(0);
        synchronized (sBuilderPool) {
            if (sBuilderPool.size() < 8) {
                sBuilderPool.add(sb);
            }
        }
    }

    public static void logd(String msg) {
        if (DEBUG) {
            Log.d(TAG, msg);
        }
    }

    public static void loge(String msg, Throwable t) {
        Log.e(TAG, msg, t);
    }

    /** Logs how long something took since startTime. */
    public static void plog(long startTime, String what) {
        if (DEBUG) {
            Log.d(TAG, what + " took " + (System.currentTimeMillis() - startTime) + " ms");
        }
    }
}
