/*
 * Abstract fragment base that sends hint and search requests to background workers.
 * startHintSearch and startSearch record the mode in mEventType, reset paging, cancel queued
 * requests and post a SearchRequest to a shared worker looper, with replyHandler as the reply
 * target. loadNextPage reuses the stored query and mode to ask for the next page. Subclasses
 * supply the fetch, handle and page-change callbacks.
 */
package com.xiaomi.market.widget;

import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.text.TextUtils;

// Event types and message codes: 1 = hint, 2 = search, 3 = search with isDetail set
public abstract class SearchHintController<Hint extends SearchRequest, Search extends SearchRequest> extends BaseFragment {
    public SearchView2 listener;
    /**
     * Both loopers are static, so every controller shares one hint thread and one search thread,
     * created by the first constructor call.
     */
    private static Looper hintLooper = null;
    private static Looper searchLooper = null;
    private ServiceMessageHandler hintHandler;
    private ServiceMessageHandler searchHandler;
    private SearchResultHandler replyHandler;
    private int mEventType;
    public boolean enabled = false;
    String query;
    String hintText;
    int page;
    boolean hasMore;
    private Thread uiThread;

    public SearchHintController() {
        // Locking on a class object keeps the lazy looper creation to a single run even when
        // controllers are built on several threads.
        synchronized (ServiceMessageHandler.class) {
            if  (hintLooper == null) {
                HandlerThread thread = new HandlerThread("HintWorker");
                thread.start();
                hintLooper = thread.getLooper();
            }
            if (searchLooper == null) {
                HandlerThread thread = new HandlerThread("SearchWorker");
                thread.start();
                searchLooper = thread.getLooper();
            }
        }
        hintHandler = new ServiceMessageHandler(this, hintLooper);
        searchHandler = new ServiceMessageHandler(this, searchLooper);
        replyHandler = new SearchResultHandler(this);
        uiThread = Thread.currentThread();
    }

    public void setListener(SearchView2 listener) {
        this.listener = listener;
    }

    /**
     * The page advances only while hasMore is set; otherwise the same page is asked for again.
     * onPageChanged fires before the mode check, so in hint mode, or before any request, nothing
     * is sent.
     */
    public void loadNextPage() {
        if (hasMore) {
            page ++;
        }
        onPageChanged(query, page);

        // Queued hint and search messages that have not started yet are discarded in favour of
        // this request.
        hintHandler.removeMessages(1);
        searchHandler.removeMessages(2);
        searchHandler.removeMessages(3);

        Message msg = null;
        if (mEventType == 2) {
            msg = searchHandler.obtainMessage(2);
        } else if (mEventType == 3) {
            msg = searchHandler.obtainMessage(3);
        } else {
            return;
        }

        SearchRequest request = new SearchRequest();
        request.query = query;
        request.page = page;
        msg.obj = request;
        msg.replyTo = new Messenger(replyHandler);
        searchHandler.sendMessage(msg);
    }

    public void startSearch(String search, String source, boolean isDetail) {
        // Skips the call when the same query is already active in the same mode. For example, with
        // mEventType 2 and query "abc", startSearch("abc", s, false) sends nothing, while the same
        // call with isDetail true passes both clauses and switches to mode 3.
        if ((isDetail || mEventType != 2 || !TextUtils.equals(query, search))
            && (!isDetail || mEventType != 3 || !TextUtils.equals(query, search))) {
            query = search;
            page = 0;
            hasMore = false;
            onPageChanged(query, page);

            hintHandler.removeMessages(1);
            searchHandler.removeMessages(2);
            searchHandler.removeMessages(3);

            Message msg = null;
            if (isDetail) {
                mEventType = 3;
                msg = searchHandler.obtainMessage(3);
            } else {
                mEventType = 2;
                msg = searchHandler.obtainMessage(2);
            }
            SearchRequest request = new SearchRequest();
            request.query = query;
            request.page = page;
            request.filter = source;
            msg.obj = request;
            msg.replyTo = new Messenger(replyHandler);
            searchHandler.sendMessage(msg);
        }
    }

    public void startHintSearch(String hint) {
        // Repeating the same hint text while already in hint mode is ignored.
        if (mEventType != 1 || !TextUtils.equals(hintText, hint)) {
            mEventType = 1;
            hintText = hint;
            page = 0;
            hasMore = false;
            loadHints(hint);
            hintHandler.removeMessages(1);
            searchHandler.removeMessages(2);
            searchHandler.removeMessages(3);

            Message msg = hintHandler.obtainMessage(1);
            SearchRequest request = new SearchRequest();
            request.query = hintText;
            request.page = page;
            msg.obj = request;
            msg.replyTo = new Messenger(replyHandler);
            hintHandler.sendMessage(msg);
        }
    }

    public String getQuery() {
        return query;
    }

    public int getEventType() {
        return mEventType;
    }

    public final void runOnUiThread(Runnable action) {
        // uiThread is the thread that ran the constructor. Off that thread the action is posted
        // through replyHandler; on it, the action runs at once.
        if (Thread.currentThread() != uiThread) {
            replyHandler.post(action);
        } else {
            action.run();
        }
    }

    protected abstract void onPageChanged(String query, int page);

    protected abstract void handleHint(Hint hint);

    protected abstract void handleSearch(Search search);

    protected abstract Hint fetchHint(String query);

    protected abstract Search fetchSearch(String query, int page);

    protected abstract void loadHints(String search);

    protected abstract Search querySearch(String query, int page, String source);
}
