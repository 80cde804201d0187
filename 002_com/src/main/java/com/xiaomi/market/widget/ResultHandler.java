/*
 * Receives search replies by what code and passes them to the owning fragment. Any reply whose
 * query no longer matches the fragment's current hint or search query is dropped, so stale answers
 * have no effect.
 */
package com.xiaomi.market.widget;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.miui.selterix.R;

class ResultHandler extends Handler {
    final SearchSuggestFragment owner;

    ResultHandler(SearchSuggestFragment searchSuggestFragment) {
        owner = searchSuggestFragment;
    }

    @Override
    public void handleMessage(Message message) {
        int what = message.what;
        SearchRequest request = (SearchRequest) message.obj;
        switch (what) {
            case 1:
                if (TextUtils.equals(owner.hintQuery, request.query)) {
                    owner.onHintResult(request);
                }
                break;
            case 2:
            case 3:
                if (TextUtils.equals(owner.searchQuery, request.query)) {
                    owner.onSearchResult(request);
                    // An empty page marks the end of the results. For any page after the first
                    // (pageNumber not 0) it sets searching and shows a toast saying the bottom has
                    // been reached.
                    owner.hasNextPage = request.hasResult;
                    if (!owner.hasNextPage && owner.pageNumber != 0) {
                        owner.searching = true;
                        Toast.makeText(owner.getActivity(), owner.getString(R.string.market_already_bottom),
                                Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            default:
                break;
        }
    }
}
