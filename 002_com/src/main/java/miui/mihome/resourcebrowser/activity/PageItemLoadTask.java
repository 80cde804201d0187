/*
 * Loads the page items behind a fragment's item URL on a background thread and hands the resulting
 * list to the fragment's setPageItem on the UI thread.
 */
package miui.mihome.resourcebrowser.activity;

import android.os.AsyncTask;

import java.util.List;

import miui.mihome.resourcebrowser.model.PageItem;

public class PageItemLoadTask extends AsyncTask<Void, Void, List<PageItem>> {
    final OnlineResourceListFragment owner;

    protected PageItemLoadTask(OnlineResourceListFragment param) {
        this.owner = param;
    }

    @Override
    protected List<PageItem> doInBackground(Void... voidArr) {
        // With no item URL the online controller is not called, and setPageItem receives null.
        if (this.owner.mItemUrl == null) {
            return null;
        }
        return this.owner.mResController.getOnlineController().getPageItems(this.owner.mItemUrl);
    }

    @Override
    protected void onPostExecute(List<PageItem> list) {
        this.owner.setPageItem(list);
    }
}
