/*
 * Worker-thread job that refreshes one favorites entry in the T9 index and forwards the update to
 * the favorites data manager. It does so only while the manager is listening and the id is
 * positive.
 */
package miui.mihome.t9;

import com.android.launcher2.search.SearchFavoritesDataManager;

class UpdateDataTask implements Runnable {
    final T9SearchManager manager;
    final long favoritesId;

    UpdateDataTask(T9SearchManager manager, long favoritesId) {
        this.manager = manager;
        this.favoritesId = favoritesId;
    }

    @Override
    public void run() {
        T9Utils.logd("onDataUpdated()   mShouldListen=" + this.manager.shouldListen);
        if (this.manager.shouldListen && this.favoritesId > 0) {
            long startTime = System.currentTimeMillis();
            // Cached prefix results may reflect the old entry data, so the cache is emptied before
            // the index is updated.
            this.manager.resultCache.clear();
            this.manager.index.updateContact(this.favoritesId);
            SearchFavoritesDataManager.onDataUpdated(this.manager.mContext, this.favoritesId);
            T9Utils.plog(startTime, "update data for id " + this.favoritesId);
        }
    }
}
