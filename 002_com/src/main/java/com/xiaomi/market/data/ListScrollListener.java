package com.xiaomi.market.data;

import android.widget.AbsListView;

public class ListScrollListener implements AbsListView.OnScrollListener {
  private Runnable mCallback;
  private boolean nearEnd;

  public ListScrollListener(Runnable callback) {
    mCallback = callback;
    nearEnd = false;
  }

  public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    // runs the callback once the visible items come close to the end of the list
    if (totalItemCount > visibleItemCount && totalItemCount - visibleItemCount / 2 <= firstVisibleItem + visibleItemCount) {
      nearEnd = true;
      if (mCallback != null) mCallback.run();
    } else {
      nearEnd = false;
    }
  }

  public void onScrollStateChanged(AbsListView view, int scrollState) {
  }
}
