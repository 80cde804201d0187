package com.android.mms.util;

import android.util.SparseBooleanArray;
import android.widget.ListAdapter;

import java.util.HashSet;

/**
 * The checked rows of an {@link EditableListView} in edit mode. Positions are those of the
 * list's own adapter (header rows not counted).
 */
public class Selection2 {
    private final EditableListView list;

    Selection2(EditableListView list) {
        this.list = list;
    }

    public HashSet<Integer> getSelectedPositions() {
        HashSet<Integer> positions = new HashSet<Integer>();
        SparseBooleanArray checked = list.getCheckedItemPositions();
        if (checked != null) {
            int headers = list.getHeaderViewsCount();
            for (int i = 0; i < checked.size(); i++) {
                if (checked.valueAt(i) && checked.keyAt(i) >= headers) {
                    positions.add(checked.keyAt(i) - headers);
                }
            }
        }
        return positions;
    }

    public HashSet<Long> getSelectedIds() {
        HashSet<Long> ids = new HashSet<Long>();
        ListAdapter adapter = list.getInnerAdapter();
        for (int position : getSelectedPositions()) {
            ids.add(adapter instanceof SelectableAdapter
                    ? ((SelectableAdapter) adapter).getSelectionId(position)
                    : adapter.getItemId(position));
        }
        return ids;
    }

    public int count() {
        return getSelectedPositions().size();
    }

    public boolean isAllSelected() {
        int total = list.getSelectableCount();
        return total > 0 && count() == total;
    }

    public void selectAll() {
        list.checkAll(true);
    }

    public void clearSelection() {
        list.checkAll(false);
    }

    public void deselectAll() {
        clearSelection();
    }
}
