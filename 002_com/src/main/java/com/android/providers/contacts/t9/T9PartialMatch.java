/*
 * Describes a partial T9 match on an entry: a match type, a string of '1' and '0' marking matched
 * positions, and the matched slice of the entry's alias. Instances are reused through a
 * single-slot pool: recycle parks the instance there and obtain takes it out.
 */
package com.android.providers.contacts.t9;

import java.util.BitSet;

class T9PartialMatch extends T9Item {
    private static T9PartialMatch sPool = null;
    private String matchBits;
    private String matchedText;
    private int matchType;

    private T9PartialMatch(T9Entry entry) {
        super(entry);
    }

    public void setMatch(int truePinyinLength, int firstMatchChar, int matchedCharCount, BitSet matchedBits) {
        int i = 0;
        int count = firstMatchChar;
        // Characters at or below 'A' are skipped without counting, while others are counted; the
        // loop stops as soon as the count passes truePinyinLength. For example, with length 2 and
        // three counted characters, i ends at 3 and the type is 1, while two or fewer counted
        // characters give type 3.
        while (count < matchedCharCount && (getContact().mPinyin.charAt(count) <= 'A' || (i = i + 1) <= truePinyinLength)) {
            count++;
        }
        if (i > truePinyinLength) {
            i = 1;
        } else {
            i = 3;
        }
        this.matchType = i;
        if (matchedBits != null) {
            StringBuilder sb = T9Helper.acquireStringBuilder();
            // Bit positions are relative to firstMatchChar; for example, firstMatchChar 2,
            // matchedCharCount 5 and bits {0, 2} give "101".
            for (count = firstMatchChar; count < matchedCharCount; count++) {
                sb.append(matchedBits.get(count - firstMatchChar) ? '1' : '0');
            }
            this.matchBits = sb.toString();
            T9Helper.releaseStringBuilder(sb);
            // The alias must be at least matchedCharCount characters long, or substring throws.
            this.matchedText = getContact().mAlias.substring(firstMatchChar, matchedCharCount);
            return;
        }
        this.matchBits = null;
        this.matchedText = null;
    }

    @Override
    public int getType() {
        return this.matchType;
    }

    @Override
    public String getTitle() {
        return this.matchBits;
    }

    @Override
    public String getSubtitle() {
        return this.matchedText;
    }

    @Override
    public void recycle() {
        // Only one instance is pooled, so recycling replaces any instance already waiting in the
        // slot.
        synchronized (T9PartialMatch.class) {
            setContact(null);
            sPool = this;
        }
    }

    public static T9PartialMatch obtain(T9Entry entry) {
        T9PartialMatch item;
        synchronized (T9PartialMatch.class) {
            item = sPool;
            sPool = null;
        }
        if (item == null) {
            return new T9PartialMatch(entry);
        }
        item.setContact(entry);
        return item;
    }
}
