/*
 * AsyncTask that looks up online resources for the codes passed to execute through the host's
 * online controller. On the main thread it hands a non-null result to the host's updateOldStatus
 * and ignores a null one.
 */
package miui.mihome.resourcebrowser.activity;

import android.os.AsyncTask;

import java.util.Arrays;
import java.util.List;

import miui.mihome.resourcebrowser.model.Resource;

class SearchResourceTask extends AsyncTask<String, Void, List<Resource>> {
    final LocalResourceListPage host;

    SearchResourceTask(LocalResourceListPage localResourceListPage) {
        this.host = localResourceListPage;
    }

    @Override
    protected List<Resource> doInBackground(String... args) {
        return this.host.controller.getOnlineController().getResourcesByCodes(Arrays.asList(args));
    }

    @Override
    protected void onPostExecute(List<Resource> olResources) {
        if (olResources != null) {
            this.host.updateOldStatus(olResources);
        }
    }
}
