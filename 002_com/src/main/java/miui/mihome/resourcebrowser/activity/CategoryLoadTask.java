/*
 * Fetches the online category list off the main thread and hands it to the owning host on the main
 * thread.
 */
package miui.mihome.resourcebrowser.activity;

import android.os.AsyncTask;

import java.util.List;

import miui.mihome.resourcebrowser.model.ResourceCategory;

public class CategoryLoadTask extends
        AsyncTask<Void, Void, List<ResourceCategory>> {

    final ResourceListHost owner;

    protected CategoryLoadTask(ResourceListHost activity) {
        owner = activity;
    }

    @Override
    protected List<ResourceCategory> doInBackground(Void... values) {
        return owner.controller.getOnlineController().getCategories();
    }

    @Override
    protected void onPostExecute(List<ResourceCategory> categories) {
        // When the host reports it is no longer added, the fetched list is dropped and nothing is
        // filled.
        if (owner.isAdded()) {
            owner.fillCategories(categories);
        }
    }

}
