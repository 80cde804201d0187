/*
 * Builds searchable items for launcher favorites. loadFavorites queries the Favorites provider,
 * keeps rows whose package has a launcher activity, and picks a title, and buildName then turns
 * each title into a display string and a T9 key. Names are split into PinyinTokens. If any token
 * has type 2, its readings are expanded into String arrays with one slot per token, filled from
 * both ends toward the middle until a size limit stops growth; the remaining slots take first
 * readings. Each distinct key is then joined with ';' and kept aligned with its display string.
 * sLauncherPackages is static state refreshed at the start of each loadFavorites, and the package
 * check depends on that order.
 */
package miui.mihome.t9;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;

import com.android.launcher2.LauncherSettings;
import com.miui.home.prefs.UserPreferenceManager;
import com.miui.weather.util.LanguageUtils;
import com.xiaomi.common.library.utils.IntentUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

import miui.mihome.t9.pinyin.PinyinToken;
import miui.mihome.t9.pinyin.PinyinUtils;

public class T9Indexer {
    /**
     * Package names owning a MAIN/LAUNCHER activity; collectLauncherPackages rebuilds it on every
     * loadFavorites call, and favorites outside it are dropped.
     */
    private static HashSet<String> sLauncherPackages;
    /**
     * Fallback for the "t9_indexing_key" system setting read in buildNameInternal: 1 when
     * LanguageUtils.getLanguage() returns 2, otherwise 0.
     */
    public static final int T9_INDEXING_KEY_DEFAULT = LanguageUtils.getLanguage() == 2 ? 1 : 0;

    static {
        sLauncherPackages = new HashSet();
    }

    /**
     * An id above 0 limits the query to that row; otherwise every row is read. A row that throws
     * is logged and skipped, and a failure of the query or cursor ends the loop, returning the
     * items gathered so far.
     */
    public static ArrayList<SearchItem> loadFavorites(Context context, long id) {
        collectLauncherPackages(context);
        ArrayList<SearchItem> items = T9Utils.getReusableItemList();
        PackageManager pm = context.getPackageManager();
        Uri uri = LauncherSettings.Favorites.CONTENT_URI;
        Cursor cursor = null;
        try {
            String selection = id > 0 ? " _id = " + id + " " : "";
            cursor = context.getContentResolver().query(uri, null, selection, null, null);
            while (cursor.moveToNext()) {
                String title = null;
                long itemId = -1;
                int itemType = -1;
                try {
                    itemId = cursor.getLong(cursor.getColumnIndex("_id"));
                    itemType = cursor.getInt(cursor.getColumnIndexOrThrow("itemType"));
                    // Only item types 0 and 1 get a title; any other type keeps title null and is
                    // dropped at the emptiness check below.
                    if (itemType == 0 || itemType == 1) {
                        // Type 1 rows whose itemFlags equal 1 are skipped entirely.
                        if (itemType == 1 && cursor.getInt(cursor.getColumnIndexOrThrow("itemFlags")) == 1) {
                            continue;
                        }
                        title = cursor.getString(cursor.getColumnIndex("title"));
                        // shortcuts keep their own title, applications take their label from the intent
                        if (TextUtils.isEmpty(title) || itemType != 1) {
                            Intent intent = IntentUtils.parseIntent(cursor.getString(cursor.getColumnIndexOrThrow("intent")));
                            if (intent != null && intent.getComponent() != null
                                    && intent.getComponent().getPackageName() != null) {
                                String packageName = intent.getComponent().getPackageName();
                                // Needs collectLauncherPackages to have run first; a component
                                // whose package has no launcher activity is skipped.
                                if (!sLauncherPackages.contains(packageName)) {
                                    continue;
                                }
                                // Only MAIN-action intents are relabelled; otherwise the stored
                                // title is kept, and an empty one drops the row.
                                if (intent.getAction() != null
                                        && intent.getAction().equals("android.intent.action.MAIN")) {
                                    String className = intent.getComponent().getClassName();
                                    ComponentName componentName = new ComponentName(packageName, className);
                                    // A category stored in user preferences under the activity's
                                    // class name selects one of four fixed string resources. Any
                                    // other value falls back to the activity label, and if that
                                    // lookup throws, the cursor title stays.
                                    String category = UserPreferenceManager.getCommonString(context, componentName.getClassName());
                                    if ("PHONE".equals(category)) {
                                        title = context.getResources().getString(2131494225);
                                    } else if ("BROWSER".equals(category)) {
                                        title = context.getResources().getString(2131494228);
                                    } else if ("MMS".equals(category)) {
                                        title = context.getResources().getString(2131494227);
                                    } else if ("CONTACTS".equals(category)) {
                                        title = context.getResources().getString(2131494226);
                                    } else {
                                        try {
                                            title = pm.getActivityInfo(componentName, 0).loadLabel(pm).toString();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Clearing the title makes any failure while reading the row drop it instead
                    // of adding a half-built item.
                    title = null;
                }
                if (!TextUtils.isEmpty(title)) {
                    SearchItem item = new SearchItem();
                    item.id = itemId;
                    item.mDisplayName = title;
                    item.type = itemType;
                    // buildName returns null for an empty name, and buildNameWithKey returns null
                    // when both build attempts run out of memory, so null results are not added.
                    SearchItem built = buildName(context, item, null);
                    if (built != null) {
                        items.add(built);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closed in finally so the cursor is released even when iteration throws.
            if (cursor != null) {
                cursor.close();
            }
        }
        return items;
    }

    private static void collectLauncherPackages(Context context) {
        // Cleared first so packages gone since the last call no longer count.
        sLauncherPackages.clear();
        PackageManager pm = context.getPackageManager();
        Intent intent = new Intent("android.intent.action.MAIN", null);
        intent.addCategory("android.intent.category.LAUNCHER");
        for (ResolveInfo resolveInfo : pm.queryIntentActivities(intent, 0)) {
            String packageName = resolveInfo.activityInfo.packageName;
            if (!sLauncherPackages.contains(packageName)) {
                sLauncherPackages.add(packageName);
            }
        }
    }

    /**
     * Rejects an empty display name; null tokens are computed later from the display name.
     */
    private static SearchItem buildName(Context context, SearchItem item, ArrayList<PinyinToken> tokens) {
        if (TextUtils.isEmpty(item.mDisplayName)) {
            return null;
        }
        return buildNameWithKey(context, item, item.mDisplayName, tokens);
    }

    /**
     * The first attempt keeps every polyphone reading. After an OutOfMemoryError it retries with
     * one reading per token, which keeps the candidate list at a single array. If that also fails,
     * it logs and returns null.
     */
    public static SearchItem buildNameWithKey(Context context, SearchItem item, String displayString, ArrayList<PinyinToken> tokens) {
        SearchItem retVal = null;
        try {
            retVal = buildNameInternal(context, item, displayString, tokens, true);
        } catch (OutOfMemoryError e) {
            T9Utils.loge("Unable to build name \"" + displayString + "\" due to OutOfMemoryError", e);
            try {
                retVal = buildNameInternal(context, item, displayString, tokens, false);
            } catch (OutOfMemoryError e2) {
                T9Utils.loge("Unable to build name \"" + displayString + "\" due to OutOfMemoryError when polyphones disabled", e2);
            }
        }
        return retVal;
    }

    private static SearchItem buildNameInternal(Context context, SearchItem item, String displayString, ArrayList<PinyinToken> tokens, boolean polyphonesEnabled) {
        if (tokens == null) {
            // Tokens come from PinyinUtils only when the caller passed none.
            tokens = PinyinUtils.getInstance(context).get(displayString, false, true);
        }
        if (!polyphonesEnabled) {
            // Trimming each type 2 token to its first reading means fillToken never multiplies the
            // candidate list.
            Iterator it = tokens.iterator();
            while (it.hasNext()) {
                PinyinToken token = (PinyinToken) it.next();
                if (token.type == 2 && token.polyPhones != null) {
                    token.polyPhones = new String[]{token.polyPhones[0]};
                }
            }
        }
        boolean indexFirstKeyForLatin = true;
        // The setting is read through T9Utils.sContext, not the context argument, so that static
        // must be set before any name is built.
        if (Settings.System.getInt(T9Utils.sContext.getContentResolver(), "t9_indexing_key", T9_INDEXING_KEY_DEFAULT) != 1) {
            indexFirstKeyForLatin = false;
        }
        ArrayList<PinyinToken> validTokens = new ArrayList();
        StringBuilder str = T9Utils.getReusableStringBuilder();
        // Starts at 2 and switches to 1 at the first type 2 token; item.mKeyType stores it, and it
        // chooses between the candidate path and plain conversion below.
        int keyType = 2;
        for (PinyinToken token2 : tokens) {
            int polyLen;
            int i;
            switch (token2.type) {
                case 1:
                    // filterNonLetterAndDigit keeps the source length, so only tokens with an
                    // empty source are dropped here.
                    token2.target = filterNonLetterAndDigit(token2.source);
                    if (token2.target.length() != 0) {
                        validTokens.add(token2);
                    }
                    break;
                case 2:
                    if (keyType != 1) {
                        keyType = 1;
                    }
                    // A reading-less type 2 token gets its target as the single reading, so later
                    // code can always read polyPhones[0].
                    if (token2.polyPhones == null) {
                        token2.polyPhones = new String[]{token2.target};
                    }
                    // With the setting at 1, each reading is replaced in place by the output of
                    // convertPinyin2Zhuyin, which reuses the builder str.
                    if (indexFirstKeyForLatin) {
                        polyLen = token2.polyPhones.length;
                        i = 0;
                        while (i < polyLen) {
                            token2.polyPhones[i] = PinyinUtils.convertPinyin2Zhuyin(token2.polyPhones[i], str).toString();
                            i++;
                        }
                    }
                    validTokens.add(token2);
                    break;
                // Tokens of any other type get no slot in the candidate arrays.
                default:
                    break;
            }
        }
        item.mKeyType = keyType;
        if (keyType == 1) {
            // Starts with one array holding one slot per valid token; each array becomes one
            // reading combination, and every fill writes the same slot across all arrays.
            ArrayList<String[]> candidateList = new ArrayList();
            candidateList.add(new String[validTokens.size()]);
            int tokenCount = validTokens.size();
            int i2 = 0;
            // These decide when expansion stops early, apart from the hard cap of 730 arrays in
            // extendCandidates.
            int maxCandidateSize = 365;
            float managedCandidateThreshold = 0.39999998f;
            // fill tokens from both ends towards the middle until the candidate list grows too large
            while (true) {
                int j;
                float curCandidateThreshold;
                int mode;
                // Each pass handles head slot i2 and tail slot tokenCount - i2 - 1. With 5 tokens
                // the passes are i2 = 0, 1 and 2, and at 2 both slots coincide, so only one is
                // filled.
                if ((tokenCount + 1) / 2 <= i2) {
                    break;
                }
                if (i2 < 3) {
                    j = buildHeadBackTokens(candidateList, validTokens, i2, (tokenCount - i2) + -1 == i2);
                } else {
                    // From i2 = 3, each pass spends 60% of the remaining threshold, or all of it
                    // near the middle. Starting at 0.4, a long name spends 0.24, 0.096, 0.0384 and
                    // then 0.01536, which is below 0.02, so at i2 = 6 a list of at least 365
                    // arrays halts expansion.
                    if ((tokenCount - i2) - 2 > i2 + 1) {
                        curCandidateThreshold = 0.6f * managedCandidateThreshold;
                    } else {
                        curCandidateThreshold = managedCandidateThreshold;
                    }
                    if (curCandidateThreshold < 0.02f && candidateList.size() >= maxCandidateSize) {
                        // Moving i2 back by one lets fillCandidate, which starts after its start
                        // index and stops before the matching tail index, cover both head and tail
                        // slots of this unfilled pass.
                        j = 2;
                        i2--;
                    } else {
                        j = buildHeadBackTokens(candidateList, validTokens, i2, (tokenCount - i2) + -1 == i2);
                    }
                    managedCandidateThreshold -= curCandidateThreshold;
                }
                // A non-zero j means growth stopped. It is 3 when the head slot hit the cap,
                // leaving the tail slot empty for fillCandidate to include. It is 2 when the tail
                // was already filled or the threshold cut in.
                if (j != 0) {
                    if (j == 3) {
                        mode = 1;
                    } else {
                        mode = 0;
                    }
                    fillCandidate(candidateList, validTokens, i2, Boolean.valueOf(mode != 0));
                    break;
                } else {
                    i2++;
                }
            }
            // A single candidate is used as is; several are joined below.
            if (candidateList.size() == 1) {
                item.mDisplayString = joinName((String[]) candidateList.get(0));
                item.mT9Key = convertNameToT9Key((String[]) candidateList.get(0));
            } else {
                int i = 0;
                StringBuilder displayStr = T9Utils.getReusableStringBuilder();
                StringBuilder keyStr = T9Utils.getReusableStringBuilder();
                while (i < candidateList.size()) {
                    String curDisplayString = joinName((String[]) candidateList.get(i));
                    String curT9String = convertNameToT9Key((String[]) candidateList.get(i));
                    // indexOf searches the whole accumulated key, so a key already present, even
                    // inside a longer one, is skipped with its display string; this keeps the
                    // ';'-separated segments of both strings aligned.
                    if (keyStr.indexOf(curT9String) < 0) {
                        if (keyStr.length() != 0) {
                            keyStr.append(';');
                            displayStr.append(';');
                        }
                        keyStr.append(curT9String);
                        displayStr.append(curDisplayString);
                    }
                    i++;
                }
                item.mDisplayString = displayStr.toString();
                item.mT9Key = keyStr.toString();
                T9Utils.recyle(displayStr);
                T9Utils.recyle(keyStr);
            }
        } else {
            // Without type 2 tokens, the key comes straight from the whole display string.
            item.mDisplayString = displayString;
            item.mT9Key = convertNameToT9Key(displayString);
        }
        return item;
    }

    /**
     * Maps each character to one key character; ';' passes through and characters with no key
     * become a space. converDigitToInitial applies to uppercase letters, the first character,
     * letters after a non-letter and digits after a non-digit. Elsewhere it applies only to
     * characters isValidT9Key accepts. In "A1" both are converted: 'A' is uppercase and '1'
     * follows a letter.
     */
    private static String convertNameToT9Key(String name) {
        StringBuilder key = T9Utils.getReusableStringBuilder();
        char lastc = ' ';
        int i = 0;
        while (i < name.length()) {
            char c = name.charAt(i);
            if (c == ';') {
                key.append(';');
            } else {
                char k = T9Utils.formatCharToT9(c);
                if (k == 0) {
                    key.append(' ');
                } else {
                    if (Character.isUpperCase(c) || i == 0 || (Character.isLetter(c) && !Character.isLetter(lastc))) {
                        k = T9Utils.converDigitToInitial(k);
                    } else if (!Character.isDigit(c) || Character.isDigit(lastc)) {
                        if (T9Utils.isValidT9Key(c)) {
                            k = T9Utils.converDigitToInitial(k);
                        }
                    } else {
                        k = T9Utils.converDigitToInitial(k);
                    }
                    key.append(k);
                }
                // Skipped for ';', so a character after ';' is judged against the one before the
                // ';'.
                lastc = c;
            }
            i++;
        }
        String keyString = key.toString();
        T9Utils.recyle(key);
        return keyString;
    }

    /**
     * Converts each slot on its own, so the first character of every slot counts as position 0 and
     * always goes through converDigitToInitial.
     */
    private static String convertNameToT9Key(String[] names) {
        StringBuilder sb = T9Utils.getReusableStringBuilder();
        int i = 0;
        int len = names.length;
        while (i < len) {
            sb.append(convertNameToT9Key(names[i]));
            i++;
        }
        String retVal = sb.toString();
        T9Utils.recyle(sb);
        return retVal;
    }

    /**
     * Concatenates slots with no separator; since key conversion yields one character per input
     * character, a key index also indexes the display string.
     */
    private static String joinName(String[] names) {
        StringBuilder sb = T9Utils.getReusableStringBuilder();
        int i = 0;
        int len = names.length;
        while (i < len) {
            sb.append(names[i]);
            i++;
        }
        String retVal = sb.toString();
        T9Utils.recyle(sb);
        return retVal;
    }

    /**
     * Keeps letters, digits and characters isValidT9Key accepts, and turns anything else into a
     * space. It uppercases the first letter of each letter run and leaves later letters as they
     * are, e.g. "ab1cd" becomes "Ab1Cd". Each input character yields exactly one output character.
     */
    private static String filterNonLetterAndDigit(String src) {
        StringBuilder str = T9Utils.getReusableStringBuilder();
        str.setLength(0);
        boolean upperCaseNameEnabled = true;
        int i = 0;
        while (i < src.length()) {
            if (Character.isLetter(src.charAt(i))) {
                char c = src.charAt(i);
                if (upperCaseNameEnabled) {
                    c = Character.toUpperCase(c);
                }
                str.append(c);
                upperCaseNameEnabled = false;
            } else if (Character.isDigit(src.charAt(i))) {
                str.append(src.charAt(i));
                upperCaseNameEnabled = true;
            } else if (T9Utils.isValidT9Key(src.charAt(i))) {
                str.append(src.charAt(i));
                upperCaseNameEnabled = true;
            } else {
                str.append(' ');
                upperCaseNameEnabled = true;
            }
            i++;
        }
        String retVal = str.toString();
        T9Utils.recyle(str);
        return retVal;
    }

    /**
     * Appends phones - 1 copies of the current arrays in blocks, so 2 arrays and 3 readings give
     * a, b, a', b', a'', b''. Returns 2 as soon as the list reaches 730 arrays, leaving the last
     * block short; otherwise 0.
     */
    private static int extendCandidates(ArrayList<String[]> candidateList, int phones) {
        int count = candidateList.size();
        for (int i = 1; i < phones; i++) {
            for (int j = 0; j < count; j++) {
                candidateList.add(((String[]) candidateList.get(j)).clone());
                if (candidateList.size() >= 730) {
                    return 2;
                }
            }
        }
        return 0;
    }

    /**
     * Writes a token into slot position of every array. For type 2 the list first grows to one
     * block per reading, and reading i, capitalized, fills block i. With 2 arrays and readings
     * "zhong" and "chong", arrays 0 and 1 get "Zhong" and arrays 2 and 3 get "Chong". Returns the
     * result of extendCandidates.
     */
    private static int fillToken(ArrayList<String[]> candidateList, PinyinToken token, int position) {
        int size;
        int i;
        int count = 0;
        switch (token.type) {
            case 1:
                size = candidateList.size();
                i = 0;
                while (i < size) {
                    ((String[]) candidateList.get(i))[position] = token.target;
                    i++;
                }
                break;
            case 2:
                int last = candidateList.size();
                count = extendCandidates(candidateList, token.polyPhones.length);
                for (i = 0; i < token.polyPhones.length; i++) {
                    String modifiedName;
                    String name = token.polyPhones[i];
                    if (name.length() > 1) {
                        modifiedName = String.valueOf(Character.toUpperCase(name.charAt(0))) + name.substring(1).toLowerCase();
                    } else {
                        modifiedName = String.valueOf(Character.toUpperCase(name.charAt(0)));
                    }
                    // The size bound leaves out readings whose block the cap never created.
                    for (size = 0; ((i * last) + size < candidateList.size() && size < last); size++) {
                        ((String[]) candidateList.get((i * last) + size))[position] = modifiedName;
                    }
                }
                break;
        }
        return count;
    }

    /**
     * Fills head slot cursor and then, if that did not hit the cap, the tail slot. Returns 3 when
     * the head hit the cap with the tail left empty, otherwise the tail's result. When isTail
     * marks the middle slot, only it is filled and 0 is returned.
     */
    private static int buildHeadBackTokens(ArrayList<String[]> candidateList, ArrayList<PinyinToken> tokens, int cursor, boolean isTail) {
        int retVal = 0;
        int tailCursor = (tokens.size() - cursor) - 1;
        if (!isTail) {
            retVal = fillToken(candidateList, (PinyinToken) tokens.get(cursor), cursor);
            if (retVal == 0) {
                retVal = fillToken(candidateList, (PinyinToken) tokens.get(tailCursor), tailCursor);
            } else {
                retVal = 3;
            }
        } else {
            fillToken(candidateList, (PinyinToken) tokens.get(cursor), cursor);
        }
        return retVal;
    }

    /**
     * Fills the slots after start and before end using only each type 2 token's first reading, so
     * the list no longer grows; isTail moves end one further to include a tail slot still empty.
     */
    private static void fillCandidate(ArrayList<String[]> candidateList, ArrayList<PinyinToken> tokens, int start, Boolean isTail) {
        int end = isTail.booleanValue() ? tokens.size() - start : (tokens.size() - start) - 1;
        for (int i = start + 1; i < end; i++) {
            PinyinToken token = (PinyinToken) tokens.get(i);
            String name;
            int j;
            switch (token.type) {
                case 1:
                    for (j = 0; j < candidateList.size(); j++) {
                        ((String[]) candidateList.get(j))[i] = token.target;
                    }
                    break;
                case 2:
                    name = ((PinyinToken) tokens.get(i)).polyPhones[0];
                    if (name.length() > 1) {
                        name = String.valueOf(Character.toUpperCase(name.charAt(0))) + name.substring(1).toLowerCase();
                    } else {
                        name = String.valueOf(Character.toUpperCase(name.charAt(0)));
                    }
                    for (j = 0; j < candidateList.size(); j++) {
                        ((String[]) candidateList.get(j))[i] = name;
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
