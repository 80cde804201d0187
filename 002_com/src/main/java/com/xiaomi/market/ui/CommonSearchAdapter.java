/*
 * Shows search keyword strings, each in a row inflated from the search history layout with the
 * owning fragment's inflater.
 */
package com.xiaomi.market.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.xiaomi.market.R;
import com.xiaomi.market.widget.BaseListAdapter;

class CommonSearchAdapter extends BaseListAdapter<String> {
   final CommonSearchFragment searchFragment;

   public CommonSearchAdapter(final CommonSearchFragment searchFragment, Context context) {
      super(context);
      this.searchFragment = searchFragment;
   }

   public View newView(Context context, String keyword, ViewGroup parent) {
      return this.searchFragment.mInflater.inflate(R.layout.search_history, parent, false);
   }

   public void bindView(View view, int paramInt, String keyword) {
      // The cast assumes the search history layout's root is a TextView; the keyword becomes its
      // whole text.
      TextView textView = (TextView) view;
      textView.setText(keyword);
   }
}
