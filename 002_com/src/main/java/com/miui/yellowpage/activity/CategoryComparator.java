package com.miui.yellowpage.activity;

import java.util.Comparator;

import miui.provider.yellowpage.model.c;

/**
 * Orders ascending by ZZ(), breaking ties with ascending ZY().
 */
class CategoryComparator implements Comparator<c> {
    final MarkNumberActivity activity;

    CategoryComparator(MarkNumberActivity markNumberActivity) {
        this.activity = markNumberActivity;
    }

    @Override
    public int compare(c first, c second) {
        if (first.ZZ() != second.ZZ()) {
            return first.ZZ() - second.ZZ();
        }
        return first.ZY() - second.ZY();
    }
}
