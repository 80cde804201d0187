/*
 * A list adapter for search hint strings: each row is inflated from the hint item layout with the
 * fragment's inflater, and binding only sets the row's text.
 */
package com.xiaomi.market.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.miui.selterix.R;
import com.xiaomi.market.widget.BaseListAdapter;

class SearchHintAdapter extends BaseListAdapter<String> {
    final CommonSearchFragment fragment;

    public SearchHintAdapter(CommonSearchFragment commonSearchFragment, Context context) {
        super(context);
        fragment = commonSearchFragment;
    }

    @Override
    public View newView(Context context, String item, ViewGroup parent) {
        // bindView casts the row to TextView, so the root of market_hint_item must be a TextView.
        return fragment.mInflater.inflate(R.layout.market_hint_item, parent, false);
    }

    @Override
    public void bindView(View view, int position, String item) {
        ((TextView) view).setText(item);
    }
}
