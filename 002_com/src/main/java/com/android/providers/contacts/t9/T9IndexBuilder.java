package com.android.providers.contacts.t9;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.Settings;
import android.text.TextUtils;

import com.android.providers.contacts.ContactsProjection;

import java.util.ArrayList;
import java.util.Iterator;

import miui.provider.MessageSettings;
import miui.provider.yellowpage.T9Lookup;
import miui.telephony.PhoneNumberUtils2;
import miui.util.PinyinConverter;
import miui.util.TypedEntry;

public class T9IndexBuilder {
    public static ArrayList<T9Entry> loadYellowPageEntries() {
        ArrayList<T9Entry> entries = T9Helper.acquireList();
        Cursor cursor = null;
        try {
            cursor = T9Helper.context.getContentResolver().query(T9Lookup.CONTENT_URI, ContactsProjection.T9_PROJECTION, null, null, null);
            while (cursor.moveToNext()) {
                T9Entry entry = createEntry(cursor.getLong(3), cursor.getString(0), cursor.getString(1), cursor.getString(4), cursor.getString(2));
                if (entry != null) {
                    entries.add(entry);
                }
            }
            if (cursor != null) {
                cursor.close();
            }
        } catch (RuntimeException e) {
            T9Helper.logError("failed to query SP database", e);
            if (cursor != null) {
                cursor.close();
            }
        } catch (Throwable th) {
            if (cursor != null) {
                cursor.close();
            }
            throw th;
        }
        return entries;
    }

    public static T9Entry createEntry(long dataId, String name, String searchKey, String t9Key, String displayString) {
        long contactId = T9Helper.negateId(dataId);
        long rawContactId = -Math.abs(PhoneNumberUtils2.normalizeNumber(name).hashCode());
        T9Entry entry = new T9Entry();
        entry.mContactId = rawContactId;
        entry.mRowId = contactId;
        entry.mRawContactId = rawContactId;
        entry.mData = name;
        entry.mDisplayName = entry.mData;
        entry.mName = searchKey;
        entry.mSearchKey = t9Key;
        return buildEntry(entry, splitNameTokens(entry.mName, displayString));
    }

    public static ArrayList<T9Entry> queryEntries(SQLiteDatabase database, int queryType, long uniqueId) {
        Cursor cursor = null;
        ArrayList<T9Entry> result = T9Helper.acquireList();
        try {
            if (queryType == 0) {
                cursor = database.rawQuery(T9Helper.queries[queryType], null);
            } else {
                cursor = database.rawQuery(T9Helper.queries[queryType], new String[]{String.valueOf(uniqueId)});
            }
            while (cursor.moveToNext()) {
                T9Entry entry = new T9Entry();
                long contactId = cursor.getLong(4);
                entry.mContactId = cursor.getLong(0);
                entry.mRowId = cursor.getLong(1);
                entry.mRawContactId = cursor.getLong(2);
                entry.mData = cursor.getString(3);
                entry.mDisplayName = formatPhoneNumber(entry.mData);
                entry.mName = cursor.getString(5);
                entry.mTime = cursor.getLong(7);
                entry.mLastUsed = cursor.getLong(8);
                entry.mSearchKey = "";
                if (!TextUtils.isEmpty(entry.mData)) {
                    T9Entry result2 = buildEntry(entry, cursor.isNull(6) ? null : splitNameTokens(entry.mName, cursor.getString(6)));
                    if (result2 != null) {
                        result.add(result2);
                    }
                }
            }
            if (cursor != null) {
                cursor.close();
            }
        } catch (RuntimeException e) {
            T9Helper.logError("failed to query database - " + T9Helper.queries[queryType], e);
            if (cursor != null) {
                cursor.close();
            }
        } catch (Throwable th) {
            if (cursor != null) {
                cursor.close();
            }
            throw th;
        }
        return result;
    }

    private static T9Entry buildEntry(T9Entry entry, ArrayList<TypedEntry> entries) {
        if (TextUtils.isEmpty(entry.mName)) {
            return null;
        }
        return buildEntry(entry, entry.mName, entries);
    }

    private static ArrayList<TypedEntry> splitNameTokens(String contactId, String names) {
        if (TextUtils.isEmpty(names)) {
            return null;
        }
        String[] tokens = names.trim().split(" ");
        ArrayList<TypedEntry> entries = new ArrayList();
        int i = 0;
        while (i < tokens.length) {
            String token = normalizeName(tokens[i]);
            if (token.length() > 0) {
                TypedEntry entry = new TypedEntry();
                entry.polyphones = null;
                entry.source = null;
                entry.target = token;
                entry.type = 2;
                entries.add(entry);
            }
            i++;
        }
        return entries;
    }

    public static T9Entry buildEntry(T9Entry entry, String name, ArrayList<TypedEntry> entries) {
        try {
            return buildEntryInternal(entry, name, entries, true);
        } catch (OutOfMemoryError e) {
            T9Helper.logError("Unable to build name \"" + name + "\" due to OutOfMemoryError", e);
            try {
                return buildEntryInternal(entry, name, entries, false);
            } catch (OutOfMemoryError ex) {
                T9Helper.logError("Unable to build name \"" + name + "\" due to OutOfMemoryError when polyphones disabled", ex);
                return null;
            }
        }
    }

    private static T9Entry buildEntryInternal(T9Entry entry, String name, ArrayList<TypedEntry> entries, boolean polyphonesEnabled) {
        if (entries == null) {
            entries = PinyinConverter.getInstance().tokenize(name, false, true);
        } else {
            Iterator<TypedEntry> it = entries.iterator();
            while (it.hasNext()) {
                it.next().type = -1;
            }
        }
        if (!polyphonesEnabled) {
            Iterator<TypedEntry> it2 = entries.iterator();
            while (it2.hasNext()) {
                TypedEntry entry2 = it2.next();
                if (entry2.type == 2 && entry2.polyphones != null) {
                    entry2.polyphones = new String[]{entry2.polyphones[0]};
                }
            }
        }
        boolean shouldIndexKeys = Settings.System.getInt(T9Helper.context.getContentResolver(), "t9_indexing_key", MessageSettings.SIM_SUPPORT_FLAG) == 1;
        ArrayList<TypedEntry> tokens = new ArrayList<>();
        StringBuilder sb = T9Helper.acquireStringBuilder();
        int frequency = 2;
        for (TypedEntry raw : entries) {
            switch (raw.type) {
                case -1:
                    frequency = 1;
                    raw.target = stripNonDialChars(raw.target);
                    raw.type = 2;
                    if (raw.target.length() != 0) {
                        raw.polyphones = new String[]{raw.target};
                        tokens.add(raw);
                    }
                    break;
                case 1:
                    raw.target = normalizeName(raw.source);
                    if (raw.target.length() != 0) {
                        tokens.add(raw);
                    }
                    break;
                case 2:
                    if (raw.polyphones == null) {
                        raw.polyphones = new String[]{raw.target};
                    }
                    if (shouldIndexKeys) {
                        for (int i = 0; i < raw.polyphones.length; i++) {
                            raw.polyphones[i] = PinyinConverter.toIndexingKey(raw.polyphones[i], sb).toString();
                        }
                    }
                    tokens.add(raw);
                    frequency = 1;
                    break;
                default:
                    break;
            }
        }
        entry.mFrequency = frequency;
        if (frequency == 1) {
            ArrayList<String[]> pinyinResults = new ArrayList<>();
            pinyinResults.add(new String[tokens.size()]);
            int size = tokens.size();
            float decay = 0.39999998f;
            // Columns are filled from both ends towards the middle; once the combination
            // budget runs low, the remaining columns only get their first reading
            for (int column = 0; column < (size + 1) / 2; column++) {
                int result;
                if (column < 3) {
                    result = fillColumn(pinyinResults, tokens, column, size - column - 1 == column);
                } else {
                    float rate;
                    if (size - column - 2 > column + 1) {
                        rate = 0.6f * decay;
                    } else {
                        rate = decay;
                    }
                    if (rate < 0.02f && pinyinResults.size() >= 365) {
                        result = 2;
                        column--;
                    } else {
                        result = fillColumn(pinyinResults, tokens, column, size - column - 1 == column);
                    }
                    decay -= rate;
                }
                if (result != 0) {
                    fillRemainingColumns(pinyinResults, tokens, column, Boolean.valueOf(result == 3));
                    break;
                }
            }
            if (pinyinResults.size() == 1) {
                entry.mAlias = joinNames(pinyinResults.get(0));
                entry.mPinyin = joinT9Keys(pinyinResults.get(0));
                return entry;
            }
            StringBuilder pinyin = T9Helper.acquireStringBuilder();
            StringBuilder aliasBuilder = T9Helper.acquireStringBuilder();
            for (int i = 0; i < pinyinResults.size(); i++) {
                String alias = joinNames(pinyinResults.get(i));
                String key = joinT9Keys(pinyinResults.get(i));
                if (aliasBuilder.indexOf(key) < 0) {
                    if (aliasBuilder.length() != 0) {
                        aliasBuilder.append(';');
                        pinyin.append(';');
                    }
                    aliasBuilder.append(key);
                    pinyin.append(alias);
                }
            }
            entry.mAlias = pinyin.toString();
            entry.mPinyin = aliasBuilder.toString();
            T9Helper.releaseStringBuilder(pinyin);
            T9Helper.releaseStringBuilder(aliasBuilder);
            return entry;
        }
        entry.mAlias = name;
        entry.mPinyin = toT9KeyString(name);
        return entry;
    }

    private static String toT9KeyString(String s) {
        StringBuilder result = T9Helper.acquireStringBuilder();
        char previous = ' ';
        for (int i = 0; i < s.length(); i++) {
            char ch = s.charAt(i);
            if (ch == ';') {
                result.append(';');
            } else {
                char key = T9Helper.toT9Key(ch);
                if (key == '\u0000') {
                    key = ' ';
                } else if (!Character.isUpperCase(ch) && i != 0 && (!Character.isLetter(ch) || Character.isLetter(previous))) {
                    key = (!Character.isDigit(ch) || Character.isDigit(previous)) ? T9Helper.isDialChar(ch) ? T9Helper.shiftKeyChar(key) : key : T9Helper.shiftKeyChar(key);
                } else {
                    key = T9Helper.shiftKeyChar(key);
                }
                result.append(key);
                previous = ch;
            }
        }
        String r = result.toString();
        T9Helper.releaseStringBuilder(result);
        return r;
    }

    private static String joinT9Keys(String[] pinyin) {
        StringBuilder result = T9Helper.acquireStringBuilder();
        for (String key : pinyin) {
            result.append(toT9KeyString(key));
        }
        String r = result.toString();
        T9Helper.releaseStringBuilder(result);
        return r;
    }

    private static String joinNames(String[] pinyin) {
        StringBuilder result = T9Helper.acquireStringBuilder();
        for (String key : pinyin) {
            result.append(key);
        }
        String r = result.toString();
        T9Helper.releaseStringBuilder(result);
        return r;
    }

    /**
     * The number as t9_lookup's normalized_data keeps it (which the call log joins on its last 7
     * characters): its network portion, without the blanks or brackets that the user typed, then
     * its post-dial portion. It is not formatted: the framework formats a "+1" number with dashes
     * whatever style it is asked for, and "+1-262-555-0123" ends in "55-0123".
     */
    private static String formatPhoneNumber(String number) {
        return PhoneNumberUtils2.extractNetworkPortion(number) + PhoneNumberUtils2.extractPostDialPortion(number);
    }

    private static String normalizeName(String name) {
        StringBuilder result = T9Helper.acquireStringBuilder();
        result.setLength(0);
        boolean sticky = true;
        for (int i = 0; i < name.length(); i++) {
            char ch = name.charAt(i);
            if (Character.isLetter(ch)) {
                if (sticky) {
                    ch = Character.toUpperCase(ch);
                }
                result.append(ch);
                sticky = false;
            } else {
                sticky = Character.isDigit(ch);
                if (sticky) {
                    result.append(ch);
                } else {
                    sticky = T9Helper.isDialChar(ch);
                    if (sticky) {
                        result.append(ch);
                    } else {
                        result.append(' ');
                        sticky = true;
                    }
                }
            }
        }
        String s = result.toString();
        T9Helper.releaseStringBuilder(result);
        return s;
    }

    private static String stripNonDialChars(String searchKey) {
        StringBuilder result = T9Helper.acquireStringBuilder();
        result.setLength(0);
        for (int i = 0; i < searchKey.length(); i++) {
            char ch = searchKey.charAt(i);
            if (T9Helper.toT9Key(ch) != '\u0000') {
                result.append(ch);
            }
        }
        String r = result.toString();
        T9Helper.releaseStringBuilder(result);
        return r;
    }

    private static int expandPolyphones(ArrayList<String[]> pinyin, int count) {
        int n = pinyin.size();
        for (int i = 1; i < count; i++) {
            for (int j = 0; j < n; j++) {
                pinyin.add(pinyin.get(j).clone());
                if (pinyin.size() >= 730) {
                    return 2;
                }
            }
        }
        return 0;
    }

    private static int fillTokenColumn(ArrayList<String[]> pinyin, TypedEntry token, int column) {
        int result = 0;
        int j;
        switch (token.type) {
            case 1:
                for (j = 0; j < pinyin.size(); j++) {
                    pinyin.get(j)[column] = token.target;
                }
                break;
            case 2:
                int n = pinyin.size();
                int iterations = expandPolyphones(pinyin, token.polyphones.length);
                for (j = 0; j < token.polyphones.length; j++) {
                    String pinyinString = token.polyphones[j];
                    if (pinyinString.length() > 1) {
                        pinyinString = String.valueOf(Character.toUpperCase(pinyinString.charAt(0))) + pinyinString.substring(1).toLowerCase();
                    } else {
                        pinyinString = String.valueOf(Character.toUpperCase(pinyinString.charAt(0)));
                    }
                    // Each reading fills its own block of copied rows
                    for (int i = 0; (j * n) + i < pinyin.size() && i < n; i++) {
                        pinyin.get((j * n) + i)[column] = pinyinString;
                    }
                }
                return iterations;
        }
        return result;
    }

    private static int fillColumn(ArrayList<String[]> pinyin, ArrayList<TypedEntry> tokens, int column, boolean reverse) {
        if (!reverse) {
            if (fillTokenColumn(pinyin, tokens.get(column), column) != 0) {
                return 3;
            }
            return fillTokenColumn(pinyin, tokens.get((tokens.size() - column) - 1), (tokens.size() - column) - 1);
        }
        fillTokenColumn(pinyin, tokens.get(column), column);
        return 0;
    }

    private static void fillRemainingColumns(ArrayList<String[]> pinyin, ArrayList<TypedEntry> tokens, int column, Boolean stop) {
        int size;
        if (stop.booleanValue()) {
            size = tokens.size() - column;
        } else {
            size = (tokens.size() - column) - 1;
        }
        for (int i = column + 1; i < size; i++) {
            TypedEntry token = tokens.get(i);
            int j;
            String pinyinString;
            switch (token.type) {
                case 1:
                    for (j = 0; j < pinyin.size(); j++) {
                        pinyin.get(j)[i] = token.target;
                    }
                    break;
                case 2:
                    pinyinString = tokens.get(i).polyphones[0];
                    if (pinyinString.length() > 1) {
                        pinyinString = String.valueOf(Character.toUpperCase(pinyinString.charAt(0))) + pinyinString.substring(1).toLowerCase();
                    } else {
                        pinyinString = String.valueOf(Character.toUpperCase(pinyinString.charAt(0)));
                    }
                    for (j = 0; j < pinyin.size(); j++) {
                        pinyin.get(j)[i] = pinyinString;
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
