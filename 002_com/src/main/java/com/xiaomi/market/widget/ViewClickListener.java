/*
 * Click handler for the search view: a click on the owner's close button clears the query, and
 * clicks on any other view are ignored.
 */
package com.xiaomi.market.widget;

import android.view.View;

class ViewClickListener implements android.view.View.OnClickListener {
    final SearchView2 owner;

    ViewClickListener(SearchView2 owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (v == owner.closeButton) {
            owner.clearQuery();
        }
    }
}
