/*
 * Keeps the search results fragment in step with the query text. Empty text hides the fragment and
 * scrolls it back to the top; non-empty text shows the fragment if hidden and passes the text as
 * the filter. Nothing happens while the activity has no search fragment.
 */
package com.android.mms.ui;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

class SearchTextWatcher2 implements TextWatcher {
    final MmsTabActivity activity;

    SearchTextWatcher2(MmsTabActivity mmsTabActivity) {
        this.activity = mmsTabActivity;
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Null text is treated the same as empty text.
        String filter = null;
        if (s != null) {
            filter = s.toString();
        }
        if (this.activity.searchFragment != null) {
            if (TextUtils.isEmpty(filter)) {
                // Only a visible fragment is hidden and scrolled, so repeated empty edits do
                // nothing more.
                if (!this.activity.searchFragment.isHidden()) {
                    this.activity.showSearchFragment(false);
                    this.activity.searchFragment.scrollToTop();
                }
            } else {
                if (this.activity.searchFragment.isHidden()) {
                    this.activity.showSearchFragment(true);
                }
                // The filter is updated on every non-empty change, whether or not the fragment was
                // just shown.
                this.activity.searchFragment.setFilter(filter);
            }
        }
    }

    public void afterTextChanged(Editable s) {
    }
}
