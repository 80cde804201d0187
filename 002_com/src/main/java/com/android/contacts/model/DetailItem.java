package com.android.contacts.model;

import java.util.Comparator;

/** Orders the data kinds of an account type by their weight. */
class DetailItem implements Comparator<DataKind> {
    @Override
    public int compare(DataKind a, DataKind b) {
        return Integer.compare(a.weight, b.weight);
    }
}
