/*
 * Editor-action handler that submits the owning search view's query whenever an editor action
 * fires.
 */
package com.xiaomi.market.widget;

import android.view.KeyEvent;
import android.widget.TextView;

class SearchEditorActionListener implements TextView.OnEditorActionListener {
    final SearchView2 owner;

    SearchEditorActionListener(SearchView2 owner) {
        this.owner = owner;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Every action, whatever its id or key event, submits the query tagged as input; returning
        // true consumes it.
        owner.submitQuery("input");
        return true;
    }
}
