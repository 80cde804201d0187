/*
 * Click handler for the action-bar search icon; it calls the owning activity's openSearch, which
 * starts the search screen with its transition.
 */
package com.xiaomi.market.widget;

import android.view.View;

class SearchClickListener implements android.view.View.OnClickListener {
    final BaseActionBarActivity owner;

    SearchClickListener(BaseActionBarActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.openSearch();
    }
}
