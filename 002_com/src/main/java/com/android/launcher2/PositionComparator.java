/*
 * Comparator that orders shortcuts by cellX alone, ascending; shortcuts in the same column compare
 * as equal.
 */
package com.android.launcher2;

import java.util.Comparator;

public class PositionComparator implements Comparator<ShortcutInfo>
{
    @Override
    public int compare(final ShortcutInfo lhs, final ShortcutInfo rhs) {
        return (lhs.cellX < rhs.cellX) ? -1 : ((lhs.cellX == rhs.cellX) ? 0 : 1);
    }
}
