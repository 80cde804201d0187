package com.android.providers.contacts.t9;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;
import android.util.Log;

import com.android.providers.contacts.ContactsProfileHolder;
import com.android.providers.contacts.ContactsSqlTemplates;

import java.util.ArrayList;
import java.util.BitSet;

import miui.provider.yellowpage.YellowPageQuery;
import miui.provider.yellowpage.model.YellowPageItem;
import miui.util.ObjectPool;
import miui.util.PoolUtils;

public abstract class T9Helper {
    public static Context context;
    public static SQLiteDatabase database;
    public static SQLiteStatement deleteByContactStatement;
    public static SQLiteStatement deleteByDataStatement;
    public static SQLiteStatement deleteByRawContactStatement;
    public static SQLiteStatement insertStatement;
    private static final char[] keyChars = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', '+', ',', '*', '#'};
    public static final String[] lookupColumns = new String[]{"data_id", "contact_id", "raw_contact_id", "data", "normalized_data", "display_name", "photo_id", "times_contacted", "t9_key", "display_string", "key_type", "data_tag"};
    // Keypad digit for each Latin letter from A to Z
    private static final char[] letterKeys = new char[]{'2', '2', '2', '3', '3', '3', '4', '4', '4', '5', '5', '5', '6', '6', '6', '7', '7', '7', '7', '8', '8', '8', '9', '9', '9', '9'};
    public static final int keyCharCount = keyChars.length;
    public static final String[] queries = new String[4];
    public static final String[] schemaStatements = new String[]{"DROP TABLE IF EXISTS t9_lookup", "CREATE TABLE t9_lookup (data_id INTEGER NOT NULL DEFAULT 0,contact_id INTEGER NOT NULL DEFAULT 0,raw_contact_id INTEGER NOT NULL DEFAULT 0,data TEXT NOT NULL,normalized_data TEXT NOT NULL,display_name TEXT NOT NULL,photo_id INTEGER NOT NULL,times_contacted INTEGER NOT NULL DEFAULT 0,t9_key TEXT NOT NULL,display_string TEXT DEFAULT NULL,data_tag TEXT DEFAULT NULL,key_type INTEGER NOT NULL DEFAULT 0,UNIQUE(data_id))", "CREATE INDEX t9_lookup_raw_contact_id ON t9_lookup (raw_contact_id)", "CREATE INDEX t9_lookup_contact_id ON t9_lookup (contact_id)"};
    // Keypad digit for each Bopomofo letter from U+3105 to U+3129
    private static final char[] zhuyinKeys = new char[]{'1', '1', '1', '1', '2', '2', '2', '2', '3', '3', '3', '4', '4', '4', '5', '5', '5', '5', '6', '6', '6', '7', '7', '7', '7', '8', '8', '8', '8', '9', '9', '9', '9', '9', '0', '0', '0'};
    public static SQLiteStatement updatePhotoStatement;
    public static SQLiteStatement updateTimesContactedStatement;
    public static boolean yellowPageEnabled = isYellowPageEnabled();
    private static ObjectPool<BitSet> bitSetPool = PoolUtils.createPool(new BitSetPool(), 2);
    private static ObjectPool<StringBuilder> stringBuilderPool = PoolUtils.createPool(new StringBuilderPool(), 4);
    private static ObjectPool<ArrayList<T9Entry>> listPool = PoolUtils.createPool(new ArrayListPool(), 2);

    public static void initialize(Context context, SQLiteDatabase database) {
        T9Helper.context = context;
        T9Helper.database = database;
        long indexThreshold = ContactsProfileHolder.getInstance().getIndexThreshold();
        long myProfileId = ContactsProfileHolder.getInstance().getMyProfileId();
        queries[0] = String.format(ContactsSqlTemplates.T9_QUERY_ALL, new Object[]{Long.valueOf(indexThreshold), Long.valueOf(myProfileId)});
        queries[1] = String.format(ContactsSqlTemplates.T9_QUERY_BY_CONTACT, new Object[]{Long.valueOf(indexThreshold), Long.valueOf(myProfileId)});
        queries[2] = String.format(ContactsSqlTemplates.T9_QUERY_BY_RAW_CONTACT, new Object[]{Long.valueOf(indexThreshold), Long.valueOf(myProfileId)});
        queries[3] = String.format(ContactsSqlTemplates.T9_QUERY_BY_DATA, new Object[]{Long.valueOf(indexThreshold), Long.valueOf(myProfileId)});
        if (insertStatement != null) {
            insertStatement.close();
        }
        insertStatement = database.compileStatement("INSERT OR IGNORE INTO t9_lookup(data_id,contact_id,raw_contact_id,data,normalized_data,display_name,photo_id,times_contacted,t9_key,display_string,data_tag,key_type) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)");
        if (updatePhotoStatement != null) {
            updatePhotoStatement.close();
        }
        updatePhotoStatement = database.compileStatement("UPDATE t9_lookup SET photo_id=? WHERE contact_id=?");
        if (updateTimesContactedStatement != null) {
            updateTimesContactedStatement.close();
        }
        updateTimesContactedStatement = database.compileStatement("UPDATE t9_lookup SET times_contacted=(times_contacted + 1) WHERE contact_id=?");
        if (deleteByRawContactStatement != null) {
            deleteByRawContactStatement.close();
        }
        deleteByRawContactStatement = database.compileStatement("DELETE FROM t9_lookup WHERE raw_contact_id=?");
        if (deleteByContactStatement != null) {
            deleteByContactStatement.close();
        }
        deleteByContactStatement = database.compileStatement("DELETE FROM t9_lookup WHERE contact_id=?");
        if (deleteByDataStatement != null) {
            deleteByDataStatement.close();
        }
        deleteByDataStatement = database.compileStatement("DELETE FROM t9_lookup WHERE data_id=?");
    }

    public static BitSet acquireBitSet() {
        return bitSetPool.acquire();
    }

    public static void releaseBitSet(BitSet bitSet) {
        bitSetPool.release(bitSet);
    }

    public static StringBuilder acquireStringBuilder() {
        return stringBuilderPool.acquire();
    }

    public static void releaseStringBuilder(StringBuilder stringBuilder) {
        stringBuilderPool.release(stringBuilder);
    }

    public static ArrayList<T9Entry> acquireList() {
        return listPool.acquire();
    }

    public static void releaseList(ArrayList<T9Entry> list) {
        listPool.release(list);
    }

    public static boolean isDialChar(char c) {
        return (c < '0' || c > '9') ? c == ',' || c == '+' || c == '*' || c == '#' : true;
    }

    public static boolean isDialString(String s) {
        int n = s.length();
        for (int i = 0; i < n; i++) {
            if (!isDialChar(s.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    public static char toT9Key(char c) {
        if (c >= 'A' && c <= 'Z') {
            c = letterKeys[c - 65];
        } else if (c >= 'a' && c <= 'z') {
            c = letterKeys[c - 97];
        } else if (c >= '\u3105' && c <= '\u3129') {
            c = zhuyinKeys[c - 12549];
        } else if (!isDialChar(c)) {
            c = '\u0000';
        }
        return c;
    }

    // Marks a key as a word start by moving it into the range 'C'..'Y'
    static char shiftKeyChar(char c) {
        return (char) ((c + 67) - 35);
    }

    static boolean isMappedLetter(char c) {
        return c >= 'C' && c <= 'Y';
    }

    static char keyCharAt(int index) {
        return keyChars[index];
    }

    static int keyIndexOf(char c) {
        if ('0' <= c && '9' >= c) {
            return c - 48;
        }
        switch (c) {
            case '#':
                return 13;
            case '*':
                return 12;
            case ',':
                return 11;
            case '+':
                return 10;
            default:
                throw new RuntimeException("INVALID T9 SEARCH CHARACTER");
        }
    }

    public static void logd(String message) {
    }

    public static void logError(String m, Throwable e) {
        Log.e("T9", m, e);
    }

    public static void logDebugWithId(long id, String message) {
    }

    public static boolean refreshYellowPageEnabled() {
        boolean enabled = isYellowPageEnabled();
        if (yellowPageEnabled == enabled) {
            return false;
        }
        yellowPageEnabled = enabled;
        return true;
    }

    private static boolean isYellowPageEnabled() {
        return YellowPageQuery.isEnabled();
    }

    // Maps an id into the negative range below -100
    public static long negateId(long id) {
        return -(id + 100);
    }

    public static String getTagIfDifferent(YellowPageItem item) {
        if (item == null) {
            return null;
        }
        String name = item.getTitle();
        String nameTag = item.getTag();
        if (TextUtils.equals(name, nameTag)) {
            return "";
        }
        return nameTag;
    }

    public static String buildDisplayName(YellowPageItem item) {
        if (item == null) {
            return null;
        }
        if (TextUtils.equals(item.getTitle(), item.getTag())) {
            return item.getTitle();
        }
        return item.getTitle() + " " + item.getTag();
    }
}
