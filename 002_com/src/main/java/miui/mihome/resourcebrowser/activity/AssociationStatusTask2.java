/*
 * Fetches online resources for a batch of ids off the main thread, then hands the resulting list
 * back to the owning adapter through applyOnlineIds once the task finishes.
 */
package miui.mihome.resourcebrowser.activity;

import android.os.AsyncTask;

import java.util.Arrays;
import java.util.List;

import miui.mihome.resourcebrowser.model.Resource;

class AssociationStatusTask2 extends AsyncTask<String, Void, List<Resource>> {
    final OnlineResourceAdapter activity;

    AssociationStatusTask2(OnlineResourceAdapter onlineResourceAdapter) {
        this.activity = onlineResourceAdapter;
    }

    protected List<Resource> doInBackground(String... strArr) {
        return this.activity.controller.getOnlineController().getResourcesByIds(Arrays.asList(strArr));
    }

    protected void onPostExecute(List<Resource> list) {
        // A null result from the controller is dropped here, so applyOnlineIds is never called
        // with null.
        if (list != null) {
            this.activity.applyOnlineIds(list);
        }
    }
}
