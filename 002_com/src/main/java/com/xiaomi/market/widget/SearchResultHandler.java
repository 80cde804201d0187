/*
 * Applies hint and search responses to SearchHintController on the handler's thread. Any response
 * whose query no longer matches the controller's current text is dropped. A what of 1 is a hint,
 * and 2 or 3 is a search result.
 */
package com.xiaomi.market.widget;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

class SearchResultHandler extends Handler {

    final SearchHintController searchTask;

    SearchResultHandler(SearchHintController task) {
        this.searchTask = task;
    }

    @Override
    public void handleMessage(Message msg) {
        int what = msg.what;
        // obj is cast before the switch, so every message must carry a SearchRequest or null; what
        // 1–3 also need it non-null.
        SearchRequest request = (SearchRequest) msg.obj;
        switch (what) {
            case 1:
                if (TextUtils.equals(this.searchTask.hintText, request.query)) {
                    this.searchTask.handleHint(request);
                    break;
                }
                break;
            case 2:
            case 3:
                if (TextUtils.equals(this.searchTask.query, request.query)) {
                    this.searchTask.handleSearch(request);
                    // hasMore mirrors the latest matching reply, first page included.
                    this.searchTask.hasMore = request.hasResult;
                    // The flag and toast come only when a later page (page ≠ 0) comes back without
                    // results; an empty first page shows nothing here.
                    if (!this.searchTask.hasMore && this.searchTask.page != 0) {
                        this.searchTask.enabled = true;
                        Toast.makeText(this.searchTask.getActivity(),
                                this.searchTask.getString(2131493082),
                                Toast.LENGTH_SHORT).show();
                        break;
                    }
                }
                break;
        }
    }
}
