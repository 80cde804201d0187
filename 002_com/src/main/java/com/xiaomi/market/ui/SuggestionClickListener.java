/*
 * Searches for a tapped suggestion, using the row's text as the query, "suggestion" as the second
 * argument and false as the last.
 */
package com.xiaomi.market.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

class SuggestionClickListener implements AdapterView.OnItemClickListener {
    final CommonSearchFragment fragment;

    SuggestionClickListener(CommonSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override // android.widget.AdapterView.OnItemClickListener
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Each row is cast to TextView; empty text is ignored, so a tapped blank row starts no
        // search.
        String query = ((TextView) view).getText().toString();
        if (!TextUtils.isEmpty(query)) {
            fragment.search(query, "suggestion", false);
        }
    }
}
