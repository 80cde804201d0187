package com.android.providers.contacts.t9;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.Settings;
import android.text.TextUtils;

import com.android.providers.contacts.T9SearchSupport;
import com.android.providers.contacts.T9SearchSupport$YPItemQuery;

import java.util.ArrayList;
import java.util.Iterator;

import normerio.miui.provider.ExtraSettings;
import normerio.miui.provider.yellowpage.YellowPageContract;
import normerio.miui.telephony.PhoneNumberUtils;
import normerio.miui.util.HanziToPinyin;
import normerio.miui.util.HanziToPinyin.Token;

public class T9Builder {
    private static final float DEFAULT_SCALE = 0.6f;
    private static final float DEFAULT_SCALE_THRESHOLD = 0.02f;
    public static final char KEY_DELIMITER = ';';
    private static final int KEY_T9_LOOKUP_NUM = 730;
    private static final int KEY_WORDS_NUM = 3;

    public static ArrayList<T9Item> buildYellowPageItem() {
        Cursor cursor = null;
        ArrayList<T9Item> items = T9Utils.getReusableItemList();
        try {
            cursor = T9Utils.sContext.getContentResolver().query(YellowPageContract.T9Lookup.CONTENT_URI, T9SearchSupport$YPItemQuery.PROJECTION, null, null, null);
            while (cursor.moveToNext()) {
                T9Item t9Item = buildOneYellowPageT9Item(cursor.getLong(3), cursor.getString(0), cursor.getString(1), cursor.getString(4), cursor.getString(2));
                if (t9Item != null) {
                    items.add(t9Item);
                }
            }
        } catch (RuntimeException ex) {
            T9Utils.loge("failed to query SP database", ex);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return items;
    }

    public static T9Item buildOneYellowPageT9Item(long dataId, String address, String name, String type, String nameSpelling) {
        long contactId = T9Utils.convertYellowPageIdToContact(dataId);
        dataId = -Math.abs(PhoneNumberUtils.normalizeNumber(address).hashCode());
        T9Item item = new T9Item();
        item.mDataId = dataId;
        item.mContactId = contactId;
        item.mRawContactId = dataId;
        item.mData = address;
        item.mNormalizedData = item.mData;
        item.mDisplayName = name;
        item.mDataTag = type;
        return build(item, buildPinyinTokens(item.mDisplayName, nameSpelling));
    }

    public static ArrayList<T9Item> buildItem(SQLiteDatabase db, int queryIndex, long id) {
        Cursor cursor = null;
        ArrayList<T9Item> items = T9Utils.getReusableItemList();
        try {
            if (queryIndex == 0) {
                cursor = db.rawQuery(T9Utils.ITEM_QUERY_SQLS[queryIndex], null);
            } else {
                cursor = db.rawQuery(T9Utils.ITEM_QUERY_SQLS[queryIndex], new String[]{String.valueOf(id)});
            }
            while (cursor.moveToNext()) {
                T9Item item = new T9Item();
                long mimeTypeId = cursor.getLong(4);
                item.mDataId = cursor.getLong(0);
                item.mContactId = cursor.getLong(1);
                item.mRawContactId = cursor.getLong(2);
                item.mData = cursor.getString(3);
                item.mNormalizedData = normalizeData(item.mData, mimeTypeId);
                item.mDisplayName = cursor.getString(5);
                item.mPhotoId = cursor.getLong(7);
                item.mTimesContacted = cursor.getLong(8);
                item.mDataTag = "";
                if (!TextUtils.isEmpty(item.mData)) {
                    ArrayList<Token> pinyin;
                    if (cursor.isNull(6)) {
                        pinyin = null;
                    } else {
                        pinyin = buildPinyinTokens(item.mDisplayName, cursor.getString(6));
                    }
                    T9Item t9Item = build(item, pinyin);
                    if (t9Item != null) {
                        items.add(t9Item);
                    }
                }
            }
        } catch (RuntimeException ex) {
            T9Utils.loge("failed to query database - " + T9Utils.ITEM_QUERY_SQLS[queryIndex], ex);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return items;
    }

    private static T9Item build(T9Item item, ArrayList<Token> pinyin) {
        if (TextUtils.isEmpty(item.mDisplayName)) {
            return null;
        }
        return buildT9Key(item, item.mDisplayName, pinyin);
    }

    private static ArrayList<Token> buildPinyinTokens(String displayName, String displayNamePinyin) {
        ArrayList<Token> tokens;
        if (TextUtils.isEmpty(displayNamePinyin)) {
            tokens = null;
        } else {
            String[] seperatePY = displayNamePinyin.trim().split(" ");
            tokens = new ArrayList();
            for (int k = 0; k < seperatePY.length; k++) {
                String formattedPY = filterNonLetterAndDigit(seperatePY[k]);
                if (formattedPY.length() > 0) {
                    Token tk = new Token();
                    tk.polyPhones = null;
                    tk.source = null;
                    tk.target = formattedPY;
                    tk.type = 2;
                    tokens.add(tk);
                }
            }
        }
        return tokens;
    }

    public static T9Item buildT9Key(T9Item item, String displayName, ArrayList<Token> tokens) {
        try {
            return buildT9Key(item, displayName, tokens, true);
        } catch (OutOfMemoryError e) {
            T9Utils.loge("Unable to build name \"" + displayName + "\" due to OutOfMemoryError", e);
            try {
                return buildT9Key(item, displayName, tokens, false);
            } catch (OutOfMemoryError e2) {
                T9Utils.loge("Unable to build name \"" + displayName + "\" due to OutOfMemoryError when polyphones disabled", e2);
                return null;
            }
        }
    }

    private static T9Item buildT9Key(T9Item item, String displayName, ArrayList<Token> tokens, boolean enablePloyphones) {
        if (tokens == null) {
            tokens = HanziToPinyin.getInstance().get(displayName, false, true);
        } else {
            Iterator it = tokens.iterator();
            while (it.hasNext()) {
                ((Token) it.next()).type = -1;
            }
        }
        if (!enablePloyphones) {
            Iterator it = tokens.iterator();
            while (it.hasNext()) {
                Token token = (Token) it.next();
                if (token.type == 2 && token.polyPhones != null) {
                    token.polyPhones = new String[]{token.polyPhones[0]};
                }
            }
        }
        boolean indexingZhuyinKey = false;
        if (Settings.System.getInt(T9Utils.sContext.getContentResolver(), "t9_indexing_key", ExtraSettings.System.T9_INDEXING_KEY_DEFAULT) == 1) {
            indexingZhuyinKey = true;
        }
        ArrayList<Token> validateTokens = new ArrayList();
        int keyType = 2;
        StringBuilder zhuyin = T9Utils.getReusableStringBuilder();
        Iterator it = tokens.iterator();
        while (it.hasNext()) {
            Token token = (Token) it.next();
            switch (token.type) {
                case -1:
                    keyType = 1;
                    token.target = filterNonPinyinAndZhuyin(token.target);
                    token.type = 2;
                    if (token.target.length() != 0) {
                        token.polyPhones = new String[]{token.target};
                        validateTokens.add(token);
                        break;
                    }
                    break;
                case 1:
                    token.target = filterNonLetterAndDigit(token.source);
                    if (token.target.length() != 0) {
                        validateTokens.add(token);
                        break;
                    }
                    break;
                case 2:
                    keyType = 1;
                    if (token.polyPhones == null) {
                        String[] strArr = new String[1];
                        strArr[0] = token.target;
                        token.polyPhones = strArr;
                    }
                    if (indexingZhuyinKey) {
                        for (int i = 0; i < token.polyPhones.length; i++) {
                            token.polyPhones[i] = HanziToPinyin.convertPinyin2Zhuyin(token.polyPhones[i], zhuyin).toString();
                        }
                    }
                    validateTokens.add(token);
                    break;
                default:
                    break;
            }
        }
        item.mKeyType = keyType;
        if (keyType == 1) {
            int i;
            ArrayList<String[]> candidates = new ArrayList();
            candidates.add(new String[validateTokens.size()]);
            int wordCount = validateTokens.size();
            float ratio = 0.39999998f;
            for (i = 0; i < (wordCount + 1) / 2; i++) {
                int ret;
                if (i < 3) {
                    ret = buildHeadBackTokens(candidates, validateTokens, i, (wordCount - i) - 1 == i);
                } else {
                    float scale;
                    if ((wordCount - i) - 2 > i + 1) {
                        scale = DEFAULT_SCALE * ratio;
                    } else {
                        scale = ratio;
                    }
                    // Stop expanding polyphones once the remaining share is small and enough candidates exist
                    if (scale >= DEFAULT_SCALE_THRESHOLD || candidates.size() < 365) {
                        ret = buildHeadBackTokens(candidates, validateTokens, i, (wordCount - i) - 1 == i);
                    } else {
                        ret = 2;
                        i--;
                    }
                    ratio -= scale;
                }
                if (ret != 0) {
                    fillCandidate(candidates, validateTokens, i, Boolean.valueOf(ret == 3));
                    break;
                }
            }
            if (candidates.size() == 1) {
                item.mDisplayString = joinName((String[]) candidates.get(0));
                item.mT9Key = convertNameToT9Key((String[]) candidates.get(0));
            } else {
                StringBuilder displayStringBuffer = T9Utils.getReusableStringBuilder();
                StringBuilder t9KeyStringBuffer = T9Utils.getReusableStringBuilder();
                for (i = 0; i < candidates.size(); i++) {
                    String name = joinName((String[]) candidates.get(i));
                    String key = convertNameToT9Key((String[]) candidates.get(i));
                    if (t9KeyStringBuffer.indexOf(key) < 0) {
                        if (t9KeyStringBuffer.length() != 0) {
                            t9KeyStringBuffer.append(KEY_DELIMITER);
                            displayStringBuffer.append(KEY_DELIMITER);
                        }
                        t9KeyStringBuffer.append(key);
                        displayStringBuffer.append(name);
                    }
                }
                item.mDisplayString = displayStringBuffer.toString();
                item.mT9Key = t9KeyStringBuffer.toString();
                T9Utils.recyle(displayStringBuffer);
                T9Utils.recyle(t9KeyStringBuffer);
            }
        } else {
            item.mDisplayString = displayName;
            item.mT9Key = convertNameToT9Key(displayName);
        }
        return item;
    }

    private static String convertNameToT9Key(String displayName) {
        StringBuilder keyString = T9Utils.getReusableStringBuilder();
        char lastChar = ' ';
        for (int i = 0; i < displayName.length(); i++) {
            if (displayName.charAt(i) == KEY_DELIMITER) {
                keyString.append(KEY_DELIMITER);
            } else {
                char c = T9Utils.formatCharToT9(displayName.charAt(i));
                char key;
                if (c == '\u0000') {
                    key = ' ';
                } else if (Character.isUpperCase(displayName.charAt(i)) || (i == 0 ? true : Character.isLetter(displayName.charAt(i)) && !Character.isLetter(lastChar))) {
                    key = T9Utils.converDigitToInitial(c);
                } else if (Character.isDigit(displayName.charAt(i)) && !Character.isDigit(lastChar)) {
                    key = T9Utils.converDigitToInitial(c);
                } else if (T9Utils.isValidT9Key(displayName.charAt(i))) {
                    key = T9Utils.converDigitToInitial(c);
                } else {
                    key = c;
                }
                keyString.append(key);
                lastChar = displayName.charAt(i);
            }
        }
        String result = keyString.toString();
        T9Utils.recyle(keyString);
        return result;
    }

    private static String convertNameToT9Key(String[] syllables) {
        StringBuilder ret = T9Utils.getReusableStringBuilder();
        for (String n : syllables) {
            ret.append(convertNameToT9Key(n));
        }
        String text = ret.toString();
        T9Utils.recyle(ret);
        return text;
    }

    private static String joinName(String[] syllables) {
        StringBuilder ret = T9Utils.getReusableStringBuilder();
        for (String n : syllables) {
            ret.append(n);
        }
        String text = ret.toString();
        T9Utils.recyle(ret);
        return text;
    }

    private static String normalizeData(String data, long mimeType) {
        return PhoneNumberUtils.extractNetworkPortion(data, T9SearchSupport.getInstance().getSipMimeTypeId() == mimeType ? 3 : 0) + PhoneNumberUtils.extractPostDialPortion(data);
    }

    private static String filterNonLetterAndDigit(String src) {
        StringBuilder result = T9Utils.getReusableStringBuilder();
        result.setLength(0);
        boolean capNext = true;
        int i = 0;
        while (i < src.length()) {
            char c = src.charAt(i);
            if (Character.isLetter(c)) {
                if (capNext) {
                    c = Character.toUpperCase(c);
                }
                capNext = false;
            } else if (Character.isDigit(c)) {
                capNext = true;
            } else if (T9Utils.isValidT9Key(c)) {
                capNext = true;
            } else {
                c = ' ';
                capNext = true;
            }
            result.append(c);
            i++;
        }
        String text = result.toString();
        T9Utils.recyle(result);
        return text;
    }

    private static String filterNonPinyinAndZhuyin(String src) {
        StringBuilder result = T9Utils.getReusableStringBuilder();
        result.setLength(0);
        int i = 0;
        while (i < src.length()) {
            char c = src.charAt(i);
            if (T9Utils.formatCharToT9(c) != '\u0000') {
                result.append(c);
            }
            i++;
        }
        String text = result.toString();
        T9Utils.recyle(result);
        return text;
    }

    private static int extendCandidates(ArrayList<String[]> candidates, int polyPhoneCnt) {
        int candidateSizeLastRound = candidates.size();
        for (int k = 1; k < polyPhoneCnt; k++) {
            for (int i = 0; i < candidateSizeLastRound; i++) {
                candidates.add(((String[]) candidates.get(i)).clone());
                if (candidates.size() >= KEY_T9_LOOKUP_NUM) {
                    return 2;
                }
            }
        }
        return 0;
    }

    private static int buildTokenIntoCandidates(ArrayList<String[]> candidates, Token token, int index) {
        int i;
        switch (token.type) {
            case 1:
                for (i = 0; i < candidates.size(); i++) {
                    ((String[]) candidates.get(i))[index] = token.target;
                }
                return 0;
            case 2:
                int step = candidates.size();
                int ret = extendCandidates(candidates, token.polyPhones.length);
                for (i = 0; i < token.polyPhones.length; i++) {
                    String firstLetter;
                    String syllable = token.polyPhones[i];
                    if (syllable.length() > 1) {
                        firstLetter = String.valueOf(Character.toUpperCase(syllable.charAt(0))) + syllable.substring(1).toLowerCase();
                    } else {
                        firstLetter = String.valueOf(Character.toUpperCase(syllable.charAt(0)));
                    }
                    for (int j = 0; i * step + j < candidates.size() && j < step; j++) {
                        ((String[]) candidates.get((i * step) + j))[index] = firstLetter;
                    }
                }
                return ret;
            default:
                return 0;
        }
    }

    private static int buildHeadBackTokens(ArrayList<String[]> candidates, ArrayList<Token> tokenList, int index, boolean justLeadIn) {
        int lastTokenIndex = tokenList.size();
        if (justLeadIn) {
            buildTokenIntoCandidates(candidates, (Token) tokenList.get(index), index);
            return 0;
        } else if (buildTokenIntoCandidates(candidates, (Token) tokenList.get(index), index) == 0) {
            return buildTokenIntoCandidates(candidates, (Token) tokenList.get((lastTokenIndex - index) - 1), (lastTokenIndex - index) - 1);
        } else {
            return 3;
        }
    }

    private static void fillCandidate(ArrayList<String[]> candidates, ArrayList<Token> tokenList, int index, Boolean backFill) {
        int listSize = tokenList.size();
        int endIndex = backFill.booleanValue() ? listSize - index : (listSize - index) - 1;
        for (int i = index + 1; i < endIndex; i++) {
            int j;
            Token token = (Token) tokenList.get(i);
            switch (token.type) {
                case 1:
                    for (j = 0; j < candidates.size(); j++) {
                        ((String[]) candidates.get(j))[i] = token.target;
                    }
                    break;
                case 2:
                    String firstLetter;
                    String syllable = ((Token) tokenList.get(i)).polyPhones[0];
                    if (syllable.length() > 1) {
                        firstLetter = String.valueOf(Character.toUpperCase(syllable.charAt(0))) + syllable.substring(1).toLowerCase();
                    } else {
                        firstLetter = String.valueOf(Character.toUpperCase(syllable.charAt(0)));
                    }
                    for (j = 0; j < candidates.size(); j++) {
                        ((String[]) candidates.get(j))[i] = firstLetter;
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
