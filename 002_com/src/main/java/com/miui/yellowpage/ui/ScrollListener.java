package com.miui.yellowpage.ui;

import android.view.View;
import android.widget.AbsListView;

/** Marks on the fast indexer the letter of the first row that the list shows, once per change. */
class ScrollListener implements AbsListView.OnScrollListener {
    final YellowPagePickerFragment fragment;

    ScrollListener(YellowPagePickerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        View first = view.getChildAt(0);
        if (fragment.pickerIndex == 0 || !(first instanceof YellowPagePickerListItem)) {
            return;
        }
        String letter = fragment.getIndexLetter((YellowPagePickerListItem) first);
        if (letter != null && !letter.equals(fragment.mPreviousThumb)) {
            fragment.mPreviousThumb = letter;
            fragment.mFastIndexer.drawThumb(letter);
        }
    }
}
