package com.android.providers.downloads.ui;

import android.content.Context;
import android.database.Cursor;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Groups the rows of a cursor, newest first, by the day of their date column: one group a day,
 * titled with that date. Subclasses bind the children after moveCursorToChildPosition.
 */
public abstract class DateSortedExpandableListAdapter extends BaseExpandableListAdapter {
    private final Context mContext;
    private final Cursor mCursor;
    private final int mDateIndex;
    private final int mIdIndex;
    /** First cursor position and day start of each group. */
    private final ArrayList<Integer> mGroupStarts = new ArrayList<Integer>();
    private final ArrayList<Long> mGroupDays = new ArrayList<Long>();

    public DateSortedExpandableListAdapter(Context context, Cursor cursor, int dateIndex) {
        mContext = context;
        mCursor = cursor;
        mDateIndex = dateIndex;
        mIdIndex = cursor.getColumnIndexOrThrow("_id");
        buildGroups();
    }

    private static long dayStart(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    private void buildGroups() {
        mGroupStarts.clear();
        mGroupDays.clear();
        for (int i = 0; mCursor.moveToPosition(i); i++) {
            long day = dayStart(mCursor.getLong(mDateIndex));
            if (mGroupDays.isEmpty() || mGroupDays.get(mGroupDays.size() - 1) != day) {
                mGroupDays.add(day);
                mGroupStarts.add(i);
            }
        }
    }

    public Context getContext() {
        return mContext;
    }

    /** Moves the cursor to the given child; false when there is no such row. */
    public boolean moveCursorToChildPosition(int groupPosition, int childPosition) {
        if (groupPosition < 0 || groupPosition >= mGroupStarts.size()
                || childPosition < 0 || childPosition >= getChildrenCount(groupPosition)) {
            return false;
        }
        return mCursor.moveToPosition(mGroupStarts.get(groupPosition) + childPosition);
    }

    @Override
    public int getGroupCount() {
        return mGroupStarts.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        int end = groupPosition + 1 < mGroupStarts.size()
                ? mGroupStarts.get(groupPosition + 1) : mCursor.getCount();
        return end - mGroupStarts.get(groupPosition);
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mGroupDays.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return moveCursorToChildPosition(groupPosition, childPosition) ? mCursor.getLong(mIdIndex) : 0;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        TextView view = convertView instanceof TextView ? (TextView) convertView
                : (TextView) LayoutInflater.from(mContext).inflate(
                        android.R.layout.simple_expandable_list_item_1, parent, false);
        view.setText(DateUtils.formatDateTime(mContext, mGroupDays.get(groupPosition),
                DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR));
        return view;
    }
}
