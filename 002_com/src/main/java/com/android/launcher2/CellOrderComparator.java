/*
 * Orders views by the cell area of their WorkspaceItemInfo tags, largest first; each tag must be a
 * WorkspaceItemInfo or the cast fails.
 */
package com.android.launcher2;

import android.view.View;

import java.util.Comparator;

class CellOrderComparator implements Comparator<View> {
    final CellLayout layout;

    CellOrderComparator(CellLayout cellLayout) {
        this.layout = cellLayout;
    }

    @Override
    public int compare(View view, View view2) {
        WorkspaceItemInfo workspaceItemInfo = (WorkspaceItemInfo) view.getTag();
        WorkspaceItemInfo workspaceItemInfo2 = (WorkspaceItemInfo) view2.getTag();
        int i = workspaceItemInfo.spanY * workspaceItemInfo.spanX;
        int i2 = workspaceItemInfo2.spanY * workspaceItemInfo2.spanX;
        if (i == i2) {
            return 0;
        }
        // A 2x2 tag (area 4) against a 1x1 tag (area 1) gives -1, so the 2x2 sorts first; equal
        // areas return 0.
        return i > i2 ? -1 : 1;
    }
}
