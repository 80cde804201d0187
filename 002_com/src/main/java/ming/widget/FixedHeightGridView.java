/*
 * GridView that lays out every row at full height and gives all children one shared height.
 * onMeasure swaps the parent's height limit for a very large AT_MOST bound, so the grid takes the
 * height of all its rows. After each layout pass, updateChildHeights stretches the children to the
 * tallest one and records that height for getFixedHeight.
 */
package ming.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

public class FixedHeightGridView extends GridView {

    /**
     * Tallest child height from the last layout pass; 0 until the first pass.
     */
    private int mFixedHeight = 0;

    public FixedHeightGridView(Context context) {
        super(context);
    }

    public FixedHeightGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FixedHeightGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer.MAX_VALUE >> 2 is 536870911, which fits in the size bits of a MeasureSpec. The
        // incoming heightMeasureSpec is ignored, so rows are never cut off by the parent's limit.
        int newHeightMeasureSpec = MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(Integer.MAX_VALUE >> 2),
                MeasureSpec.AT_MOST);

        super.onMeasure(widthMeasureSpec, newHeightMeasureSpec);
    }

    @Override
    protected void layoutChildren() {
        super.layoutChildren();
        // Runs after the base layout so each child's getHeight reflects the pass that just
        // finished.
        updateChildHeights();
    }

    /**
     * Gives every attached child the height of the tallest one; for example, children of 80, 120
     * and 100 px all become 120. Params change only when they differ from the maximum, which stops
     * setLayoutParams from starting an endless relayout.
     */
    public void updateChildHeights() {
        int maxHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            maxHeight = Math.max(maxHeight, child.getHeight());
        }

        boolean changed = maxHeight != mFixedHeight;
        mFixedHeight = maxHeight;
        for (int j = 0; j < getChildCount(); j++) {
            View child = getChildAt(j);
            ViewGroup.LayoutParams params = child.getLayoutParams();
            if (changed || params.height != mFixedHeight) {
                params.height = mFixedHeight;
                child.setLayoutParams(params);
            }
        }
    }

    public int getFixedHeight() {
        return mFixedHeight;
    }

}
