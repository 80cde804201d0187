/*
 * Click handler that only ever sets the view expanded. A second click never collapses the text,
 * since false is never passed.
 */
package com.xiaomi.market.ui;

import android.view.View;

/**
 * Shows text expanded on click.
 */
class ExpandToggleClickListener implements View.OnClickListener {
    final ExpandableTextView view;

    ExpandToggleClickListener(ExpandableTextView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        view.setExpanded(true);
    }
}
