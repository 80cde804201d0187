/*
 * Turns each change of the search text into a search fragment update. Empty or null text hides the
 * fragment if it is showing. Other text shows the fragment if it is hidden and passes the text on
 * as the filter. When the activity has no search fragment, changes are ignored, and only
 * onTextChanged acts.
 */
package com.android.mms.ui;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

class SearchTextWatcher implements TextWatcher {
  final PrivateConversationListActivity activity;

  SearchTextWatcher(PrivateConversationListActivity activity) {
    this.activity = activity;
  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int before, int after)
  {
  }

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count)
  {
    String filter = s == null ? null : s.toString();

    if (this.activity.searchFragment != null)
      if (TextUtils.isEmpty(filter)) {
        if (!this.activity.searchFragment.isHidden())
          this.activity.showSearchFragment(false);
      }
      else {
        if (this.activity.searchFragment.isHidden()) {
          this.activity.showSearchFragment(true);
        }
        this.activity.searchFragment.setFilter(filter);
      }
  }

  @Override
  public void afterTextChanged(Editable s)
  {
  }
}
