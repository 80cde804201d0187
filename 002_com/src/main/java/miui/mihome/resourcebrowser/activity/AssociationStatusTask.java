/*
 * Looks up resources by the ids passed to execute on a background thread, then, back on the UI
 * thread, hands a non-null result to the owner's setAssociationStatus; a null result leaves the
 * owner untouched.
 */
package miui.mihome.resourcebrowser.activity;

import android.os.AsyncTask;

import java.util.Arrays;
import java.util.List;

import miui.mihome.resourcebrowser.model.Resource;

class AssociationStatusTask extends AsyncTask<String, Void, List<Resource>> {
    final LocalResourceAdapter owner;

    AssociationStatusTask(LocalResourceAdapter owner) {
        this.owner = owner;
    }

    @Override // android.os.AsyncTask
    protected List<Resource> doInBackground(String... path) {
        return this.owner.mResController.getOnlineController().getResourcesByIds(Arrays.asList(path));
    }

    protected void onPostExecute(List<Resource> resultList) {
        if(resultList != null) {
            this.owner.setAssociationStatus(resultList);
        }

    }
}
