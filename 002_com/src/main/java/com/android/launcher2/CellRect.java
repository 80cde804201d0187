package com.android.launcher2;

/**
 * Cell bounds; all four edges start at 0.
 */
class CellRect
{

    final Launcher launcher;
    int left;
    int right;
    int top;
    int bottom;

    CellRect(Launcher launcher1)
    {
        launcher = launcher1;
        left = 0;
        right = 0;
        top = 0;
        bottom = 0;
    }
}
