/*
 * Name match result that records a level, a bit string of matched positions and the matched part
 * of the display string. setMatchInfo derives all three from one name segment of the item's T9
 * key. Instances are reused through a single-slot, class-wide pool.
 */
package com.android.providers.contacts.t9;

import java.util.BitSet;

class T9NameMatchResult extends T9MatchResult {

    @Override
    public int getMatchLevel() {
        return mLevel;
    }

    @Override
    public String getMatchDetail() {
        return mDetail;
    }

    @Override
    public String getDisplayString() {
        return mDisplayString;
    }

    public void setMatchInfo(int matchLevel, int nameStartPos, int nameEndPos, BitSet bits) {
        int count = 0;
        for (int index = nameStartPos; index < nameEndPos; index++) {
            // Counts key characters above 'A' in the segment, stopping once the count passes
            // matchLevel. With matchLevel 2, two such characters give count 2 and level 3, while
            // three give count 3 and level 1.
            if (getItem().mT9Key.charAt(index) > 'A' && ++count > matchLevel) {
                break;
            }
        }
        // Level 3 when the name has no more key characters above 'A' than were matched
        this.mLevel = count > matchLevel ? 1 : 3;
        if (bits != null) {
            StringBuilder sb = T9Utils.getReusableStringBuilder();
            // Writes one '0' or '1' per segment position, and the bit offsets are relative to
            // nameStartPos.
            for (int index = nameStartPos; index < nameEndPos; index++) {
                boolean set = bits.get(index - nameStartPos);
                sb.append(set ? '1' : '0');
            }
            mDetail = sb.toString();
            T9Utils.recyle(sb);
            // Takes the same positions from mDisplayString, so substring throws unless that string
            // reaches nameEndPos.
            mDisplayString = getItem().mDisplayString.substring(nameStartPos, nameEndPos);
        } else {
            mDetail = null;
            mDisplayString = null;
        }
    }

    @Override
    public void recycle() {
        synchronized (T9NameMatchResult.class) {
            setItem(null);
            // The pool keeps only the last recycled instance, and any earlier one is dropped.
            sResult = this;
        }
    }

    public static T9NameMatchResult createInstance(T9Item item) {
        T9NameMatchResult result;
        synchronized (T9NameMatchResult.class) {
            result = sResult;
            // Taking the slot and clearing it under the lock hands each spare instance to a single
            // caller.
            sResult = null;
        }
        if (result == null) {
            result = new T9NameMatchResult(item);
        } else {
            result.setItem(item);
        }
        return result;
    }

    private T9NameMatchResult(T9Item item) {
        super(item);
    }

    private int mLevel;
    private String mDetail;
    private String mDisplayString;

    private static T9NameMatchResult sResult = null;
}
