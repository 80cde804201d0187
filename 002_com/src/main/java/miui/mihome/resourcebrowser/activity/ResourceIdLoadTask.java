/*
 * Fetches resources by code on a background thread through the online controller and hands a
 * non-null list to the adapter's applyVersionStatus on the main thread; null is dropped.
 */
package miui.mihome.resourcebrowser.activity;

import android.os.AsyncTask;

import java.util.Arrays;
import java.util.List;

import miui.mihome.resourcebrowser.model.Resource;

class ResourceIdLoadTask extends AsyncTask<String, Void, List<Resource>> {

	final OnlineResourceAdapter activity;

	ResourceIdLoadTask(OnlineResourceAdapter activity) {
		this.activity = activity;
	}

	@Override
	protected List<Resource> doInBackground(String... ids) {
		return activity.controller.getOnlineController().getResourcesByCodes(Arrays.asList(ids));
	}

	@Override
	protected void onPostExecute(List<Resource> result) {
		if (result != null) {
			activity.applyVersionStatus(result);
		}
	}
}
