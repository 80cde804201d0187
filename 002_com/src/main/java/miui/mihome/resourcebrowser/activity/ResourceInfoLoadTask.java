/*
 * Fetches a resource's extra details in the background through the host's online controller, using
 * only the first id passed to execute. It then hands the result to the host's showDescription on
 * the UI thread.
 */
package miui.mihome.resourcebrowser.activity;

import android.os.AsyncTask;

import miui.mihome.resourcebrowser.model.ResourceResult;

public class ResourceInfoLoadTask extends AsyncTask<String, Void, ResourceResult> {
    final ResourceListHost activity;
    protected ResourceInfoLoadTask(ResourceListHost resourceListHost) {
        activity = resourceListHost;
    }

    @Override
    protected ResourceResult doInBackground(String... id) {
        return activity.controller.getOnlineController().getResourceExtra(id[0]);
    }

    @Override
    protected void onPostExecute(ResourceResult resourceResult) {
        activity.showDescription(resourceResult);
    }
}
