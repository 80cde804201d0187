/*
 * Fetches online records for the resource codes passed to execute on a background thread. It then
 * hands the results to the local adapter's setVersionStatus on the UI thread.
 */
package miui.mihome.resourcebrowser.activity;

import android.os.AsyncTask;

import java.util.Arrays;
import java.util.List;

import miui.mihome.resourcebrowser.model.Resource;

class VersionStatusLoader extends AsyncTask<String, Void, List<Resource>> {
    final LocalResourceAdapter owner;

    VersionStatusLoader(LocalResourceAdapter localResourceAdapter) {
        super();
        this.owner = localResourceAdapter;
    }

    @Override
    protected List<Resource> doInBackground(String... params) {
        // All codes go out in one request. Calling execute with no codes sends an empty list.
        return this.owner.mResController.getOnlineController().getResourcesByCodes(Arrays.asList(params));
    }

    @Override
    protected void onPostExecute(List<Resource> resources) {
        // A null result skips the update, so the adapter keeps its current status.
        if (resources != null) {
            this.owner.setVersionStatus(resources);
        }
    }
}
