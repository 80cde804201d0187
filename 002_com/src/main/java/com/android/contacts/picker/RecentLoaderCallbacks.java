/*
 * Connects PickerRecentFragment to a RecentContactsLoader built from the fragment's request and
 * extras. On each finished load it updates the header and empty text, then binds the cursor,
 * refreshes the selection and ends the first load.
 */
package com.android.contacts.picker;

import android.app.LoaderManager;
import android.content.Loader;
import android.database.MatrixCursor;
import android.os.Bundle;
import android.view.View;

import com.miui.selterix.R;

class RecentLoaderCallbacks implements LoaderManager.LoaderCallbacks<MatrixCursor> {

  RecentLoaderCallbacks(PickerRecentFragment paramPickerRecentFragment) {
    fragment = paramPickerRecentFragment;
  }

  @Override
  public void onLoadFinished(Loader<MatrixCursor> loader, MatrixCursor cursor) {
    // A non-empty result shows the header with a count title, worded for contacts or for numbers
    // by request type. An empty result hides the header and replaces the loading text.
    if (cursor.getCount() > 0) {
      String title;
      if (fragment.contactRequest.isContactBased())
        title = fragment.getString(R.string.pick_recent_contacts_list_title, new Object[] { Integer.valueOf(cursor.getCount()) });
      else
        title = fragment.getString(R.string.pick_recent_list_title, new Object[] { Integer.valueOf(cursor.getCount()) });
      fragment.titleView.setText(title);
      fragment.mHeaderView.setVisibility(View.VISIBLE);
    }
    if (cursor.getCount() == 0) {
      fragment.mHeaderView.setVisibility(View.GONE);
      fragment.emptyText.setText(R.string.picker_recent_list_empty);
    }
    // The order matters: refreshSelectedUris reads the adapter that bindCursor creates.
    fragment.bindCursor(cursor);
    fragment.refreshSelectedUris();
    fragment.finishFirstLoad();
  }

  @Override
  public void onLoaderReset(Loader<MatrixCursor> loader) {
  }

  @Override
  public Loader<MatrixCursor> onCreateLoader(int id, Bundle bundle) {
    return new RecentContactsLoader(fragment.mContext, fragment.contactRequest, fragment.groupId, fragment.toBeStarred, fragment.targetContactId, fragment.excludedNumbers);
  }

  final PickerRecentFragment fragment;
}
