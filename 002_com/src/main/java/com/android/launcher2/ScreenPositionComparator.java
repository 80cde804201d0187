package com.android.launcher2;

import java.util.Comparator;

/**
 * Orders by screen index, then by row-major cell index cellX + cellY * cellCountX. With 4 columns,
 * cell (1, 2) gives 9. Within one screen it returns 0 only for equal cell indices.
 */
class ScreenPositionComparator implements Comparator<ItemInfo> {
    private final IntelligentCategory mCategory;
    private int mCellCountX;

    ScreenPositionComparator(IntelligentCategory intelligentCategory) {
        mCategory = intelligentCategory;
        mCellCountX = ResConfig.getCellCountX();
    }

    @Override
    public final int compare(ItemInfo lhs, ItemInfo rhs) {
        int screen_left = mCategory.mWorkspace.getScreenIndexById(lhs.screenId);
        int screen_right = mCategory.mWorkspace.getScreenIndexById(rhs.screenId);
        if (screen_left == screen_right) {
            return Integer.compare(lhs.cellX + (lhs.cellY) * mCellCountX, rhs.cellX + (rhs.cellY)
                    * mCellCountX);
        } else if (screen_left <= screen_right) {
            return -1;
        } else {
            return 1;
        }
    }
}
