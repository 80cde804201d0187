/*
 * Supplies and consumes the group-list loader for a PickerGroupsFragment. onCreateLoader builds it
 * from the fragment's static request, group id, starred flag and account plus the target contact
 * id. onLoadFinished installs a new adapter, child query handler and child-click listener on the
 * fragment's list.
 */
package com.android.contacts.picker;

import android.app.LoaderManager;
import android.content.Loader;
import android.database.MatrixCursor;
import android.os.Bundle;

import com.android.contacts.PickerGroupListLoader;
import com.miui.selterix.R;

class GroupLoaderCallbacks implements LoaderManager.LoaderCallbacks<MatrixCursor> {

  GroupLoaderCallbacks(PickerGroupsFragment paramPickerGroupsFragment) {
    fragment = paramPickerGroupsFragment;
  }

  @Override
  public void onLoadFinished(Loader<MatrixCursor> loader, MatrixCursor cursor) {
    fragment.adapter = new PickerGroupAdapter(fragment, cursor, fragment.mContext);
    fragment.queryHandler = new GroupChildQueryHandler(fragment.mContext, fragment.adapter);
    fragment.mList.setAdapter(fragment.adapter);
    fragment.mList.setOnChildClickListener(fragment.adapter);
    // An empty result swaps in the empty-list message on the fragment's empty text.
    if (fragment.adapter.getGroupCount() == 0) {
      fragment.emptyText.setText(R.string.picker_groups_list_empty);
    }
    // Member loading (loader id 3) begins only after the group adapter exists, and only for
    // multi-select requests.
    if (PickerGroupsFragment.request.isMultiSelect())
      fragment.getLoaderManager()
          .initLoader(3, null, fragment.membersCallbacks);
  }

  @Override
  public void onLoaderReset(Loader<MatrixCursor> loader) {
  }

  @Override
  public Loader<MatrixCursor> onCreateLoader(int id, Bundle bundle) {
    return new PickerGroupListLoader(fragment.mContext, PickerGroupsFragment.request, PickerGroupsFragment.groupId, PickerGroupsFragment.starredOnly, fragment.targetContactId, PickerGroupsFragment.account);
  }

  final PickerGroupsFragment fragment;
}
