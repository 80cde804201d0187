/*
 * Frame layout parameters extended with cell coordinates x and y and a pending flag that starts
 * out false.
 */
package com.android.launcher2;

import android.widget.FrameLayout;

public class CellLayoutParams2 extends FrameLayout.LayoutParams {
    public int x;
    public int y;

    public boolean pending = false;

    public CellLayoutParams2(int width, int height) {
        super(width, height);

    }
}
