/*
 * Shows downloads in an expandable list grouped by date. The base class groups rows by the
 * cursor's last-modified timestamp column, and a DownloadAdapter over the same cursor builds and
 * binds each row view.
 */
package com.android.providers.downloads.ui;

import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;

public class DateSortedDownloadAdapter
  extends DateSortedExpandableListAdapter
{
  private final DownloadListFragment mDownloadList;
  private final DownloadAdapter mDelegate;
  
  public DateSortedDownloadAdapter(DownloadListFragment downloadListFragmentType, Cursor cursor)
  {
    // Throws if the cursor has no last_modified_timestamp column.
    super(downloadListFragmentType.getActivity(), cursor, cursor.getColumnIndexOrThrow("last_modified_timestamp"));
    
    this.mDelegate = new DownloadAdapter(downloadListFragmentType, cursor);
    this.mDownloadList = downloadListFragmentType;
  }
  
  public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent)
  {
    View v = convertView;
    // Recycled views of another layout type are replaced by a fresh row.
    if ((v == null) || (!(v instanceof RelativeLayout))) {
      v = this.mDelegate.newView();
    }
    if (moveCursorToChildPosition(groupPosition, childPosition))
    {
      // The delegate binds by flat list position, so group and child indices are turned into the
      // list's flat index. If the cursor cannot move to that child, the view is returned unbound.
      int flatPosition = this.mDownloadList.getExpandableListView().getFlatListPosition(ExpandableListView.getPackedPositionForChild(groupPosition, childPosition));
      
      this.mDelegate.bindView(v, flatPosition);
    }
    return v;
  }
}
