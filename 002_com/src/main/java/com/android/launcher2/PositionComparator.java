package com.android.launcher2;

import java.util.Comparator;

public class PositionComparator implements Comparator<AppItemInfo>
{
    @Override
    public int compare(final AppItemInfo lhs, final AppItemInfo rhs) {
        // Orders by cellX alone, smaller first; cellY is ignored.
        return (lhs.cellX <= rhs.cellX) ? -1 : 1;
    }
}
