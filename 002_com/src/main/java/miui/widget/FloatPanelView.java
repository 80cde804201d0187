package miui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A floating panel of buttons (a popup's content) with an arrow on its top or bottom edge that
 * points at what the panel belongs to; setArrowPos gives the arrow's x within the panel.
 */
public class FloatPanelView extends LinearLayout {
    private final Paint mArrowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mArrow = new Path();
    private final int mArrowSize;
    private boolean mArrowUp;
    private int mArrowPos;

    public FloatPanelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mArrowSize = Math.round(8 * context.getResources().getDisplayMetrics().density);
        mArrowPaint.setColor(0xE6000000);
        setWillNotDraw(false);
    }

    /** true: the arrow is on the top edge, pointing up; false: on the bottom edge, pointing down. */
    public void setArrow(boolean up) {
        mArrowUp = up;
        invalidate();
    }

    public void setArrowPos(int x) {
        mArrowPos = x;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float tipY = mArrowUp ? 0 : getHeight();
        float baseY = mArrowUp ? mArrowSize : getHeight() - mArrowSize;
        mArrow.reset();
        mArrow.moveTo(mArrowPos - mArrowSize, baseY);
        mArrow.lineTo(mArrowPos, tipY);
        mArrow.lineTo(mArrowPos + mArrowSize, baseY);
        mArrow.close();
        canvas.drawPath(mArrow, mArrowPaint);
    }
}
