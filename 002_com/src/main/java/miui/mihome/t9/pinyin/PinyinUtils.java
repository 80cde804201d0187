package miui.mihome.t9.pinyin;

import android.content.Context;

import java.util.ArrayList;

/**
 * Splits a name into PinyinTokens: each Chinese character with its readings from
 * HanziToPinyinHelper, the text between them as one token. Also spells a pinyin reading in
 * zhuyin (bopomofo), as the keypads of Taiwan type it.
 */
public class PinyinUtils {
    private static PinyinUtils sInstance;
    private final HanziToPinyinHelper mHelper;

    private PinyinUtils(Context context) {
        mHelper = HanziToPinyinHelper.getInstance(context);
    }

    public static synchronized PinyinUtils getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new PinyinUtils(context);
        }
        return sInstance;
    }

    private static boolean isHanzi(char c) {
        return c >= 0x4E00 && c <= 0x9FA5;
    }

    /**
     * The tokens of input. keepSpaces keeps text that is only white space as a token;
     * withPolyphones gives a character all its readings, else only the first.
     */
    public ArrayList<PinyinToken> get(String input, boolean keepSpaces, boolean withPolyphones) {
        ArrayList<PinyinToken> tokens = new ArrayList<PinyinToken>();
        StringBuilder latin = new StringBuilder();
        for (int i = 0; i < input.length(); i++) {
            char c = input.charAt(i);
            if (!isHanzi(c)) {
                latin.append(c);
                continue;
            }
            addLatin(tokens, latin, keepSpaces);
            String[] readings = mHelper.getPinyinString(c);
            String source = String.valueOf(c);
            if (readings == null || readings.length == 0 || readings[0].length() == 0) {
                tokens.add(new PinyinToken(PinyinToken.UNKNOWN, source, source));
            } else {
                PinyinToken token = new PinyinToken(PinyinToken.PINYIN, source, readings[0]);
                if (withPolyphones && readings.length > 1) {
                    token.polyPhones = readings;
                }
                tokens.add(token);
            }
        }
        addLatin(tokens, latin, keepSpaces);
        return tokens;
    }

    private static void addLatin(ArrayList<PinyinToken> tokens, StringBuilder latin, boolean keepSpaces) {
        if (latin.length() > 0 && (keepSpaces || latin.toString().trim().length() > 0)) {
            tokens.add(new PinyinToken(PinyinToken.LATIN, latin.toString(), latin.toString()));
        }
        latin.setLength(0);
    }

    private static final String[] INITIALS = { "zh", "ch", "sh", "b", "p", "m", "f", "d", "t", "n", "l",
            "g", "k", "h", "j", "q", "x", "r", "z", "c", "s" };
    private static final String[] INITIALS_ZHUYIN = { "ㄓ", "ㄔ", "ㄕ", "ㄅ", "ㄆ", "ㄇ", "ㄈ", "ㄉ", "ㄊ", "ㄋ", "ㄌ",
            "ㄍ", "ㄎ", "ㄏ", "ㄐ", "ㄑ", "ㄒ", "ㄖ", "ㄗ", "ㄘ", "ㄙ" };
    private static final String[] FINALS = { "iang", "iong", "uang", "ang", "eng", "ing", "ong", "ian", "iao",
            "uai", "uan", "van", "ai", "ei", "ao", "ou", "an", "en", "er", "in", "ia", "ie", "iu", "ua", "uo",
            "ui", "un", "ue", "ve", "vn", "iou", "uei", "uen", "ueng", "a", "o", "e", "i", "u", "v" };
    private static final String[] FINALS_ZHUYIN = { "ㄧㄤ", "ㄩㄥ", "ㄨㄤ", "ㄤ", "ㄥ", "ㄧㄥ", "ㄨㄥ", "ㄧㄢ", "ㄧㄠ",
            "ㄨㄞ", "ㄨㄢ", "ㄩㄢ", "ㄞ", "ㄟ", "ㄠ", "ㄡ", "ㄢ", "ㄣ", "ㄦ", "ㄧㄣ", "ㄧㄚ", "ㄧㄝ", "ㄧㄡ", "ㄨㄚ", "ㄨㄛ",
            "ㄨㄟ", "ㄨㄣ", "ㄩㄝ", "ㄩㄝ", "ㄩㄣ", "ㄧㄡ", "ㄨㄟ", "ㄨㄣ", "ㄨㄥ", "ㄚ", "ㄛ", "ㄜ", "ㄧ", "ㄨ", "ㄩ" };

    /**
     * The zhuyin of a pinyin syllable, written into out (which is emptied first); a syllable that
     * is not pinyin is copied as it is.
     */
    public static StringBuilder convertPinyin2Zhuyin(String pinyin, StringBuilder out) {
        out.setLength(0);
        String s = pinyin.toLowerCase().replace('ü', 'v');
        // y and w stand for a final beginning with i, u or ü.
        if (s.startsWith("yu")) {
            s = "v" + s.substring(2);
        } else if (s.startsWith("yi") || s.startsWith("wu")) {
            s = s.substring(1);
        } else if (s.startsWith("y")) {
            s = "i" + s.substring(1);
        } else if (s.startsWith("w")) {
            s = "u" + s.substring(1);
        }
        String initial = "";
        for (int i = 0; i < INITIALS.length; i++) {
            if (s.startsWith(INITIALS[i])) {
                initial = INITIALS[i];
                out.append(INITIALS_ZHUYIN[i]);
                break;
            }
        }
        String fin = s.substring(initial.length());
        // After j, q and x a written u is ü; after zh, ch, sh, r, z, c and s an i is silent.
        if ((initial.equals("j") || initial.equals("q") || initial.equals("x")) && fin.startsWith("u")) {
            fin = "v" + fin.substring(1);
        }
        if (fin.equals("i") && "zh ch sh r z c s".contains(initial) && initial.length() > 0) {
            return out;
        }
        if (fin.length() == 0) {
            return initial.length() > 0 ? out : out.append(pinyin);
        }
        for (int i = 0; i < FINALS.length; i++) {
            if (fin.equals(FINALS[i])) {
                return out.append(FINALS_ZHUYIN[i]);
            }
        }
        out.setLength(0);
        return out.append(pinyin);
    }
}
