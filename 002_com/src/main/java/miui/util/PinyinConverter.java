package miui.util;

import java.util.ArrayList;

import app.context.AppContextHolder;
import miui.mihome.t9.pinyin.HanziToPinyinHelper;

/**
 * Splits a name into tokens for sorting and search: each Chinese character is one token of type
 * PINYIN with its first reading, each run of other text one of type LATIN; a character that the
 * dictionary lacks is UNKNOWN. Tokens are TypedEntry (type, source, pinyin).
 */
public final class PinyinConverter {
    public static final int LATIN = 1;
    public static final int PINYIN = 2;
    public static final int UNKNOWN = 3;

    private static PinyinConverter sInstance;

    private PinyinConverter() {
    }

    public static synchronized PinyinConverter getInstance() {
        if (sInstance == null) {
            sInstance = new PinyinConverter();
        }
        return sInstance;
    }

    /** The tokens of the text, white-space runs left out. */
    public ArrayList<TypedEntry> get(String input) {
        return tokenize(input, false, false);
    }

    /**
     * The tokens of the text. keepSpaces keeps a run that is only white space; withPolyphones
     * gives a character all its readings, comma-separated, else only the first.
     */
    public ArrayList<TypedEntry> tokenize(String input, boolean keepSpaces, boolean withPolyphones) {
        ArrayList<TypedEntry> tokens = new ArrayList<TypedEntry>();
        if (input == null) {
            return tokens;
        }
        StringBuilder latin = new StringBuilder();
        for (int i = 0; i < input.length(); i++) {
            char c = input.charAt(i);
            if (c < 0x4E00 || c > 0x9FA5) {
                latin.append(c);
                continue;
            }
            addLatin(tokens, latin, keepSpaces);
            String[] readings = HanziToPinyinHelper.getInstance(AppContextHolder.getContext()).getPinyinString(c);
            String source = String.valueOf(c);
            if (readings == null || readings.length == 0 || readings[0].length() == 0) {
                tokens.add(entry(UNKNOWN, source, source));
            } else {
                String pinyin = withPolyphones ? android.text.TextUtils.join(",", readings) : readings[0];
                TypedEntry e = entry(PINYIN, source, pinyin.toLowerCase());
                e.polyphones = e.pinyin.split(",");
                e.target = e.polyphones[0];
                tokens.add(e);
            }
        }
        addLatin(tokens, latin, keepSpaces);
        return tokens;
    }

    private static void addLatin(ArrayList<TypedEntry> tokens, StringBuilder latin, boolean keepSpaces) {
        if (latin.length() > 0 && (keepSpaces || latin.toString().trim().length() > 0)) {
            tokens.add(entry(LATIN, latin.toString(), latin.toString()));
        }
        latin.setLength(0);
    }

    /** A reading as the T9 index keys it: lower case, with 'ü' typed as 'v'. */
    public static CharSequence toIndexingKey(String reading, StringBuilder sb) {
        sb.setLength(0);
        for (int i = 0; i < reading.length(); i++) {
            char c = Character.toLowerCase(reading.charAt(i));
            sb.append(c == '\u00fc' ? 'v' : c);
        }
        return sb;
    }

    private static TypedEntry entry(int type, String source, String pinyin) {
        TypedEntry e = new TypedEntry();
        e.type = type;
        e.source = source;
        e.pinyin = pinyin;
        e.target = pinyin;
        return e;
    }
}
