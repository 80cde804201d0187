package com.android.mms.ui;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.View.MeasureSpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The recipient chips: they run left to right and wrap to a new row when the next one does not fit. */
@RunWith(RobolectricTestRunner.class)
public class RowLayoutTest {
    private static RowLayout rowsOf(int... widths) {
        RowLayout rows = new RowLayout(RuntimeEnvironment.getApplication());
        for (int w : widths) {
            View chip = new View(RuntimeEnvironment.getApplication());
            chip.setMinimumWidth(w);
            chip.setMinimumHeight(20);
            rows.addView(chip, new ListLayoutParams(w, 20));
        }
        return rows;
    }

    private static void measureAndLayout(RowLayout rows, int width) {
        rows.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        rows.layout(0, 0, width, rows.getMeasuredHeight());
    }

    @Test
    public void chipsWrapWhenTheRowIsFull() {
        RowLayout rows = rowsOf(40, 40, 40);
        measureAndLayout(rows, 100);

        assertEquals(2, rows.getRowCount());
        assertEquals(40, rows.getMeasuredHeight());
        View third = rows.getChildAt(2);
        assertEquals(0, third.getLeft());
        assertEquals(20, third.getTop());
        assertEquals(40, rows.getChildAt(1).getLeft());
    }

    @Test
    public void marginsCountAndOneRowWhenAllFit() {
        RowLayout rows = rowsOf(30, 30);
        ((ListLayoutParams) rows.getChildAt(1).getLayoutParams()).leftMargin = 5;
        measureAndLayout(rows, 100);

        assertEquals(1, rows.getRowCount());
        assertEquals(35, rows.getChildAt(1).getLeft());
    }
}
