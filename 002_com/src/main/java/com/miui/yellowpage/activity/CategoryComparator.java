/*
 * Gives the sort order that MarkNumberActivity uses with Collections.sort on its category list
 * before it builds the menu rows.
 */
package com.miui.yellowpage.activity;

import java.util.Comparator;

import normerio.miui.provider.yellowpage.model.Category;

/**
 * Orders ascending by getCategoryType(), breaking ties with ascending getCategoryId().
 */
class CategoryComparator implements Comparator<Category> {
    final MarkNumberActivity activity;

    CategoryComparator(MarkNumberActivity markNumberActivity) {
        this.activity = markNumberActivity;
    }

    @Override
    public int compare(Category first, Category second) {
        if (first.getCategoryType() != second.getCategoryType()) {
            // Returns a negative, zero or positive difference, such as type 1 against type 3
            // giving -2.
            return first.getCategoryType() - second.getCategoryType();
        }
        return first.getCategoryId() - second.getCategoryId();
    }
}
