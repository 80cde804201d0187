package miui.mihome.t9;

import java.util.BitSet;

/**
 * Whether a typed key sequence matches an item's name. The keys are matched in order against one
 * spelling of the name: the first key on the first letter of a word, each further key on the
 * next letter of the same word or on the first letter of a later word (as "zs" or "zhangs" for
 * Zhang San).
 */
class ResultMatcher {
    /** The match of the keys on the item, or null when they don't match it. */
    static MatchResult match(SearchItem item, String keys) {
        String t9Key = item.mT9Key;
        if (t9Key == null || keys.length() == 0) {
            return null;
        }
        int start = 0;
        while (start <= t9Key.length()) {
            int end = t9Key.indexOf(';', start);
            if (end < 0) {
                end = t9Key.length();
            }
            BitSet matched = new BitSet();
            if (matchFrom(t9Key, start, end, keys, 0, -1, matched)) {
                int initials = 0;
                for (int i = matched.nextSetBit(0); i >= 0; i = matched.nextSetBit(i + 1)) {
                    if (T9Utils.isInitial(t9Key.charAt(start + i))) {
                        initials++;
                    }
                }
                PinyinMatch result = PinyinMatch.obtain(item);
                result.setMatchInfo(initials, start, end, matched);
                return result;
            }
            start = end + 1;
        }
        return null;
    }

    /** Matches keys[k..] after the position last of the spelling [start, end). */
    private static boolean matchFrom(String t9Key, int start, int end, String keys, int k, int last, BitSet matched) {
        if (k == keys.length()) {
            return true;
        }
        char wanted = T9Utils.toDigit(keys.charAt(k));
        if (last >= 0) {
            int next = last + 1;
            if (next < end && T9Utils.toDigit(t9Key.charAt(next)) == wanted) {
                matched.set(next - start);
                if (matchFrom(t9Key, start, end, keys, k + 1, next, matched)) {
                    return true;
                }
                matched.clear(next - start);
            }
        }
        for (int p = last < 0 ? start : last + 2; p < end; p++) {
            char c = t9Key.charAt(p);
            if (T9Utils.isInitial(c) && T9Utils.toDigit(c) == wanted) {
                matched.set(p - start);
                if (matchFrom(t9Key, start, end, keys, k + 1, p, matched)) {
                    return true;
                }
                matched.clear(p - start);
            }
        }
        return false;
    }
}
