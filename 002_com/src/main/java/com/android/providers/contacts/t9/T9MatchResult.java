/*
 * Orders T9 search results and defines the abstract result type they share. Every result wraps one
 * T9Item through mItem. COMPARATOR ranks results by the item's SP flag, then the subclass's match
 * level, contact frequency, collated display name and finally the ids. equals reuses COMPARATOR,
 * so two results are equal whenever they rank the same. A divider result built by
 * createContactSPDivider sorts between the non-SP and SP results.
 */
package com.android.providers.contacts.t9;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

public abstract class T9MatchResult {

    public static final Comparator<T9MatchResult> COMPARATOR = new Comparator<T9MatchResult>() {

        @Override
        public int compare(T9MatchResult result1, T9MatchResult result2) {
            int diff = 0;
            if (result1 == result2) {
                diff = 0;
            } else if (result1.getItem().isContactSPDivider()) {
                diff = result2.getItem().isSPItem() ? -1 : 1;
            } else if (result2.getItem().isContactSPDivider()) {
                diff = result1.getItem().isSPItem() ? 1 : -1;
            } else {
                boolean sp1 = result1.getItem().isSPItem();
                boolean sp2 = result2.getItem().isSPItem();
                if (sp1 != sp2) {
                    diff = sp2 ? -1 : 1;
                } else {
                    diff = result1.getMatchLevel() - result2.getMatchLevel();
                    if (diff != 0) {
                        // Negated so that higher levels come first: levels 3 and 1 give -2, so the
                        // level-3 result sorts first.
                        diff = -diff; // reversed order
                    } else {
                        diff = (int) (result1.mItem.mTimesContacted - result2.mItem.mTimesContacted);
                        if (diff != 0) {
                            diff = -diff;
                        } else {
                            diff = COLLATOR.compare(result1.mItem.mDisplayName,
                                    result2.mItem.mDisplayName);
                            if (diff == 0) {
                                diff = (int) (result1.mItem.mContactId - result2.mItem.mContactId);
                                if (diff == 0) {
                                    diff = (int) (result1.mItem.mRawContactId -
                                            result2.mItem.mRawContactId);
                                    if (diff == 0) {
                                        diff = (int) (result1.mItem.mDataId - result2.mItem.mDataId);
                                    }
                                }
                            }
                        }
                    }
                }
            }
            return diff;
        }
    };

    public T9MatchResult(T9Item item) {
        mItem = item;
    }

    public void setItem(T9Item item) {
        mItem = item;
    }

    public T9Item getItem() {
        return mItem;
    }

    /**
     * The divider wraps a fresh item whose only field set here is contact id -99.
     */
    public static T9MatchResult createContactSPDivider() {
        final T9Item spDivider = new T9Item();
        spDivider.mContactId = -99L;
        return T9NumberMatchResult.createInstance(spDivider);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (o instanceof T9MatchResult) {
            return COMPARATOR.compare(this, (T9MatchResult) o) == 0;
        } else {
            return false;
        }
    }

    public abstract int getMatchLevel();

    public abstract String getMatchDetail();

    public abstract String getDisplayString();

    public abstract void recycle();

    /**
     * Collation for the Chinese locale, used only as the display-name tie-break.
     */
    static final Collator COLLATOR = Collator.getInstance(Locale.CHINA);

    T9Item mItem;
}
