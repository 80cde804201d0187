/*
 * Debounces contact photo loads in search results. Each load cancels any queued refreshRunnable
 * and posts it again 500 ms later, so photos arriving together lead to one refresh.
 */
package com.android.mms.ui;

import com.android.mms.data.Contact;
import com.android.mms.data.PhotoLoadListener;

class SearchDataChangeListener implements PhotoLoadListener {
    final SearchFragment fragment;

    SearchDataChangeListener(SearchFragment searchFragment) {
        this.fragment = searchFragment;
    }

    public void onPhotoLoaded(Contact contact) {
        this.fragment.mHandler.removeCallbacks(this.fragment.refreshRunnable);
        this.fragment.mHandler.postDelayed(this.fragment.refreshRunnable, 500);
    }
}
