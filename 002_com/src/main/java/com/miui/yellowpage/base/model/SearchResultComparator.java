/*
 * Orders search results by type, in SearchResultDataEntry$Type declaration order, and within the
 * same type by ascending sequence.
 */
package com.miui.yellowpage.base.model;

import android.util.Log;

import java.util.Comparator;

public class SearchResultComparator implements Comparator<SearchResultDataEntry> {
    @Override
    public int compare(SearchResultDataEntry lhs, SearchResultDataEntry rhs) {
        if (lhs.getType() != rhs.getType()) {
            Log.d("SearchResultComparator", "lhs.getType():" +  lhs.getType() + ", rhs.getType():" + rhs.getType());
            // Example: if lhs has the first-declared type and rhs the third, the result is 0 - 2 =
            // -2, so lhs sorts first.
            return lhs.getType().ordinal() - rhs.getType().ordinal();
        } else {
            return (int)(lhs.getSequence() - rhs.getSequence());
        }
    }
}
