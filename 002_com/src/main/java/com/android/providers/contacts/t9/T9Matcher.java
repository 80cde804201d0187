/*
 * Tests one contact entry against a T9 query and builds a match result for it. The mPinyin key
 * holds several names separated by ';', and each name is searched on its own. A single digit is
 * matched by its first occurrence, and a longer query goes through the recursive matchName, which
 * records matched positions in a pooled BitSet. If no name matches and matchNumber is false, the
 * query is looked up as a substring of mDisplayName and a number result is returned. Results come
 * from the T9PartialMatch and T9NumberMatchResult pools, and each acquired bit set is released
 * before returning.
 */
package com.android.providers.contacts.t9;

import java.util.BitSet;

/**
 * Matches entries against typed digits on name initials in the T9 key (mPinyin), falling back to
 * the normalized number (mDisplayName).
 */
public class T9Matcher {

    public static T9Item matchNumber(T9Entry item, char c) {
        if (item.mDisplayName != null && item.mDisplayName.indexOf(c) >= 0) {
            return T9NumberMatchResult.createInstance(item);
        } else {
            return null;
        }
    }

    public static T9Item matchNumber(T9Entry item, String num) {
        if (item.mDisplayName != null && item.mDisplayName.indexOf(num) >= 0) {
            return T9NumberMatchResult.createInstance(item);
        } else {
            return null;
        }
    }

    public static T9Item match(T9Entry item, char c, boolean matchNumber) {
        T9Item result = null;
        // The digit is converted by T9Helper.shiftKeyChar into the form that is stored in mPinyin.
        char initial = T9Helper.shiftKeyChar(c);
        int index = item.mPinyin == null ? -1 : item.mPinyin.indexOf(initial);
        if (index < 0) {
            if (!matchNumber) {
                result = matchNumber(item, c);
            }
        } else {
            // Walks back to the ';' before the hit to find where that name starts. For example,
            // mPinyin "ab;cd" with the hit at 3 gives nameIndex 3, nameEnd 5 and bit 0 set.
            int nameIndex = index;
            while (nameIndex > 0 && item.mPinyin.charAt(nameIndex - 1) != ';') {
                nameIndex--;
            }
            int nameEnd = item.mPinyin.indexOf(';', index + 1);
            nameEnd = nameEnd < 0 ? item.mPinyin.length() : nameEnd;
            BitSet bits = T9Helper.acquireBitSet();
            bits.set(index - nameIndex);
            T9PartialMatch realResult = T9PartialMatch.obtain(item);
            realResult.setMatch(1, nameIndex, nameEnd, bits);
            T9Helper.releaseBitSet(bits);
            result = realResult;
        }
        return result;
    }

    public static T9Item match(T9Entry item, String t9, boolean matchNumber) {
        BitSet bits = T9Helper.acquireBitSet();
        T9Item result = null;
        T9PartialMatch tempResult = null;
        int nameStart = 0;
        while (item.mPinyin != null && nameStart < item.mPinyin.length()) {
            int nameEnd = item.mPinyin.indexOf(';', nameStart);
            nameEnd = nameEnd >= 0 ? nameEnd : item.mPinyin.length();
            int matchLevel = 0;
            bits.clear();
            matchLevel = matchName(item.mPinyin, nameStart, nameEnd, t9, bits);
            if (matchLevel > 0) {
                if (result == null) {
                    T9PartialMatch firstResult = T9PartialMatch.obtain(item);
                    result = firstResult;
                    firstResult.setMatch(matchLevel, nameStart, nameEnd, bits);
                    // A type-3 result is treated as the best possible, so later names are not
                    // examined.
                    if (firstResult.getType() == 3)
                        break;
                } else {
                    if (tempResult == null) {
                        tempResult = T9PartialMatch.obtain(item);
                    } else {
                        tempResult.setContact(item);
                    }
                    tempResult.setMatch(matchLevel, nameStart, nameEnd, bits);
                    // Keep the better match, reuse the other one for the next name
                    if (((T9PartialMatch) result).getType() < tempResult.getType()) {
                        T9PartialMatch tmp = (T9PartialMatch) result;
                        result = tempResult;
                        tempResult = tmp;
                    }
                }
            }
            // Steps past the ';' separator.
            nameStart = nameEnd + 1;
        }
        T9Helper.releaseBitSet(bits);
        if (tempResult != null) {
            tempResult.recycle();
        }
        // The number fallback runs only when no name matched and matchNumber is false.
        if (result == null && !matchNumber) {
            result = matchNumber(item, t9);
        }
        return result;
    }

    private static int matchName(String t9Key, int nameStart, int nameEnd, String t9Query,
            BitSet output) {
        int matchLevel = 0;
        // maxStart is the first start position at which the query no longer fits. For example,
        // nameEnd 10 and a 3-character query give 8, so starts up to 7 are tried.
        int maxStart = nameEnd - t9Query.length() + 1;
        if (nameEnd - nameStart < t9Query.length()) {
            return 0;
        }
        char c = T9Helper.shiftKeyChar(t9Query.charAt(0));
        int index = nameStart;
        // Each occurrence of the shifted first query character is tried in turn, and the first one
        // that matches wins, even if a later start would score higher.
        while (index < maxStart) {
            int i = t9Key.indexOf(c, index);
            if (i < 0 || i >= maxStart) {
                break;
            }
            matchLevel = matchName(t9Key, nameStart, nameEnd, i, t9Query, 0, output);
            if (matchLevel > 0) {
                break;
            }
            index = i + 1;
        }
        return matchLevel;
    }

    /**
     * Matches t9Query from queryIndex onward, given that t9Key at index already matches the query
     * character at queryIndex. The returned level counts the words whose initials take part in the
     * match, with 0 meaning no match. Bits are set at offsets relative to nameStart.
     */
    private static int matchName(String t9Key, int nameStart, int nameEnd, int index,
            String t9Query, int queryIndex, BitSet output) {
        int matchLevel = 0;
        int nextInitial = index + 1;
        // nextInitial becomes the next position that T9Helper.isMappedLetter accepts, which this
        // code treats as the start of the following word, or nameEnd if there is none.
        while (nextInitial < nameEnd && !T9Helper.isMappedLetter(t9Key.charAt(nextInitial))) {
            nextInitial++;
        }
        if (nextInitial == nameEnd) {
            // In the last word, the rest of the query must equal the characters after index
            // exactly, without shifting.
            if (t9Key.regionMatches(index + 1, t9Query, queryIndex + 1, t9Query.length()
                    - queryIndex - 1)) {
                output.set(index - nameStart, index - nameStart + t9Query.length() - queryIndex);
                matchLevel = 1;
            }
        } else {
            int skip = 0;
            char c = T9Helper.shiftKeyChar(t9Query.charAt(queryIndex + 1));
            // First try matching the next query character against the next initial
            if (c == t9Key.charAt(nextInitial)) {
                // Exactly two query characters are left, the current one and this initial, so both
                // are marked and two words count.
                if (t9Query.length() - queryIndex == 2) {
                    output.set(index - nameStart);
                    output.set(nextInitial - nameStart);
                    return 2;
                }
                matchLevel = matchName(t9Key, nameStart, nameEnd, nextInitial, t9Query,
                        queryIndex + 1, output);
                if (matchLevel > 0) {
                    output.set(index - nameStart);
                    return matchLevel + 1;
                }
            }
            // Otherwise match the whole current word before moving to the next initial
            skip = nextInitial - index;
            int lastIndex = nextInitial - 1;
            // Trailing spaces are not part of the word. With index 0, nextInitial 4 and a space at
            // 3, skip drops from 4 to 3.
            while (t9Key.charAt(lastIndex) == ' ') {
                lastIndex--;
                skip--;
            }
            // The remaining query fits inside this word, so it must continue the word literally,
            // and the match level is 1.
            if (t9Query.length() - queryIndex <= skip) {
                if (t9Key.regionMatches(index + 1, t9Query, queryIndex + 1, t9Query.length()
                        - queryIndex - 1)) {
                    output.set(index - nameStart,
                            index - nameStart + t9Query.length() - queryIndex);
                    matchLevel = 1;
                }
            } else {
                // Otherwise the query must spell the whole word and then hit the next initial at
                // queryIndex + skip. With skip 3, query positions queryIndex+1 and +2 are checked
                // against the word, and queryIndex+3 against the initial.
                c = T9Helper.shiftKeyChar(t9Query.charAt(queryIndex + skip));
                if (c != t9Key.charAt(nextInitial) || !t9Key.regionMatches(index + 1, t9Query,
                        queryIndex + 1, skip - 1)) {
                    return 0;
                } else {
                    queryIndex = queryIndex + skip;
                    if (queryIndex + 1 == t9Query.length()) {
                        // The query ends on the next initial, so the whole word plus that initial
                        // are marked.
                        output.set(index - nameStart, nextInitial - nameStart + 1);
                        return 2;
                    }
                    matchLevel = matchName(t9Key, nameStart, nameEnd, nextInitial, t9Query,
                            queryIndex, output);
                    if (matchLevel > 0) {
                        // The bits span the full current word up to the next initial, trailing
                        // spaces included.
                        output.set(index - nameStart, nextInitial - nameStart);
                        return matchLevel + 1;
                    }
                    return 0;
                }
            }
        }
        return matchLevel;
    }
}
