/*
 * Looks up resources by the codes passed to execute on a background thread, then, back on the UI
 * thread, hands a non-null result to the owner's applyVersionStatus; a null result changes
 * nothing.
 */
package miui.mihome.resourcebrowser.activity;

import android.os.AsyncTask;

import java.util.Arrays;
import java.util.List;

import miui.mihome.resourcebrowser.model.Resource;

class PageVersionStatusTask extends AsyncTask<String, Void, List<Resource>> {
    final OnlineResourceAdapter owner;

    PageVersionStatusTask(OnlineResourceAdapter owner) {
        this.owner = owner;
    }

    @Override // android.os.AsyncTask
    protected List<Resource> doInBackground(String... relatedIds) {
        return this.owner.controller.getOnlineController().getResourcesByCodes(Arrays.asList(relatedIds));
    }

    protected void onPostExecute(List<Resource> resultList) {
        if(resultList != null) {
            this.owner.applyVersionStatus(resultList);
        }

    }
}
