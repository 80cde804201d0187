/*
 * Forwards item clicks to the activity's onListItemClick, casting the parent to ListView, so it
 * must only be attached to a ListView.
 */
package com.android.mms.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

class PhraseItemClickListener2 implements AdapterView.OnItemClickListener {

    final PhraseActivity activity;

    PhraseItemClickListener2(PhraseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        activity.onListItemClick((ListView) parent, v, position, id);
    }
}
