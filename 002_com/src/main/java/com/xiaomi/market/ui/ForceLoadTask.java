package com.xiaomi.market.ui;

class ForceLoadTask implements Runnable {
    final CommentListFragment activity;

    ForceLoadTask(CommentListFragment activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // loads the next page unless the loader is busy or the flag is set
        if (activity.commentLoader != null && !activity.commentLoader.isLoading() &&
                !activity.isLoading) {
            // The page is advanced before forceLoad, so the load fetches the next page.
            activity.commentLoader.loadNextPage();
            activity.commentLoader.forceLoad();
        }
    }
}
