/*
 * Expands the given ExpandableTextView on any click; this listener only ever expands it.
 */
package com.xiaomi.market.ui;

import android.view.View;

class ExpandClickListener implements View.OnClickListener {
    final ExpandableTextView textView;

    ExpandClickListener(ExpandableTextView expandableTextView) {
        textView = expandableTextView;
    }

    @Override
    public void onClick(View view) {
        textView.setExpanded(true);
    }
}
