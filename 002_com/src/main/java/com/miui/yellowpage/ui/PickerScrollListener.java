package com.miui.yellowpage.ui;

import android.view.View;
import android.widget.AbsListView;

/** Marks on the fast indexer the letter of the first row that the list shows. */
class PickerScrollListener implements AbsListView.OnScrollListener {
    final PickerListFragment fragment;

    PickerScrollListener(PickerListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        View first = view.getChildAt(0);
        if (fragment.targetIndex != 0 && first instanceof YellowPagePickerListItem) {
            fragment.indexer.drawThumb(fragment.firstLetter((YellowPagePickerListItem) first));
        }
    }
}
