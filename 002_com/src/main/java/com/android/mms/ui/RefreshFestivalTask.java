/*
 * Refreshes one festival message category in the background. Then, on the UI thread, it clears the
 * list's loadTask and either shows a toast on failure or requeries the adapter on success.
 */
package com.android.mms.ui;

import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import com.android.mms.data.MessageDatabase;
import com.miui.selterix.R;

class RefreshFestivalTask extends AsyncTask<Void, Void, Boolean> {
	final FestivalSmsList list;
	
	RefreshFestivalTask(FestivalSmsList list) {
		this.list = list;
	}
	@Override
	protected Boolean doInBackground(Void... params) {
		return MessageDatabase.getInstance().refreshCategory(list.categoryId);
	}
	@Override
	protected void onPostExecute(Boolean result) {
		list.loadTask = null;
		if (!result) {
			Toast.makeText(list, R.string.refresh_failed, Toast.LENGTH_SHORT).show();
		} else {
            list.adapter.requery();
		}
        // These run on both outcomes, so the loading flag and the progress view are reset either
        // way.
        list.loading = false;
        list.downloadingView.setVisibility(View.GONE);
	}
}
