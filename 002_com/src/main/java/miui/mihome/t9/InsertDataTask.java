/*
 * Worker-thread job that adds one favorites entry to the T9 index and forwards the insertion to
 * the favorites data manager. It does nothing unless the manager is listening and the id is
 * positive.
 */
package miui.mihome.t9;

import com.android.launcher2.search.SearchFavoritesDataManager;

class InsertDataTask implements Runnable {
    final T9SearchManager manager;
    final long favoritesId;

    InsertDataTask(T9SearchManager manager, long favoritesId) {
        this.manager = manager;
        this.favoritesId = favoritesId;
    }

    @Override
    public void run() {
        T9Utils.logd("onDataInserted(), mShouldListen = " + this.manager.shouldListen + ", favoritesId = " + this.favoritesId);
        if (this.manager.shouldListen && this.favoritesId > 0) {
            // Cached prefix results were computed without the new entry, so they are all
            // discarded.
            this.manager.resultCache.clear();
            this.manager.index.addContact(this.favoritesId);
            SearchFavoritesDataManager.onDataInserted(this.manager.mContext, this.favoritesId);
        }
    }
}
