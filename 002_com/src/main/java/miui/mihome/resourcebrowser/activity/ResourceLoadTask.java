/*
 * Background lookup of resources by id for the local list page; on the main thread a non-null
 * result goes to applyOnlineIds and a null result is ignored.
 */
package miui.mihome.resourcebrowser.activity;

import android.os.AsyncTask;

import java.util.Arrays;
import java.util.List;

import miui.mihome.resourcebrowser.model.Resource;

class ResourceLoadTask extends AsyncTask<String, Void, List<Resource>> {

	final LocalResourceListPage activity;

	ResourceLoadTask(LocalResourceListPage activity) {
		this.activity = activity;
	}

	@Override
	protected List<Resource> doInBackground(String... ids) {
		return activity.controller.getOnlineController().getResourcesByIds(
				Arrays.asList(ids));
	}

	@Override
	protected void onPostExecute(List<Resource> result) {
		if (result != null) {
			activity.applyOnlineIds(result);
		}
	}

}
