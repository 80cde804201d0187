/*
 * Runs hint and search requests off the UI thread: suggest posts a hint request to a shared hint
 * worker, while search and loadNextPage post to a shared search worker, each message carrying a
 * SearchRequest and a Messenger back to this fragment's ResultHandler. Before posting, every call
 * cancels all pending hint and search messages so only the newest request waits in the queues.
 * mEventType records whether the last request was a hint, a plain search or a filtered search; it
 * drives duplicate suppression and picks the message loadNextPage sends. Subclasses fetch and
 * display results through the abstract hooks.
 */
package com.xiaomi.market.widget;

import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.text.TextUtils;

public abstract class SearchSuggestFragment<Hint extends SearchRequest, Search extends SearchRequest>
        extends BaseFragment {
    /**
     * Shared by every instance and created at most once, inside the constructor's synchronized
     * block.
     */
    private static Looper hintLooper = null;
    private static Looper searchLooper = null;

    public SearchView2 searchView;
    public boolean searching = false;
    
    /**
     * The thread that built the fragment; runOnUiThread treats it as the UI thread.
     */
    private Thread uiThread;
    private RemoteHandler hintHandler;
    private RemoteHandler searchHandler;
    private ResultHandler replyHandler;
    // 1: hint, 2: search, 3: filtered search
    private int mEventType;

    String searchQuery;
    String hintQuery;
    int pageNumber;
    /**
     * loadNextPage advances pageNumber only while this is true; this class itself only ever sets
     * it to false.
     */
    boolean hasNextPage;

    public SearchSuggestFragment() {
        // Locking on one class object makes two fragments built at the same time still share a
        // single hint thread and a single search thread.
        synchronized (RemoteHandler.class) {
            if (hintLooper == null) {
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
        hintHandler = new RemoteHandler(this, hintLooper);
        searchHandler = new RemoteHandler(this, searchLooper);
        replyHandler = new ResultHandler(this);
        uiThread = Thread.currentThread();
    }
    
    public void setSearchView(SearchView2 searchView) {
        this.searchView = searchView;
    }

    protected abstract Search fetchSearchPage(String query, int pageNumber);

    protected abstract Hint fetchHint(String query);

    protected abstract Search fetchSearch(String query, int pageNumber, String filter);

    protected abstract void onHintQueryChanged(String query);

    protected abstract void onPageChanged(String query, int pageNumber);

    protected abstract void onHintResult(Hint result);

    protected abstract void onSearchResult(Search result);

    public void loadNextPage() {
        // With no next page the same page is requested again; for example page 2 with hasNextPage
        // false resends page 2.
        if (hasNextPage) {
            pageNumber++;
        }
        onPageChanged(searchQuery, pageNumber);

        // Cancels queued hint and search work so an older request cannot run after this one.
        hintHandler.removeMessages(1);
        searchHandler.removeMessages(2);
        searchHandler.removeMessages(3);

        Message msg = null;
		// After a hint request there is nothing to page, so it returns with nothing sent, though
		// onPageChanged has already been called.
		if (mEventType == 2) {
            msg = searchHandler.obtainMessage(2);
        } else if (mEventType == 3) {
            msg = searchHandler.obtainMessage(3);
        } else {
            return;
        }
        SearchRequest data = new SearchRequest();
        data.query = searchQuery;
        data.page = pageNumber;

        msg.obj = data;
        msg.replyTo = new Messenger(replyHandler);
        searchHandler.sendMessage(msg);
    }

    public void search(String query, String filter, boolean isFiltered) {
    	// Repeating the same query in the same mode is ignored, so repeated submits do not restart
    	// at page 0.
    	if ((!isFiltered && mEventType == 2 && TextUtils.equals(searchQuery, query))
    			|| (isFiltered && mEventType == 3 && TextUtils.equals(searchQuery, query))) {
            return;
        }

        searchQuery = query;
        // A new query starts at page 0 with no next page known.
        pageNumber = 0;
        hasNextPage = false;
        onPageChanged(searchQuery, pageNumber);

        hintHandler.removeMessages(1);
        searchHandler.removeMessages(2);
        searchHandler.removeMessages(3);

        Message msg = null;
        if (isFiltered) {
        	mEventType = 3;
        	msg = searchHandler.obtainMessage(3);
        } else {
        	mEventType = 2;
            msg = searchHandler.obtainMessage(2);
        }
        SearchRequest data = new SearchRequest();
        data.query = searchQuery;
        data.page = pageNumber;
        data.filter = filter;

        msg.obj = data;
        msg.replyTo = new Messenger(replyHandler);
        searchHandler.sendMessage(msg);
    }

    public void suggest(String query) {
        // Same de-duplication as search: an unchanged hint query while already hinting sends
        // nothing.
        if (mEventType == 1 && TextUtils.equals(hintQuery, query)) {
            return;
        }
        mEventType = 1;
        hintQuery = query;
        pageNumber = 0;
        hasNextPage = false;
        onHintQueryChanged(hintQuery);

        hintHandler.removeMessages(1);
        searchHandler.removeMessages(2);
        searchHandler.removeMessages(3);

        Message msg = hintHandler.obtainMessage(1);
        SearchRequest data = new SearchRequest();
        data.query = hintQuery;
        data.page = pageNumber;

        msg.obj = data;
        msg.replyTo = new Messenger(replyHandler);
        hintHandler.sendMessage(msg);
    }

    public final void runOnUiThread(Runnable action) {
        // Off the constructing thread the action is posted through replyHandler; on that thread it
        // runs at once.
        if (Thread.currentThread() != uiThread) {
            replyHandler.post(action);
        } else {
            action.run();
        }
    }
    
    public String getSearchQuery() {
    	return searchQuery;
    }
    
    public int getEventType(){
    	return mEventType;
    }
}
