/*
 * Background task that fetches resources for the given codes from the online page's controller and
 * passes them to updateOldStatus on the main thread. A null result is dropped without any
 * callback.
 */
package miui.mihome.resourcebrowser.activity;

import android.os.AsyncTask;

import java.util.Arrays;
import java.util.List;

import miui.mihome.resourcebrowser.model.Resource;

class ResourceNamesTask extends AsyncTask<String, Void, List<Resource>> {
    final OnlineResourceListPage host;

    ResourceNamesTask(final OnlineResourceListPage adapter) {
        host = adapter;
    }

    @Override
    protected List<Resource> doInBackground(String... params) {
        // The varargs codes are wrapped as a fixed-size list backed by the array.
        return host.controller.getOnlineController().getResourcesByCodes(Arrays.asList(params));
    }
    
    @Override
    protected void onPostExecute(List<Resource> result) {
        if (result != null) {
            host.updateOldStatus(result);
        }
    }
}
