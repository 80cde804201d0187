package com.android.contacts.activities;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

/** The views of one row of the contact card, looked up once by ImportCardEntryAdapter. */
class CardEntryViewHolder {
    final ImportCardEntryAdapter adapter;
    TextView dataView;
    TextView typeView;
    CheckBox checkBox;
    View secondaryActionContainer;

    CardEntryViewHolder(ImportCardEntryAdapter adapter) {
        this.adapter = adapter;
    }
}
