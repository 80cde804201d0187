/*
 * Worker-thread job that removes one favorites entry from the T9 search index. It does so only
 * while the manager is listening and the id is positive, and it then forwards the deletion to the
 * favorites data manager.
 */
package miui.mihome.t9;

import com.android.launcher2.search.SearchFavoritesDataManager;

class DeleteDataTask implements Runnable {
    final T9SearchManager manager;
    final long favoritesId;

    DeleteDataTask(T9SearchManager manager, long favoritesId) {
        this.manager = manager;
        this.favoritesId = favoritesId;
    }

    @Override
    public void run() {
        T9Utils.logd("onDataDeleted()   mShouldListen=" + this.manager.shouldListen);
        if (this.manager.shouldListen && this.favoritesId > 0) {
            long startTime = System.currentTimeMillis();
            // Cached prefix results may still contain the removed entry, so the whole cache is
            // dropped before the index changes.
            this.manager.resultCache.clear();
            this.manager.index.remove(this.favoritesId);
            SearchFavoritesDataManager.onDataDeleted(this.manager.mContext, this.favoritesId);
            T9Utils.plog(startTime, "delete data for id " + this.favoritesId);
        }
    }
}
